/*
 * Holds three model-wide parameters (product type, model name, license prefix), checks them when
 * the agent starts, counts open popups, and saves or loads settings objects as per-class JSON
 * entries inside a zip archive. Export writes each object to a file under SETTINGS_DIR named after
 * its class and adds that file to the archive. Import extracts the archive into SETTINGS_DIR, then
 * reads one file per requested class and deletes it. The popup counter is shared by
 * f_RegisterPopup, f_ClosePopup and isShowingAnyPopup, and the closing hook runs only when the
 * count reaches zero. The descriptive frame shapes are built hidden during construction, grouped
 * in doCreate, and placed on the single level.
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
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeImage;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Agent lifecycle: the constructor builds the hidden shapes and the level, doCreate groups the
 * shapes and initializes the presentation and icon, and onStartup runs f_SanityCheck.
 */
public class ModelSettings extends GRL_Object
{
	/**
	 * Defaults to OL_TypeProduct.MODEL; if it is null, f_SanityCheck reports an error at startup.
	 */
	@AnyLogicInternalAPI
	public OL_TypeProduct p_TypeProduct;
	/**
	 * Defaults to "My model"; a null or empty value is rejected by f_SanityCheck.
	 */
	@AnyLogicInternalAPI
	public String p_ModelName;
	/**
	 * Defaults to "12345"; null is rejected at startup, and the value is passed with p_TypeProduct
	 * to f_TestObjectForMisuse.
	 */
	@AnyLogicInternalAPI
	public String p_LicensePrefix;
	/**
	 * Relative to the working directory; it is the extraction target for imports and the prefix of
	 * every per-class entry, so an object of class brilevia.X is written to "settings/brilevia.X".
	 */
	public final static String SETTINGS_DIR = "settings/";
	/**
	 * Only f_RegisterPopup and f_ClosePopup change this count, and it is reset to 0 in
	 * setupPlainVariables_ModelSettings_xjal.
	 */
	private int v_NumPopupsShown;
	@AnyLogicInternalAPI
	public void p_ActionOnClosingPopups() {
	}
	/**
	 * Called from onStartup. Checks run in this order: name, type, prefix, the misuse test, and
	 * then the singleton check with throwError set, so every problem is reported through error().
	 */
	private void f_SanityCheck() {
		if (this.p_ModelName == null || this.p_ModelName.equals("")) {
			this.error("Please provide a correct model name in ModelSettings " + getName());
		}
		if (this.p_TypeProduct == null) {
			// This branch is reached only when p_TypeProduct is null, so the message shows "null".
			this.error("Unexpected model type " + 
				this.p_TypeProduct + 
				" in ModelSettings " + 
				getName() + ". " + "Please make sure to enter a value from OL_TypeProduct only.");
		}
		if (this.p_LicensePrefix == null) {
			this.error("Unexpected license prefix in ModelSettings " +
				getName() + ". " +
				"Please specify a valid license prefix if you want to check the license.");
		}
		f_TestObjectForMisuse(p_LicensePrefix, p_TypeProduct);
		f_CheckIsSingleton(true);
	}
	/**
	 * Counts ModelSettings among the owner's embedded objects, this instance included, so a count
	 * of 1 passes. For example, two instances on one owner give a count of 2, and the method
	 * raises the error or returns false, depending on throwError. It needs a non-null owner.
	 */
	private boolean f_CheckIsSingleton(boolean throwError) {
		String errorTextToShow = null;
		int numInstancesOnParent = 0;
		for (Object currObject : this.getOwner().getEmbeddedObjects()) {
			if (currObject instanceof ModelSettings) {
				numInstancesOnParent++;
			}
		}
		if (numInstancesOnParent > 1) {
			errorTextToShow = "You added more than one instance of ModelSettings " + 
				"into agent ("+ this.getOwner().getName() + "). " + 
				"Please ensure to only have one such element!";
		}
		if (errorTextToShow != null) {
			if (throwError) {
				this.error(errorTextToShow);
			}
			return false;
		}
		return true;
	}
	//Returns a List containing objects which should be the GRL Setup Elements
	//If one of them can not be read (e.g. files were lost or not provided) they will be <null>!
	public List<Object> f_importSettings(String fileName, List<Class> types) {
		// The archive name is used as given, while f_exportSettings writes its archive to
		// SETTINGS_DIR + fileName, so a caller must pass the matching path.
		ZipHandler.extractAll(fileName, SETTINGS_DIR);
		List<Object> settings = new ArrayList<Object>();
		for (Class settingsType : types) {
			try {
				String currentFileName = SETTINGS_DIR + settingsType.getName();
				settings.add(JSONHandler.importFromJSON(currentFileName, settingsType));
				// Removes the extracted file once it has been read. This runs only when the read
				// did not throw.
				new File(currentFileName).delete();
			}
			catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return settings;
	}
	
	/**
	 * Writes each object to SETTINGS_DIR + its class name, then adds that file to the archive
	 * SETTINGS_DIR + fileName. Two objects of the same class map to the same entry path.
	 */
	public void f_exportSettings(String fileName, List<Object> settings) {
		File dir = new File(SETTINGS_DIR);
		//Ensures "settings" folder exists
		if (!dir.exists()) {
			// mkdir creates a single directory level, and its boolean result is not checked.
			dir.mkdir();
		}
		//Write all passed Settings to the zipped-file
		for (Object obj : settings) {
			String entryName = SETTINGS_DIR + obj.getClass().getName();
			JSONHandler.exportToJSON(obj, entryName);
			ZipHandler.addToZip(SETTINGS_DIR + fileName, entryName, true);
		}
	}
	/**
	 * Call once for each popup made visible, so that f_ClosePopup can tell when the last one
	 * closes.
	 */
	protected void f_RegisterPopup() {
		v_NumPopupsShown++;
	}
	/**
	 * Decrements first, then hides the given group. For example, with two popups registered, the
	 * first close leaves 1 and only hides, and the second close leaves 0 and runs
	 * p_ActionOnClosingPopups before hiding.
	 */
	protected void f_ClosePopup(ShapeGroup popupToClose) {
		v_NumPopupsShown--;
		if (v_NumPopupsShown > 0) {
			popupToClose.setVisible(false);
		} else {
			p_ActionOnClosingPopups();
			popupToClose.setVisible(false);
		}
	}
	/**
	 * True while more registered popups are open than have been closed through f_ClosePopup.
	 */
	public boolean isShowingAnyPopup() {
		if (this.v_NumPopupsShown > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Datasets are stamped with the current model time.
	 */
	private double _datasetUpdateTime_xjal() { return time(); }
@AnyLogicInternalCodegenAPI
public OL_TypeProduct _p_TypeProduct_DefaultValue_xjal() {
		ModelSettings model = this;
		return OL_TypeProduct.MODEL;
	}

	/**
	 * Compares by reference, so setting the same value is a no-op. The change hook receives the
	 * previous value, and then onChange() is called.
	 */
	public  void set_p_TypeProduct(OL_TypeProduct value)
	{
		if (value == this.p_TypeProduct) return;
		OL_TypeProduct oldValue = this.p_TypeProduct;
		this.p_TypeProduct = value;
		onChange_p_TypeProduct_xjal(oldValue);
		this.onChange();
	}
 
	/**
	 * Passes the current value as the "old" value, because no previous value is kept here.
	 */
	protected void onChange_p_TypeProduct()
	{
		onChange_p_TypeProduct_xjal(p_TypeProduct);
	}
 
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_TypeProduct_xjal(OL_TypeProduct oldValue) {

	}

@AnyLogicInternalCodegenAPI
public String _p_ModelName_DefaultValue_xjal() {
		ModelSettings model = this;
		return "My model";
	}

	/**
	 * Strings are compared with ==, so an equal but distinct String still counts as a change and
	 * fires both hooks.
	 */
	public  void set_p_ModelName(String value)
	{
		if (value == this.p_ModelName) return;
		String oldValue = this.p_ModelName;
		this.p_ModelName = value;
		onChange_p_ModelName_xjal(oldValue);
		this.onChange();
	}
 
	protected void onChange_p_ModelName()
	{
		onChange_p_ModelName_xjal(p_ModelName);
	}
 
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_ModelName_xjal(String oldValue) {

	}

@AnyLogicInternalCodegenAPI
public String _p_LicensePrefix_DefaultValue_xjal() {
		ModelSettings model = this;
		return "12345";
	}

	/**
	 * Same reference test as set_p_ModelName; the hook gets the replaced prefix.
	 */
	public  void set_p_LicensePrefix(String value)
	{
		if (value == this.p_LicensePrefix) return;
		String oldValue = this.p_LicensePrefix;
		this.p_LicensePrefix = value;
		onChange_p_LicensePrefix_xjal(oldValue);
		this.onChange();
	}
 
	protected void onChange_p_LicensePrefix()
	{
		onChange_p_LicensePrefix_xjal(p_LicensePrefix);
	}
 
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_LicensePrefix_xjal(String oldValue) {

	}

	/**
	 * The superclass defaults are set first, then the three own defaults; no change hooks run.
	 */
	@Override
	public  void setParametersToDefaultValues()
	{
		super.setParametersToDefaultValues();
		this.p_TypeProduct = _p_TypeProduct_DefaultValue_xjal();
		this.p_ModelName = _p_ModelName_DefaultValue_xjal();
		this.p_LicensePrefix = _p_LicensePrefix_DefaultValue_xjal();
	}

	/**
	 * With callOnChange true, the value goes through the setter so the hooks fire; otherwise the
	 * field is assigned directly. A value of the wrong type fails on the cast, and unknown names
	 * go to the superclass.
	 */
	@Override
	public  boolean setParameter(String name, Object value, boolean callOnChange)
	{
		switch (name)
		{
			case "p_TypeProduct":
				if (callOnChange)
					set_p_TypeProduct((OL_TypeProduct)value);
				else
					p_TypeProduct = (OL_TypeProduct)value;
				return true;
			case "p_ModelName":
				if (callOnChange)
					set_p_ModelName((String)value);
				else
					p_ModelName = (String)value;
				return true;
			case "p_LicensePrefix":
				if (callOnChange)
					set_p_LicensePrefix((String)value);
				else
					p_LicensePrefix = (String)value;
				return true;

		}
		return super.setParameter(name, value, callOnChange);
	}

	/**
	 * The cast to T is unchecked, so a mismatch surfaces at the caller's assignment; names not
	 * listed here are resolved by the superclass.
	 */
	@Override
	public  <T> T getParameter(String name)
	{
		T result;
		switch (name)
		{
			case "p_TypeProduct":
				result = (T)p_TypeProduct;
				return result;
			case "p_ModelName":
				result = (T)p_ModelName;
				return result;
			case "p_LicensePrefix":
				result = (T)p_LicensePrefix;
				return result;

		}
		result = super.getParameter(name);
		return result;
	}
 
	@AnyLogicInternalCodegenAPI
	private static String[] _parameterNames_xjal;
 	/**
 	 * Built once and cached in a static field: the superclass names followed by the three
 	 * parameters declared here, in declaration order.
 	 */
 	@Override
	public  String[] getParameterNames()
	{
		String[] result = ModelSettings._parameterNames_xjal;
		if (result == null) {
			List<String> list = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
			list.add("p_TypeProduct");
			list.add("p_ModelName");
			list.add("p_LicensePrefix");
			result = list.toArray(new String[list.size()]);
			ModelSettings._parameterNames_xjal = result;
		}
		return result;
	}

 	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(ModelSettings.class);
	@Override
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return ModelSettings.elementDesciptors_xjal;
	}
	@AnyLogicCustomProposalPriority(type=AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public final static Scale scale = new Scale(10.0);
	@AnyLogicInternalCodegenAPI 
	protected final static int _STATECHART_COUNT_xjal =  0;

	@Override
	public Scale getScale() {
		return ModelSettings.scale;
	}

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

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions2_Font = _text_Title_Functions_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions3_Font = _text_Title_Functions_Font;
	/**
	 * Consecutive shape identifiers from 14 to 26; _SHAPE_NEXT_ID_xjal is one past the last, so a
	 * new shape would take 27.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _image = 14;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameMain = 15;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameFunctions = 16;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions = 17;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Frame_Heading = 18;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Description = 19;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameVariables = 20;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Variables = 21;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameParameters = 22;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Parameters = 23;

	@AnyLogicInternalCodegenAPI
	protected static final int _gr_SetupElements = 24;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions2 = 25;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions3 = 26;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 27;
	protected ShapeImage image;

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


	protected ShapeText text_Title_Functions2;

	protected ShapeText text_Title_Functions3;
	/**
	 * Holds gr_SetupElements and the two section titles, and is initialized in doCreate.
	 */
	protected Level level;

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return super.isPublicPresentationDefined();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent so) {
		return super.isEmbeddedAgentPresentationVisible(so);
	}

	/**
	 * Must run after _createPersistentElementsAP0_xjal, because gr_SetupElements is still null
	 * before that method runs.
	 */
	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		level.addAll(new LevelElement[] {
			gr_SetupElements, text_Title_Functions2, text_Title_Functions3
		});
	}

	/**
	 * Set in instantiatePersistentElements_xjal to the superclass levels with this level appended.
	 */
	private Level[] _getLevels_xjal;

	@Override
	public Level [] getLevels()
	{
		return _getLevels_xjal;
	}

	/**
	 * Creates every shape except the group, all hidden except the 32×32 icon image centred on the
	 * origin. The three 290-wide frames start at x = -580, -280 and 20, which leaves a 10-unit gap
	 * between each pair (-580 + 290 = -290, and -280 - (-290) = 10).
	 */
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		image = new ShapeImage( this
				, SHAPE_DRAW_2D
				, true
				, -16
				, -16
				, 0
				, 0
				, 32
				, 32
				, "/brilevia/"
				, new String[]{"icon_ModelSettings_96x96.png"}
			);
		rec_FrameMain = new ShapeRoundedRectangle( false
				, -590
				, -180
				, 0
				, ColorConstants.black
				, ColorConstants.silver
				, 920
				, 360
				, 10
				, 1
				, LINE_STYLE_SOLID
			);
		rec_FrameMain.setVisible(false);
		rec_FrameFunctions = new ShapeRoundedRectangle( false
				, -580
				, -80
				, 0
				, ColorConstants.black
				, ColorConstants.lightSkyBlue
				, 290
				, 250
				, 10
				, 1
				, LINE_STYLE_SOLID
			);
		rec_FrameFunctions.setVisible(false);
		text_Title_Functions = new ShapeText( SHAPE_DRAW_2D
				, false
				, -440
				, -70
				, 0
				, 0
				, ColorConstants.black
				, "Functions"
				, _text_Title_Functions_Font
				, ALIGNMENT_CENTER
			);
		text_Title_Functions.setVisible(false);
		text_Frame_Heading = new ShapeText( SHAPE_DRAW_2D
				, false
				, -130
				, -170
				, 0
				, 0
				, ColorConstants.black
				, "Model Settings"
				, _text_Frame_Heading_Font
				, ALIGNMENT_CENTER
			);
		text_Frame_Heading.setVisible(false);
		text_Description = new ShapeText( SHAPE_DRAW_2D
				, false
				, -570
				, -130
				, 0
				, 0
				, ColorConstants.black
				, "Should be added once to every model on Main.\r\nDefines model-wide settings such as run-mode."
				, _text_Description_Font
				, ALIGNMENT_LEFT
			);
		text_Description.setVisible(false);
		rec_FrameVariables = new ShapeRoundedRectangle( false
				, -280
				, -80
				, 0
				, ColorConstants.black
				, ColorConstants.lemonChiffon
				, 290
				, 250
				, 10
				, 1
				, LINE_STYLE_SOLID
			);
		rec_FrameVariables.setVisible(false);
		text_Title_Variables = new ShapeText( SHAPE_DRAW_2D
				, false
				, -140
				, -70
				, 0
				, 0
				, ColorConstants.black
				, "Variables & constants"
				, _text_Title_Variables_Font
				, ALIGNMENT_CENTER
			);
		text_Title_Variables.setVisible(false);
		rec_FrameParameters = new ShapeRoundedRectangle( false
				, 20
				, -80
				, 0
				, ColorConstants.black
				, ColorConstants.lightSteelBlue
				, 290
				, 250
				, 10
				, 1
				, LINE_STYLE_SOLID
			);
		rec_FrameParameters.setVisible(false);
		text_Title_Parameters = new ShapeText( SHAPE_DRAW_2D
				, false
				, 160
				, -70
				, 0
				, 0
				, ColorConstants.black
				, "Parameters"
				, _text_Title_Parameters_Font
				, ALIGNMENT_CENTER
			);
		text_Title_Parameters.setVisible(false);
		text_Title_Functions2 = new ShapeText( SHAPE_DRAW_2D
				, false
				, 30
				, 340
				, 0
				, 0
				, ColorConstants.black
				, "Public"
				, _text_Title_Functions2_Font
				, ALIGNMENT_LEFT
			);
		text_Title_Functions2.setVisible(false);
		text_Title_Functions3 = new ShapeText( SHAPE_DRAW_2D
				, false
				, 30
				, 210
				, 0
				, 0
				, ColorConstants.black
				, "Private / protected"
				, _text_Title_Functions3_Font
				, ALIGNMENT_LEFT
			);
		text_Title_Functions3.setVisible(false);
	}

