/*
 * Holds a distribution type and one to three numbers, and samples constant, uniform or triangular
 * values from them with a supplied Random through AnyLogic's Utilities. Values are read by
 * position: index 0 is the minimum or the constant, the last entry is the maximum, and for
 * triangular index 1 is the mode.
 */
package brilevia;

import com.anylogic.engine.Utilities;

import java.io.Serializable;
import java.util.Random;

public class RandomVariable
implements Serializable {

  public enum Type {
    CONSTANT,
    UNIFORM,
    TRIANGULAR
  }

  /**
   * The array passed in is stored as is, not copied.
   */
  private double[] parameters;
  private Type type;
  private Random random;
  private static final long serialVersionUID = 1L;

  /**
   * 
   * @param random random number generator used for sampling
   * @param type Type of random variable constant, uniform or triangular
   * @param parameters Table for distribution. constant: 1 entry, uniform: 2 entries min, max. triangular: 3 entries: min, most likely, max
   */
  public RandomVariable(Random random, Type type, double... parameters) {
    // Only the count is checked, so no entries or more than three throw.
    if (parameters.length == 0 || parameters.length > 3) {
      throw new RuntimeException("Random Variable cannot contain 0 or more than 3 entries for the parameters ");
    }
    this.random = random;
    this.type = type;
    this.parameters = parameters;
  }

  /**
   * Chooses the type from the count: one entry gives constant, two give uniform and three give
   * triangular.
   */
  public RandomVariable(Random random, double... parameters) {
    this(random, parameters.length == 1 ? Type.CONSTANT : parameters.length == 2 ? Type.UNIFORM : Type.TRIANGULAR, parameters);
  }

  /**
   * Stores no Random, which constant sampling never uses.
   */
  public RandomVariable(double constantValue) {
    this.type = Type.CONSTANT;
    this.parameters = new double[] {constantValue};
  }

  public double getValue() {
    double result = 0.0;
    if (type == Type.CONSTANT) {
      result = parameters[0];
    } else if (type == Type.UNIFORM) {
      result = Utilities.uniform(parameters[0], parameters[1], random);
    } else if (type == Type.TRIANGULAR) {
      // Stored as min, mode, max but passed as min, max, mode, so with 0, 2, 10 the call gets 0,
      // 10, 2.
      result = Utilities.triangular(parameters[0], parameters[2], parameters[1], random);
    } else {
      throw new RuntimeException("Unknown distribution type");
    }
    return result;
  }

  public double getMinValue() {
    return parameters[0];
  }

  public double getMaxValue() {

    double result = 0.0;
    if (type == Type.CONSTANT) {
      result = parameters[0];
    } else if (type == Type.UNIFORM) {
      result = parameters[1];
    } else if (type == Type.TRIANGULAR) {
      result = parameters[2];
    } else {
      throw new RuntimeException("Unknown distribution type");
    }
    return result;
  }

  /**
   * Uniform gives the midpoint, so 2 and 6 give 4. Triangular gives (min+mode+max)/3, so 0, 2, 10
   * gives 4.
   */
  public double getMeanValue() {
    double result = 0.0;
    if (type == Type.CONSTANT) {
      result = parameters[0];
    } else if (type == Type.UNIFORM) {
      result = (parameters[0] + parameters[1]) / 2;
    } else if (type == Type.TRIANGULAR) {
      result = (parameters[0] + parameters[1] + parameters[2]) / 3;
    } else {
      throw new RuntimeException("Unknown distribution type");
    }
    return result;
  }

  /**
   * Shares the same Random and values array, so the copy and the original advance one generator.
   */
  public RandomVariable getCopy() {
    return new RandomVariable(this.random, this.type, this.parameters);
  }

  @Override
  public String toString() {
    // Each value is followed by a comma and space, so uniform 2 and 6 print as UNIFORM(2.0, 6.0,
    // ).
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(type.toString());
    stringBuilder.append("(");
    for (double parameter : parameters) {
      stringBuilder.append(parameter).append(", ");
    }
    stringBuilder.append(")");
    return stringBuilder.toString();

  }

  /**
   * Joins the method names from the given stack frames, each followed by a space.
   */
  private String getStackTraceSting(StackTraceElement[] stackTraceElements) {
    StringBuilder sb = new StringBuilder();
    for (StackTraceElement ste : stackTraceElements) {
      sb.append(ste.getMethodName() + " ");
    }
    return sb.toString();
  }

}
