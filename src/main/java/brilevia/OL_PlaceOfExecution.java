package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.Utilities;

/**
 * An enumeration representing where the model was run:<br>
 * <br>
 * <ul>
 * <li> ANYLOGIC_IDE - when run in AnyLogic </li>
 * <li> COMPILED_APP - when run in a compiled application </li>
 * <li> ANYLOGIC_CLOUD - when run in AnyLogic Cloud </li>
 * <li> EXECUTABLE - when run in a compiled executable jar </li>
 * </ul>
 */

public enum OL_PlaceOfExecution {
    ANYLOGIC_IDE,
    COMPILED_APP,
    ANYLOGIC_CLOUD,
    EXECUTABLE;

    /**
     * Each overload picks one of the four constants, drawing from the agent's or experiment's
     * random generator or from the given Random.
     */
    public static OL_PlaceOfExecution random(Agent agent){
        return agent.randomFrom(OL_PlaceOfExecution.class);
    }

    public static OL_PlaceOfExecution random(Experiment<?> experiment){
        return experiment.randomFrom(OL_PlaceOfExecution.class);
    }

    public static OL_PlaceOfExecution random(java.util.Random r){
        return Utilities.randomFrom(OL_PlaceOfExecution.class, r);
    }

}
