/*
 * Decides at start-up whether premium content may run, from the product type, the place of
 * execution, a key read from the license file and a date taken from an NTP server or the host
 * clock, and shows in-model wizards for requesting, buying and entering a key. onStartup runs the
 * sanity check, fills the key-request field, stores the date in v_RealDate, stores the result of
 * ac_CheckLicense in v_LicenseState and then calls the matching p_Action_ hook. For libraries, a
 * one-shot event at time zero repeats the check and calls activatePremiumContent, which either
 * lets the run go on or opens a wizard and finishes the engine. A key is turned from a 64-symbol
 * text alphabet into bytes, decrypted with AES under a key built from the request code, and parsed
 * as XML to find its expiration date. Shape-click and text-field handlers drive the copy, paste,
 * buy, download, continue and activate buttons; Activate writes the file and repeats the check.
 */
package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventTimeout;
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
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTextField;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.security.Key;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Agent whose parameters configure the check and whose private fields carry state from onStartup
 * to the timeout event, the button handlers and the public getters. v_LicenseState stays null
 * until a call to ac_CheckLicense returns without throwing.
 */
public class LicenseChecker extends GRL_Object
{
	/*-----------   Parameters   -----------*/
	@AnyLogicInternalAPI 	public	ModelSettings p_ModelSettings;		// MANDATORY
	/**
	 * Used unchanged as the path for reading, writing and deleting the license file. f_SanityCheck
	 * rejects a null or empty name and any name containing a dot, so the default "license_xxx"
	 * passes.
	 */
	@AnyLogicInternalAPI 	public	String p_FileName;					// MANDATORY
	/**
	 * Opened by the buy button in the activation wizard; f_SanityCheck reports null or empty.
	 */
	@AnyLogicInternalAPI 	public	String p_URL_Buy;					// MANDATORY
	/**
	 * Opened by the Windows download button in the cloud popup; nothing checks it.
	 */
	@AnyLogicInternalAPI 	public	String p_URL_Download_Windows;
	@AnyLogicInternalAPI 	public	String p_URL_Download_Mac;
	/**
	 * When true, a missing or empty license file leads to a trial check against p_TrialEndDate
	 * instead of NO_FILE_FOUND, and in the cloud it chooses between TRIAL_ACTIVE and the CLOUD
	 * popup.
	 */
	@AnyLogicInternalAPI 	public	boolean p_ApplyTrial;				// OPTIONAL
	/**
	 * Compared with v_RealDate through Date.before, so the trial ends at the exact instant stored
	 * here and gets no extra day, unlike a paid key. f_SanityCheck reports it when a trial applies
	 * and this is null.
	 */
	@AnyLogicInternalAPI 	public	Date p_TrialEndDate;				// MANDATORY IF p_ApplyTrial==true
	
	
	/*-----------   Private Variables   -----------*/
	private OL_TypeLicense v_LicenseState;		// filled during 'onStartup'
	/**
	 * Set only by f_computeExpirationDate after a successful parse, before ac_CheckLicense adds
	 * its one-day grace, so getExpirationDate and the messages show the date as written in the
	 * key. It stays null after an exempt or not-needed result.
	 */
	private Date v_LicenceExpirationDate;		// stored while extracting from license key
	/**
	 * Null when the NTP query failed; a null here makes ac_CheckLicense return NO_INTERNET and
	 * makes the Activate button open the no-internet popup.
	 */
	private Date v_RealDate;					// filled during 'onStartup'
	/**
	 * Filled by addPremiumLibraryBlocks; only its size is read, in the library-in-IDE branch of
	 * ac_CheckLicense, so duplicate names change nothing.
	 */
	private ArrayList<String> col_PremiumElements = new ArrayList<String>();
	/**
	 * Placeholder shown in the key field; the Activate button and the field's action compare input
	 * with it to catch an untouched field.
	 */
	public	String v_DefaultText_LicenseKey;
	
	
	/*-----------   Timeout Events   -----------*/
	public EventTimeout e_CheckLibraryLicense = new EventTimeout(this);		// fires once, 0 ms after start
	
	
	/**
	 * Local 810 by 680 window shown when activation is blocked, and for non-model products when
	 * there is no internet.
	 */
	public ViewArea va_ActivationWizards = new ViewArea(this, null, 0.0, 0.0, 810.0, 680.0);
	/**
	 * Many font fields below are aliases of a few Font objects, so they share one instance.
	 */
	protected static final Font _eb_KeyRequestCode_Font = new Font("Roboto", Font.PLAIN, 24);
	protected static final Font _eb_LicenseKey_LicenseExpired_Font = new Font("Roboto", Font.PLAIN, 14);
	protected static final Font _text_Title_Functions_Font = new Font("SansSerif", Font.BOLD, 16);
	protected static final Font _text_Frame_Heading_Font = new Font("SansSerif", Font.BOLD, 24);
	protected static final Font _text_Description_Font = new Font("SansSerif", Font.ITALIC, 14);
	protected static final Font _text_Title_Variables_Font = _text_Title_Functions_Font;
	protected static final Font _text_Title_Parameters_Font = _text_Title_Functions_Font;
	protected static final Font _text_Title_Variables1_Font = _text_Title_Functions_Font;
	protected static final Font _text_Activation_Title_Font = new Font("Roboto", Font.PLAIN, 34);
	protected static final Font _text_Activation_Subtitle_Font = new Font("Roboto", Font.PLAIN, 16);
	protected static final Font _text194_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text200_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text201_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text262_Font = new Font("Roboto Medium", Font.PLAIN, 14);
	protected static final Font _text202_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text213_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text214_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text272_Font = _text262_Font;
	protected static final Font _text273_Font = _text262_Font;
	protected static final Font _text275_Font = _text262_Font;
	protected static final Font _text_Activation_ModelName_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text_Subtitle1_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text_Subtitle2_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text_Subtitle3_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text_Cloud_Title_Font = _text_Activation_Title_Font;
	protected static final Font _text_Cloud_Subtitle_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text276_Font = _text262_Font;
	protected static final Font _text_TrialExpired_ModelName1_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text282_Font = _text262_Font;
	protected static final Font _text277_Font = _text262_Font;
	protected static final Font _text_Title_Functions1_Font = _text_Title_Functions_Font;
	protected static final Font _text_Title_Functions2_Font = _text_Title_Functions_Font;
	protected static final Font _text_NoInternet_Title_Font = _text_Activation_Title_Font;
	protected static final Font _text_NoInternet_Subtitle_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text195_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text203_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text204_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text205_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text216_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text_NoInternet_ModelName_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text_Subtitle5_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text_Subtitle7_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text206_Font = _eb_KeyRequestCode_Font;
	protected static final Font _text_Subtitle6_Font = _text_Activation_Subtitle_Font;
	protected static final Font _text279_Font = _text262_Font;
	protected static final Font _text280_Font = _text262_Font;
	protected static final Font _text_Subtitle4_Font = _text_Activation_Subtitle_Font;
	/**
	 * Colours are built from packed ARGB integers with the alpha flag set; several fields repeat
	 * the same two values.
	 */
	protected static final Color _roundRectangle150_Line_Color = new Color(-4112078, true);
	protected static final Color _text262_Color = new Color(-4112078, true);
	protected static final Color _roundRectangle151_Fill_Color = new Color(-7732470, true);
	protected static final Color _roundRectangle152_Line_Color = new Color(-4112078, true);
	protected static final Color _text273_Color = new Color(-4112078, true);
	protected static final Color _rec_ButtonActivate_Fill_Color = new Color(-7732470, true);
	protected static final Color _roundRectangle155_Fill_Color = new Color(-7732470, true);
	protected static final Color _roundRectangle162_Line_Color = new Color(-4112078, true);
	protected static final Color _text282_Color = new Color(-7732470, true);
	protected static final Color _roundRectangle156_Fill_Color = new Color(-7732470, true);
	protected static final Color _roundRectangle159_Line_Color = new Color(-7732470, true);
	protected static final Color _text279_Color = new Color(-7732470, true);
	protected static final Color _roundRectangle160_Fill_Color = new Color(-7732470, true);
	
