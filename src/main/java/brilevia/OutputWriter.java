/*
 * Writes simulation data as delimited text logs from an AnyLogic agent. Each row of logStructure
 * describes one log: at startup, when logging is enabled, rows whose first cell is "File" get a
 * text file under loglFilesPath that starts with a header line of column names, and any other row
 * only gets a folder. During the run, log(name, values...) finds the named file's writer and
 * appends one line, formatting dates and doubles with shared formatters. On destroy the
 * beforeClosingLogs hook runs when logging is enabled, then every writer in the map is closed. The
 * other members are parameter accessors, a hidden editor frame and the agent's icon.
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
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeImage;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the open writers between onStartup and onDestroy, so the parameters it reads in createLogs
 * must already be set when startup runs.
 */
public class OutputWriter extends GRL_Object
{
	/**
	 * Two-dimensional array of log parameters.
	 * Each row corresponds to one log.
	 * The first column indicates where to write log: "File" writes to a file,
	 * any other value creates a folder named after the log.
	 * The second column defines the name of the log.
	 * The third column onwards defines the names of columns.
	 * Example: 
	 * {{"File", "Log1", "Column1", "Column2"},
	 * {"File", "Log2", "Column1", "Column2"}}
	 */
	public String[][] logStructure;

	/**
	 * Used as a raw prefix: names are appended without a separator, so the value must end with
	 * one, e.g. "Logs/" + "Log1" + ".txt" gives "Logs/Log1.txt".
	 */
	public String loglFilesPath;

	/**
	 * Read at startup to decide whether logs are created, on every log call, and again at destroy.
	 */
	public boolean loggingEnabled;
	
	/**
	 * Use this method build complex logs, e.g. containing statistics.
	 * For simple logs data is written on time of appearance on corresponding events,
	 * usually from outside of this Logger's agent.
	 */
	public void beforeClosingLogs(){
	}
	
	/**
	 * Written between values on a line but never after the last one.
	 */
	public String delimeter;

	/**
	 * Appended to the log name to form each file name, both when creating files and when zipping
	 * them.
	 */
	public String fileExtention;
	

	/**
	 * Holds writers only for "File" rows, keyed by the name in column 1; folder rows never get an
	 * entry, so logging to them fails the lookup.
	 */
	private HashMap<String, PrintWriter> printWritersByNames;
	/**
	 * Renders Date values as day.month.year hours:minutes:seconds.
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * Starts with the "######.##" pattern and is replaced at startup by a formatter that uses a
	 * comma as the decimal separator and turns grouping off.
	 */
	private DecimalFormat decimalFormat;
	
	/**
	 * Maps each log name to its row in logStructure; filled while the logs are created.
	 */
	private HashMap<String,Integer> logNamesToIndex;

	
	//AnyLogic DEFAULT code
	public OutputWriter()
	{
	}
	//AnyLogic DEFAULT code

	public OutputWriter(String[][] logStructure, String loglFilesPath, boolean loggingEnabled, String delimeter,
			String fileExtention)
	{
		// Called before the five fields are assigned; the fields are set directly, so no change
		// hooks or onChange calls fire.
		markParametersAreSet();
		this.logStructure = logStructure;
		this.loglFilesPath = loglFilesPath;
		this.loggingEnabled = loggingEnabled;
		this.delimeter = delimeter;
		this.fileExtention = fileExtention;
	}

