/*
 * Routes log messages from anywhere in the model to the console, dropping those below a shared
 * minimum level and tagging each printed line with a source name, a one-letter level code and the
 * level's color. The static write method does the filtering and formatting, while the
 * logDebug/logInfo/logWarning/logError helpers only choose a level and delegate to it, with or
 * without an agent. The minimum level is one static field shared by all instances: it starts at
 * LOG_DEBUG, is copied from the displayLogLevel parameter when a Logger starts up, and can be
 * replaced at any time by setLogLevel. The remaining members register that parameter with the
 * agent framework and build a hidden setup frame and an icon for the element.
 */
package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Scale;
import com.anylogic.engine.UtilitiesArray;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeImage;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Logger extends GRL_Object {

	@AnyLogicInternalAPI
	public LogLevel displayLogLevel;

	@AnyLogicInternalCodegenAPI
	public LogLevel _displayLogLevel_DefaultValue_xjal() {
		Logger self = this;
		return LogLevel.LOG_DEBUG;
	}

	public void set_displayLogLevel(Logger.LogLevel displayLogLevel) {
		// Returns early on an unchanged value, so neither change callback runs when the same level
		// is set again.
		if (displayLogLevel == this.displayLogLevel) {
			return;
		}
		Logger.LogLevel oldValue = this.displayLogLevel;
		this.displayLogLevel = displayLogLevel;
		onChange_displayLogLevel_xjal(oldValue);
		onChange();
	}

	protected void onChange_displayLogLevel() {
		// Passes the current value as the "old" value, since no earlier value is kept here.
		onChange_displayLogLevel_xjal(displayLogLevel);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_displayLogLevel_xjal(Logger.LogLevel oldValue) {
	}

	//!Agent class needs the initial parameter values.
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		displayLogLevel = _displayLogLevel_DefaultValue_xjal();
	}

	@Override
	public boolean setParameter(String name, Object value, boolean callOnChange) {
		switch(name) {
		case "displayLogLevel":
			// With callOnChange false the field is written directly and no change callbacks fire.
			if(callOnChange) {
				set_displayLogLevel((Logger.LogLevel) value);
			} else {
				displayLogLevel = (Logger.LogLevel) value;
			}
			return true;
		default:
			return super.setParameter(name, value, callOnChange);
		}
	}

	@Override
	public<T> T getParameter(String name) {
		switch(name) {
		case "displayLogLevel":
			return (T) displayLogLevel;
		default:
			return super.getParameter(name);
		}
	}

	@AnyLogicInternalCodegenAPI
	private static java.lang.String[] parameterNames;

	@Override
	public String[] getParameterNames() {
		// Builds the name list once from the superclass names plus this parameter and caches it in
		// a static field shared by all Logger instances.
		if(parameterNames == null) {
			List<String> list = new ArrayList<>(Arrays.asList(super.getParameterNames()));
			list.add("displayLogLevel");
			return parameterNames = list.toArray(new String[list.size()]);
		} else {
			return parameterNames;
		}
	}
	/**
	 * Filtering in write uses the enum's declaration order through compareTo, which here matches
	 * the level numbers 0 to 4; the color is the console color of a printed line.
	 */
	public enum LogLevel{
		LOG_DEBUG (0, ColorConstants.black),
		LOG_INFO  (1, ColorConstants.gray),
		LOG_WARNING (2, ColorConstants.orange),
		LOG_ERROR (3, ColorConstants.darkRed),
		LOG_NONE (4, ColorConstants.white),
		;

		private int level;
		private Color color;
		LogLevel(int level, Color color) {
			this.level = level;
			this.color = color;
		}
	};

	private static DecimalFormat timeFormatter = new DecimalFormat("#####0.00");

	/**
	 * Shared by every Logger; while it is LOG_DEBUG, which is also its starting value, every level
	 * passes the filter.
	 */
	private static Logger.LogLevel v_displayLogLevel = Logger.LogLevel.LOG_DEBUG;

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(Logger.class);
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors;
	}

	
	@AnyLogicCustomProposalPriority(type=AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10);
	public Scale getScale() {
		 return scale;
	}

	
	
