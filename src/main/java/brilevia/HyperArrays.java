package brilevia;

import com.anylogic.engine.AnyLogicInternalCodegenAPI;

/**
 * Has no members. Only the annotation is attached.
 */
@AnyLogicInternalCodegenAPI
public class HyperArrays {

}