	public void createLogs() {
		// Rows are handled in order, and an error in one row stops the loop, leaving earlier rows'
		// files open.
		for (int q = 0; q < logStructure.length; q++) {
			String logName = "Log" + q;

			// A row needs at least a mode and a name; a row such as {"File", "X"} is valid and
			// gets an empty header line.
			if (logStructure[q].length < 2) {
				throw new RuntimeException("Logger error #3. Incorrect logging parameters set.");
			}

			// The name always comes from column 1, so the "Log" + q value set above is overwritten
			// before it is used.
			logName = logStructure[q][1];
			// A repeated name overwrites the earlier index here and the earlier writer in
			// printWritersByNames.
			logNamesToIndex.put(logName, q);

			// Only the exact, case-sensitive string "File" selects file mode; a null first cell
			// throws a NullPointerException here.
			if (logStructure[q][0].equals("File")) {
				// Create folder
				try {
					// Creates the whole base folder chain for each file row; mkdirs on an existing
					// folder does nothing.
					File fl = new File(loglFilesPath);
					fl.mkdirs();
				} catch (Exception e) {
					throw new RuntimeException("Logger error #1. " + "Error while creating log folder at path=["
							+ (loglFilesPath) + "]. " + "Check that folder accessible for writing.");
				}

				// Create log file;
				try {
					// A FileWriter opened on a path replaces any file already there, so each run
					// starts its logs empty.
					FileWriter outputfile = new FileWriter(loglFilesPath + logName + fileExtention);

					PrintWriter printWriter = new PrintWriter(outputfile);

					printWritersByNames.put(logName, printWriter);
					// Writes the header first, from column 2 onward, e.g. {"File", "Log1", "A",
					// "B"} with a tab gives the line "A\tB".
					log(printWriter, Arrays.copyOfRange(logStructure[q], 2, logStructure[q].length));
				} catch (Exception e) {
					// Any failure while opening or writing the header is rethrown as a
					// RuntimeException with this message.
					throw new RuntimeException("Logger error #1. " + "Error while creating log file at path=["
							+ loglFilesPath + logName + fileExtention + "]. "
							+ "Check that folder exists and accessible for writing.");
				}

			} else {
				// Create log folder;
				try {
					// Non-file rows only get a subfolder named after the log, with no writer,
					// leaving its contents to other code.
					File log = new File(loglFilesPath + logName + File.separator);
					log.mkdirs();
				} catch (Exception e) {
					throw new RuntimeException("Logger error #2. " + "Error while creating log folder at path=["
							+ loglFilesPath + logName + File.separator + "]. "
							+ "Check that folder exists and accessible for writing.");
				}
			}
		}
	}

	/**
	 * Closes the writers but leaves them in the map, so a later log call would find a closed
	 * writer.
	 */
	public void closeLogs() {
		try {
			for (PrintWriter printWriter : printWritersByNames.values()) {
				printWriter.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("Logger error #4. Error while closing log file.");
		}
	}

	/**
	 * Builds one line from the values, writing null as the text "null". Example: values {"a", 1,
	 * null} with a tab delimiter give "a\t1\tnull"; an empty array gives an empty line.
	 */
	private void log(final PrintWriter printWriter, final Object[] logParametersValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < logParametersValues.length; i++) {
			Object logObject = logParametersValues[i];
			String objectEntryName = (logObject == null) ? "null" : getStringFromObject(logObject);
			sb.append(objectEntryName);
			if (i < logParametersValues.length - 1) {
				sb.append(delimeter);
			}
		}
		printWriter.println(sb.toString());
	}

	/**
	 * Returns before the lookup when logging is off, so unknown names raise no error then. When
	 * logging is on, a name with no writer, such as a folder log, throws an AssertionError.
	 */
	public void log(String logName, Object... logParametersValues) {
		if (!loggingEnabled) {
			return;
		}
		PrintWriter printWriter = printWritersByNames.get(logName);
		if (printWriter == null) {
			throw new AssertionError("Log specified " + logName + " does not exist");
		}
		log(printWriter, logParametersValues);
	}

	/**
	 * Only Date and Double get special formatting; other types, including Float and Integer, use
	 * toString. After startup a Double of 2.5 is written as "2,5" with no grouping, whatever the
	 * locale.
	 */
	private String getStringFromObject(Object object) {
		if (object instanceof Date) {
			Date date = (Date) object;
			return dateFormat.format(date);
		} else if (object instanceof Double) {
			Double value = (Double) object;
			return decimalFormat.format(value);
		}
		return object.toString();
	}
	
	/**
	 * Deletes any existing archive first so the archive starts fresh.
	 */
	public void zipOutputFiles(String zipName){
		File fl = new File(zipName);
		if(fl.exists()){
			fl.delete();
		}
		// Builds a file name from every row's column 1, including folder rows, and passes each
		// path to ZipHandler.addToZip.
		for(String[] logStruct:logStructure){
			String fileName = logStruct[1]+fileExtention;
			ZipHandler.addToZip(zipName, loglFilesPath + fileName,false);
		}
		
	}

