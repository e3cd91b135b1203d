package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.Utilities;

/**
 * <p>
 * An enumeration representing the type of license used to run the model:<br>
 * <br>
 * <ul>
 * <li> NOT_NEEDED - license information was not added to the compiled application </li>
 * <li> TRIAL_ACTIVE - active trial was used </li>
 * <li> TRIAL_EXPIRED - trial expired </li>
 * <li> ACTIVE - full license was used </li>
 * <li> EXPIRED - full license expired </li>
 * <li> CORRUPTED_FILE_FOUND - corrupted license file was found </li>
 * <li> WRONG_FILE_FOUND - license for another software was found </li>
 * <li> NO_FILE_FOUND - no license file was found </li>
 * <li> CLOUD - when run in AnyLogic Cloud </li>
 * <li> NO_INTERNET - no internet connection was available </li>
 * </ul>
 */

public enum OL_TypeLicense {
    /**
     * The declaration order, which sets ordinal() and values(), differs from the list above:
     * NO_FILE_FOUND comes before WRONG_FILE_FOUND and CORRUPTED_FILE_FOUND.
     */
    NOT_NEEDED,
    TRIAL_ACTIVE,
    TRIAL_EXPIRED,
    ACTIVE,
    EXPIRED,
    NO_FILE_FOUND,
    WRONG_FILE_FOUND,
    CORRUPTED_FILE_FOUND,
    CLOUD,
    NO_INTERNET;

    /**
     * Picks one of the ten constants from the agent's generator; the overloads below use the
     * experiment's generator or the given Random.
     */
    public static OL_TypeLicense random(Agent agent){
        return agent.randomFrom(OL_TypeLicense.class);
    }

    public static OL_TypeLicense random(Experiment<?> experiment){
        return experiment.randomFrom(OL_TypeLicense.class);
    }

    public static OL_TypeLicense random(java.util.Random r){
        return Utilities.randomFrom(OL_TypeLicense.class, r);
    }

}