	// -----------  Shape constants --------------
	protected final static int _rec_FrameMain = 14;
	/**
	 * IDs passed to onShapeClick, executeShapeControlAction and getShapeControlDefaultValueString
	 * to tell which shape fired; each must be unique within this class.
	 */
	protected final static int _rec_FrameFunctions = 15;
	protected final static int _text_Title_Functions = 16;
	protected final static int _text_Frame_Heading = 17;
	protected final static int _text_Description = 18;
	protected final static int _rec_FrameVariables = 19;
	protected final static int _text_Title_Variables = 20;
	protected final static int _rec_FrameParameters = 21;
	protected final static int _text_Title_Parameters = 22;
	protected final static int _rec_FrameVariables1 = 23;
	protected final static int _text_Title_Variables1 = 24;
	protected final static int _gr_SetupElements = 25;
	protected final static int _rec_Background = 26;
	protected final static int _text_Activation_Title = 27;
	protected final static int _image43 = 28;
	protected final static int _text_Activation_Subtitle = 29;
	protected final static int _oval14 = 30;
	protected final static int _text194 = 31;
	protected final static int _oval16 = 32;
	protected final static int _text200 = 33;
	protected final static int _text201 = 34;
	protected final static int _roundRectangle150 = 35;
	protected final static int _text262 = 36;
	protected final static int _oval17 = 37;
	protected final static int _text202 = 38;
	protected final static int _text213 = 39;
	protected final static int _text214 = 40;
	protected final static int _roundRectangle151 = 41;
	protected final static int _text272 = 42;
	protected final static int _roundRectangle152 = 43;
	protected final static int _text273 = 44;
	protected final static int _rec_ButtonActivate = 45;
	protected final static int _text275 = 46;
	protected final static int _text_Activation_ModelName = 47;
	protected final static int _text_Subtitle1 = 48;
	protected final static int _text_Subtitle2 = 49;
	protected final static int _text_Subtitle3 = 50;
	protected final static int _gr_Help_Activation = 51;
	protected final static int _rec_Background2 = 52;
	protected final static int _rec_Background1 = 53;
	protected final static int _text_Cloud_Title = 54;
	protected final static int _image44 = 55;
	protected final static int _text_Cloud_Subtitle = 56;
	protected final static int _roundRectangle155 = 57;
	protected final static int _text276 = 58;
	protected final static int _text_TrialExpired_ModelName1 = 59;
	protected final static int _roundRectangle162 = 60;
	protected final static int _text282 = 61;
	protected final static int _gr_Help_Cloud_ContinueButton = 62;
	protected final static int _roundRectangle156 = 63;
	protected final static int _text277 = 64;
	protected final static int _gr_Help_Cloud = 65;
	protected final static int _text_Title_Functions1 = 66;
	protected final static int _text_Title_Functions2 = 67;
	protected final static int _im_Icon = 68;
	protected final static int _rec_Background5 = 69;
	protected final static int _text_NoInternet_Title = 70;
	protected final static int _image46 = 71;
	protected final static int _text_NoInternet_Subtitle = 72;
	protected final static int _oval15 = 73;
	protected final static int _text195 = 74;
	protected final static int _oval18 = 75;
	protected final static int _text203 = 76;
	protected final static int _text204 = 77;
	protected final static int _oval19 = 78;
	protected final static int _text205 = 79;
	protected final static int _text216 = 80;
	protected final static int _text_NoInternet_ModelName = 81;
	protected final static int _text_Subtitle5 = 82;
	protected final static int _text_Subtitle7 = 83;
	protected final static int _image = 84;
	protected final static int _text206 = 85;
	protected final static int _text_Subtitle6 = 86;
	protected final static int _roundRectangle159 = 87;
	protected final static int _text279 = 88;
	protected final static int _gr_Help_NoInternet_ButtonContinue = 89;
	protected final static int _roundRectangle160 = 90;
	protected final static int _text280 = 91;
	protected final static int _gr_Help_NoInternet = 92;
	protected final static int _text_Subtitle4 = 93;
	protected final static int _eb_KeyRequestCode = 94;
	protected final static int _eb_LicenseKey_LicenseExpired = 95;
	/**
	 * One past the highest shape ID used above; a new shape takes this number and this constant
	 * moves up by one.
	 */
	protected final static int _SHAPE_NEXT_ID_xjal = 96;
	// -----------   end: Shape constants -------------
	
	
	/*-----------   Presentation Variables   -------------*/
	protected ShapeTextField eb_KeyRequestCode;
	/**
	 * Holds the pasted or typed license key. Its text also sets the Activate button's fill and
	 * label colour, and the Activate handler writes it to the license file.
	 */
	protected ShapeTextField eb_LicenseKey_LicenseExpired;
	/**
	 * The fields below are set in _createPersistentElementsBP0_xjal and
	 * _createPersistentElementsAP0_xjal and stay null before those run.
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
	protected ShapeRoundedRectangle rec_FrameVariables1;
	protected ShapeText text_Title_Variables1;
	protected ShapeGroup gr_SetupElements;
	protected ShapeRoundedRectangle rec_Background;
	protected ShapeText text_Activation_Title;
	protected ShapeImage image43;
	protected ShapeText text_Activation_Subtitle;
	protected ShapeOval oval14;
	protected ShapeText text194;
	protected ShapeOval oval16;
	protected ShapeText text200;
	protected ShapeText text201;
	protected ShapeRoundedRectangle roundRectangle150;
	protected ShapeText text262;
	protected ShapeOval oval17;
	protected ShapeText text202;
	protected ShapeText text213;
	protected ShapeText text214;
	protected ShapeRoundedRectangle roundRectangle151;
	protected ShapeText text272;
	protected ShapeRoundedRectangle roundRectangle152;
	protected ShapeText text273;
	protected ShapeRoundedRectangle rec_ButtonActivate;
	protected ShapeText text275;
	protected ShapeText text_Activation_ModelName;
	protected ShapeText text_Subtitle1;
	protected ShapeText text_Subtitle2;
	protected ShapeText text_Subtitle3;
	protected ShapeGroup gr_Help_Activation;
	protected ShapeRoundedRectangle rec_Background2;
	protected ShapeRoundedRectangle rec_Background1;
	protected ShapeText text_Cloud_Title;
	protected ShapeImage image44;
	protected ShapeText text_Cloud_Subtitle;
	protected ShapeRoundedRectangle roundRectangle155;
	protected ShapeText text276;
	protected ShapeText text_TrialExpired_ModelName1;
	protected ShapeRoundedRectangle roundRectangle162;
	protected ShapeText text282;
	protected ShapeGroup gr_Help_Cloud_ContinueButton;
	protected ShapeRoundedRectangle roundRectangle156;
	protected ShapeText text277;
	protected ShapeGroup gr_Help_Cloud;
	protected ShapeText text_Title_Functions1;
	protected ShapeText text_Title_Functions2;
	protected ShapeImage im_Icon;
	protected ShapeRoundedRectangle rec_Background5;
	protected ShapeText text_NoInternet_Title;
	protected ShapeImage image46;
	protected ShapeText text_NoInternet_Subtitle;
	protected ShapeOval oval15;
	protected ShapeText text195;
	protected ShapeOval oval18;
	protected ShapeText text203;
	protected ShapeText text204;
	protected ShapeOval oval19;
	protected ShapeText text205;
	protected ShapeText text216;
	protected ShapeText text_NoInternet_ModelName;
	protected ShapeText text_Subtitle5;
	protected ShapeText text_Subtitle7;
	protected ShapeImage image;
	protected ShapeText text206;
	protected ShapeText text_Subtitle6;
	protected ShapeRoundedRectangle roundRectangle159;
	protected ShapeText text279;
	protected ShapeGroup gr_Help_NoInternet_ButtonContinue;
	protected ShapeRoundedRectangle roundRectangle160;
	protected ShapeText text280;
	protected ShapeGroup gr_Help_NoInternet;
	protected ShapeText text_Subtitle4;
	// ---------  end: Presentation Variables   ----------
	
	
	// --------- Levels ---------------
	protected Level level;
	// ----------- end: Levels ----------
	
	public LicenseChecker()
	{}
	
	/**
	 * Assigns the parameters straight into the fields, so none of the set_ methods and none of the
	 * onChange hooks run here.
	 */
	public LicenseChecker(ModelSettings p_ModelSettings, String p_FileName, String p_URL_Buy, String p_URL_Download_Windows, String p_URL_Download_Mac, boolean p_ApplyTrial, Date p_TrialEndDate) {
		markParametersAreSet();
		this.p_ModelSettings = p_ModelSettings;
		this.p_FileName = p_FileName;
		this.p_URL_Buy = p_URL_Buy;
		this.p_URL_Download_Windows = p_URL_Download_Windows;
		this.p_URL_Download_Mac = p_URL_Download_Mac;
		this.p_ApplyTrial = p_ApplyTrial;
		this.p_TrialEndDate = p_TrialEndDate;
	}
	