    // DEFAULT CODE FROM THIS POINT
    private double _datasetUpdateTime_xjal() {
    	return time(); 
    }

/**
 * Compares by reference, so an equal but distinct array still counts as a change. The hook gets
 * the old value before onChange is called.
 */
public void set_logStructure(String[][] value) {
	if (value == logStructure) {
		return;
	}
	String[][] _oldValue_xjal = logStructure;
	logStructure = value;
	onChange_logStructure_xjal(_oldValue_xjal);
	onChange();
}
/**
 * Runs the hook with the current value as the "old" value.
 */
protected void onChange_logStructure() {
	onChange_logStructure_xjal(logStructure);
}

@AnyLogicInternalCodegenAPI
protected void onChange_logStructure_xjal(String[][] oldValue) {
}
/**
 * Reference comparison: a new String equal in content still runs the hook and onChange.
 */
public void set_loglFilesPath(String value) {
	if (value == loglFilesPath) {
		return;
	}
	String _oldValue_xjal = loglFilesPath;
	loglFilesPath = value;
	onChange_loglFilesPath_xjal(_oldValue_xjal);
	onChange();
}
protected void onChange_loglFilesPath() {
	onChange_loglFilesPath_xjal(loglFilesPath);
}

@AnyLogicInternalCodegenAPI
protected void onChange_loglFilesPath_xjal(String oldValue) {
}
/**
 * Boolean setter; an unchanged value returns before the hook and onChange.
 */
public void set_loggingEnabled(boolean value) {
	if (value == loggingEnabled) {
		return;
	}
	boolean _oldValue_xjal = loggingEnabled;
	loggingEnabled = value;
	onChange_loggingEnabled_xjal(_oldValue_xjal);
	onChange();
}
protected void onChange_loggingEnabled() {
	onChange_loggingEnabled_xjal(loggingEnabled);
}

@AnyLogicInternalCodegenAPI
protected void onChange_loggingEnabled_xjal(boolean oldValue) {
}
/**
 * Same pattern as the other setters: store, call the hook with the old value, then onChange.
 */
public void set_delimeter(String value) {
	if (value == delimeter) {
		return;
	}
	String _oldValue_xjal = delimeter;
	delimeter = value;
	onChange_delimeter_xjal(_oldValue_xjal);
	onChange();
}
protected void onChange_delimeter() {
	onChange_delimeter_xjal(delimeter);
}

@AnyLogicInternalCodegenAPI
protected void onChange_delimeter_xjal(String oldValue) {
}
/**
 * Changing the extension after startup does not rename open files but does change the names
 * zipOutputFiles looks for.
 */
public void set_fileExtention(String value) {
	if (value == fileExtention) {
		return;
	}
	String _oldValue_xjal = fileExtention;
	fileExtention = value;
	onChange_fileExtention_xjal(_oldValue_xjal);
	onChange();
}
protected void onChange_fileExtention() {
	onChange_fileExtention_xjal(fileExtention);
}

@AnyLogicInternalCodegenAPI
protected void onChange_fileExtention_xjal(String oldValue) {
}
@AnyLogicInternalCodegenAPI
public String[][] _logStructure_DefaultValue_xjal() {
	// Default structure: two file logs, Log1 and Log2, each with the header "Column1", "Column2".
	OutputWriter self = this;
	return new String[][] { { "File", "Log1", "Column1", "Column2" },
		                               {"File", "Log2", "Column1", "Column2"}};
}
@AnyLogicInternalCodegenAPI
public String _loglFilesPath_DefaultValue_xjal() {
	OutputWriter self = this;
	// Default path "Logs" plus the platform separator, relative to the working directory.
	return "Logs" + File.separator;
}
@AnyLogicInternalCodegenAPI
public boolean _loggingEnabled_DefaultValue_xjal() {
	OutputWriter self = this;
	return true;
}
@AnyLogicInternalCodegenAPI
public String _delimeter_DefaultValue_xjal() {
	OutputWriter self = this;
	// Tab is the default delimiter.
	return "\t";
}
@AnyLogicInternalCodegenAPI
public String _fileExtention_DefaultValue_xjal() {
	OutputWriter self = this;
	return ".txt";
}

/** restore default parameter values */
@Override
public void setParametersToDefaultValues() {
	// The parent resets its parameters first, then these five are set to their defaults directly,
	// without change hooks.
	super.setParametersToDefaultValues();
	logStructure = _logStructure_DefaultValue_xjal();
	loglFilesPath = _loglFilesPath_DefaultValue_xjal();
	loggingEnabled = _loggingEnabled_DefaultValue_xjal();
	delimeter = _delimeter_DefaultValue_xjal();
	fileExtention = _fileExtention_DefaultValue_xjal();
}
/**
 * Static cache shared by all instances, filled on the first getParameterNames call.
 */
@AnyLogicInternalCodegenAPI
private static String[] _parameterNames_xjal;
@Override
public boolean setParameter(String name, Object value, boolean callOnChange) {
	// callOnChange picks the setter, which runs the hooks, or a plain assignment; a null value for
	// loggingEnabled throws a NullPointerException on unboxing.
	switch (name)
	{
		case "logStructure": 
			if (callOnChange) set_logStructure((String[][])value);
			else logStructure = (String[][])value;
			// Returning true marks the name as handled; unknown names go to the parent.
			return true;
		case "loglFilesPath": 
			if (callOnChange) set_loglFilesPath((String)value);
			else loglFilesPath = (String)value;
			return true;
		case "loggingEnabled": 
			if (callOnChange) set_loggingEnabled((Boolean)value);
			else loggingEnabled = (Boolean)value;
			return true;
		case "delimeter": 
			if (callOnChange) set_delimeter((String)value);
			else delimeter = (String)value;
			return true;
		case "fileExtention": 
			if (callOnChange) set_fileExtention((String)value);
			else fileExtention = (String)value;
			return true;
		default:
			return super.setParameter(name, value, callOnChange);
	}
}
@SuppressWarnings("unchecked")
@Override
public <T> T getParameter(String name) {
	switch (name)
	{
		case "logStructure": return (T) logStructure;
		case "loglFilesPath": return (T) loglFilesPath;
		// Boxed so the generic cast can return the primitive flag.
		case "loggingEnabled": return (T) (Boolean) loggingEnabled;
		case "delimeter": return (T) delimeter;
		case "fileExtention": return (T) fileExtention;
		default: return super.getParameter(name);
	}
}
@Override
public String[] getParameterNames() {
	// Built once: the parent's names followed by these five, in declaration order.
	if (_parameterNames_xjal == null) {
		List<String> list = new ArrayList<>(Arrays.asList(super.getParameterNames()));
		list.add("logStructure");
		list.add("loglFilesPath");
		list.add("loggingEnabled");
		list.add("delimeter");
		list.add("fileExtention");
		_parameterNames_xjal = list.toArray(new String[list.size()]);
	}
	return _parameterNames_xjal;
}

    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(OutputWriter.class);
    @Override
    @AnyLogicInternalCodegenAPI
    public Map<String, IElementDescriptor> getElementDesciptors() 
    { 
    return elementDesciptors_xjal; }
    @AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions_Font = new Font("SansSerif", Font.BOLD, 16);
    @AnyLogicInternalCodegenAPI
	protected static final Font _text_Frame_Heading_Font = new Font("SansSerif", Font.BOLD, 24);
    @AnyLogicInternalCodegenAPI
	protected static final Font _text_Description_Font = new Font("SansSerif", Font.ITALIC, 14);
    /**
     * Both title fonts reuse the bold 16-point functions font.
     */
    @AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Variables_Font = _text_Title_Functions_Font;
    @AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Parameters_Font = _text_Title_Functions_Font;
    /**
     * Shape IDs run from 14 to 24; the next free ID is 25.
     */
    @AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameMain = 14;
    @AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameFunctions = 15;
    @AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions = 16;
    @AnyLogicInternalCodegenAPI
	protected static final int _text_Frame_Heading = 17;
    @AnyLogicInternalCodegenAPI
	protected static final int _text_Description = 18;
    @AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameVariables = 19;
    @AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Variables = 20;
    @AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameParameters = 21;
    @AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Parameters = 22;
    @AnyLogicInternalCodegenAPI
	protected static final int _gr_SetupElements = 23;
    @AnyLogicInternalCodegenAPI
	protected static final int _im_Icon = 24;
    @AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 25;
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
    private Level[] _getLevels_xjal;
    @AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
    	return super.isPublicPresentationDefined();
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
    	return super.isEmbeddedAgentPresentationVisible(_a);
    }
    @SuppressWarnings("unchecked")
    @AnyLogicInternalCodegenAPI
    private void _initialize_level_xjal() {
    	level.addAll(
    			gr_SetupElements
    			);
    }
    @Override
    public Level[] getLevels() {
    	return _getLevels_xjal;
    }
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBP0_xjal() {
    	// The level and the hidden frame shapes are created here, before grouping, because the
    	// group built in _createPersistentElementsAP0_xjal refers to them.
    	level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
    	// Appends this level to the parent's levels so getLevels returns both.
    	_getLevels_xjal = (Level[]) UtilitiesArray.concatenateArrays(super.getLevels(), new Level[] { level });
    	// Every frame shape is hidden at runtime; only the icon created below stays visible.
    	rec_FrameMain = new ShapeRoundedRectangle(false, -590, -180, 0, ColorConstants.black, ColorConstants.silver, 1210, 440, 10, 1, LINE_STYLE_SOLID);
    	rec_FrameMain.setVisible(false);
    	rec_FrameFunctions = new ShapeRoundedRectangle(false, -580, -80, 0, ColorConstants.black, ColorConstants.lightSkyBlue, 290, 250, 10, 1, LINE_STYLE_SOLID);
    	rec_FrameFunctions.setVisible(false);
    	text_Title_Functions = new ShapeText(SHAPE_DRAW_2D, false, -440, -70, 0, 0, ColorConstants.black, "Functions", _text_Title_Functions_Font, ALIGNMENT_CENTER);
    	text_Title_Functions.setVisible(false);
    	text_Frame_Heading = new ShapeText(SHAPE_DRAW_2D, false, -130, -170, 0, 0, ColorConstants.black, "Log", _text_Frame_Heading_Font, ALIGNMENT_CENTER);
    	text_Frame_Heading.setVisible(false);
    	text_Description = new ShapeText(SHAPE_DRAW_2D, false, -570, -130, 0, 0, ColorConstants.black, "Element originally developed by Alex Doe, added to lib  in Aug 2020 by Sam Roe.", _text_Description_Font, ALIGNMENT_LEFT);
    	text_Description.setVisible(false);
    	rec_FrameVariables = new ShapeRoundedRectangle(false, -280, -80, 0, ColorConstants.black, ColorConstants.lemonChiffon, 290, 250, 10, 1, LINE_STYLE_SOLID);
    	rec_FrameVariables.setVisible(false);
    	text_Title_Variables = new ShapeText(SHAPE_DRAW_2D, false, -140, -70, 0, 0, ColorConstants.black, "Variables & constants", _text_Title_Variables_Font, ALIGNMENT_CENTER);
    	text_Title_Variables.setVisible(false);
    	rec_FrameParameters = new ShapeRoundedRectangle(false, 20, -80, 0, ColorConstants.black, ColorConstants.lightSteelBlue, 290, 330, 10, 1, LINE_STYLE_SOLID);
    	rec_FrameParameters.setVisible(false);
    	text_Title_Parameters = new ShapeText(SHAPE_DRAW_2D, false, 160, -70, 0, 0, ColorConstants.black, "Parameters", _text_Title_Parameters_Font, ALIGNMENT_CENTER);
    	text_Title_Parameters.setVisible(false);
    	// The icon image is loaded from the brilevia resource folder.
    	im_Icon = new ShapeImage(this, SHAPE_DRAW_2D, true, -15, -20, 0, 0, 32, 32, "/brilevia/", new String[] { "WriteOutput 32x32.png" });
    }
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsAP0_xjal() {
    	// Needs the shapes from _createPersistentElementsBP0_xjal, which the constructor runs
    	// before doCreate.
    	gr_SetupElements = new ShapeGroup(this, SHAPE_DRAW_2D, false, 620, 220, 0, 0, 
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
    			});
    	gr_SetupElements.setVisible(false);
    }
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBS0_xjal() {
    }
    private void instantiatePersistentElements_xjal() {
    	_createPersistentElementsBP0_xjal();
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeTopLevelPresentationGroup getPresentationShape() {
    	return presentation;
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeModelElementsGroup getModelElementsShape() {
    	return icon;
    }
    /**
     * Builds the shapes at construction so doCreate can group them later.
     */
    public OutputWriter(Engine engine, Agent owner, AgentList<? extends OutputWriter> ownerPopulation) {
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
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		// Creates the maps and formatters before startup, since createLogs and closeLogs need
		// them.
		setupPlainVariables_OutputWriter_xjal();
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		// The group must be in the level before the level and the presentation are initialised.
		level.initialize();
		presentation.initialize_xjal(false, false, 
			new Object[] { 
		level
		});
		icon.initialize_xjal((ModelElementDescriptorUtils[]) getElementProperty("brilevia.OutputWriter.icon", "modelElementDescriptors"), false, true, 
			new Object[] { 
		im_Icon
		});
		// Offsets the icon relative to its position.
		icon.setIconOffsets(-10.0, -20.0);
		setupInitialConditions_xjal(OutputWriter.class);
		_createPersistentElementsBS0_xjal();
	}
@AnyLogicInternalCodegenAPI
public void setupExt_xjal(AgentExtension _ext) {
	// Sets the speed only when the extension has both spatial metrics and a space type and the
	// existing metrics extension has no space type.
	if (_ext instanceof ExtAgentWithSpatialMetrics && _ext instanceof ExtWithSpaceType && !(tryExt(ExtAgentWithSpatialMetrics.class) instanceof ExtWithSpaceType)) {
		// Arithmetic only: with 10 pixels per meter the speed is 10 / 10 / 60, about 0.0167 meters
		// per second.
		double _speed = 10.0 / getScale().pixelsPerUnit(METER) / 60.0;
		((ExtAgentWithSpatialMetrics) _ext).setSpeed(_speed, MPS);
	}
}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		super.onStartup();

		// When logging is off no files are created and the formatter keeps its initial pattern.
		if (loggingEnabled) {
			// Opened before the formatter is replaced, but headers are plain strings, so they do
			// not depend on it.
			createLogs();
			
			decimalFormat = new DecimalFormat();
			decimalFormat.setGroupingUsed(false);
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
			// Replaces the decimal separator with a comma, whatever the default locale's symbols
			// are.
			symbols.setDecimalSeparator(',');
			symbols.setGroupingSeparator('\0');
			decimalFormat.setDecimalFormatSymbols(symbols);
		}
	}


	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		setupPlainVariables_OutputWriter_xjal();
	}
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_OutputWriter_xjal() {
		// Recreated whenever plain variables are set up, so any earlier writers are no longer
		// tracked in the map.
		printWritersByNames = new HashMap<String, PrintWriter>();
		dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		decimalFormat = new DecimalFormat("######.##", DecimalFormatSymbols.getInstance());
		logNamesToIndex = new HashMap<String, Integer>();
	
	}
	@Override
	public AgentList<? extends OutputWriter> getPopulation() {
		// Narrows the parent's result to this agent type.
		return (AgentList<? extends OutputWriter>)super.getPopulation();
	}
	@Override
	public List<? extends OutputWriter> agentsInRange(double distance) {
		return  (List<? extends OutputWriter>)super.agentsInRange(distance);
	}
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Tested again at destroy: if logging was switched off after startup, beforeClosingLogs
		// is skipped, but the writers opened at startup are still closed.
		if (loggingEnabled) {
			beforeClosingLogs();
		}
		// Runs whether or not logging is enabled; with no files created the map is empty and
		// nothing is closed.
		closeLogs();

		// Called after the writers are closed, so the parent's destroy steps run with the logs
		// already closed.
		super.onDestroy();
	}


}