public static void write(LogLevel logLevel, String text) {
		write(logLevel, null, text);
	}

	public static void write(LogLevel logLevel, Agent agent, String text) {
		// Enum compareTo compares declaration order, so with the filter at LOG_WARNING a LOG_INFO
		// message (1 < 2) is dropped, while LOG_WARNING and LOG_ERROR print.
		if(logLevel.compareTo(v_displayLogLevel) < 0) return;
		StringBuilder line = new StringBuilder();
		
		// Model date is shown only when an agent is given; it is followed directly by the name
		// column.
		if(agent != null) line.append(agent.getEngine().date());
		String name; 
		if(agent == null) {
			// without an agent, name the log line after the first calling method outside Logger
			StackTraceElement[] ste = new Exception().getStackTrace();
			int depth = 0;
			while (ste[depth].getClassName().equals(Logger.class.getName())) depth++;
			name = ste[depth].getClassName()+ "." + ste[depth].getMethodName();
		} else {
			name = agent.getName();
		}
		// Keeps the last 20 characters, so a 25-character class.method name loses its first 5;
		// shorter names are right-aligned to width 20 by the next line.
		if(name.length()>20) name = name.substring(name.length() - 20);
		line.append(String.format("%20s", name)).append("  ");
		// Character 4 follows the "LOG_" prefix of the enum name, giving D, I, W, E or N as a
		// one-letter level code.
		line.append(String.format("%1s", logLevel.toString().charAt(4))).append("  ");
		line.append(text);
		// Error lines get an extra trailing run of tab-separated dashes, which sets them apart
		// from the other levels.
		if(logLevel == LogLevel.LOG_ERROR) line.append("-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-\t-");
		// Prints the assembled line in the color stored with the level.
		traceln(logLevel.color, line.toString());
	}

	public static String getLogLevel() {
		return v_displayLogLevel.toString();
	}

	public static void logDebug(Agent agent, String log) {
		write(LogLevel.LOG_DEBUG, agent, log);
	}

	public static void logError(Agent agent, String log) {
		write(LogLevel.LOG_ERROR, agent, log);
	}

	public static void logWarning(Agent agent, String log) {
		write(LogLevel.LOG_WARNING, agent, log);
	}

	public static void logInfo(Agent agent, String log) {
		write(LogLevel.LOG_INFO, agent, log);
	}

	public static void logDebug(String log) {
		write(LogLevel.LOG_DEBUG, log);
	}

	public static void logError(String log) {
		write(LogLevel.LOG_ERROR, log);
	}

	public static void logWarning(String log) {
		write(LogLevel.LOG_WARNING, log);
	}

	public static void logInfo(String log) {
		write(LogLevel.LOG_INFO, log);
	}

	public static void setLogLevel(LogLevel logLevel) {
		// Overrides the shared filter for every caller immediately; a Logger that starts up later
		// replaces it again with its own parameter value.
		Logger.v_displayLogLevel = logLevel;
	}

	private boolean f_CheckIsSingleton(boolean throwError) {
		String errorTextToShow = null;
		int numInstancesOnParent = 0;
		// Counts Logger instances among all objects embedded in the same owner agent, this one
		// included.
		for (Object currObject : getOwner().getEmbeddedObjects()) {
			if (currObject instanceof Logger)
				++numInstancesOnParent;
		}
		if (numInstancesOnParent > 1)
			errorTextToShow = "You added more than one instance of Logger into agent ("
					+ getOwner().getName() + "). Please ensure to only have one such element!";

		if (errorTextToShow != null) {
			// With throwError true the error call reports the problem; the method returns false in
			// any case when more than one Logger is found.
			if (throwError)
				error(errorTextToShow);
			return false;
		}
		return true;
	}

	private double _datasetUpdateTime_xjal()
	{
		return time();
	}

	/**
	 * Shape ids 14 to 24 are consecutive, one per presentation shape below, and the next free id
	 * is 25.
	 */
	protected static final int _rec_FrameMain = 14;

	protected static final int _rec_FrameFunctions = 15;

	protected static final int _text_Title_Functions = 16;

	protected static final int _text_Frame_Heading = 17;

	protected static final int _text_Description = 18;

	protected static final int _rec_FrameVariables = 19;

	protected static final int _text_Title_Variables = 20;

	protected static final int _rec_FrameParameters = 21;

	protected static final int _text_Title_Parameters = 22;

	protected static final int _gr_SetupElements = 23;

	protected static final int _im_Icon = 24;

	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 25;

	protected static final Font _text_Title_Functions_Font = new Font("SansSerif", Font.BOLD, 16);

	protected static final Font _text_Frame_Heading_Font = new Font("SansSerif", Font.BOLD, 24);

	protected static final Font _text_Description_Font = new Font("SansSerif", Font.ITALIC, 14);

	protected static final Font _text_Title_Variables_Font = _text_Title_Functions_Font;

	protected static final Font _text_Title_Parameters_Font = _text_Title_Functions_Font;

	protected static final int _STATECHART_COUNT_xjal = 0;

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

	protected Level level;
	private Level[] levels;

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return super.isEmbeddedAgentPresentationVisible(agent);
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal()
	{
		// gr_SetupElements must already exist when this runs, which is why doCreate builds it in
		// _createPersistentElementsAP0_xjal first.
		level.addAll(new LevelElement[] {gr_SetupElements});
	}

	// accessor functions
	public Level[] getLevels() {
		return levels;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		// Builds the setup frame's shapes, each hidden; they appear only as members of
		// gr_SetupElements, which is also hidden.
		rec_FrameMain = new ShapeRoundedRectangle( false, -590, -180, 0, black, silver, 1210, 440, 10, 1, LINE_STYLE_SOLID);
		rec_FrameMain.setVisible(false);
		rec_FrameFunctions = new ShapeRoundedRectangle( false, -580, -80, 0, black, lightSkyBlue, 290, 250, 10, 1, LINE_STYLE_SOLID);
		rec_FrameFunctions.setVisible(false);
		text_Title_Functions = new ShapeText(SHAPE_DRAW_2D, false, -440, -70, 0, 0, black, "Functions", _text_Title_Functions_Font, ALIGNMENT_CENTER);
		text_Title_Functions.setVisible(false);
		text_Frame_Heading = new ShapeText(SHAPE_DRAW_2D, false, -130, -170, 0, 0, black, "Logger", _text_Frame_Heading_Font, ALIGNMENT_CENTER);
		text_Frame_Heading.setVisible(false);
		text_Description = new ShapeText(SHAPE_DRAW_2D, false, -570, -120, 0, 0, black, "Logger element is used to log tracelines to the console based on a specific level of logging set", _text_Description_Font, ALIGNMENT_LEFT);
		text_Description.setVisible(false);
		rec_FrameVariables = new ShapeRoundedRectangle( false, -280, -80, 0, black, lemonChiffon, 290, 250, 10, 1, LINE_STYLE_SOLID);
		rec_FrameVariables.setVisible(false);
		text_Title_Variables = new ShapeText(SHAPE_DRAW_2D, false, -140, -70, 0, 0, black, "Variables & constants", _text_Title_Variables_Font, ALIGNMENT_CENTER);
		text_Title_Variables.setVisible(false);
		rec_FrameParameters = new ShapeRoundedRectangle( false, 20, -80, 0, black, lightSteelBlue, 290, 330, 10, 1, LINE_STYLE_SOLID);
		rec_FrameParameters.setVisible(false);
		text_Title_Parameters = new ShapeText(SHAPE_DRAW_2D, false, 160, -70, 0, 0, black, "Parameters", _text_Title_Parameters_Font, ALIGNMENT_CENTER);
		text_Title_Parameters.setVisible(false);
		
		// 32x32 icon image at offset (-20, -20), the same offsets that doCreate passes to
		// icon.setIconOffsets.
		im_Icon = new ShapeImage(this, SHAPE_DRAW_2D, true, -20, -20, 0, 0, 32, 32, "/brilevia/", "Log 32x32.png");
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
		// Groups the nine hidden frame shapes from _createPersistentElementsBP0_xjal, which
		// therefore must run before this method (it runs from the constructor path).
		gr_SetupElements = new ShapeGroup(this, SHAPE_DRAW_2D, false, 600, 340, 0, 0, new Object[] {rec_FrameMain, rec_FrameFunctions, text_Title_Functions, text_Frame_Heading, text_Description, rec_FrameVariables, text_Title_Variables, rec_FrameParameters, text_Title_Parameters});
		gr_SetupElements.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	private void instantiatePersistentElements_xjal() {
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		// Appends this agent's single level to the levels inherited from the superclass, so
		// getLevels returns both.
		levels = (Level[]) UtilitiesArray.concatenateArrays(super.getLevels(), new Level[] {level});
		_createPersistentElementsBP0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}

	/**
	 * Only this constructor builds the shapes and level at construction time; the other two
	 * constructors leave that to instantiateBaseStructure_xjal.
	 */
	public Logger(Engine engine, Agent owner, AgentList<? extends Logger> ownerPopulation) {
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}

	public Logger(){
	}

	public Logger(Logger.LogLevel displayLogLevel){
		// Marks the parameters as set so the value stored on the next line counts as given rather
		// than left to its default.
		markParametersAreSet();
		this.displayLogLevel = displayLogLevel;
	}

	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		// Order matters: the group is created before the level collects it, and the level is
		// initialized before the presentation that contains it.
		super.doCreate();
		setupPlainVariables_Logger_xjal();
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		presentation.initialize_xjal(false, false, new Object [] {level});
		icon.initialize_xjal(getElementProperty("brilevia.Logger.icon", "modelElementDescriptors"), false, true, new Object [] {im_Icon});
		icon.setIconOffsets(-20, -20);
		setupInitialConditions_xjal(Logger.class);
		_createPersistentElementsBS0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		super.onStartup();
		// Raises an error if another Logger shares this owner, before this instance's level
		// replaces the shared filter.
		f_CheckIsSingleton(true);
		// Every starting Logger overwrites the shared filter, so the last one to start decides it
		// for all callers.
		v_displayLogLevel  = displayLogLevel;
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		setupPlainVariables_Logger_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_Logger_xjal() {
	}

	@Override
	public AgentList<? extends Logger> getPopulation() {
		return (AgentList<? extends Logger>) super.getPopulation();
	}

	@Override
	public List<? extends Logger> agentsInRange(double distance) {
		return (List<? extends Logger>) super.agentsInRange(distance);
	}
}