	/**
	 * A null default makes an instance made without parameters fail in f_SanityCheck, since that
	 * method reads p_ModelSettings right after reporting it.
	 */
	@AnyLogicInternalCodegenAPI
	public ModelSettings _p_ModelSettings_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_ModelSettings
		return  null;
	}
	
	/**
	 * Returns at once when the same object is passed; otherwise it stores the new value, calls the
	 * per-parameter hook with the previous value and then onChange, in that order.
	 */
	public void set_p_ModelSettings(ModelSettings value)
	{
		if(value == p_ModelSettings)
			return;
		ModelSettings _oldValue_xjal = p_ModelSettings;
		p_ModelSettings = value;
		onChange_p_ModelSettings_xjal(_oldValue_xjal);
		onChange();
	}
	
	/**
	 * Re-fires the per-parameter hook without a change, passing the current value.
	 */
	protected void onChange_p_ModelSettings()
	{
		onChange_p_ModelSettings_xjal(p_ModelSettings);
	}
	
	/**
	 * Empty hook that set_p_ModelSettings calls after storing a new value; a subclass can override
	 * it.
	 */
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_ModelSettings_xjal(ModelSettings oldValue)
	{
	}
	
	/**
	 * Has no dot and is not empty, so it passes the file-name checks in f_SanityCheck.
	 */
	@AnyLogicInternalCodegenAPI
	public String _p_FileName_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_FileName
		return  "license_xxx";
	}
	
	/**
	 * The test compares references, so a different String object with the same characters still
	 * counts as a change and triggers the hook and onChange.
	 */
	public void set_p_FileName(String value)
	{
		if(value == p_FileName)
			return;
		String _oldValue_xjal = p_FileName;
		p_FileName = value;
		onChange_p_FileName_xjal(_oldValue_xjal);
		onChange();
	}
	
	protected void onChange_p_FileName()
	{
		onChange_p_FileName_xjal(p_FileName);
	}
	
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_FileName_xjal(String oldValue)
	{
	}
	
	/**
	 * Not empty, so it passes the URL check in f_SanityCheck.
	 */
	@AnyLogicInternalCodegenAPI
	public String _p_URL_Buy_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_URL_Buy
		return  "https://www.company.example/";
	}
	
	/**
	 * Same reference test and call order as set_p_FileName.
	 */
	public void set_p_URL_Buy(String value)
	{
		if(value == p_URL_Buy)
			return;
		String _oldValue_xjal = p_URL_Buy;
		p_URL_Buy = value;
		onChange_p_URL_Buy_xjal(_oldValue_xjal);
		onChange();
	}
	
	protected void onChange_p_URL_Buy()
	{
		onChange_p_URL_Buy_xjal(p_URL_Buy);
	}
	
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_URL_Buy_xjal(String oldValue)
	{
	}
	
	@AnyLogicInternalCodegenAPI
	public String _p_URL_Download_Windows_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_URL_Download_Windows
		return  "https://www.company.example/";
	}
	
	/**
	 * Same reference test and call order as set_p_FileName.
	 */
	public void set_p_URL_Download_Windows(String value)
	{
		if(value == p_URL_Download_Windows)
			return;
		String _oldValue_xjal = p_URL_Download_Windows;
		p_URL_Download_Windows = value;
		onChange_p_URL_Download_Windows_xjal(_oldValue_xjal);
		onChange();
	}
	
	protected void onChange_p_URL_Download_Windows()
	{
		onChange_p_URL_Download_Windows_xjal(p_URL_Download_Windows);
	}
	
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_URL_Download_Windows_xjal(String oldValue)
	{
	}
	
	@AnyLogicInternalCodegenAPI
	public String _p_URL_Download_Mac_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_URL_Download_Mac
		return  "https://www.company.example/";
	}
	
	/**
	 * Same reference test and call order as set_p_FileName.
	 */
	public void set_p_URL_Download_Mac(String value)
	{
		if(value == p_URL_Download_Mac)
			return;
		String _oldValue_xjal = p_URL_Download_Mac;
		p_URL_Download_Mac = value;
		onChange_p_URL_Download_Mac_xjal(_oldValue_xjal);
		onChange();
	}
	
	protected void onChange_p_URL_Download_Mac()
	{
		onChange_p_URL_Download_Mac_xjal(p_URL_Download_Mac);
	}
	
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_URL_Download_Mac_xjal(String oldValue)
	{
	}
	
	/**
	 * With false, a null p_TrialEndDate default passes f_SanityCheck.
	 */
	@AnyLogicInternalCodegenAPI
	public boolean _p_ApplyTrial_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_ApplyTrial
		return  false;
	}
	
	/**
	 * For a boolean the test compares values, so setting the current value again fires nothing.
	 */
	public void set_p_ApplyTrial(boolean value)
	{
		if(value == p_ApplyTrial)
			return;
		boolean _oldValue_xjal = p_ApplyTrial;
		p_ApplyTrial = value;
		onChange_p_ApplyTrial_xjal(_oldValue_xjal);
		onChange();
	}
	
	protected void onChange_p_ApplyTrial()
	{
		onChange_p_ApplyTrial_xjal(p_ApplyTrial);
	}
	
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_ApplyTrial_xjal(boolean oldValue)
	{
	}
	
	/**
	 * Null is accepted only while p_ApplyTrial is false; otherwise f_SanityCheck reports it.
	 */
	@AnyLogicInternalCodegenAPI
	public Date _p_TrialEndDate_DefaultValue_xjal()
	{
		LicenseChecker self = this;
		//     LicenseChecker.p_TrialEndDate
		return  null;
	}
	
	/**
	 * Date is compared by reference, so an equal but distinct Date still fires the hook and
	 * onChange.
	 */
	public void set_p_TrialEndDate(Date value)
	{
		if(value == p_TrialEndDate)
			return;
		Date _oldValue_xjal = p_TrialEndDate;
		p_TrialEndDate = value;
		onChange_p_TrialEndDate_xjal(_oldValue_xjal);
		onChange();
	}
	
	protected void onChange_p_TrialEndDate()
	{
		onChange_p_TrialEndDate_xjal(p_TrialEndDate);
	}
	
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_TrialEndDate_xjal(Date oldValue)
	{
	}
	
	/**
	 * First of ten empty hooks, one for each license state handled by f_ExecuteAdditionalUserCode,
	 * which calls exactly one of them at the end of onStartup.
	 */
	@AnyLogicInternalAPI
	public void p_Action_LicenseActive()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseExpired()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseFileCorrupted()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseWrongFile()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseNoFileFound()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseCloud()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseTrialActive()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseTrialExpired()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_LicenseNotNeeded()
	{
		LicenseChecker self = this;
	}
	
	@AnyLogicInternalAPI
	public void p_Action_NoInternet()
	{
		LicenseChecker self = this;
	}
	
	/**
	 * Super runs first so its defaults are set before the seven defaults here.
	 */
	@Override
	public void setParametersToDefaultValues()
	{
		super.setParametersToDefaultValues();
		p_ModelSettings = _p_ModelSettings_DefaultValue_xjal();
		p_FileName = _p_FileName_DefaultValue_xjal();
		p_URL_Buy = _p_URL_Buy_DefaultValue_xjal();
		p_URL_Download_Windows = _p_URL_Download_Windows_DefaultValue_xjal();
		p_URL_Download_Mac = _p_URL_Download_Mac_DefaultValue_xjal();
		p_ApplyTrial = _p_ApplyTrial_DefaultValue_xjal();
		p_TrialEndDate = _p_TrialEndDate_DefaultValue_xjal();
	}
	
	/**
	 * Returns true for the seven names handled here; any other name goes to super. With
	 * _callOnChange_xjal true the set_ method runs with its reference test and hooks; otherwise
	 * the field is assigned directly. Casting a null value to Boolean and unboxing it throws
	 * NullPointerException.
	 */
	@Override
	public boolean setParameter(String _name_xjal, Object _value_xjal, boolean _callOnChange_xjal)
	{
		switch(_name_xjal)
		{
		case "p_ApplyTrial":
			if(_callOnChange_xjal)
				set_p_ApplyTrial((Boolean)_value_xjal);
			else
				p_ApplyTrial = (Boolean)_value_xjal;
			return true;
		case "p_FileName":
			if(_callOnChange_xjal)
				set_p_FileName((String)_value_xjal);
			else
				p_FileName = (String)_value_xjal;
			return true;
		case "p_URL_Download_Mac":
			if(_callOnChange_xjal)
				set_p_URL_Download_Mac((String)_value_xjal);
			else
				p_URL_Download_Mac = (String)_value_xjal;
			return true;
		case "p_URL_Download_Windows":
			if(_callOnChange_xjal)
				set_p_URL_Download_Windows((String)_value_xjal);
			else
				p_URL_Download_Windows = (String)_value_xjal;
			return true;
		case "p_URL_Buy":
			if(_callOnChange_xjal)
				set_p_URL_Buy((String)_value_xjal);
			else
				p_URL_Buy = (String)_value_xjal;
			return true;
		case "p_TrialEndDate":
			if(_callOnChange_xjal)
				set_p_TrialEndDate((Date)_value_xjal);
			else
				p_TrialEndDate = (Date)_value_xjal;
			return true;
		case "p_ModelSettings":
			if(_callOnChange_xjal)
				set_p_ModelSettings((ModelSettings)_value_xjal);
			else
				p_ModelSettings = (ModelSettings)_value_xjal;
			return true;
		}
		return super.setParameter(_name_xjal, _value_xjal, _callOnChange_xjal);
	}
	
	/**
	 * The boolean parameter is returned boxed; an unknown name is resolved by super.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Object> T getParameter(String _name_xjal)
	{
		Object _result_xjal;
		switch(_name_xjal)
		{
		case "p_ApplyTrial":
			_result_xjal = p_ApplyTrial;
			return (T)_result_xjal;
		case "p_FileName":
			_result_xjal = p_FileName;
			return (T)_result_xjal;
		case "p_URL_Download_Mac":
			_result_xjal = p_URL_Download_Mac;
			return (T)_result_xjal;
		case "p_URL_Download_Windows":
			_result_xjal = p_URL_Download_Windows;
			return (T)_result_xjal;
		case "p_URL_Buy":
			_result_xjal = p_URL_Buy;
			return (T)_result_xjal;
		case "p_TrialEndDate":
			_result_xjal = p_TrialEndDate;
			return (T)_result_xjal;
		case "p_ModelSettings":
			_result_xjal = p_ModelSettings;
			return (T)_result_xjal;
		}
		_result_xjal = super.getParameter(_name_xjal);
		return (T)_result_xjal;
	}
	
	/**
	 * Static cache shared by every instance, built on the first call to getParameterNames.
	 */
	@AnyLogicInternalCodegenAPI
	private static String[] _parameterNames_xjal;
	
	@Override
	public String[] getParameterNames()
	{
		// The first call copies super's names, appends the seven own names in declaration order
		// and caches the array; later calls return that same array object.
		String[] result = _parameterNames_xjal;
		if(result == null)
		{
			List<String> list = new ArrayList<String>(Arrays.asList(super.getParameterNames()));
			list.add("p_ModelSettings");
			list.add("p_FileName");
			list.add("p_URL_Buy");
			list.add("p_URL_Download_Windows");
			list.add("p_URL_Download_Mac");
			list.add("p_ApplyTrial");
			list.add("p_TrialEndDate");
			result = list.toArray(new String[list.size()]);
			_parameterNames_xjal = result;
		}
		return result;
	}
	
	/**
	 * Computed once when the class is loaded and shared by all instances.
	 */
	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(LicenseChecker.class);
	
	@Override
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors()
	{
		return elementDesciptors_xjal;
	}
	
	@Override
	public Scale getScale()
	{
		return scale;
	}
	
	/**
	 * One static scale shared by all instances and returned by getScale.
	 */
	@AnyLogicCustomProposalPriority(type = AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10.0);
	
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	
	@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf(EventTimeout _e)
	{
		// Matches by identity with this agent's own event; any other event goes to super.
		if(_e == e_CheckLibraryLicense)
			return "e_CheckLibraryLicense";
		return super.getNameOf(_e);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public EventTimeout.Mode getModeOf(EventTimeout _e)
	{
		if(_e == e_CheckLibraryLicense)
			return EVENT_TIMEOUT_MODE_ONCE;
		return super.getModeOf(_e);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public double getFirstOccurrenceTime(EventTimeout _e)
	{
		if(_e == e_CheckLibraryLicense)
		{
			// toModelTime(0, MILLISECOND) is 0, so the event fires at the first model time after
			// it is started in doStart.
			double _t = 0.0;
			_t = toModelTime(_t, MILLISECOND);
			return _t;
		}
		return super.getFirstOccurrenceTime(_e);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public double evaluateTimeoutOf(EventTimeout _e)
	{
		return super.evaluateTimeoutOf(_e);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void executeActionOf(EventTimeout _e)
	{
		if(_e == e_CheckLibraryLicense)
		{
/*-- 'LicenseChecker.e_CheckLibraryLicense' event action --*/
			EventTimeout self = _e;
			// Only libraries re-check here; for a MODEL product the result stored in onStartup
			// stands and no wizard is opened from this event.
			if (p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.LIBRARY))
			{
				try{
					// Repeating the check here uses the contents of col_PremiumElements at firing
					// time, which is the only input the IDE library branch reads. If it throws,
					// v_LicenseState keeps the value from onStartup.
					v_LicenseState = ac_CheckLicense();
				}
				catch(Exception e)
				{
					Logger.logError("We could not check your license, there is an error in trying to run LicenseChecker.e_CheckLibraryLicense. Please contact support@company.example.");
				}
				// Runs even when the check above threw; it may open the activation view and finish
				// the engine.
				activatePremiumContent();
			}
			return;
		}
		super.executeActionOf(_e);
	}
	
	/**
	 * Returns the license state or null after error(). A MODEL run in the IDE gets NOT_NEEDED or
	 * null; in the cloud it gets TRIAL_ACTIVE or CLOUD; any other place falls through to the file
	 * check. A LIBRARY falls through only in the IDE, when not approved and with at least one
	 * premium element registered; every other library case is NOT_NEEDED. After that come the
	 * exemption check, then the file, prefix, decoded date and real date, in that order.
	 */
	OL_TypeLicense ac_CheckLicense()
	{
		OL_TypeLicense licenseState;
		if (p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.MODEL))
		{
			if (this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_IDE))
			{
				//ensure only approved developers use this approach
				if (f_IsGRLModel(p_ModelSettings.p_LicensePrefix) && isGRLDeveloper())
				{
					// The IDE shortcut needs both calls to return true; any other combination ends
					// in error() below.
					logMessage("You are a Vendor developer executing a Vendor product in the AnyLogic IDE. No license check required, have fun.", "INFO ("+p_ModelSettings.p_ModelName+"): ");
					return OL_TypeLicense.NOT_NEEDED;
				}
				else
				{
					error("You are trying to use the LicenseChecker "+this.getName()+" from the Vendor library from a non-approved machine or for a non-approved model. Please contact Vendor to add your machine to the list of approved machines or to add your model to the list of approved models for IDE development.");
					return null;
				}
			}
			else if (this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_CLOUD))
			{
				// In the cloud the real date is the host clock from f_getActualDate, so it is not
				// null here.
				if (p_ApplyTrial)
				{
					if (v_RealDate.before(p_TrialEndDate))
					{
						return OL_TypeLicense.TRIAL_ACTIVE;
					}
					else
					{
						// getTrialExpirationDate is non-null here because this branch needs
						// p_ApplyTrial true.
						f_ShowPopup_Cloud(true, "Trial expired", "Your trial period expired on "+f_getDateFormatted(getTrialExpirationDate())+". Premium features are no longer available." + System.lineSeparator() + "Please download the full app to activate access to premium features.");
						return OL_TypeLicense.CLOUD;
					}
				}
				else
				{
					f_ShowPopup_Cloud(true, "No premium features in the cloud", "Premium features are not available in the cloud due to license restrictions." + System.lineSeparator() + "Please download the App version to access the full functionality.");
					return OL_TypeLicense.CLOUD;
				}
			}
		}
		else if (p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.LIBRARY))
		{
			if (this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_IDE))
			{
				//ensure only approved developers use this approach
				if (f_IsGRLModel(p_ModelSettings.p_LicensePrefix) && isGRLDeveloper())
				{
					// Approved in the IDE: no check, whatever premium elements are registered.
					return OL_TypeLicense.NOT_NEEDED;
				}
				else if (col_PremiumElements.size()>0)
				{
					//Premium elements are used, so the license has to be checked below.
				}
				else
				{
					return OL_TypeLicense.NOT_NEEDED;
				}
			}
			else
			{
				// A library outside the IDE needs no license here, whatever col_PremiumElements
				// holds.
				return OL_TypeLicense.NOT_NEEDED;
			}
		}
		else
		{
			// Neither MODEL nor LIBRARY: after error() the method returns null, which later
			// switches on v_LicenseState cannot handle.
			error("You are trying to use the LicenseChecker "+this.getName()+" from the Vendor library for an unreckognized product type "+p_ModelSettings.p_TypeProduct.toString());
			return null;
		}
		
		//Exempt users need no license check
		if (f_IsUserExempt())
		{
			// Exempt users get ACTIVE before the file is read, so v_LicenceExpirationDate stays
			// null and activatePremiumContent logs the license as valid forever.
			logMessage("You are a Vendor user with a compiled model. No license check required, have fun.", "INFO ("+p_ModelSettings.p_ModelName+"): ");
			return OL_TypeLicense.ACTIVE;
		}
		
		//check if file exists and contains proper prefix
		String licenseKeyWithPrefix = f_getLicenseKeyFromFile();
		// f_getLicenseKeyFromFile gives null for a missing or unreadable file and for a file with
		// no lines; both, like a blank first line, take the no-file branch below.
		if (licenseKeyWithPrefix!=null && !licenseKeyWithPrefix.equals(""))
		{
			// A first line shorter than the prefix makes substring throw
			// StringIndexOutOfBoundsException, which the callers catch and log, leaving
			// v_LicenseState unchanged.
			String licensePrefix = licenseKeyWithPrefix.substring(0, p_ModelSettings.p_LicensePrefix.length());
			if (licensePrefix.equals(p_ModelSettings.p_LicensePrefix))
			{
				//Strip prefix for subsequent checks
				String licenseKeyNoPrefix = licenseKeyWithPrefix.substring(p_ModelSettings.p_LicensePrefix.length(), licenseKeyWithPrefix.length());
				
				// Check real date in case of paid license
				Date licenseExpirationDate = f_computeExpirationDate(licenseKeyNoPrefix);
				if (licenseExpirationDate==null)
				{
					// Any failure in decoding, decrypting, parsing or date reading ends here,
					// because f_computeExpirationDate returns null for all of them.
					licenseState = OL_TypeLicense.CORRUPTED_FILE_FOUND;
				}
				else
				{
					//Ensure license is valid until end of the day
					Calendar expirationDate_Cal = Calendar.getInstance();
					expirationDate_Cal.setTime(licenseExpirationDate);
					// Adds one day to the parsed date, which has no time of day, so the key stays
					// valid through its whole last day: for a key dated day D the limit becomes
					// D+1 at 00:00, a real time anywhere on D gives ACTIVE, and D+1 at 00:00:00
					// gives EXPIRED.
					expirationDate_Cal.add(Calendar.DATE, 1);
					licenseExpirationDate = expirationDate_Cal.getTime();
					
					//We have a valid license file. See if we can access a real date.
					if (v_RealDate==null)
					{
						// A valid file without a reliable date is not trusted; only a MODEL shows
						// the popup here, and a library shows it later from
						// activatePremiumContent.
						licenseState = OL_TypeLicense.NO_INTERNET;
						// The popup for a MODEL may offer to continue; without continuing it
						// finishes the engine.
						if (p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.MODEL))
							f_ShowPopup_NoInternet(true, "No internet connection", "We cannot access the server at 'pool.ntp.org'. This prevents us from checking your" + System.lineSeparator() + "license and we cannot activate any premium features.");
					}
					else
					{
						// Date.before is strict, so a real date equal to the extended limit counts
						// as expired.
						if (v_RealDate.before(licenseExpirationDate))
							licenseState = OL_TypeLicense.ACTIVE;
						else
							licenseState = OL_TypeLicense.EXPIRED;
					}
				}
			}
			else
				licenseState = OL_TypeLicense.WRONG_FILE_FOUND;
		}
		else // No valid license found yet
		{
			// With no usable file the trial is the only way to a positive result; without a trial
			// the state is NO_FILE_FOUND even when the date is unknown.
			if (p_ApplyTrial)
			{
				if (v_RealDate==null)
				{
					licenseState = OL_TypeLicense.NO_INTERNET;
					if (p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.MODEL))
						f_ShowPopup_NoInternet(true, "Trial license: No internet connection", "We cannot access the server at 'pool.ntp.org'. This prevents us from checking your" + System.lineSeparator() + "trial license and we cannot activate any premium features.");
				}
				else
				{
					// Unlike a paid key, the trial end gets no extra day.
					if (v_RealDate.before(p_TrialEndDate))
						licenseState = OL_TypeLicense.TRIAL_ACTIVE;
					else
						licenseState = OL_TypeLicense.TRIAL_EXPIRED;
				}
			}
			else
				licenseState = OL_TypeLicense.NO_FILE_FOUND;
		}
		// Only reached from the file and trial branches, so licenseState is always set here.
		return licenseState;
	}
	
	
	/**
	 * Checks the parameters in order: model settings, file name, trial date, buy URL. It reads
	 * p_ModelSettings.p_LicensePrefix directly after the null report, so a null p_ModelSettings
	 * throws there unless error() has already stopped the run.
	 */
	private void f_SanityCheck()
	{
		if (p_ModelSettings==null) error("No Model-settings entry found for LicenseChecker "+this.getName()+". Please link it to the relevant ModelSettings element (must be on same parent agent as LicenseChecker instance).");
		f_TestObjectForMisuse(p_ModelSettings.p_LicensePrefix, p_ModelSettings.p_TypeProduct);
		
		// A name that passes must be non-empty and hold no dot at all; the .lic test comes first
		// only to give a more specific message.
		if (p_FileName==null || p_FileName.equals(""))
			error("Unexpected file name in LicenseChecker "+this.getName()+". Please specify a valid file name if you want to check the license.");
		else
		{
			if (p_FileName.endsWith(".lic"))
				error("Unexpected file name extension in LicenseChecker "+this.getName()+". Please do not specify the file extension '.lic' explicitly, it will be added automatically.");
			else if (p_FileName.contains("."))
				error("Unexpected file name format in LicenseChecker "+this.getName()+". It contains a '.'. Please do not include that or any file extension explicitly, it will be added automatically.");
		}
		// Only the trial date's presence is tested, not where it lies in time.
		if (p_ApplyTrial && p_TrialEndDate==null)
			error("You must specify a trial-end-date in LicenseChecker "+this.getName()+" since you want to provide a trial version. Make sure it is not in the past but also not too distant in the future ;-) ");
		if (p_URL_Buy==null || p_URL_Buy.equals(""))
			error("Unexpected URL in LicenseChecker "+this.getName()+". Please specify a valid URL if you want to check the license.");
	}
	
	/**
	 * Returns the host clock in the cloud; elsewhere it queries an NTP server and returns null on
	 * any failure, which ac_CheckLicense treats as no internet.
	 */
	private Date f_getActualDate()
	{
		if (this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_CLOUD))
		{
			Date serverDate = new Date();
			return serverDate;
		}
		else
		{
			try {
				NTPUDPClient timeClient = new NTPUDPClient();
				// Waits at most 1000 ms for the UDP reply, so a blocked network delays onStartup
				// by about one second before null comes back.
				timeClient.setDefaultTimeout(1000);
				// The server name can be changed with the system property brilevia.ntpServer;
				// without it the public pool at pool.ntp.org is used.
				InetAddress inetAddress = InetAddress.getByName(System.getProperty("brilevia.ntpServer", "pool.ntp.org"));
				TimeInfo timeInfo = timeClient.getTime(inetAddress);
				// The transmit timestamp converted to Java epoch milliseconds becomes the real
				// date; a failed lookup, a timeout or a bad reply throws and falls into the catch.
				long serverTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();
				Date serverDate = new Date(serverTime);
				return serverDate;
			}
			catch(Exception e)
			{
				return null;
			}
		}
	}
	
	/**
	 * Returns the first line of the license file without its line terminator, or null when the
	 * file is missing, unreadable or has no lines; every exception is swallowed.
	 */
	private String f_getLicenseKeyFromFile() {
		String licenseKeyWithPrefix = null;
		
		try {
			File licenseFile = new File(p_FileName);
			BufferedReader br = new BufferedReader(new FileReader(licenseFile));
			licenseKeyWithPrefix = br.readLine();
			br.close();
		} catch (Exception e) {
		}
		
		return licenseKeyWithPrefix;
	}
	
	/**
	 * Turns text into bytes: each character becomes its index in a 64-symbol alphabet, giving 6
	 * bits, and the bit stream is cut into 8-bit bytes, so n characters give floor(6n/8) bytes and
	 * left-over bits are dropped. For four symbols with indices 1, 2, 3, 4 the output bytes are 4,
	 * 32 and 196, each minus 128: -124, -96 and 68.
	 */
	private byte[] f_convertFromDictionaryString(String value)
	{
		byte[] 	result,
				bytes;
		int		index, position, offset, b, b1, b2;
		String dictionary = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/";
		// Throws NullPointerException on null; an empty string gives an empty array.
		char[] symbols = value.toCharArray();
		result = new byte[symbols.length * 6 / 8];
		bytes = new byte[symbols.length];
		
		for (int i=0; i < symbols.length; i++)
			bytes[i] = (byte) dictionary.indexOf(symbols[i]);
		
		for (index=0; index < symbols.length * 6 / 8; index++)
		{
			// Byte i starts at bit 8i, which lies in symbol floor(8i/6) at bit offset 8i mod 6, so
			// only offsets 0, 2 and 4 occur. Byte 1 starts in symbol 1 at offset 2; position+1
			// stays below n for every index in range.
			position = (index * 8 / 6);
			offset =  (index * 8) % 6;
			b = 0;
			if (offset == 0 ) {
				// Offset 0: all six bits of this symbol, moved up by two, plus the top two bits of
				// the next one.
				b1 = (bytes[position] << 2); b2 = (int) bytes[position + 1] >> 4;
				b = b1 | b2;
			} else if (offset == 2) {
				// Offset 2: the low four bits of this symbol, moved up by four, plus the top four
				// bits of the next one.
				b1 = ((bytes[position] & 0xF) << 4); b2 = (int) bytes[position + 1] >> 2;
				b = b1 | b2;
			} else if (offset == 4) {
				// Offset 4: the low two bits of this symbol, moved up by six, plus all six bits of
				// the next one.
				b1 = ((bytes[position] & 0x3) << 6); b2 = bytes[position + 1];
				b = b1 | b2;
			}
			// Subtracting 128 shifts the 0 to 255 range to -128 to 127 before the cast, so the
			// value is preserved exactly.
			result[index] = (byte) (b - 128);
		}
		return result;
	}
	
	/**
	 * Decrypts the decoded key with AES, parses the plain text as XML and returns the date in its
	 * one ExpirationDate element, storing it in v_LicenceExpirationDate as well. Every failing
	 * step is swallowed and the method then returns null.
	 */
	private Date f_computeExpirationDate(String licenseKey)
	{
		Date	expirationDate = null;
		byte[]		data = f_convertFromDictionaryString(licenseKey);
		String 		xmlText = "";
		
		try {
			Cipher cipher = Cipher.getInstance("AES");
			// The AES key is the request code without dashes, as bytes in the platform default
			// charset; AES accepts only 16, 24 or 32 bytes, and any other length makes init throw,
			// so the whole key is treated as corrupted.
			String encryptionKey = f_getRequestKey().replaceAll("-", "");
			Key key = new SecretKeySpec(encryptionKey.getBytes(), "AES");
			// Plain "AES" uses the provider's default mode and padding; a key encrypted with other
			// settings fails here or yields text that does not parse.
			cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// The decrypted bytes are read as UTF-8 XML; on any failure above xmlText keeps its
			// initial value and the parse below fails.
			xmlText = new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
		}
		
		Document 	doc = null;
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// No DOCTYPE and no external entities in license data
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// A parser that does not support the DOCTYPE feature makes setFeature throw, which
			// leaves doc null and the result null.
			documentBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlText));
			doc = documentBuilder.parse(is);
		} catch (Exception e) {
		}
		
		if (doc!=null)
		{
			Element 	rootElement = doc.getDocumentElement();
			NodeList	edList = rootElement.getElementsByTagName("ExpirationDate");
			
			// Exactly one ExpirationDate element anywhere under the root is required; zero or
			// several give null.
			if (edList.getLength()==1)
			{
				try {
					// Day, month and two-digit year separated by dashes; the parsed Date is at
					// midnight in the default time zone, which is why ac_CheckLicense adds a day.
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
					expirationDate = (Date) sdf.parse(edList.item(0).getTextContent());
					v_LicenceExpirationDate = expirationDate;
				} catch (Exception e) {
				}
			}
		}
		
		return expirationDate;
	}
	
	
	
	/* Flags which elements will need to be blocked without a license */
	public void addPremiumLibraryBlocks(String elementName)
	{
		// Only the count of entries is read, and only when ac_CheckLicense runs for a library in
		// the IDE; the name itself is not used.
		col_PremiumElements.add(elementName);
	}
	
	public OL_TypeLicense getLicenseState()
	{
		// Null before the first successful check, and after a check that threw during onStartup.
		return v_LicenseState;
	}
	
	/**
	 * Returns true with only a log line for NOT_NEEDED, TRIAL_ACTIVE and ACTIVE. CLOUD and
	 * NO_INTERNET show a popup that ends the run and return false. The four failure states fill
	 * the activation texts, show gr_Help_Activation and leave the switch for the navigation and
	 * finish below. A null v_LicenseState throws NullPointerException at the switch.
	 */
	public boolean activatePremiumContent()
	{
		/*
		 Checks state of license, visualizes info and returns true if free to run premium content.
		 */
		
		switch(v_LicenseState)
		{
			case NOT_NEEDED:
			{
				logMessage("A license check has been carried out and found that no license is needed.", "INFO ("+p_ModelSettings.p_ModelName+"): ");
				return true;
			}
			case TRIAL_ACTIVE:
			{
				// Uses Date.toString, so this date appears in a different format from the
				// dd-MMM-yyyy dates shown elsewhere.
				logMessage("You are running an active trial version with full functionality. Your trial is valid until " + p_TrialEndDate.toString(), "INFO ("+p_ModelSettings.p_ModelName+"): ");
				return true;
			}
			case TRIAL_EXPIRED:
			{
				text_Activation_Title.setText("Trial expired");
				// TRIAL_EXPIRED is only set when p_ApplyTrial is true, so getTrialExpirationDate
				// returns a date here rather than null.
				text_Activation_Subtitle.setText("Your trial version expired on " + f_getDateFormatted(getTrialExpirationDate()) + "." + System.lineSeparator() + "To access this premium content, please obtain a full license below.");
				gr_Help_Activation.setVisible(true);
				break;
			}
			case ACTIVE:
			{
				// An ACTIVE state from the exemption path leaves the expiration date null, which
				// gives the "forever" wording.
				logMessage("License active for "+p_ModelSettings.p_ModelName+". Thank you for using this Vendor product. Your license is valid " + (v_LicenceExpirationDate!=null ? "until "+f_getDateFormatted(v_LicenceExpirationDate) : "forever."), "INFO ("+p_ModelSettings.p_ModelName+"): ");
				return true;
			}
			case EXPIRED:
			{
				text_Activation_Title.setText("License expired");
				text_Activation_Subtitle.setText("Your license expired on " + (v_LicenceExpirationDate!=null ? f_getDateFormatted(v_LicenceExpirationDate) : "infinity") + "." + System.lineSeparator() + "Please follow these steps to re-activate your license.");
				gr_Help_Activation.setVisible(true);
				break;
			}
			case NO_FILE_FOUND:
			{
				text_Activation_Title.setText("License missing");
				text_Activation_Subtitle.setText("You are trying to access premium content that requires an active license." + System.lineSeparator() + "Please follow these steps to purchase and activate your license.");
				gr_Help_Activation.setVisible(true);
				break;
			}
			case WRONG_FILE_FOUND:
			{
				text_Activation_Title.setText("Wrong license file");
				text_Activation_Subtitle.setText("We found a license file in your model folder, but not the one needed for " + p_ModelSettings.p_ModelName + "." + System.lineSeparator() + "Please follow these steps to re-create a valid license file." + System.lineSeparator() + "You may skip steps 1 and 2 if you have a license key already.");
				gr_Help_Activation.setVisible(true);
				break;
			}
			case CORRUPTED_FILE_FOUND:
			{
				text_Activation_Title.setText("License file corrupted");
				text_Activation_Subtitle.setText("We cannot extract important details from your license file " + p_FileName + "." + System.lineSeparator() + "Please follow these steps to re-create a valid license file." + System.lineSeparator() + "You may skip steps 1 and 2 if you have a license key already.");
				gr_Help_Activation.setVisible(true);
				break;
			}
			case CLOUD:
			{
				// allowContinuedUsage false hides the continue button and finishes the engine
				// inside the popup method.
				f_ShowPopup_Cloud(false, "Premium content not available", "Premium content cannot be used from the cloud." + System.lineSeparator() + "Please download the App version to activate full functionality");
				return false;
			}
			case NO_INTERNET:
			{
				f_ShowPopup_NoInternet(false, "No internet connection", "We could not access the server at 'pool.ntp.org' to validate your license." + System.lineSeparator() + "We had to finish this model run. Please follow these steps and restart your model.");
				return false;
			}
			default:
			{
				// Reached only for a state this switch does not list; execution then goes on to
				// the navigation and finish below.
				error("Unexpected license state "+v_LicenseState.toString()+" found in start of LicenseChecker "+this.getName()+".showResults(). Ensure this cannot happen.");
			}
		}
		// Shared end of every case that breaks: show the wizard window, then finish the run.
		va_ActivationWizards.navigateTo();
		getEngine().finish();
		
		return false;
	}
	
	/**
	 * Replaces the whole file with the key, written as UTF-8 without a line terminator, so
	 * f_getLicenseKeyFromFile reads it back as its one line. A failure is only traced.
	 */
	private void f_WriteLicenseFile(String licenseKeyWithPrefix)
	{
		try
		{
			File licenseFile = new File(p_FileName);
			OutputStreamWriter outputStreamWriter = null;
			outputStreamWriter = new OutputStreamWriter(new FileOutputStream(licenseFile), "UTF8");
			outputStreamWriter.write(licenseKeyWithPrefix);
			outputStreamWriter.close();
		}
		catch (Exception ex)
		{
			traceln("Error while writing license file to your model folder: "+ex.toString());
		}
	}
	
	/**
	 * Same true and false split as activatePremiumContent but without messages, popups or ending
	 * the run, so callers can ask again safely.
	 */
	public boolean canRunPremiumContent()
	{
		boolean canRun;
		switch(v_LicenseState)
		{
			case NOT_NEEDED:
			case TRIAL_ACTIVE:
			case ACTIVE:
			{
				canRun = true;
				break;
			}
			case TRIAL_EXPIRED:
			case EXPIRED:
			case NO_FILE_FOUND:
			case WRONG_FILE_FOUND:
			case CORRUPTED_FILE_FOUND:
			case CLOUD:
			case NO_INTERNET:
			{
				canRun = false;
				break;
			}
			default:
			{
				canRun = false;
				error("Unexpected license type "+v_LicenseState.toString()+" found in LicenseChecker "+this.getName()+".canRunPremiumContent().");
			}
		}
		return canRun;
	}
	
	public Date getExpirationDate()
	{
		return v_LicenceExpirationDate;
	}
	
	/**
	 * Null without a trial, and f_getDateFormatted(null) would throw; both callers reach it only
	 * on paths where p_ApplyTrial is true.
	 */
	public Date getTrialExpirationDate()
	{
		if (p_ApplyTrial)
			return p_TrialEndDate;
		else
			return null;
	}
	
	/**
	 * Two-digit day, month abbreviation in the default locale, four-digit year, joined by dashes.
	 */
	private String f_getDateFormatted(Date dateToFormat)
	{
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		return dateFormat.format(dateToFormat);
	}
	
	/**
	 * Fills the no-internet texts and shows the popup. For a MODEL the group moves into the root
	 * agent's presentation at the popup area; otherwise it stays in this agent and the local
	 * wizard window is shown. Without allowContinuedUsage, and in every non-model case, the engine
	 * is finished.
	 */
	private void f_ShowPopup_NoInternet(boolean allowContinuedUsage, String title, String subtitle)
	{
		text_NoInternet_Title.setText(title);
		text_NoInternet_Subtitle.setText(subtitle);
		
		if (p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.MODEL))
		{
			// A throwaway view area on the root agent covering the popup rectangle; its name has
			// no role in the lookup.
			ViewArea pageViewArea = new ViewArea(this.getRootAgent(), "irrelevant", v_PosX_Popups, v_PosY_Popups, v_Width_Popups, v_Height_Popups);
			
			//Move the group to the root agent's presentation and navigate there
			ShapeTopLevelPresentationGroup shapeTL = gr_Help_NoInternet.getPresentable().getPresentationShape();
			// A shape can belong to only one presentation group, so it leaves this agent's
			// presentation before it is added to the root's.
			shapeTL.remove(gr_Help_NoInternet);
			pageViewArea.navigateTo();
			// Inserting at index size() appends the group last in the root presentation.
			this.getRootAgent().getPresentationShape().insert(this.getRootAgent().getPresentationShape().size(), gr_Help_NoInternet);
			
			//Show osd
			gr_Help_NoInternet.setPos(v_PosX_Popups+600, v_PosY_Popups+150);
			gr_Help_NoInternet.setVisible(true);
			//Continue button only if continued usage is allowed
			if (allowContinuedUsage)
			{
				// Continued usage is registered with the model settings before the button shows;
				// the continue button later closes the popup through f_ClosePopup.
				p_ModelSettings.f_RegisterPopup();
				gr_Help_NoInternet_ButtonContinue.setVisible(true);
				pageViewArea.navigateTo();
			}
			else
			{
				gr_Help_NoInternet_ButtonContinue.setVisible(false);
				getEngine().finish();
			}
		}
		else
		{
			// The group is built at y 1490, below the wizard window; moving it to 0 puts it inside
			// va_ActivationWizards.
			gr_Help_NoInternet.setY(0);
			gr_Help_NoInternet.setVisible(true);
			gr_Help_NoInternet_ButtonContinue.setVisible(false);
			va_ActivationWizards.navigateTo();
			getEngine().finish();
		}
	}
	
	/**
	 * Same move and navigation steps as the model branch of f_ShowPopup_NoInternet, but for every
	 * product type, since the cloud path always shows the popup on the root agent.
	 */
	private void f_ShowPopup_Cloud(boolean allowContinuedUsage, String title, String subtitle)
	{
		text_Cloud_Title.setText(title);
		text_Cloud_Subtitle.setText(subtitle);
		
		ViewArea pageViewArea = new ViewArea(this.getRootAgent(), "irrelevant", v_PosX_Popups, v_PosY_Popups, v_Width_Popups, v_Height_Popups);
		
		//Move the group to the root agent's presentation and navigate there
		ShapeTopLevelPresentationGroup shapeTL = gr_Help_Cloud.getPresentable().getPresentationShape();
		shapeTL.remove(gr_Help_Cloud);
		pageViewArea.navigateTo();
		this.getRootAgent().getPresentationShape().insert(this.getRootAgent().getPresentationShape().size(), gr_Help_Cloud);
		
		//Show osd
		gr_Help_Cloud.setPos(v_PosX_Popups+600, v_PosY_Popups+150);
		gr_Help_Cloud.setVisible(true);
		//Continue button only if continued usage is allowed
		if (allowContinuedUsage)
		{
			p_ModelSettings.f_RegisterPopup();
			gr_Help_Cloud_ContinueButton.setVisible(true);
			pageViewArea.navigateTo();
		}
		else
		{
			gr_Help_Cloud_ContinueButton.setVisible(false);
			getEngine().finish();
		}
	}
	
	/**
	 * Calls exactly one p_Action_ hook for the current state at the end of onStartup; a null
	 * state, usually from a check that threw, is reported as a corrupted license file.
	 */
	private void f_ExecuteAdditionalUserCode()
	{
		if (v_LicenseState==null)
			error("It appears your license file has been corrupted. Please delete the file named "+ p_FileName+" from your model folder and re-activate your license.");
		
		// If error() above returns instead of stopping the run, switching on the null state throws
		// NullPointerException.
		switch(v_LicenseState)
		{
			case NOT_NEEDED:
			{
				p_Action_LicenseNotNeeded();
				break;
			}
			case TRIAL_ACTIVE:
			{
				p_Action_LicenseTrialActive();
				break;
			}
			case TRIAL_EXPIRED:
			{
				p_Action_LicenseTrialExpired();
				break;
			}
			case ACTIVE:
			{
				p_Action_LicenseActive();
				break;
			}
			case EXPIRED:
			{
				p_Action_LicenseExpired();
				break;
			}
			case NO_FILE_FOUND:
			{
				p_Action_LicenseNoFileFound();
				break;
			}
			case WRONG_FILE_FOUND:
			{
				p_Action_LicenseWrongFile();
				break;
			}
			case CORRUPTED_FILE_FOUND:
			{
				p_Action_LicenseFileCorrupted();
				break;
			}
			case CLOUD:
			{
				p_Action_LicenseCloud();
				break;
			}
			case NO_INTERNET:
			{
				p_Action_NoInternet();
				break;
			}
			default:
			{
				error("It appears your license file has been corrupted. Please delete the file named "+ p_FileName+" from your model folder and re-activate your license.");
			}
		}
	}
	
	/**
	 * Removes the license file after a failed activation. File.delete reports failure by returning
	 * false, which is not read, so only a thrown exception reaches the log.
	 */
	void f_DeleteLicenseFile()
	{
		try
		{
			File licenseFile = new File(p_FileName);
			licenseFile.delete();
		}
		catch (Exception ex)
		{
			Logger.logError("Error while deleting license file from your model folder: "+ex.toString());
		}
	}
	
	private double _datasetUpdateTime_xjal()
	{
		return time();
	}
	
	/**
	 * Adds this agent's one view area to the map when one is given, and returns the count
	 * including super's.
	 */
	@AnyLogicInternalCodegenAPI
	@Override
	public int getViewAreas(Map<String, ViewArea> _output)
	{
		if(_output != null)
			_output.put("va_ActivationWizards", va_ActivationWizards);
		return 1 + super.getViewAreas(_output);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isPublicPresentationDefined()
	{
		super.isPublicPresentationDefined();
		return true;
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isEmbeddedAgentPresentationVisible(Agent _a)
	{
		return super.isEmbeddedAgentPresentationVisible(_a);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal()
	{
		// Only top-level shapes and groups join the level; the shapes inside a group are drawn
		// through that group.
		level.addAll(new LevelElement[]{
		gr_SetupElements, gr_Help_Activation, gr_Help_Cloud, text_Title_Functions1, text_Title_Functions2, gr_Help_NoInternet, text_Subtitle4});
	}
	
	/**
	 * Dispatches clicks by shape ID. Copy puts the request code on the system clipboard; paste
	 * fills the key field; buy and the two download buttons open their URLs; the two continue
	 * buttons close their popup; close stops the engine; Activate validates, writes and re-checks.
	 * Handled clicks return false; unknown IDs go to super.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int _shape, int index, double clickx, double clicky)
	{
		switch(_shape)
		{
			case _roundRectangle150:
			{
				ShapeRoundedRectangle self = roundRectangle150;
				StringSelection licenseKey = new StringSelection(f_getRequestKey());
				// The same StringSelection is passed as both content and clipboard owner.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(licenseKey, licenseKey);
				traceln("Copied key request code to clipboard.");
				break;
			}
			case _roundRectangle151:
			{
				ShapeRoundedRectangle self = roundRectangle151;
				getExperimentHost().openWebSite(p_URL_Buy);
				break;
			}
			case _roundRectangle152:
			{
				ShapeRoundedRectangle self = roundRectangle152;
				try {
					// Reading the clipboard throws when it holds no text; that exception is
					// swallowed and the field keeps its text.
					eb_LicenseKey_LicenseExpired.setText((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor), true);
					traceln("Pasted from clipboard. Click 'Activate' button to finish.", false, "");
				} catch (Exception e) {
				}
				
				break;
			}
			case _rec_ButtonActivate:
			{
				ShapeRoundedRectangle self = rec_ButtonActivate;
				//Simple sanity check. More is done later when reading from file.
				if (eb_LicenseKey_LicenseExpired.getText().isEmpty())
					getExperimentHost().showMessageDialog("Please enter a valid license key first under step '3'.");
				else
				{
					// Exact string equality catches pasting the request code or leaving the
					// placeholder; other bad keys pass here and are rejected by the re-check.
					if (eb_LicenseKey_LicenseExpired.getText().equals(eb_KeyRequestCode.getText()))
						getExperimentHost().showMessageDialog("Please make sure to enter a valid license key, you cannot use your unique key-request code. You receive your license key after paying.");
					else if (eb_LicenseKey_LicenseExpired.getText().equals(v_DefaultText_LicenseKey))
						getExperimentHost().showMessageDialog("You did not enter a valid license key. Ensure to paste it into the textbox in step 3.");
					else
					{
						// The file is written before the check, because ac_CheckLicense reads the
						// key only from the file.
						f_WriteLicenseFile(eb_LicenseKey_LicenseExpired.getText());
						
						//Navigate to the relevant popup
						if (v_RealDate==null)
							f_ShowPopup_NoInternet(false, "No internet connection", "We could not establish a connection to 'pool.ntp.org'. Please follow these steps, " + System.lineSeparator() + "then restart your model. Only then can we finish license activation.");
						else
						{
							try{
								// Re-uses the v_RealDate taken in onStartup; if the check throws,
								// the state from start-up remains and decides the message below.
								v_LicenseState = ac_CheckLicense();
							}
							catch(Exception e)
							{
								Logger.logError("We could not check your license, there is an error in trying to run LicenseChecker.ac_CheckLicense() in rec_ButtonActivate. Please contact support@company.example");
							}
							if (v_LicenseState!=null && v_LicenseState.equals(OL_TypeLicense.ACTIVE))
							{
								// Only ACTIVE counts as success; a trial or not-needed result
								// deletes the file like an invalid key.
								getExperimentHost().showMessageDialog("Thank you for activating your license for "+p_ModelSettings.p_ModelName+". You can find the license file named '"+p_FileName+"' in your model folder." + System.lineSeparator() + "Please restart this model to start using "+p_ModelSettings.p_ModelName+". Enjoy.");
							}
							else
							{
								getExperimentHost().showMessageDialog("This license key seems invalid (License state found as "+ (v_LicenseState!=null ? v_LicenseState.toString():"ACTIONCHART_ERROR")+"). Please try again.");
								// Deleting the file keeps a rejected key from being read on the
								// next start.
								f_DeleteLicenseFile();
							}
						}
					}
				}
				getEngine().finish();
				break;
			}
			case _roundRectangle155:
			{
				ShapeRoundedRectangle self = roundRectangle155;
				getExperimentHost().openWebSite(p_URL_Download_Windows);
				break;
			}
			case _roundRectangle156:
			{
				ShapeRoundedRectangle self = roundRectangle156;
				getExperimentHost().openWebSite(p_URL_Download_Mac);
				break;
			}
			case _roundRectangle159:
			{
				ShapeRoundedRectangle self = roundRectangle159;
				gr_Help_NoInternet_ButtonContinue.setVisible(false);
				// Hides the continue button first so the popup can only be closed once through the
				// model settings.
				p_ModelSettings.f_ClosePopup(gr_Help_NoInternet);
				break;
			}
			case _roundRectangle160:
			{
				ShapeRoundedRectangle self = roundRectangle160;
				// Stops the engine, where the other exits of this agent finish it.
				this.getEngine().stop();
				break;
			}
			case _roundRectangle162:
			{
				ShapeRoundedRectangle self = roundRectangle162;
				gr_Help_Cloud_ContinueButton.setVisible(false);
				p_ModelSettings.f_ClosePopup(gr_Help_Cloud);
				break;
			}
			case _rec_Background2:
			{
				ShapeRoundedRectangle self = rec_Background2;
				// Clicks on the cloud popup's background return false straight away and do nothing
				// else.
				return false;
			}
			default:
				return super.onShapeClick(_shape, index, clickx, clicky);
		}
		
		return false;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void executeShapeControlAction(int _shape, int index, String value)
	{
		// eb_KeyRequestCode resets any edit back to the request code. The key field only warns
		// about the request code, the placeholder or fewer than 30 characters; it stores nothing,
		// and the text stays in the field for the Activate button.
		switch(_shape)
		{
			case _eb_KeyRequestCode:
			{
				ShapeTextField self = eb_KeyRequestCode;
				eb_KeyRequestCode.setText(f_getRequestKey());
				break;
			}
			case _eb_LicenseKey_LicenseExpired:
			{
				ShapeTextField self = eb_LicenseKey_LicenseExpired;
				if (value.equals(eb_KeyRequestCode.getText()))
					getExperimentHost().showMessageDialog("You cannot enter your key-request code from step 1. You use that during step 2 above for purchase. After the purchase, you obtain the license key that should be entered here.");
				else if (value.equals(v_DefaultText_LicenseKey))
					getExperimentHost().showMessageDialog("Please enter the license key you obtained upon purchase.");
				else if (value.length()<30)
					getExperimentHost().showMessageDialog("Your license key should be much longer. Ensure you use the correct license key you were given after purchase.");
				break;
			}
			default:
				super.executeShapeControlAction(_shape, index, value);
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getShapeControlDefaultValueString(int _shape, int index)
	{
		switch(_shape)
		{
			// Supplies the placeholder that setValueToDefault writes into the key field at the end
			// of doCreate.
			case _eb_LicenseKey_LicenseExpired:
				return v_DefaultText_LicenseKey;
			default:
				return super.getShapeControlDefaultValueString(_shape, index);
		}
	}
	
	/**
	 * Sizes the activation background to the popup width and height on each dynamic update.
	 */
	@AnyLogicInternalCodegenAPI
	private void _rec_Background_SetDynamicParams_xjal(ShapeRoundedRectangle shape)
	{
		shape.setWidth(v_Width_Popups);
		shape.setHeight(v_Height_Popups);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _rec_ButtonActivate_SetDynamicParams_xjal(ShapeRoundedRectangle shape)
	{
		// Silver while the key field is empty, else a fixed red fill, to show when Activate has
		// input to use.
		shape.setFillColor(eb_LicenseKey_LicenseExpired.getText().isEmpty() ? ColorConstants.silver : new Color(138, 3, 10));
	}
	
	@AnyLogicInternalCodegenAPI
	private void _text275_SetDynamicParams_xjal(ShapeText shape)
	{
		// Grey label on the silver button, white on the filled one, matching the fill rule above.
		shape.setColor(eb_LicenseKey_LicenseExpired.getText().isEmpty() ? ColorConstants.gray : ColorConstants.white);
	}
	

    @AnyLogicInternalCodegenAPI
    private void _text_Activation_ModelName_SetDynamicParams_xjal(ShapeText shape)
    {
    	shape.setText(p_ModelSettings.p_ModelName);
    }

    @AnyLogicInternalCodegenAPI
    private void _gr_Help_Activation_SetDynamicParams_xjal(ShapeGroup shape)
    {
    	// Resets the group to y 0 on every dynamic update so it stays at the top of
    	// va_ActivationWizards.
    	shape.setY(0);
    }
    @AnyLogicInternalCodegenAPI
    private void _text_TrialExpired_ModelName1_SetDynamicParams_xjal(ShapeText shape)
    {
    	shape.setText(p_ModelSettings.p_ModelName);
    }

    @AnyLogicInternalCodegenAPI
    private void _text_NoInternet_ModelName_SetDynamicParams_xjal(ShapeText shape)
    {
    	shape.setText(p_ModelSettings.p_ModelName);
    }
	
	/**
	 * Super's levels plus this agent's one level, built in instantiatePersistentElements_xjal.
	 */
	private Level[] _getLevels_xjal;
	
	@Override
	public Level[] getLevels()
	{
		return _getLevels_xjal;
	}
	
	/**
	 * Creates every leaf shape. It must run before _createPersistentElementsAP0_xjal, which puts
	 * these objects into groups and would otherwise put nulls in them.
	 */
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal()
	{
		eb_KeyRequestCode = new ShapeTextField(this, true, 100.0, 250.0, 280.0, 40.0, ColorConstants.controlDefault, ColorConstants.controlDefault, false, _eb_KeyRequestCode_Font)
		{
			@AnyLogicInternalCodegenAPI
			public void action()
			{
				// Forwards the edited value to executeShapeControlAction, which writes the request
				// code back.
				LicenseChecker.this.executeShapeControlAction(_eb_KeyRequestCode, 0, this.value);
			}
		};
		
		eb_LicenseKey_LicenseExpired = new ShapeTextField(this, true, 100.0, 550.0, 430.0, 40.0, ColorConstants.controlDefault, ColorConstants.controlDefault, true, _eb_LicenseKey_LicenseExpired_Font)
		{
			@AnyLogicInternalCodegenAPI
			public void action()
			{
				LicenseChecker.this.executeShapeControlAction(_eb_LicenseKey_LicenseExpired, 0, this.value);
			}
			
			// Takes its default text from getShapeControlDefaultValueString, so
			// v_DefaultText_LicenseKey must be set before this runs, as doCreate ensures.
			@Override
			public void setValueToDefault()
			{
				this.setText(LicenseChecker.this.getShapeControlDefaultValueString(_eb_LicenseKey_LicenseExpired, 0));
			}
		};
		
		// Frames and titles for the design view; hidden here and again through their hidden group.
		rec_FrameMain = new ShapeRoundedRectangle(false, -590,-180, 0, ColorConstants.black, ColorConstants.silver, 1210,710, 10, 1, LINE_STYLE_SOLID);
		rec_FrameMain.setVisible(false);
		rec_FrameFunctions = new ShapeRoundedRectangle(false, -580,-80, 0, ColorConstants.black, ColorConstants.lightSkyBlue, 290,600, 10, 1, LINE_STYLE_SOLID);
		rec_FrameFunctions.setVisible(false);
		text_Title_Functions = new ShapeText(SHAPE_DRAW_2D, false, -440,-70, 0, 0, ColorConstants.black, "Functions", _text_Title_Functions_Font, ALIGNMENT_CENTER);
		text_Title_Functions.setVisible(false);
		text_Frame_Heading = new ShapeText(SHAPE_DRAW_2D, false, 10,-170, 0, 0, ColorConstants.black, "License checker", _text_Frame_Heading_Font, ALIGNMENT_CENTER);
		text_Frame_Heading.setVisible(false);
		text_Description = new ShapeText(SHAPE_DRAW_2D, false, -570,-130, 0, 0, ColorConstants.black, "Should be added once to every model on Main.\r\nSetup a license check for your model.", _text_Description_Font, ALIGNMENT_LEFT);
		text_Description.setVisible(false);
		rec_FrameVariables = new ShapeRoundedRectangle(false, -280,-80, 0, ColorConstants.black, ColorConstants.lemonChiffon, 290,600, 10, 1, LINE_STYLE_SOLID);
		rec_FrameVariables.setVisible(false);
		text_Title_Variables = new ShapeText(SHAPE_DRAW_2D, false, -140,-70, 0, 0, ColorConstants.black, "Variables & constants", _text_Title_Variables_Font, ALIGNMENT_CENTER);
		text_Title_Variables.setVisible(false);
		rec_FrameParameters = new ShapeRoundedRectangle(false, 20,-80, 0, ColorConstants.black, ColorConstants.lightSteelBlue, 290,600, 10, 1, LINE_STYLE_SOLID);
		rec_FrameParameters.setVisible(false);
		text_Title_Parameters = new ShapeText(SHAPE_DRAW_2D, false, 160,-70, 0, 0, ColorConstants.black, "Parameters", _text_Title_Parameters_Font, ALIGNMENT_CENTER);
		text_Title_Parameters.setVisible(false);
		rec_FrameVariables1 = new ShapeRoundedRectangle(false, 320,-80, 0, ColorConstants.black, ColorConstants.gold, 290,600, 10, 1, LINE_STYLE_SOLID);
		rec_FrameVariables1.setVisible(false);
		text_Title_Variables1 = new ShapeText(SHAPE_DRAW_2D, false, 470,-70, 0, 0, ColorConstants.black, "Events", _text_Title_Variables1_Font, ALIGNMENT_CENTER);
		text_Title_Variables1.setVisible(false);
		rec_Background = new ShapeRoundedRectangle(true, 0,0, 0, ColorConstants.gray, ColorConstants.white, 810,680, 10, 1, LINE_STYLE_SOLID)
		{
			@Override
			public void updateDynamicProperties()
			{
				_rec_Background_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		
		text_Activation_Title = new ShapeText(SHAPE_DRAW_2D, true, 150,60, 0, 0, ColorConstants.black, "License activation text", _text_Activation_Title_Font, ALIGNMENT_LEFT);
		image43 = new ShapeImage(this, SHAPE_DRAW_2D3D, true, 34,60, 0, 0, 89, 89, "/brilevia/", new String[]{"icon_LicenseChecker_96x96.png"});
		text_Activation_Subtitle = new ShapeText(SHAPE_DRAW_2D, true, 150,105, 0, 0, ColorConstants.gray, "Some subtitle text updated in canRunPremumContent().\r\nPlease follow these steps to re-activate your license. ", _text_Activation_Subtitle_Font, ALIGNMENT_LEFT);
		oval14 = new ShapeOval(SHAPE_DRAW_2D3D, true, 65.5,202.5, 0, 0, ColorConstants.black, ColorConstants.white, 20.5,20.5, 10, 1, LINE_STYLE_SOLID);
		text194 = new ShapeText(SHAPE_DRAW_2D, true, 65,188, 0, 0, ColorConstants.black, "1", _text194_Font, ALIGNMENT_CENTER);
		oval16 = new ShapeOval(SHAPE_DRAW_2D3D, true, 65.5,502.5, 0, 0, ColorConstants.black, ColorConstants.white, 20.5,20.5, 10, 1, LINE_STYLE_SOLID);
		text200 = new ShapeText(SHAPE_DRAW_2D, true, 65,488, 0, 0, ColorConstants.black, "3", _text200_Font, ALIGNMENT_CENTER);
		text201 = new ShapeText(SHAPE_DRAW_2D, true, 100,190, 0, 0, ColorConstants.black, "Copy your unique key request code", _text201_Font, ALIGNMENT_LEFT);
		// Copy button; its click goes to onShapeClick under its shape ID, like every clickable
		// shape below.
		roundRectangle150 = new ShapeRoundedRectangle(true, 390,250, 0, _roundRectangle150_Line_Color, ColorConstants.white, 190,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle150, 0, clickx, clicky);
			}
		};
		
		text262 = new ShapeText(SHAPE_DRAW_2D, true, 486,262, 0, 0, _text262_Color, "COPY TO CLIPBOARD", _text262_Font, ALIGNMENT_CENTER);
		oval17 = new ShapeOval(SHAPE_DRAW_2D3D, true, 65.5,352.5, 0, 0, ColorConstants.black, ColorConstants.white, 20.5,20.5, 10, 1, LINE_STYLE_SOLID);
		text202 = new ShapeText(SHAPE_DRAW_2D, true, 65,337, 0, 0, ColorConstants.black, "2", _text202_Font, ALIGNMENT_CENTER);
		text213 = new ShapeText(SHAPE_DRAW_2D, true, 100,340, 0, 0, ColorConstants.black, "Purchase your license", _text213_Font, ALIGNMENT_LEFT);
		text214 = new ShapeText(SHAPE_DRAW_2D, true, 100,490, 0, 0, ColorConstants.black, "Enter your license key", _text214_Font, ALIGNMENT_LEFT);
		roundRectangle151 = new ShapeRoundedRectangle(true, 100,400, 0, null, _roundRectangle151_Fill_Color, 190,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle151, 0, clickx, clicky);
			}
		};
		
		text272 = new ShapeText(SHAPE_DRAW_2D, true, 196,412, 0, 0, ColorConstants.white, "BUY YOUR LICENSE", _text272_Font, ALIGNMENT_CENTER);
		roundRectangle152 = new ShapeRoundedRectangle(true, 540,550, 0, _roundRectangle152_Line_Color, ColorConstants.white, 210,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle152, 0, clickx, clicky);
			}
		};
		
		text273 = new ShapeText(SHAPE_DRAW_2D, true, 646,562, 0, 0, _text273_Color, "PASTE FROM CLIPBOARD", _text273_Font, ALIGNMENT_CENTER);
		rec_ButtonActivate = new ShapeRoundedRectangle(true, 670,630, 0, null, _rec_ButtonActivate_Fill_Color, 130,40, 20, 1, LINE_STYLE_SOLID)
		{
			@Override
			public void updateDynamicProperties()
			{
				_rec_ButtonActivate_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
			
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_rec_ButtonActivate, 0, clickx, clicky);
			}
		};
		
		text275 = new ShapeText(SHAPE_DRAW_2D, true, 736,642, 0, 0, ColorConstants.white, "ACTIVATE", _text275_Font, ALIGNMENT_CENTER)
		{
			@Override
			public void updateDynamicProperties()
			{
				_text275_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		
		text_Activation_ModelName = new ShapeText(SHAPE_DRAW_2D, true, 150,30, 0, 0, ColorConstants.gray, "<Model name>", _text_Activation_ModelName_Font, ALIGNMENT_LEFT)
		{
			@Override
			public void updateDynamicProperties()
			{
				_text_Activation_ModelName_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		
		text_Subtitle1 = new ShapeText(SHAPE_DRAW_2D, true, 100,220, 0, 0, ColorConstants.gray, "This is a code specific to your machine. Vendor licenses are always machine-bound.", _text_Subtitle1_Font, ALIGNMENT_LEFT);
		text_Subtitle2 = new ShapeText(SHAPE_DRAW_2D, true, 100,370, 0, 0, ColorConstants.gray, "Click below to pay for your license. You will need your key-request code from above.", _text_Subtitle2_Font, ALIGNMENT_LEFT);
		text_Subtitle3 = new ShapeText(SHAPE_DRAW_2D, true, 100,520, 0, 0, ColorConstants.gray, "After payment, you will receive your license key. Paste it below to get started.", _text_Subtitle3_Font, ALIGNMENT_LEFT);
		rec_Background2 = new ShapeRoundedRectangle(true, 0,0, 0, ColorConstants.gray, ColorConstants.white, 810,680, 10, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_rec_Background2, 0, clickx, clicky);
			}
		};
		
		rec_Background1 = new ShapeRoundedRectangle(true, 30,220, 0, ColorConstants.gray, ColorConstants.white, 740,200, 10, 1, LINE_STYLE_SOLID);
		text_Cloud_Title = new ShapeText(SHAPE_DRAW_2D, true, 150,260, 0, 0, ColorConstants.black, "Premium content not available", _text_Cloud_Title_Font, ALIGNMENT_LEFT);
		image44 = new ShapeImage(this, SHAPE_DRAW_2D3D, true, 34,250, 0, 0, 89, 89, "/brilevia/", new String[]{"icon_LicenseChecker_96x96.png"});
		text_Cloud_Subtitle = new ShapeText(SHAPE_DRAW_2D, true, 150,305, 0, 0, ColorConstants.gray, "Premium content cannot be used from the cloud. \r\nPlease download the App version to access the full functionality.", _text_Cloud_Subtitle_Font, ALIGNMENT_LEFT);
		roundRectangle155 = new ShapeRoundedRectangle(true, 570,370, 0, null, _roundRectangle155_Fill_Color, 190,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle155, 0, clickx, clicky);
			}
		};
		
		text276 = new ShapeText(SHAPE_DRAW_2D, true, 665,382, 0, 0, ColorConstants.white, "DOWNLOAD (WINDOWS)", _text276_Font, ALIGNMENT_CENTER);
		text_TrialExpired_ModelName1 = new ShapeText(SHAPE_DRAW_2D, true, 150,240, 0, 0, ColorConstants.gray, "<Model name>", _text_TrialExpired_ModelName1_Font, ALIGNMENT_LEFT)
		{
			@Override
			public void updateDynamicProperties()
			{
				_text_TrialExpired_ModelName1_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		
		// Negative coordinates are relative to gr_Help_Cloud_ContinueButton at 310,390.
		roundRectangle162 = new ShapeRoundedRectangle(true, -100,-20, 0, _roundRectangle162_Line_Color, ColorConstants.white, 190,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle162, 0, clickx, clicky);
			}
		};
		
		text282 = new ShapeText(SHAPE_DRAW_2D, true, -4,-8, 0, 0, _text282_Color, "CONTINUE FREE VERSION", _text282_Font, ALIGNMENT_CENTER);
		roundRectangle156 = new ShapeRoundedRectangle(true, 410,370, 0, null, _roundRectangle156_Fill_Color, 150,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle156, 0, clickx, clicky);
			}
		};
		
		text277 = new ShapeText(SHAPE_DRAW_2D, true, 485,382, 0, 0, ColorConstants.white, "DOWNLOAD (MAC)", _text277_Font, ALIGNMENT_CENTER);
		text_Title_Functions1 = new ShapeText(SHAPE_DRAW_2D, false, 1080,160, 0, 0, ColorConstants.black, "Private / protected", _text_Title_Functions1_Font, ALIGNMENT_LEFT);
		text_Title_Functions1.setVisible(false);
		text_Title_Functions2 = new ShapeText(SHAPE_DRAW_2D, false, 1080,480, 0, 0, ColorConstants.black, "Public", _text_Title_Functions2_Font, ALIGNMENT_LEFT);
		text_Title_Functions2.setVisible(false);
		im_Icon = new ShapeImage(this, SHAPE_DRAW_2D, true, 1010,0, 0, 0, 32, 32, "/brilevia/", new String[]{"icon_LicenseChecker_32x32.png"});
		rec_Background5 = new ShapeRoundedRectangle(true, 0,0, 0, ColorConstants.gray, ColorConstants.white, 810,680, 10, 1, LINE_STYLE_SOLID);
		text_NoInternet_Title = new ShapeText(SHAPE_DRAW_2D, true, 150,60, 0, 0, ColorConstants.black, "No internet connection", _text_NoInternet_Title_Font, ALIGNMENT_LEFT);
		image46 = new ShapeImage(this, SHAPE_DRAW_2D3D, true, 34,60, 0, 0, 96, 96, "/brilevia/", new String[]{"icon_NoInternet.png"});
		text_NoInternet_Subtitle = new ShapeText(SHAPE_DRAW_2D, true, 150,105, 0, 0, ColorConstants.gray, "We cannot access the server at \"pool.ntp.org\". This prevents us from checking your\r\nlicense and we cannot activate any premium features.", _text_NoInternet_Subtitle_Font, ALIGNMENT_LEFT);
		oval15 = new ShapeOval(SHAPE_DRAW_2D3D, true, 65.5,202.5, 0, 0, ColorConstants.black, ColorConstants.white, 20.5,20.5, 10, 1, LINE_STYLE_SOLID);
		text195 = new ShapeText(SHAPE_DRAW_2D, true, 60,190, 0, 0, ColorConstants.black, "1", _text195_Font, ALIGNMENT_LEFT);
		oval18 = new ShapeOval(SHAPE_DRAW_2D3D, true, 65.5,542.5, 0, 0, ColorConstants.black, ColorConstants.white, 20.5,20.5, 10, 1, LINE_STYLE_SOLID);
		text203 = new ShapeText(SHAPE_DRAW_2D, true, 60,530, 0, 0, ColorConstants.black, "3", _text203_Font, ALIGNMENT_LEFT);
		text204 = new ShapeText(SHAPE_DRAW_2D, true, 100,190, 0, 0, ColorConstants.black, "Check your internet connection.", _text204_Font, ALIGNMENT_LEFT);
		oval19 = new ShapeOval(SHAPE_DRAW_2D3D, true, 65.5,282.5, 0, 0, ColorConstants.black, ColorConstants.white, 20.5,20.5, 10, 1, LINE_STYLE_SOLID);
		text205 = new ShapeText(SHAPE_DRAW_2D, true, 60,270, 0, 0, ColorConstants.black, "2", _text205_Font, ALIGNMENT_LEFT);
		text216 = new ShapeText(SHAPE_DRAW_2D, true, 100,270, 0, 0, ColorConstants.black, "Allow Firewall internet access", _text216_Font, ALIGNMENT_LEFT);
		text_NoInternet_ModelName = new ShapeText(SHAPE_DRAW_2D, true, 150,30, 0, 0, ColorConstants.gray, "<Model name>", _text_NoInternet_ModelName_Font, ALIGNMENT_LEFT)
		{
			@Override
			public void updateDynamicProperties()
			{
				_text_NoInternet_ModelName_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		
		text_Subtitle5 = new ShapeText(SHAPE_DRAW_2D, true, 100,220, 0, 0, ColorConstants.gray, "Is your Internet working? If you just turned it on now, RESTART this model.", _text_Subtitle5_Font, ALIGNMENT_LEFT);
		text_Subtitle7 = new ShapeText(SHAPE_DRAW_2D, true, 100,300, 0, 0, ColorConstants.gray, "On Windows, you may be asked to allow Internet access for this model as below.\r\nPlease click \"Allow access\".\r\nNOTE: You may also have to setup a manual exception for \"pool.ntp.org\" in your firewall settings.", _text_Subtitle7_Font, ALIGNMENT_LEFT);
		image = new ShapeImage(this, SHAPE_DRAW_2D3D, true, 100,360, 0, 0, 200, 144.633, "/brilevia/", new String[]{"im_WindowsFirewall.png"});
		text206 = new ShapeText(SHAPE_DRAW_2D, true, 100,530, 0, 0, ColorConstants.black, "Contact IT support", _text206_Font, ALIGNMENT_LEFT);
		text_Subtitle6 = new ShapeText(SHAPE_DRAW_2D, true, 100,560, 0, 0, ColorConstants.gray, "In rare circumstances, your company IT might still block Internet access from this app.\r\nThey should be able to to grant an exception if you check with them.", _text_Subtitle6_Font, ALIGNMENT_LEFT);
		// Relative to gr_Help_NoInternet_ButtonContinue at 510,650.
		roundRectangle159 = new ShapeRoundedRectangle(true, -40,-20, 0, _roundRectangle159_Line_Color, ColorConstants.white, 190,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle159, 0, clickx, clicky);
			}
		};
		
		text279 = new ShapeText(SHAPE_DRAW_2D, true, 56,-8, 0, 0, _text279_Color, "CONTINUE FREE VERSION", _text279_Font, ALIGNMENT_CENTER);
		roundRectangle160 = new ShapeRoundedRectangle(true, 670,630, 0, null, _roundRectangle160_Fill_Color, 130,40, 20, 1, LINE_STYLE_SOLID)
		{
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky)
			{
				return LicenseChecker.this.onShapeClick(_roundRectangle160, 0, clickx, clicky);
			}
		};
		
		text280 = new ShapeText(SHAPE_DRAW_2D, true, 736,642, 0, 0, ColorConstants.white, "CLOSE MODEL", _text280_Font, ALIGNMENT_CENTER);
		text_Subtitle4 = new ShapeText(SHAPE_DRAW_2D, true, 380,290, 0, 0, ColorConstants.gray, "This code is fixed. Use it in step 2 below.", _text_Subtitle4_Font, ALIGNMENT_RIGHT);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal()
	{
		// Builds the groups from the shapes made in _createPersistentElementsBP0_xjal; doCreate
		// calls it after plain variables are set and before the level takes the groups.
		gr_SetupElements = new ShapeGroup( this, SHAPE_DRAW_2D, false, 1650,180, 0, 0, new Object[]
		{
			
			rec_FrameMain,
			rec_FrameFunctions,
			text_Title_Functions,
			text_Frame_Heading,
			text_Description,
			rec_FrameVariables,
			text_Title_Variables,
			rec_FrameParameters,
			text_Title_Parameters,
			rec_FrameVariables1,
			text_Title_Variables1		}
		);
		gr_SetupElements.setVisible(false);
		gr_Help_Activation = new ShapeGroup( this, SHAPE_DRAW_2D3D, true, 0,0, 0, 0, new Object[]
		{
			
			rec_Background,
			text_Activation_Title,
			image43,
			text_Activation_Subtitle,
			oval14,
			text194,
			oval16,
			text200,
			text201,
			roundRectangle150,
			text262,
			oval17,
			text202,
			text213,
			text214,
			roundRectangle151,
			text272,
			roundRectangle152,
			text273,
			rec_ButtonActivate,
			text275,
			eb_KeyRequestCode,
			eb_LicenseKey_LicenseExpired,
			text_Activation_ModelName,
			text_Subtitle1,
			text_Subtitle2,
			text_Subtitle3		}
		)
		{
			@Override
			public void updateDynamicProperties()
			{
				_gr_Help_Activation_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		
		gr_Help_Activation.setVisible(false);
		// A nested group, so the continue button can be shown or hidden apart from the rest of the
		// cloud popup.
		gr_Help_Cloud_ContinueButton = new ShapeGroup( this, SHAPE_DRAW_2D, true, 310,390, 0, 0, new Object[]
		{
			
			roundRectangle162,
			text282		}
		);
		gr_Help_Cloud_ContinueButton.setVisible(false);
		// Built at y 740, below the wizard window; f_ShowPopup_Cloud moves it to the root agent
		// before showing it.
		gr_Help_Cloud = new ShapeGroup( this, SHAPE_DRAW_2D3D, true, 0,740, 0, 0, new Object[]
		{
			
			rec_Background2,
			rec_Background1,
			text_Cloud_Title,
			image44,
			text_Cloud_Subtitle,
			roundRectangle155,
			text276,
			text_TrialExpired_ModelName1,
			gr_Help_Cloud_ContinueButton,
			roundRectangle156,
			text277		}
		);
		gr_Help_Cloud.setVisible(false);
		gr_Help_NoInternet_ButtonContinue = new ShapeGroup( this, SHAPE_DRAW_2D, true, 510,650, 0, 0, new Object[]
		{
			
			roundRectangle159,
			text279		}
		);
		gr_Help_NoInternet_ButtonContinue.setVisible(false);
		// Built at y 1490; f_ShowPopup_NoInternet either moves it to the root agent or sets its y
		// to 0.
		gr_Help_NoInternet = new ShapeGroup( this, SHAPE_DRAW_2D3D, false, 0,1490, 0, 0, new Object[]
		{
			
			rec_Background5,
			text_NoInternet_Title,
			image46,
			text_NoInternet_Subtitle,
			oval15,
			text195,
			oval18,
			text203,
			text204,
			oval19,
			text205,
			text216,
			text_NoInternet_ModelName,
			text_Subtitle5,
			text_Subtitle7,
			image,
			text206,
			text_Subtitle6,
			gr_Help_NoInternet_ButtonContinue,
			roundRectangle160,
			text280		}
		);
		gr_Help_NoInternet.setVisible(false);
	}
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal()
	{
	}
	
	/**
	 * The level must exist before _createPersistentElementsBP0_xjal, and the level array is built
	 * here once for getLevels.
	 */
	@AnyLogicInternalCodegenAPI
	private void instantiatePersistentElements_xjal()
	{
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
		
		_getLevels_xjal = (Level[]) UtilitiesArray.concatenateArrays(super.getLevels(), new Level[]{ level});
		
		_createPersistentElementsBP0_xjal();
	}
	
	@Override
	public AgentList<? extends LicenseChecker> getPopulation()
	{
		// Casts super's population to this agent type; the cast is not checked at run time.
		return (AgentList<? extends LicenseChecker>)super.getPopulation();
	}
	
	@Override
	public List<? extends LicenseChecker> agentsInRange(double distance)
	{
		return (List<? extends LicenseChecker>)super.agentsInRange(distance);
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public ShapeTopLevelPresentationGroup getPresentationShape()
	{
		return presentation;
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public ShapeModelElementsGroup getModelElementsShape()
	{
		return icon;
	}
	
	/**
	 * Engine constructor; it builds the level and leaf shapes at once, so those fields are set
	 * right after construction while the groups wait for doCreate.
	 */
	public LicenseChecker(com.anylogic.engine.Engine engine, com.anylogic.engine.Agent owner, com.anylogic.engine.AgentList<? extends LicenseChecker> ownerPopulation)
	{
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal()
	{
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void instantiateBaseStructure_xjal()
	{
		// Super's base structure comes first, then this class's shapes and references.
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal()
	{
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal()
	{
	}
	
	/**
	 * Order matters: plain variables supply the placeholder, the groups must exist before the
	 * level adds and initializes them, the level before the presentation, and the key field takes
	 * its default text last.
	 */
	@AnyLogicInternalCodegenAPI
	@Override
	public void doCreate()
	{
		super.doCreate();
		setupPlainVariables_LicenseChecker_xjal();
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		presentation.initialize_xjal(false, false, new Object[]{ level});
		icon.initialize_xjal((ModelElementDescriptorUtils[]) getElementProperty("brilevia.LicenseChecker.icon", "modelElementDescriptors"), false, true, new Object[]{ im_Icon});
		icon.setIconOffsets(1010, 0);
		setupInitialConditions_xjal(LicenseChecker.class);
		_createPersistentElementsBS0_xjal();
		eb_LicenseKey_LicenseExpired.setValueToDefault();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart()
	{
		// Only schedules the library check; the check in onStartup does not depend on this event.
		super.doStart();
		e_CheckLibraryLicense.start();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void onStartup()
	{
		// Order matters: the sanity check first, then the request code for the wizard, then the
		// real date that ac_CheckLicense reads, then the check, then the user hook that switches
		// on its result. The NTP query can hold this method for up to one second.
		super.onStartup();
		
		f_SanityCheck();
		eb_KeyRequestCode.setText(f_getRequestKey());
		//Get real date via internet (NTP)
		v_RealDate = f_getActualDate();
		//Check if valid license found and act accordingly
		try
		{
			// When this throws, v_LicenseState keeps its value, null on a first start, and
			// f_ExecuteAdditionalUserCode then reports a corrupted file.
			v_LicenseState = ac_CheckLicense();
		}
		catch(Exception e)
		{
			Logger.logError("We could not check your license, there is an error in trying to run LicenseChecker.ac_CheckLicense() on start. Please contact support@company.example");
		}
		
		//Run the user action matching the license state
		f_ExecuteAdditionalUserCode();
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void setupPlainVariables_xjal()
	{
		super.setupPlainVariables_xjal();
		setupPlainVariables_LicenseChecker_xjal();
	}
	
	/**
	 * Resets both dates and the placeholder but not v_LicenseState or col_PremiumElements.
	 */
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_LicenseChecker_xjal()
	{
		v_LicenceExpirationDate = null;
		v_RealDate = null;
		v_DefaultText_LicenseKey = "Enter the license key you received after purchase.";
	}
	
	@AnyLogicInternalCodegenAPI
	@Override
	public void onDestroy()
	{
		// This agent's event is destroyed before super's clean-up.
		e_CheckLibraryLicense.onDestroy();
		super.onDestroy();
	}
}
