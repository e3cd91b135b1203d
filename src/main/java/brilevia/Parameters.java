/*
 * Keeps a named table of random variables for an AnyLogic agent and draws values from it.
 * addParameter picks a constant, uniform or triangular RandomVariable from which of min, mode and
 * max are null, seeds it from randomSeed and stores it under its key. getValue, getMin, getMax,
 * getMeanValue and getRV look that key up and throw if it is absent. The table is created in
 * doCreate or setupPlainVariables_xjal, so one of them must run before any addParameter or lookup.
 * The other members connect randomSeed to the engine's get and set by name, and build a hidden
 * setup frame plus an icon.
 */
package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Scale;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeImage;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Parameters
extends GRL_Object {

  /**
   * Seed for each Random that addParameter creates. Variables added earlier keep their own
   * generator, so a later change affects only variables added after it.
   */
  public int randomSeed;

  /**
   * Default of 0, which setParametersToDefaultValues assigns directly without firing change
   * callbacks.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public int _randomSeed_DefaultValue_xjal() {
    Parameters self = this;
    return 0;
  }


  /**
   * Returns early when the value is unchanged, so no callback fires. Otherwise it stores the new
   * seed, calls the per-field hook with the old value, then the general onChange.
   */
  public void set_randomSeed(int _newValue_xjal) {
    if (_newValue_xjal == this.randomSeed) {
      return;
    }
    int _oldValue_xjal = this.randomSeed;
    this.randomSeed = _newValue_xjal;
    onChange_randomSeed_xjal(_oldValue_xjal);
    onChange();
  }

  /**
   * Passes the current seed as the old value, so the hook sees no difference between old and new.
   */
  protected void onChange_randomSeed() {
    onChange_randomSeed_xjal(this.randomSeed);
  }

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected void onChange_randomSeed_xjal(int _oldValue_xjal) {
  }


  @Override
  public void setParametersToDefaultValues() {
    super.setParametersToDefaultValues();
    this.randomSeed = _randomSeed_DefaultValue_xjal();
  }


  /**
   * A name other than randomSeed goes to the superclass. The value must be a Number and is cut by
   * intValue, so 3.7 becomes 3; a value of another type makes the cast throw. With callOnChange
   * the setter runs its callbacks and equality check; without it the field is assigned directly.
   */
  @Override
  public boolean setParameter(String _name_xjal, Object _value_xjal, boolean _callOnChange_xjal) {
    switch (_name_xjal) {
      case "randomSeed":
        if (_callOnChange_xjal) {
          set_randomSeed(((Number) _value_xjal).intValue());
        } else {
          this.randomSeed = ((Number) _value_xjal).intValue();
        }
        return true;
      default:
        return super.setParameter(_name_xjal, _value_xjal, _callOnChange_xjal);
    }
  }


  /**
   * The seed is returned boxed as an Integer and cast unchecked to the caller's T, so a caller
   * expecting another type gets a ClassCastException where it uses the result.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T getParameter(String _name_xjal) {
    Object _result_xjal;
    switch (_name_xjal) {
      case "randomSeed":
        _result_xjal = this.randomSeed;
        break;
      default:
        _result_xjal = super.getParameter(_name_xjal);
    }
    return (T) _result_xjal;
  }


  /**
   * Lazily built list of parameter names, shared by every instance through this static field.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private static String[] _parameterNames_xjal;

  /**
   * Builds the list on the first call, with the superclass names first and randomSeed last, then
   * caches it. Every later call returns that same array.
   */
  @Override
  public String[] getParameterNames() {
    String[] result = Parameters._parameterNames_xjal;
    if (result == null) {
      List<String> list = new ArrayList<>(Arrays.asList(super.getParameterNames()));
      list.add("randomSeed");
      result = list.toArray(new String[list.size()]);
      Parameters._parameterNames_xjal = result;
    }
    return result;
  }


  /**
   * Built once, when the class is initialised, and returned for every instance.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(Parameters.class);

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public Map<String, IElementDescriptor> getElementDesciptors() {
    return elementDesciptors_xjal;
  }

  /**
   * One static Scale that getScale returns for every instance.
   */
  @com.anylogic.engine.AnyLogicCustomProposalPriority(type = com.anylogic.engine.AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
  public static final Scale scale = new Scale(10.0);

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _STATECHART_COUNT_xjal = 0;

  @Override
  public Scale getScale() {
    return scale;
  }

  /**
   * Insertion-ordered, so toString lists keys in the order they were first added. Re-adding a key
   * replaces its variable but keeps its position. The map is null until
   * setupPlainVariables_Parameters_xjal runs.
   */
  private LinkedHashMap<String, RandomVariable> parameterList;

  /**
   * Builds the setup shapes at once through instantiateBaseStructureThis_xjal. The table and the
   * shape group wait for doCreate.
   */
  public Parameters(Engine _engine, Agent owner, AgentList<? extends Parameters> ownerPopulation) {
    super(_engine, owner, ownerPopulation);
    instantiateBaseStructureThis_xjal();
  }
  
  /**
   * Builds neither shapes nor the table; they come later from the engine's create steps.
   */
  public Parameters() {
  }

  /**
   * Records that parameters were supplied, then stores the seed. Shapes and table are not built
   * here.
   */
  public Parameters(int randomSeed) {
    this.markParametersAreSet();
    this.randomSeed = randomSeed;
  }

  /**
   * Which arguments are null selects the distribution. All three null stores no variable and adds
   * no key. Only mode present gives a constant. Mode absent gives
   * uniform on min..max. All three present gives triangular.
   */
  public void addParameter(String key, Double min, Double mode, Double max) {
    RandomVariable rv = null;
    // Each call makes a fresh generator from randomSeed, so each stored variable owns its Random.
    // With seed 5, two variables added in a row start their generators from the same state.
    Random rng = new Random(randomSeed);
    if (min == null && mode == null && max == null) { // no values: log a warning and store no variable
      Logger.write(Logger.LogLevel.LOG_WARNING, " There was no values for parameter " + key);
    } else if (min == null && max == null) { // use the mode value for fixed var
      rv = new RandomVariable(rng, RandomVariable.Type.CONSTANT, mode);
    } else if (mode == null) { // use uniformly selected value
      rv = new RandomVariable(rng, RandomVariable.Type.UNIFORM, min, max);
    } else { // use a triangular var based on mode value
      rv = new RandomVariable(rng, RandomVariable.Type.TRIANGULAR, min, mode, max);
    }
    // Only a built variable is stored. A key that is already present has its variable replaced.
    if (rv != null) parameterList.put(key, rv);
  }

  /**
   * Uniform and triangular variables draw a new sample on each call from their own generator. A
   * constant always returns its single value.
   */
  public double getValue(String parameterName) {
    if (parameterList.containsKey(parameterName)) {
      return parameterList.get(parameterName).getValue();
    }
    throw new RuntimeException("Parameter requested but not yet in table - " + parameterName);
  }

  /**
   * For a constant this is the single value; for uniform it is the second entry and for triangular
   * the third.
   */
  public double getMax(String parameterName) {
    if (parameterList.containsKey(parameterName)) {
      return parameterList.get(parameterName).getMaxValue();
    }
    throw new RuntimeException("Parameter requested but not yet in table - " + parameterName);
  }

  /**
   * Index 0 of the stored values, which for a constant is the value itself, so getMin and getMax
   * agree on it.
   */
  public double getMin(String parameterName) {
    if (parameterList.containsKey(parameterName)) {
      return parameterList.get(parameterName).getMinValue();
    }
    throw new RuntimeException("Parameter requested but not yet in table - " + parameterName);
  }

  /**
   * For a triangular variable this is (min+mode+max)/3, as RandomVariable.getMeanValue defines it.
   */
  public double getMeanValue(String parameterName) {
    if (parameterList.containsKey(parameterName)) {
      return parameterList.get(parameterName).getMeanValue();
    }
    throw new RuntimeException("Parameter requested but not yet in table - " + parameterName);
  }

  /**
   * Returns the stored object itself, so sampling it advances the same generator that getValue
   * uses.
   */
  public RandomVariable getRV(String parameterName) {
    if (parameterList.containsKey(parameterName)) {
      return parameterList.get(parameterName);
    }
    throw new RuntimeException("Parameter requested but not yet in table - " + parameterName);
  }

  /**
   * One key per line, each ending in a newline. An empty table gives an empty string.
   */
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    for (String str : parameterList.keySet()) {
      stringBuilder.append(str).append("\n");
    }
    return stringBuilder.toString();
  }

  private double _datasetUpdateTime_xjal() {
    return time();
  }

  /**
   * The Variables and Parameters title fonts below reuse this same Font object.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final Font _text_Title_Functions_Font = new Font("SansSerif", Font.BOLD, 16);

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final Font _text_Frame_Heading_Font = new Font("SansSerif", Font.BOLD, 24);

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final Font _text_Description_Font = new Font("SansSerif", Font.ITALIC, 14);

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final Font _text_Title_Variables_Font = _text_Title_Functions_Font;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final Font _text_Title_Parameters_Font = _text_Title_Functions_Font;

  /**
   * Shape ids run in sequence from 14 to 24. _SHAPE_NEXT_ID_xjal, at 25, is one past the last id.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameMain = 14;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameFunctions = 15;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _text_Title_Functions = 16;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _text_Frame_Heading = 17;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _text_Description = 18;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameVariables = 19;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _text_Title_Variables = 20;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameParameters = 21;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _text_Title_Parameters = 22;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _gr_SetupElements = 23;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _im_Icon = 24;

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = 25;

  /**
   * Assigned in _createPersistentElementsBP0_xjal, except gr_SetupElements, which
   * _createPersistentElementsAP0_xjal builds from them.
   */
  protected ShapeRoundedRectangle rec_FrameMain;

  protected ShapeRoundedRectangle rec_FrameFunctions;

  protected ShapeText text_Title_Functions;

  protected ShapeText text_Frame_Heading;

  protected ShapeText text_Description;

  protected ShapeRoundedRectangle rec_FrameVariables;

  protected ShapeText text_Title_Variables;

  protected ShapeRoundedRectangle rec_FrameParameters;

  protected ShapeText text_Title_Parameters;

  protected ShapeGroup gr_SetupElements;

  protected ShapeImage im_Icon;

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined() {
    return super.isPublicPresentationDefined();
  }

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
    return super.isEmbeddedAgentPresentationVisible(_a);
  }

  /**
   * Creates the frames and titles, each hidden, with coordinates relative to the group built
   * later. It also creates the 32 by 32 icon image at -10, -20, matching the offsets doCreate
   * passes to setIconOffsets. It must run before the group is built, because the group takes these
   * objects.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private void _createPersistentElementsBP0_xjal() {

    rec_FrameMain = new ShapeRoundedRectangle(
        false,
        -590.0,
        -180.0,
        0.0,
        ColorConstants.black,
        ColorConstants.silver,
        1210.0,
        440.0,
        10.0,
        1.0,
        LINE_STYLE_SOLID
    );
    rec_FrameMain.setVisible(false);
    rec_FrameFunctions = new ShapeRoundedRectangle(
        false,
        -580.0,
        -80.0,
        0.0,
        ColorConstants.black,
        ColorConstants.lightSkyBlue,
        290.0,
        250.0,
        10.0,
        1.0,
        LINE_STYLE_SOLID
    );
    rec_FrameFunctions.setVisible(false);
    text_Title_Functions = new ShapeText(
        SHAPE_DRAW_2D,
        false,
        -440.0,
        -70.0,
        0.0,
        0.0,
        ColorConstants.black,
        "Functions",
        _text_Title_Functions_Font,
        ALIGNMENT_CENTER
    );
    text_Title_Functions.setVisible(false);
    text_Frame_Heading = new ShapeText(
        SHAPE_DRAW_2D,
        false,
        -130.0,
        -170.0,
        0.0,
        0.0,
        ColorConstants.black,
        "Parameters",
        _text_Frame_Heading_Font,
        ALIGNMENT_CENTER
    );
    text_Frame_Heading.setVisible(false);
    text_Description = new ShapeText(
        SHAPE_DRAW_2D,
        false,
        -570.0,
        -130.0,
        0.0,
        0.0,
        ColorConstants.black,
        "Element originally developed by Alex Doe, added to lib  in Aug 2020 by Alex Doe.",
        _text_Description_Font,
        ALIGNMENT_LEFT
    );
    text_Description.setVisible(false);
    rec_FrameVariables = new ShapeRoundedRectangle(
        false,
        -280.0,
        -80.0,
        0.0,
        ColorConstants.black,
        ColorConstants.lemonChiffon,
        290.0,
        250.0,
        10.0,
        1.0,
        LINE_STYLE_SOLID
    );
    rec_FrameVariables.setVisible(false);
    text_Title_Variables = new ShapeText(
        SHAPE_DRAW_2D,
        false,
        -140.0,
        -70.0,
        0.0,
        0.0,
        ColorConstants.black,
        "Variables & constants",
        _text_Title_Variables_Font,
        ALIGNMENT_CENTER
    );
    text_Title_Variables.setVisible(false);
    rec_FrameParameters = new ShapeRoundedRectangle(
        false,
        20.0,
        -80.0,
        0.0,
        ColorConstants.black,
        ColorConstants.lightSteelBlue,
        290.0,
        330.0,
        10.0,
        1.0,
        LINE_STYLE_SOLID
    );
    rec_FrameParameters.setVisible(false);
    text_Title_Parameters = new ShapeText(
        SHAPE_DRAW_2D,
        false,
        160.0,
        -70.0,
        0.0,
        0.0,
        ColorConstants.black,
        "Parameters",
        _text_Title_Parameters_Font,
        ALIGNMENT_CENTER
    );
    text_Title_Parameters.setVisible(false);
    im_Icon = new ShapeImage(
        this,
        SHAPE_DRAW_2D,
        true,
        -10.0,
        -20.0,
        0.0,
        0.0,
        32.0,
        32.0,
        "/brilevia/",
        new String[] {"Parameters 32x32.png"}
    );
  }

  /**
   * Groups the shapes at 600, 230, so the main frame's corner at -590, -180 lands at 10, 50. The
   * group is hidden too, which keeps the whole setup frame out of view.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private void _createPersistentElementsAP0_xjal() {

    gr_SetupElements = new ShapeGroup(
        this,
        SHAPE_DRAW_2D,
        false,
        600.0,
        230.0,
        0.0,
        0.0,
        new Object[] {
        rec_FrameMain,
        rec_FrameFunctions,
        text_Title_Functions,
        text_Frame_Heading,
        text_Description,
        rec_FrameVariables,
        text_Title_Variables,
        rec_FrameParameters,
        text_Title_Parameters
      }
    );
    gr_SetupElements.setVisible(false);
  }

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private void _createPersistentElementsBS0_xjal() {
  }

  /**
   * Builds only the shapes; the group waits for doCreate.
   */
  private void instantiatePersistentElements_xjal() {
    _createPersistentElementsBP0_xjal();
  }

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public ShapeTopLevelPresentationGroup getPresentationShape() {
    return this.presentation;
  }

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public ShapeModelElementsGroup getModelElementsShape() {
    return this.icon;
  }

  /**
   * Re-runs reference setup after the owner changes. That step has no body here.
   */
  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public void onOwnerChanged_xjal() {
    super.onOwnerChanged_xjal();
    setupReferences_xjal();
  }

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public void instantiateBaseStructure_xjal() {
    super.instantiateBaseStructure_xjal();
    instantiateBaseStructureThis_xjal();
  }

  /**
   * Called both from the engine constructor and from the base-structure override, so shapes are
   * built in either path.
   */
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private void instantiateBaseStructureThis_xjal() {
    instantiatePersistentElements_xjal();
    setupReferences_xjal();
  }

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private void setupReferences_xjal() {
  }

  /**
   * Order matters: the table is created first, then the group from the shapes built earlier, then
   * presentation and icon are initialised with them. Initial conditions are applied last.
   */
  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public void doCreate() {
    super.doCreate();
    setupPlainVariables_Parameters_xjal();
    _createPersistentElementsAP0_xjal();
    // The top-level presentation holds only the hidden setup group.
    presentation.initialize_xjal(false, false, new Object[] {gr_SetupElements});
    // The icon shows only im_Icon, and the offsets below match the image's position.
    icon.initialize_xjal(
        (ModelElementDescriptorUtils[]) getElementProperty("brilevia.Parameters.icon", "modelElementDescriptors"),
        false,
        true,
        new Object[] {im_Icon}
    );
    icon.setIconOffsets(-10.0, -20.0);
    setupInitialConditions_xjal(Parameters.class);
    _createPersistentElementsBS0_xjal();
  }

  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public void doStart() {
    super.doStart();
  }

  /**
   * Recreates parameterList as an empty map, discarding any stored variables.
   */
  @Override
  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal() {
    super.setupPlainVariables_xjal();
    setupPlainVariables_Parameters_xjal();
  }

  @com.anylogic.engine.AnyLogicInternalCodegenAPI
  private void setupPlainVariables_Parameters_xjal() {
    parameterList = new LinkedHashMap<>();
  } //end setupPlainVariables

  /**
   * Narrows the population to Parameters agents with an unchecked cast.
   */
  @SuppressWarnings("unchecked")
  @Override
  public com.anylogic.engine.AgentList<? extends Parameters> getPopulation() {
    return (com.anylogic.engine.AgentList<? extends Parameters>) super.getPopulation();
  }

  @SuppressWarnings("unchecked")
  @Override
  public java.util.List<? extends Parameters> agentsInRange(double range) {
    return (java.util.List<? extends Parameters>) super.agentsInRange(range);
  }

}
