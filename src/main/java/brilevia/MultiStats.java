/*
 * Collects numeric values keyed by several dimensions as an agent, and draws a small bar-chart
 * icon. The dimensions parameter holds one Class per dimension and must be set before startup,
 * because onStartup reads it once to build the MultiStatsDataSet. Every query and update method
 * passes straight to that data set, so none of them has anything to work on until onStartup has
 * run. The presentation shapes are built in two steps: the plain shapes when the object is
 * constructed, and the groups and level in doCreate. A hidden, non-public frame of headings sits
 * beside the visible icon.
 */
package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentExtension;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtAgentWithSpatialMetrics;
import com.anylogic.engine.ExtWithSpaceType;
import com.anylogic.engine.UtilitiesArray;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MultiStats extends GRL_Object
{
  /**
   * One Class per dimension of the data set, read only in onStartup; replacing it later leaves the
   * existing data set unchanged.
   */
  public Class[] dimensions;

  @AnyLogicInternalCodegenAPI
  public Class[] _dimensions_DefaultValue_xjal() {
    MultiStats self = this;
    return null;
  }

  public void set_dimensions(Class[] value) {
    // The check compares references, so a different array with the same contents still counts as a
    // change and fires both hooks.
    if (value==this.dimensions) return;
    Class[] _oldValue_xjal = this.dimensions;
    this.dimensions = value;
    onChange_dimensions_xjal(_oldValue_xjal);
    onChange();
  }

  protected void onChange_dimensions() {
    onChange_dimensions_xjal(dimensions);
  }

  @AnyLogicInternalCodegenAPI
  protected void onChange_dimensions_xjal(Class[] oldValue) {
  }

  @Override
  public void setParametersToDefaultValues() {
    // The superclass parameters are reset first, then dimensions is cleared to its null default.
    super.setParametersToDefaultValues();
    dimensions = _dimensions_DefaultValue_xjal();
  }

  @Override
  public boolean setParameter(String _name_xjal, Object _value_xjal, boolean _callOnChange_xjal) {
    // With _callOnChange_xjal true the value goes through set_dimensions and its change hooks;
    // with false the field is written directly and no hook runs. A known name returns true, and
    // any other name goes to the superclass.
    switch(_name_xjal) {
      case "dimensions": {
        if (_callOnChange_xjal) {
          set_dimensions((Class[])_value_xjal);
        } else {
          this.dimensions = (Class[])_value_xjal;
        }
        return true;
      }
    }
    return super.setParameter(_name_xjal, _value_xjal, _callOnChange_xjal);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getParameter(String _name_xjal) {
    T _result_xjal;
    switch(_name_xjal) {
      case "dimensions": {
        // The unchecked cast means a caller asking for the wrong type only fails where the result
        // is used.
        _result_xjal = (T)this.dimensions;
        return _result_xjal;
      }
    }
    _result_xjal = super.getParameter(_name_xjal);
    return _result_xjal;
  }

  @AnyLogicInternalCodegenAPI
  private static String[] _parameterNames_xjal = null;

  @Override
  public String[] getParameterNames() {
    String[] result;
    // The list is built on the first call and kept in a static field for all instances, so later
    // calls reuse it. For example, if the superclass returns {"a"}, every call returns {"a",
    // "dimensions"}.
    if ((result=_parameterNames_xjal)==null) {
      List<String> list = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
      list.add("dimensions");
      _parameterNames_xjal = result = list.toArray(new String[list.size()]);
    }
    return result;
  }

  @AnyLogicInternalCodegenAPI
  private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(MultiStats.class);

  @Override
  @AnyLogicInternalCodegenAPI
  public Map<String, IElementDescriptor> getElementDesciptors() {
    return elementDesciptors_xjal;
  }

  /**
   * Created in onStartup from dimensions; every delegate method below reads this field, so it
   * holds nothing before startup.
   */
  private MultiStatsDataSet multiStatsDataSet;

  public MultiStats() {
  }

  public MultiStats(Class[] dimensions) {
    // Parameters are marked as already set before the field is written, so this value is taken as
    // given instead of the null default.
    markParametersAreSet();
    this.dimensions = dimensions;
  }

  @AnyLogicInternalCodegenAPI
  protected static final int _STATECHART_COUNT_xjal = 0;

  /**
   * The number of dimensions values should follow the order of the dimensions array given at
   * startup.
   */
  public void addValue(double value, Object... dimensions) {
    multiStatsDataSet.addValue(value, dimensions);
  }

  public double getValue(Object... dimensions) {
    return multiStatsDataSet.getSumValue(dimensions);
  }

  public List<Object> getDimensionElements(int dimensionIndex) {
    return multiStatsDataSet.getDimensionElements(dimensionIndex);
  }

  public void print() {
    multiStatsDataSet.print();
  }

  public double getMaxValue(Object... dimensions) {
    return multiStatsDataSet.getMaxValue(dimensions);
  }

  /**
   * The count comes back as a double, as the data set returns it.
   */
  public double getValuesCount(Object... dimensions) {
    return multiStatsDataSet.getValuesCount(dimensions);
  }

  public double getAvgValue(Object... dimensions) {
    return multiStatsDataSet.getAvgValue(dimensions);
  }

  public double getTotalValue() {
    return multiStatsDataSet.getTotalValue();
  }

  public void clear() {
    multiStatsDataSet.clear();
  }

  public MultiStatsDataSet getMultiStatsDataSet() {
    return multiStatsDataSet;
  }

  public List<Object> getRow(int index) {
    return multiStatsDataSet.getRow(index);
  }

  public int getRowsCount() {
    return multiStatsDataSet.getRowsCount();
  }

  private static String v_StaticRequestKey = null;

  // The request key is shared by all instances of this class and computed once
  @Override
  protected String f_getRequestKey() {
    // A null result from the superclass is not kept, so in that case the superclass is asked again
    // on each call.
    if (v_StaticRequestKey==null) {
      v_StaticRequestKey=super.f_getRequestKey();
    }
    return v_StaticRequestKey;
  }

  private double _datasetUpdateTime_xjal() {
    // Gives the current model time from time().
    return time();
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  /////////////////// Automatically generated code. Do not modify or delete it!!! ///////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////////

  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Title_Functions_Font = new Font("SansSerif", Font.BOLD, 16);

  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Frame_Heading_Font = new Font("SansSerif", Font.BOLD, 24);

  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Description_Font = new Font("SansSerif", Font.ITALIC, 14);

  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Title_Variables_Font = _text_Title_Functions_Font;

  @AnyLogicInternalCodegenAPI
  protected static final Font _text_Title_Parameters_Font = _text_Title_Functions_Font;

  /**
   * The alpha byte 0xff with hasAlpha true makes each of these fills fully opaque.
   */
  protected static final Color _rectangle3_Fill_Color = new Color(0xff3b3b3b, true);

  protected static final Color _rectangle4_Fill_Color = new Color(0xff3b3b3b, true);

  protected static final Color _rectangle5_Fill_Color = new Color(0xff3b3b3b, true);

  protected static final Color _rectangle_Fill_Color = new Color(0xff2f597a, true);

  protected static final Color _rectangle1_Fill_Color = new Color(0xff2f597a, true);

  protected static final Color _rectangle2_Fill_Color = new Color(0xff2f597a, true);

  /**
   * Shape ids run in sequence from 14 to 33, one for each of the twenty shapes below, and
   * _SHAPE_NEXT_ID_xjal (34) is the first id after them.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle6 = 14;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle7 = 15;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle8 = 16;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle3 = 17;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle4 = 18;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle5 = 19;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle = 20;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle1 = 21;

  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle2 = 22;

  @AnyLogicInternalCodegenAPI
  protected static final int _group = 23;

  @AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameMain = 24;

  @AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameFunctions = 25;

  @AnyLogicInternalCodegenAPI
  protected static final int _text_Title_Functions = 26;

  @AnyLogicInternalCodegenAPI
  protected static final int _text_Frame_Heading = 27;

  @AnyLogicInternalCodegenAPI
  protected static final int _text_Description = 28;

  @AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameVariables = 29;

  @AnyLogicInternalCodegenAPI
  protected static final int _text_Title_Variables = 30;

  @AnyLogicInternalCodegenAPI
  protected static final int _rec_FrameParameters = 31;

  @AnyLogicInternalCodegenAPI
  protected static final int _text_Title_Parameters = 32;

  @AnyLogicInternalCodegenAPI
  protected static final int _gr_SetupElements = 33;

  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = 34;

  protected ShapeRectangle rectangle6;

  protected ShapeRectangle rectangle7;

  protected ShapeRectangle rectangle8;

  protected ShapeRectangle rectangle3;

  protected ShapeRectangle rectangle4;

  protected ShapeRectangle rectangle5;

  protected ShapeRectangle rectangle;

  protected ShapeRectangle rectangle1;

  protected ShapeRectangle rectangle2;

  protected ShapeGroup group;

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

  protected Level level;

  private Level[] _getLevels_xjal = null;

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined()
  {
    return super.isPublicPresentationDefined();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isEmbeddedAgentPresentationVisible(Agent _a)
  {
    return super.isEmbeddedAgentPresentationVisible(_a);
  }

  @AnyLogicInternalCodegenAPI
  private void _initialize_level_xjal()
  {
    level.addAll(new LevelElement[]{ gr_SetupElements });
  }

  @Override
  public Level[] getLevels()
  {
    // The array is filled in instantiatePersistentElements_xjal, so this returns null until that
    // has run.
    return _getLevels_xjal;
  }

  @AnyLogicInternalCodegenAPI
  private void _createPersistentElementsBP0_xjal()
  {
    // Three layers of three bars, each 3 wide with heights 7, 10 and 13, spaced 5 apart in x.
    // Within a layer the bars share a baseline: for example, the silver bars end at -6+7 = -9+10 =
    // -12+13 = 1. Each later layer is shifted 1 left and 2 down (baselines 3 and 5), so the blue
    // bars drawn last cover the dark and silver bars behind them.
    rectangle6 = new ShapeRectangle(SHAPE_DRAW_2D, true, -5.0, -6.0, 0.0, 0.0, null, ColorConstants.silver, 3.0, 7.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle7 = new ShapeRectangle(SHAPE_DRAW_2D, true, 0.0, -9.0, 0.0, 0.0, null, ColorConstants.silver, 3.0, 10.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle8 = new ShapeRectangle(SHAPE_DRAW_2D, true, 5.0, -12.0, 0.0, 0.0, null, ColorConstants.silver, 3.0, 13.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle3 = new ShapeRectangle(SHAPE_DRAW_2D, true, -6.0, -4.0, 0.0, 0.0, null, _rectangle3_Fill_Color, 3.0, 7.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle4 = new ShapeRectangle(SHAPE_DRAW_2D, true, -1.0, -7.0, 0.0, 0.0, null, _rectangle4_Fill_Color, 3.0, 10.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle5 = new ShapeRectangle(SHAPE_DRAW_2D, true, 4.0, -10.0, 0.0, 0.0, null, _rectangle5_Fill_Color, 3.0, 13.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -7.0, -2.0, 0.0, 0.0, null, _rectangle_Fill_Color, 3.0, 7.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, -2.0, -5.0, 0.0, 0.0, null, _rectangle1_Fill_Color, 3.0, 10.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rectangle2 = new ShapeRectangle(SHAPE_DRAW_2D, true, 3.0, -8.0, 0.0, 0.0, null, _rectangle2_Fill_Color, 3.0, 13.0, 10.0, 1.0, LINE_STYLE_SOLID);
    // The frame, its titles and its description are all built hidden, and their group is hidden
    // too, so none of them shows while the model runs.
    rec_FrameMain = new ShapeRoundedRectangle(false, -590.0, -180.0, 0.0, ColorConstants.black, ColorConstants.silver, 1210.0, 440.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rec_FrameMain.setVisible(false);
    rec_FrameFunctions = new ShapeRoundedRectangle(false, -580.0, -80.0, 0.0, ColorConstants.black, ColorConstants.lightSkyBlue, 290.0, 310.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rec_FrameFunctions.setVisible(false);
    text_Title_Functions = new ShapeText(SHAPE_DRAW_2D, false, -440.0, -70.0, 0.0, 0.0, ColorConstants.black, "Functions", _text_Title_Functions_Font, ALIGNMENT_CENTER);
    text_Title_Functions.setVisible(false);
    text_Frame_Heading = new ShapeText(SHAPE_DRAW_2D, false, -130.0, -170.0, 0.0, 0.0, ColorConstants.black, "Log", _text_Frame_Heading_Font, ALIGNMENT_CENTER);
    text_Frame_Heading.setVisible(false);
    text_Description = new ShapeText(SHAPE_DRAW_2D, false, -570.0, -130.0, 0.0, 0.0, ColorConstants.black, "Element originally developed by Author A, added to lib  in Dec 2020 by Author B.", _text_Description_Font, ALIGNMENT_LEFT);
    text_Description.setVisible(false);
    rec_FrameVariables = new ShapeRoundedRectangle(false, -280.0, -80.0, 0.0, ColorConstants.black, ColorConstants.lemonChiffon, 290.0, 250.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rec_FrameVariables.setVisible(false);
    text_Title_Variables = new ShapeText(SHAPE_DRAW_2D, false, -140.0, -70.0, 0.0, 0.0, ColorConstants.black, "Variables & constants", _text_Title_Variables_Font, ALIGNMENT_CENTER);
    text_Title_Variables.setVisible(false);
    rec_FrameParameters = new ShapeRoundedRectangle(false, 20.0, -80.0, 0.0, ColorConstants.black, ColorConstants.lightSteelBlue, 290.0, 330.0, 10.0, 1.0, LINE_STYLE_SOLID);
    rec_FrameParameters.setVisible(false);
    text_Title_Parameters = new ShapeText(SHAPE_DRAW_2D, false, 160.0, -70.0, 0.0, 0.0, ColorConstants.black, "Parameters", _text_Title_Parameters_Font, ALIGNMENT_CENTER);
    text_Title_Parameters.setVisible(false);
  }

  @AnyLogicInternalCodegenAPI
  private void _createPersistentElementsAP0_xjal()
  {
    // The group constructors take the shapes created in _createPersistentElementsBP0_xjal, so that
    // step must already have run, as it does from the constructor path.
    group = new ShapeGroup(this, SHAPE_DRAW_2D, true, 0.0, 0.0, 0.0, 0.0, new Object[]{rectangle6, rectangle7, rectangle8, rectangle3, rectangle4, rectangle5, rectangle, rectangle1, rectangle2});
    gr_SetupElements = new ShapeGroup(this, SHAPE_DRAW_2D, false, 600.0, 220.0, 0.0, 0.0, new Object[]{rec_FrameMain, rec_FrameFunctions, text_Title_Functions, text_Frame_Heading, text_Description, rec_FrameVariables, text_Title_Variables, rec_FrameParameters, text_Title_Parameters});
    gr_SetupElements.setVisible(false);
  }

  @AnyLogicInternalCodegenAPI
  private void _createPersistentElementsBS0_xjal()
  {
  }

  private void instantiatePersistentElements_xjal()
  {
    level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
    // The new level is added after the superclass levels, so it comes last in the array that
    // getLevels returns.
    _getLevels_xjal = (Level[])UtilitiesArray.concatenateArrays(super.getLevels(), new Level[] {level});
    _createPersistentElementsBP0_xjal();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public ShapeTopLevelPresentationGroup getPresentationShape()
  {
    return presentation;
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public ShapeModelElementsGroup getModelElementsShape()
  {
    return icon;
  }

  public MultiStats(Engine engine, Agent owner, AgentList<? extends MultiStats> ownerPopulation)
  {
    // Shapes and the level are built here, before doCreate, which later groups them and sets them
    // up.
    super(engine, owner, ownerPopulation);
    instantiateBaseStructureThis_xjal();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onOwnerChanged_xjal()
  {
    super.onOwnerChanged_xjal();
    // The references are set up again whenever the owner changes; the method body is empty here.
    setupReferences_xjal();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void instantiateBaseStructure_xjal()
  {
    super.instantiateBaseStructure_xjal();
    instantiateBaseStructureThis_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private void instantiateBaseStructureThis_xjal()
  {
    // Levels and plain shapes must exist before setupReferences_xjal and before doCreate uses
    // them.
    instantiatePersistentElements_xjal();
    setupReferences_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private void setupReferences_xjal()
  {
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void doCreate()
  {
    super.doCreate();
    setupPlainVariables_MultiStats_xjal();
    // The groups must exist before _initialize_level_xjal adds gr_SetupElements to the level; in
    // the other order, a null element would be added.
    _createPersistentElementsAP0_xjal();
    _initialize_level_xjal();
    // The level is initialized only after its elements are added, and the presentation then
    // receives it as its only level.
    level.initialize();
    presentation.initialize_xjal(false, false, new Object[]{level});
    // The icon holds only the bar-chart group, and the offset moves it 10 up.
    icon.initialize_xjal((ModelElementDescriptorUtils[])getElementProperty("brilevia.MultiStats.icon", "modelElementDescriptors"), false, true, new Object[]{group});
    icon.setIconOffsets(0.0, -10.0);
    setupInitialConditions_xjal(MultiStats.class);
    _createPersistentElementsBS0_xjal();
  }

  @AnyLogicInternalCodegenAPI
  public void setupExt_xjal(AgentExtension _ext)
  {
    double _speed;
    // The speed is set only when the extension has spatial metrics and a space type, and the
    // agent's current spatial-metrics extension has no space type.
    if (_ext instanceof ExtAgentWithSpatialMetrics && _ext instanceof ExtWithSpaceType && !(tryExt(ExtAgentWithSpatialMetrics.class) instanceof ExtWithSpaceType)) {
      // This converts 10 pixels per minute into meters per second: for example, at 10 pixels per
      // meter the speed is 10/10/60, about 0.0167 MPS.
      _speed = 10.0/getScale().pixelsPerUnit(METER)/60;
      ((ExtAgentWithSpatialMetrics)_ext).setSpeed(_speed, MPS);
    }
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void doStart()
  {
    super.doStart();
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void onStartup()
  {
    super.onStartup();
    // This is the only place the data set is created, using whatever dimensions holds at startup.
    multiStatsDataSet = new MultiStatsDataSet(dimensions);
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal()
  {
    super.setupPlainVariables_xjal();
    setupPlainVariables_MultiStats_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private void setupPlainVariables_MultiStats_xjal()
  {
  }

  @Override
  public AgentList<? extends MultiStats> getPopulation()
  {
    // The cast only narrows the element type that the superclass population returns.
    return (AgentList<? extends MultiStats>)super.getPopulation();
  }

  @Override
  public List<? extends MultiStats> agentsInRange(double distance)
  {
    // The list comes from the superclass and is only cast, so its contents are whatever the
    // superclass finds in range.
    return (List<? extends MultiStats>)super.agentsInRange(distance);
  }
}