	/**
	 * Groups the nine frame and text shapes at offset (600, 250). It needs the shapes from
	 * _createPersistentElementsBP0_xjal to already exist, and doCreate guarantees this.
	 */
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
		gr_SetupElements = new ShapeGroup( this
				, SHAPE_DRAW_2D
				, false
				, 600
				, 250
				, 0
				, 0
				, new Object[] {
					rec_FrameMain
					,rec_FrameFunctions
					,text_Title_Functions
					,text_Frame_Heading
					,text_Description
					,rec_FrameVariables
					,text_Title_Variables
					,rec_FrameParameters
					,text_Title_Parameters}
			);
		gr_SetupElements.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	/**
	 * The level must exist before _getLevels_xjal is built from it; the shapes are created last.
	 */
	private void instantiatePersistentElements_xjal() {
		level = new Level( this
				, "level"
				, SHAPE_DRAW_2D3D
				, 0
				, true
				, true
			);
		_getLevels_xjal = UtilitiesArray.concatenateArrays(super.getLevels(), new Level[]{ level });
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
 * Builds the level and the hidden shapes immediately, so they exist before doCreate groups them.
 */
public  ModelSettings(Engine engine, Agent owner, AgentList<? extends ModelSettings> ownerPopulation)
	{
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}
 
	/**
	 * Re-runs the reference setup after the owner changes; that setup is currently empty.
	 */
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
	 * Leaves the parameters unset; the engine applies defaults through
	 * setParametersToDefaultValues.
	 */
	public ModelSettings()
	{
	}

	/**
	 * markParametersAreSet is called before the assignments so that these values are kept instead
	 * of being replaced by defaults.
	 */
	public ModelSettings(OL_TypeProduct p_TypeProduct, String p_ModelName, String p_LicensePrefix)
	{
		markParametersAreSet();
		this.p_TypeProduct = p_TypeProduct;
		this.p_ModelName = p_ModelName;
		this.p_LicensePrefix = p_LicensePrefix;
	}

	/**
	 * Order matters: the variables are reset, the group is created, the level is filled, and only
	 * then are the level, the presentation and the icon initialized.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_ModelSettings_xjal();
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();

		level.initialize();
		presentation.initialize_xjal( false
				,false
				,new Object[] { level}
			);
		icon.initialize_xjal( (ModelElementDescriptorUtils[])getElementProperty("brilevia.ModelSettings.icon", "modelElementDescriptors")
				, false
				, true
				, new Object[] { image}
			);
		// Shifts the icon by -10 in both directions, relative to its default position.
		icon.setIconOffsets( -10
				,-10
			);
		setupInitialConditions_xjal(ModelSettings.class);
		_createPersistentElementsBS0_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	/**
	 * Validation runs at startup, once the agent has been created and its parameters have been
	 * assigned.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		super.onStartup();
		f_SanityCheck();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		setupPlainVariables_ModelSettings_xjal();
	}

	/**
	 * Every setup clears the popup count, so no popups are counted as shown when a run begins.
	 */
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_ModelSettings_xjal() {
		v_NumPopupsShown = 0;
	}
 
	/**
	 * Narrows the population type; the cast holds because the constructor takes only ModelSettings
	 * populations.
	 */
	@Override
	public  AgentList<? extends ModelSettings> getPopulation()
	{
		return (AgentList<? extends ModelSettings>)super.getPopulation();
	}

	@Override
	public  List<? extends ModelSettings> agentsInRange(double r)
	{
		return (List<? extends ModelSettings>)super.agentsInRange(r);
	}

}
