package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.Utilities;

/**
 * An enumeration representing the AnyLogic modeling product type<br>
 * <br>
 * <ul>
 * <li> MODEL - when added to a model </li>
 * <li> LIBRARY - when added to an AnyLogic library project </li>
 * </ul>
 */
public enum OL_TypeProduct {
    MODEL,
    LIBRARY;

    /**
     * The random overloads pick MODEL or LIBRARY, using the agent's or experiment's generator or
     * the given Random.
     */
    public static OL_TypeProduct random(Agent agent){
        return agent.randomFrom(OL_TypeProduct.class);
    }

    public static OL_TypeProduct random(Experiment<?> experiment){
        return experiment.randomFrom(OL_TypeProduct.class);
    }

    public static OL_TypeProduct random(java.util.Random r){
        return Utilities.randomFrom(OL_TypeProduct.class, r);
    }

}
