/*
 * Tracks how long named states stay active in simulation time, as an agent type whose only
 * behaviour is bookkeeping plus a hidden setup panel and an icon. Callers pair enteredState and
 * exitedState for each state. Entry stores the current time() in statesLastBeginTimes. Exit adds
 * the elapsed span to statesToDurations, sets the begin time to the -1.0 inactive marker and fires
 * the overridable end callbacks. Readers combine the closed total with the running span of an
 * active state, and resetStats zeroes totals while restarting active states at the reset time. The
 * maps exist only after setupPlainVariables_StateStatistics_xjal runs from doCreate or
 * setupPlainVariables_xjal.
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
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateStatistics extends GRL_Object{

	// DATA 
	private double 	lastResetTime;
	/**
	 * Set on every entry and never cleared on exit or reset, so it can name a state that has since
	 * ended.
	 */
	public 	String 	lastEnteredState;
	/**
	 * Static, so the request key computed on the first f_getRequestKey call is shared by every
	 * StateStatistics instance.
	 */
	private static String v_StaticRequestKey=null;

	// states, entered, exited and duration values
	private HashMap<String, Double> statesToDurations;
	/**
	 * Begin time of each state ever entered: 0 or more means active since that time, and -1.0
	 * means exited; keys are never removed, not even by resetStats, while statesToDurations above
	 * holds closed spans only.
	 */
	private HashMap<String, Double> statesLastBeginTimes;
	
	// CALLBACKS
	public void nonZeroStateEnded(String state, double stateBeginTime){};
	/**
	 * Empty hooks to override; addStateDurationInternal calls nonZeroStateEnded only for spans
	 * above zero and anyStateEnded for every closed span, both with the span's begin time.
	 */
	public void anyStateEnded(String state, double stateBeginTime){};
	
   @Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();

	}
   
   @Override
   @AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}

	// FUNCTIONS 
	
	// To Functions
	public void enteredState(String state) {
		// A state still marked active (a begin time of 0 or more) cannot be entered again before it
		// exits.
		if ( statesLastBeginTimes.containsKey(state) && statesLastBeginTimes.get(state) >= 0 ) {
			throw new RuntimeException("Inconsistent call of onEnteredState function: state [" + state + "] has already been entered");
		}

		// A state last exited holds -1.0 and passes the check above, so re-entry after an exit is
		// allowed.
		lastEnteredState = state;
		// Overwrites the -1.0 marker, so begin times never stack: each state is either active once
		// or not active.
		statesLastBeginTimes.put(state, time());
	
	}
		
	public void exitedState(String state) {
		// A state never entered and one already exited both throw, in the two branches below, so
		// every exit must follow a matching entry.
		if ( statesLastBeginTimes.containsKey(state) ) {
			Double lastBeginTime = statesLastBeginTimes.get(state);
			if ( lastBeginTime < 0 ) {
				throw new RuntimeException("Inconsistent call of onExitedState function: state [" + state + "] has not been entered" );
			}
			// Example: entered at 3 and exited at 10 adds 7 to the total, and the callbacks
			// receive 3 as the begin time.
			addStateDurationInternal(state, time() - lastBeginTime);
			// Marks the state inactive instead of removing it, which the >= 0 and < 0 checks
			// elsewhere rely on.
			statesLastBeginTimes.put(state, -1.0);
		} else {
			throw new RuntimeException("Inconsistent call of onExitedState function: state [" + state + "] has not been entered");
		}
	}
	
	// Reset
	public void resetStats() {
		// Closed totals are dropped, and active states below restart at the reset time, so time
		// they spent active before the reset is discarded too.
		statesToDurations.clear();
		ArrayList<String> statesForLastBeginTimeReset = new ArrayList<String>();
		for ( Map.Entry<String, Double> entry : statesLastBeginTimes.entrySet() ) {
			if ( entry.getValue() >= 0 ) {
				statesForLastBeginTimeReset.add(entry.getKey());
			}
		}
		for ( String state : statesForLastBeginTimeReset ) {
			// Example: a state active since 3 and reset at 5 now counts from 5; when it exits at
			// 10 its total is 5 and the callbacks receive 5 as its begin time.
			statesLastBeginTimes.put(state, time());
		}
		// getTotalDuration measures from here; before any reset lastResetTime keeps its default of
		// 0, so the total is time() itself.
		lastResetTime = time(); 
	}
	
	// Get state
	public double getStateDuration(String state) {
		// Closed total plus the running span: with 4 closed time units and the state active since
		// 8, at time 10 this returns 4 + 2 = 6.
		return getStateDurationInternal(state) + getStateCurrentDuration(state); 
	}
	/**
	 * Returns 0 for a state with no closed span, including one still in its first activation.
	 */
	private double getStateDurationInternal(String state) {
		//return durations without accounting for the current ongoing state 
		if ( statesToDurations.containsKey(state) ) {
			return statesToDurations.get(state);
		}
		return 0; 
	}
	public double getStateCurrentDuration(String state) {
		if ( statesLastBeginTimes.containsKey(state) ) {
			Double lastBeginTime = statesLastBeginTimes.get(state);
			// The -1.0 marker of an exited state yields 0 here, as does an unknown state below.
			if ( lastBeginTime < 0 ) {
				return 0;
			}
			return time() - lastBeginTime;
		}
		return 0;
	}
	
	// Add state 
	private void addStateDurationInternal(String state, double duration) {
		double previousDuration = 0;
		if ( statesToDurations.containsKey(state) ) {
			previousDuration = statesToDurations.get(state);
		}
		// Totals accumulate over all activations; an entry and exit at the same time still creates
		// a 0 entry but fires only anyStateEnded.
		statesToDurations.put(state, previousDuration + duration);

		if ( duration > 0 ) {
			// time() - duration equals the begin time that exitedState read, up to floating-point
			// rounding.
			nonZeroStateEnded(state, time() - duration);
		}
		anyStateEnded(state, time() - duration);
	}
	
	// Total duration
	public double getTotalDuration() {
		return time() - lastResetTime;
	}
		
	// Current state
	public String getLastEnteredState() {
		return lastEnteredState;
	}
	public List<String> getCurrentStates() {
		List<String> result = new ArrayList<String>();
		// Only active states, those with a begin time of 0 or more, are returned.
		for ( Map.Entry<String, Double> entry : statesLastBeginTimes.entrySet() ) {
			if ( entry.getValue() >= 0 ) {
				result.add(entry.getKey());
			}
		}
		Collections.sort(result, new Comparator<String>() {
	        @Override
	        public int compare(String o1, String o2) {
	        	double lastBeginTime1 = statesLastBeginTimes.get(o1);
	        	double lastBeginTime2 = statesLastBeginTimes.get(o2);
	            // The negated comparison puts the newest begin time first; Collections.sort is
	            // stable, so states entered at the same time keep HashMap iteration order, which
	            // is unspecified.
	            return -Double.compare(lastBeginTime1, lastBeginTime2);
	        }
	    });
		return result;
	}
	public String getMostRecentCurrentState() {
		String result = null;
		// Starting at -1 excludes exited states, whose -1.0 marker fails the strict comparison;
		// with no active state the result is null.
		double lastBeginTime = -1;
		for ( Map.Entry<String, Double> entry : statesLastBeginTimes.entrySet() ) {
			// Strict > keeps the first of equal begin times in HashMap iteration order, so under
			// ties the result may differ from the first element of getCurrentStates.
			if ( entry.getValue() > lastBeginTime ) {
				lastBeginTime = entry.getValue();
				result = entry.getKey();
			}
		}
		return result;
	}
	
	
	@Override
	protected String f_getRequestKey()
	{
		// Computed once on the first call and cached in the static field; later calls from any
		// instance skip the parent computation.
		if(v_StaticRequestKey==null) {
		  v_StaticRequestKey=super.f_getRequestKey();
		}
		return v_StaticRequestKey;
	}
	
	private double _datasetUpdateTime_xjal()
	{
		return time();
	}








	/**
	 * Built once per class from StateStatistics.class and returned by getElementDesciptors.
	 */
	@AnyLogicInternalCodegenAPI private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(StateStatistics.class);
	@AnyLogicInternalCodegenAPI protected static final int _STATECHART_COUNT_xjal = 0;
	@AnyLogicInternalCodegenAPI protected static final Font _text_Title_Functions_Font = new Font( "SansSerif", Font.BOLD, 16 );
	@AnyLogicInternalCodegenAPI protected static final Font _text_Frame_Heading_Font = new Font( "SansSerif", Font.BOLD, 24 );
	@AnyLogicInternalCodegenAPI protected static final Font _text_Description_Font = new Font( "SansSerif", Font.ITALIC, 14 );
	/**
	 * The variables and parameters titles reuse the functions title font object, so all three
	 * titles render alike.
	 */
	@AnyLogicInternalCodegenAPI protected static final Font _text_Title_Variables_Font = StateStatistics._text_Title_Functions_Font;
	@AnyLogicInternalCodegenAPI protected static final Font _text_Title_Parameters_Font = StateStatistics._text_Title_Functions_Font;
	@AnyLogicInternalCodegenAPI protected static final int _roundRectangle = 14;
	@AnyLogicInternalCodegenAPI protected static final int _line = 15;
	@AnyLogicInternalCodegenAPI protected static final int _polyline = 16;
	@AnyLogicInternalCodegenAPI protected static final int _line1 = 17;
	@AnyLogicInternalCodegenAPI protected static final int _polyline1 = 18;
	@AnyLogicInternalCodegenAPI protected static final int _grpIcon = 19;
	@AnyLogicInternalCodegenAPI protected static final int _rec_FrameMain = 20;
	@AnyLogicInternalCodegenAPI protected static final int _rec_FrameFunctions = 21;
	@AnyLogicInternalCodegenAPI protected static final int _text_Title_Functions = 22;
	@AnyLogicInternalCodegenAPI protected static final int _text_Frame_Heading = 23;
	@AnyLogicInternalCodegenAPI protected static final int _text_Description = 24;
	@AnyLogicInternalCodegenAPI protected static final int _rec_FrameVariables = 25;
	@AnyLogicInternalCodegenAPI protected static final int _text_Title_Variables = 26;
	@AnyLogicInternalCodegenAPI protected static final int _rec_FrameParameters = 27;
	@AnyLogicInternalCodegenAPI protected static final int _text_Title_Parameters = 28;
	@AnyLogicInternalCodegenAPI protected static final int _gr_SetupElements = 29;
	/**
	 * One past the last shape id above, 29; the shape ids run consecutively from 14.
	 */
	@AnyLogicInternalCodegenAPI protected static final int _SHAPE_NEXT_ID_xjal = 30;
	protected ShapeRoundedRectangle roundRectangle;
	protected ShapeLine line;
	protected ShapePolyLine polyline;
	protected ShapeLine line1;
	protected ShapePolyLine polyline1;
	protected ShapeGroup grpIcon;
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
	/**
	 * Parent levels followed by this class's own level, built in
	 * instantiatePersistentElements_xjal; getLevels returns this array.
	 */
	private Level[] _getLevels_xjal;

   @AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}
   
   @AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}
	
	/**
	 * Points (0,0), (2,2), (4,0) relative to the polyline origin form a shallow V; the DY and DZ
	 * methods below give the y and z parts.
	 */
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline_pointsDX_xjal() {
		return new double[] {
				0,
				2,
				4
			};
	}
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline_pointsDY_xjal() {
		return new double[] {
				0,
				2,
				0
			};
	}
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline_pointsDZ_xjal() {
		return new double[] {
				0,
				0,
				0
			};
	}
	/**
	 * Same V as polyline, used for the second shape placed lower, at y 8 instead of -6.
	 */
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDX_xjal() {
		return new double[] {
				0,
				2,
				4
			};
	}
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDY_xjal() {
		return new double[] {
				0,
				2,
				0
			};
	}
	@AnyLogicInternalCodegenAPI protected static final double[] _polyline1_pointsDZ_xjal() {
		return new double[] {
				0,
				0,
				0
			};
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		// Only the hidden setup group goes on the level; grpIcon is handed to the icon group in
		// doCreate instead.
		level.addAll(new LevelElement[] {gr_SetupElements});
	}

	public Level[] getLevels() {
		return _getLevels_xjal;
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		// Runs on the constructor path before doCreate, so these shapes exist when
		// _createPersistentElementsAP0_xjal groups them.
		roundRectangle = new ShapeRoundedRectangle( true, (double)-7, (double)-3, (double)0, ColorConstants.gray, ColorConstants.gold, 16, 7, 1, 1, LINE_STYLE_SOLID );
		line = new ShapeLine( SHAPE_DRAW_2D, true, (double)1, (double)-9, (double)0, ColorConstants.gray, 0, 5, 0, 1, 10, LINE_STYLE_SOLID );
		polyline = new ShapePolyLine( SHAPE_DRAW_2D, true, -1, -6, 0, ColorConstants.gray, null, 3, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), false, 10, 1, LINE_STYLE_SOLID );
		line1 = new ShapeLine( SHAPE_DRAW_2D, true, (double)1, (double)5, (double)0, ColorConstants.gray, 0, 5, 0, 1, 10, LINE_STYLE_SOLID );
		polyline1 = new ShapePolyLine( SHAPE_DRAW_2D, true, -1, 8, 0, ColorConstants.gray, null, 3, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10, 1, LINE_STYLE_SOLID );
		// The setup panel frame and texts are each hidden, and their group is hidden as well in
		// _createPersistentElementsAP0_xjal.
		rec_FrameMain = new ShapeRoundedRectangle( false, (double)-590, (double)-180, (double)0, ColorConstants.black, ColorConstants.silver, 1210, 440, 10, 1, LINE_STYLE_SOLID );
		rec_FrameMain.setVisible(false);
		rec_FrameFunctions = new ShapeRoundedRectangle( false, (double)-580, (double)-80, (double)0, ColorConstants.black, ColorConstants.lightSkyBlue, 290, 310, 10, 1, LINE_STYLE_SOLID );
		rec_FrameFunctions.setVisible(false);
		text_Title_Functions = new ShapeText( SHAPE_DRAW_2D, false, -440.0, -70.0, 0.0, 0.0, ColorConstants.black, "Functions", _text_Title_Functions_Font, ALIGNMENT_CENTER );
		text_Title_Functions.setVisible(false);
		text_Frame_Heading = new ShapeText( SHAPE_DRAW_2D, false, -130.0, -170.0, 0.0, 0.0, ColorConstants.black, "Log", _text_Frame_Heading_Font, ALIGNMENT_CENTER );
		text_Frame_Heading.setVisible(false);
		text_Description = new ShapeText( SHAPE_DRAW_2D, false, -570.0, -130.0, 0.0, 0.0, ColorConstants.black, "Element originally developed by Alex Sample, added to lib  in Aug 2020 by Sam Example.", _text_Description_Font, ALIGNMENT_LEFT );
		text_Description.setVisible(false);
		rec_FrameVariables = new ShapeRoundedRectangle( false, (double)-280, (double)-80, (double)0, ColorConstants.black, ColorConstants.lemonChiffon, 290, 250, 10, 1, LINE_STYLE_SOLID );
		rec_FrameVariables.setVisible(false);
		text_Title_Variables = new ShapeText( SHAPE_DRAW_2D, false, -140.0, -70.0, 0.0, 0.0, ColorConstants.black, "Variables & constants", _text_Title_Variables_Font, ALIGNMENT_CENTER );
		text_Title_Variables.setVisible(false);
		rec_FrameParameters = new ShapeRoundedRectangle( false, (double)20, (double)-80, (double)0, ColorConstants.black, ColorConstants.lightSteelBlue, 290, 330, 10, 1, LINE_STYLE_SOLID );
		rec_FrameParameters.setVisible(false);
		text_Title_Parameters = new ShapeText( SHAPE_DRAW_2D, false, 160.0, -70.0, 0.0, 0.0, ColorConstants.black, "Parameters", _text_Title_Parameters_Font, ALIGNMENT_CENTER );
		text_Title_Parameters.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
		// The icon is built from the five shapes above, visible, and shifted by -1 on x.
		grpIcon = new ShapeGroup( this, SHAPE_DRAW_2D, true, -1.0, 0.0, 0.0, 0.0, new Object[] {
			roundRectangle,
			line,
			polyline,
			line1,
			polyline1
		} );
		gr_SetupElements = new ShapeGroup( this, SHAPE_DRAW_2D, false, 600, 210, 0, 0, new Object[] {
			rec_FrameMain,
			rec_FrameFunctions,
			text_Title_Functions,
			text_Frame_Heading,
			text_Description,
			rec_FrameVariables,
			text_Title_Variables,
			rec_FrameParameters,
			text_Title_Parameters
		} );
		gr_SetupElements.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	private void instantiatePersistentElements_xjal() {
		// The level is made before the shapes, and the merge needs super.getLevels() to be ready,
		// so this runs after the parent's base structure.
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		_getLevels_xjal = (Level[])UtilitiesArray.concatenateArrays(super.getLevels(), new Level[] {level});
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
	 * Builds levels and shapes at construction; the state maps stay null until doCreate or
	 * setupPlainVariables_xjal runs.
	 */
	public StateStatistics(Engine engine, Agent owner, AgentList<? extends StateStatistics> ownerPopulation) {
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
	
	/**
	 * Creates no levels, shapes or maps; instantiateBaseStructure_xjal and a plain-variable setup
	 * must run before the tracking methods are used.
	 */
	public StateStatistics() {}

	@Override
   @AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		// Order matters: groups built in the next call use shapes from the constructor path, the
		// level then receives gr_SetupElements, and only after level.initialize() is the level
		// handed to the presentation.
		setupPlainVariables_StateStatistics_xjal();
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		presentation.initialize_xjal(false, false, new Object[] {level});
		icon.initialize_xjal((ModelElementDescriptorUtils[])getElementProperty("brilevia.StateStatistics.icon", "modelElementDescriptors"), false, true, new Object[] {grpIcon});
		icon.setIconOffsets(0, 0);
		setupInitialConditions_xjal(StateStatistics.class);
		_createPersistentElementsBS0_xjal();
	}

   @AnyLogicInternalCodegenAPI
	public void setupExt_xjal(AgentExtension _ext) {
		// Applies only when the extension has both roles and the agent's current spatial-metrics
		// extension does not already carry a space type.
		if (_ext instanceof ExtAgentWithSpatialMetrics && _ext instanceof ExtWithSpaceType && !(tryExt(ExtAgentWithSpatialMetrics.class) instanceof ExtWithSpaceType)) {
			// Speed derives from the scale: at 10 pixels per meter it is 10 / 10 / 60, about
			// 0.0167 m/s.
			double _speed = 10.0 / getScale().pixelsPerUnit(METER) / 60.0;
			((ExtAgentWithSpatialMetrics)_ext).setSpeed( _speed, MPS );
		}
	}

	@Override
   @AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

   @Override
   @AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		setupPlainVariables_StateStatistics_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_StateStatistics_xjal() {
		// DATA 
		
		statesToDurations = new HashMap<String,Double>();
		// Fresh maps on each call, so running this again discards all durations and begin times
		// while leaving lastResetTime and lastEnteredState unchanged.
		statesLastBeginTimes = new HashMap<String,Double>();

	}

	@Override
	public AgentList<? extends StateStatistics> getPopulation() {
		return (AgentList<? extends StateStatistics>)super.getPopulation();
	}


	@Override
	public List<? extends StateStatistics> agentsInRange(double distance) {
		return (List<? extends StateStatistics>) super.agentsInRange(distance);
	}

}
