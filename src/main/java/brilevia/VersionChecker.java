/*
 * Checks at model startup whether a newer release is listed on a server and, if one is, shows an
 * in-model popup that offers downloads. onStartup() first runs f_SanityCheck(). It then uses
 * f_ShouldCheckVersion() to choose between p_ActionIfNoCheck() and a fetch. In a fetch,
 * f_loadServerVersion() reads the first line served at p_URLToCheck into v_VersionServer,
 * isLatestVersion() compares it with p_VersionMajor, p_VersionMinor and p_VersionPatch, and a
 * negative result leads to f_ShowPopup_Outdated(). The popup is the gr_Help_UpdateModel shape
 * group, built in two phases: its shapes when the structure is instantiated and its groups in
 * doCreate(). Its buttons route through onShapeClick() to the download links or the skip action.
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
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

/**
* Allows you to setup a version check easily.
* Should be added once to every model on Main.
*/
@SuppressWarnings("all")
public class VersionChecker extends GRL_Object
{
	/**
	* DNS: ModelSettings
	*/
	@AnyLogicInternalAPI
	public ModelSettings p_ModelSettings;
	/**
	 * The default is null, so p_ModelSettings stays null until a constructor, setter or
	 * setParameter supplies it; f_SanityCheck reports that case, and every log call here
	 * dereferences it for the model name.
	 */
	@AnyLogicInternalCodegenAPI
	public ModelSettings _p_ModelSettings_DefaultValue_xjal(){ VersionChecker self=this; return null; }

	/**
	 * Each setter follows the same pattern: it returns early when the value is unchanged,
	 * otherwise it assigns, runs the field's _xjal callback with the previous value, and then runs
	 * the agent-wide onChange().
	 */
	public void set_p_ModelSettings(ModelSettings value) {
		if(value == p_ModelSettings) {
			return;
		}
		ModelSettings oldValue = p_ModelSettings;
		p_ModelSettings = value;
		onChange_p_ModelSettings_xjal(oldValue);
		onChange();
	}

	/**
	 * Passes the current value as the "old" value, so the callback runs as if the field had
	 * changed from its present value to itself.
	 */
	protected void onChange_p_ModelSettings() {
		onChange_p_ModelSettings_xjal(p_ModelSettings);
	}

	/**
	 * Empty hook; a change to p_ModelSettings triggers nothing beyond onChange().
	 */
	@AnyLogicInternalCodegenAPI
	protected void onChange_p_ModelSettings_xjal(ModelSettings oldValue){
	}

	/**
	 * Local major version, compared with the first server component in isLatestVersion();
	 * f_SanityCheck rejects values below 0.
	 */
	@AnyLogicInternalAPI
	public int p_VersionMajor;
	@AnyLogicInternalCodegenAPI
	public int _p_VersionMajor_DefaultValue_xjal(){ VersionChecker self=this; return 0; }

	public void set_p_VersionMajor(int value) {
		if(value == p_VersionMajor) {
			return;
		}
		int oldValue = p_VersionMajor;
		p_VersionMajor = value;
		onChange_p_VersionMajor_xjal(oldValue);
		onChange();
	}

	protected void onChange_p_VersionMajor() {
		onChange_p_VersionMajor_xjal(p_VersionMajor);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_p_VersionMajor_xjal(int oldValue){
	}

	/**
	 * Local minor version, compared with the second server component; must be 0 or larger.
	 */
	@AnyLogicInternalAPI
	public int p_VersionMinor;
	@AnyLogicInternalCodegenAPI
	public int _p_VersionMinor_DefaultValue_xjal(){ VersionChecker self=this; return 0; }

	public void set_p_VersionMinor(int value) {
		if(value == p_VersionMinor) {
			return;
		}
		int oldValue = p_VersionMinor;
		p_VersionMinor = value;
		onChange_p_VersionMinor_xjal(oldValue);
		onChange();
	}

	protected void onChange_p_VersionMinor() {
		onChange_p_VersionMinor_xjal(p_VersionMinor);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_p_VersionMinor_xjal(int oldValue){
	}

	/**
	 * Local patch version, compared with the third server component; must be 0 or larger.
	 */
	@AnyLogicInternalAPI
	public int p_VersionPatch;
	@AnyLogicInternalCodegenAPI
	public int _p_VersionPatch_DefaultValue_xjal(){ VersionChecker self=this; return 0; }

	public void set_p_VersionPatch(int value) {
		if(value == p_VersionPatch) {
			return;
		}
		int oldValue = p_VersionPatch;
		p_VersionPatch = value;
		onChange_p_VersionPatch_xjal(oldValue);
		onChange();
	}

	protected void onChange_p_VersionPatch() {
		onChange_p_VersionPatch_xjal(p_VersionPatch);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_p_VersionPatch_xjal(int oldValue){
	}

	/**
	 * As written this returns false, so f_ShouldCheckVersion() fails, onStartup() takes the
	 * p_ActionIfNoCheck() branch, and f_SanityCheck skips its URL test.
	 */
	@AnyLogicInternalAPI
	public boolean p_Check(){ VersionChecker self=this; return false; }

	/**
	* DNS: https address that serves a single line with the latest version in the format x.y.z (e.g. "1.2.3").
	*/
	@AnyLogicInternalAPI
	public String p_URLToCheck;
	/**
	 * Default used by setParametersToDefaultValues(); f_loadServerVersion() opens whatever value
	 * the field holds when onStartup() runs.
	 */
	@AnyLogicInternalCodegenAPI
	public String _p_URLToCheck_DefaultValue_xjal(){ VersionChecker self=this; return "https://www.updates.example/"; }

	/**
	 * Strings are compared with ==, which tests reference identity, so an equal but distinct
	 * String instance still runs both callbacks.
	 */
	public void set_p_URLToCheck(String value) {
		if(value == p_URLToCheck) {
			return;
		}
		String oldValue = p_URLToCheck;
		p_URLToCheck = value;
		onChange_p_URLToCheck_xjal(oldValue);
		onChange();
	}

	protected void onChange_p_URLToCheck() {
		onChange_p_URLToCheck_xjal(p_URLToCheck);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_p_URLToCheck_xjal(String oldValue){
	}

	/**
	* DNS: Link to the Windows versions listing
	*/
	@AnyLogicInternalAPI
	public String p_URL_Download_Windows;
	@AnyLogicInternalCodegenAPI
	public String _p_URL_Download_Windows_DefaultValue_xjal(){ VersionChecker self=this; return "https://www.updates.example/"; }

	public void set_p_URL_Download_Windows(String value) {
		if(value == p_URL_Download_Windows) {
			return;
		}
		String oldValue = p_URL_Download_Windows;
		p_URL_Download_Windows = value;
		onChange_p_URL_Download_Windows_xjal(oldValue);
		onChange();
	}

	protected void onChange_p_URL_Download_Windows() {
		onChange_p_URL_Download_Windows_xjal(p_URL_Download_Windows);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_p_URL_Download_Windows_xjal(String oldValue){
	}

	/**
	* DNS: Link to the Mac versions listing.
	*/
	@AnyLogicInternalAPI
	public String p_URL_Download_Mac;
	@AnyLogicInternalCodegenAPI
	public String _p_URL_Download_Mac_DefaultValue_xjal(){ VersionChecker self=this; return "https://www.updates.example/"; }

	public void set_p_URL_Download_Mac(String value) {
		if(value == p_URL_Download_Mac) {
			return;
		}
		String oldValue = p_URL_Download_Mac;
		p_URL_Download_Mac = value;
		onChange_p_URL_Download_Mac_xjal(oldValue);
		onChange();
	}

	protected void onChange_p_URL_Download_Mac() {
		onChange_p_URL_Download_Mac_xjal(p_URL_Download_Mac);
	}

	@AnyLogicInternalCodegenAPI
	protected void onChange_p_URL_Download_Mac_xjal(String oldValue){
	}

	/**
	* DNS: Executed when no version check is performed because p_Check() returned false or the check does not apply.
	*/
	@AnyLogicInternalAPI
	public void p_ActionIfNoCheck()
	{
		VersionChecker self=this;
		// Reached from onStartup() whenever f_ShouldCheckVersion() is false, and the agent name
		// identifies which instance skipped the check.
		logMessage((new StringBuilder().append("No version-check was performed because VersionChecker ").append(this.getName()).append(" found that no check was necessary in it's p_Check() setting.")).toString() , (new StringBuilder().append("INFO (").append(p_ModelSettings.p_ModelName).append(")")).toString() );
	}


	/**
	* DNS: Executed when the update check does not find a newer version available.
	*/
	@AnyLogicInternalAPI
	public void p_ActionIfLatestVersion()
	{
		VersionChecker self=this;
		// Runs when isLatestVersion() is true, which includes the case where the fetch failed and
		// v_VersionServer is null.
		logMessage("You are running the latest version, no update required." , (new StringBuilder().append("INFO (").append(p_ModelSettings.p_ModelName).append(")")).toString() );
	}


	/**
	* DNS: Executed when the update check finds a newer version available. At the default settings the message is:<br><i>You are running an outdated model. Please update to the latest version. ...</i><br><br>This function will be executed with the new version number already having been found and stored ('v_VersionServer'),<br>so this function can conveniently report this to the user.
	*/
	@AnyLogicInternalAPI
	public void p_ActionIfOutdatedVersion()
	{
		VersionChecker self=this;
		// v_VersionServer is printed as received, so a malformed server line such as "1.2" appears
		// verbatim here, because isLatestVersion() treats malformed strings as outdated.
		logMessage((new StringBuilder().append("You are running an outdated model. Please update to the latest version. (Your model version is v").append(p_VersionMajor).append(".").append(p_VersionMinor).append(".").append(p_VersionPatch).append(" while the latest version available is ").append(v_VersionServer).append(")")).toString() , (new StringBuilder().append("INFO (").append(p_ModelSettings.p_ModelName).append(")")).toString() );
	}


	/**
	* DNS: This function is executed after the user clicked "Skip" on the notification popup and leaves the old model version running.
	*/
	@AnyLogicInternalAPI
	public void p_ActionClickSkip()
	{
		VersionChecker self=this;
		// Called from onShapeClick() after ModelSettings has closed the popup, so the message
		// follows the popup's removal.
		logMessage("You decided to continue with your current model version. You can always update by restarting this model to open the version dialog again." , (new StringBuilder().append("INFO (").append(p_ModelSettings.p_ModelName).append(")")).toString() );
	}


	/**
	 * Fields are assigned directly rather than through the setters, so no change callbacks fire
	 * during the reset.
	 */
	public void setParametersToDefaultValues(){
		super.setParametersToDefaultValues();
		p_ModelSettings=_p_ModelSettings_DefaultValue_xjal();
		p_VersionMajor=_p_VersionMajor_DefaultValue_xjal();
		p_VersionMinor=_p_VersionMinor_DefaultValue_xjal();
		p_VersionPatch=_p_VersionPatch_DefaultValue_xjal();
		p_URLToCheck=_p_URLToCheck_DefaultValue_xjal();
		p_URL_Download_Windows=_p_URL_Download_Windows_DefaultValue_xjal();
		p_URL_Download_Mac=_p_URL_Download_Mac_DefaultValue_xjal();
	}

	/**
	 * Names not matched here go to the superclass. With notify set, the value goes through the
	 * setter and its change callbacks; otherwise the field is assigned directly.
	 */
	public boolean setParameter(String p,Object v,boolean notify){
		// Numeric values go through Number.intValue(), so a Double 2.9 becomes 2. A value of the
		// wrong class throws ClassCastException, and an unknown name falls through to the
		// superclass.
		switch(p){
			case "p_ModelSettings": if(notify) set_p_ModelSettings((ModelSettings) v); else p_ModelSettings=(ModelSettings)v; return true;
			case "p_VersionMajor": if(notify) set_p_VersionMajor(((Number) v).intValue()); else p_VersionMajor=((Number)v).intValue(); return true;
			case "p_VersionMinor": if(notify) set_p_VersionMinor(((Number) v).intValue()); else p_VersionMinor=((Number)v).intValue(); return true;
			case "p_VersionPatch": if(notify) set_p_VersionPatch(((Number) v).intValue()); else p_VersionPatch=((Number)v).intValue(); return true;
			case "p_URLToCheck": if(notify) set_p_URLToCheck((String) v); else p_URLToCheck=(String)v; return true;
			case "p_URL_Download_Windows": if(notify) set_p_URL_Download_Windows((String) v); else p_URL_Download_Windows=(String)v; return true;
			case "p_URL_Download_Mac": if(notify) set_p_URL_Download_Mac((String) v); else p_URL_Download_Mac=(String)v; return true;
			default: break;
		}
		return super.setParameter(p,v,notify);
	}

	@SuppressWarnings("unchecked")
	public <T>T getParameter(String p){
		// Primitive ints are boxed before the unchecked cast.
		switch(p){
			case "p_ModelSettings": return (T)p_ModelSettings;
			case "p_VersionMajor": return (T)(Object)p_VersionMajor;
			case "p_VersionMinor": return (T)(Object)p_VersionMinor;
			case "p_VersionPatch": return (T)(Object)p_VersionPatch;
			case "p_URLToCheck": return (T)p_URLToCheck;
			case "p_URL_Download_Windows": return (T)p_URL_Download_Windows;
			case "p_URL_Download_Mac": return (T)p_URL_Download_Mac;
			default: break;
		}
		return super.getParameter(p);
	}

	@AnyLogicInternalCodegenAPI
	private static String[]_parameterNames_xjal; 
	@SuppressWarnings("unchecked")
	public String[]getParameterNames(){
		// Caches the combined list in a static field, so the list is built once per class and
		// every instance shares the same array.
		String[]r=_parameterNames_xjal;
		if(r==null){
			// Superclass names come first and this class's seven names are appended in declaration
			// order.
			List<String> parameters = new ArrayList<>(Arrays.asList(super.getParameterNames()));
			parameters.add("p_ModelSettings");
			parameters.add("p_VersionMajor");
			parameters.add("p_VersionMinor");
			parameters.add("p_VersionPatch");
			parameters.add("p_URLToCheck");
			parameters.add("p_URL_Download_Windows");
			parameters.add("p_URL_Download_Mac");
			r=parameters.toArray(new String[ parameters.size() ]);
			_parameterNames_xjal=r;
		}
		return r;
	}
	@AnyLogicInternalCodegenAPI
	private static Map<String,IElementDescriptor>elementDesciptors_xjal=createElementDescriptors(VersionChecker.class);
	@AnyLogicInternalCodegenAPI
	public Map<String,IElementDescriptor>getElementDesciptors(){ return elementDesciptors_xjal; }

	@AnyLogicCustomProposalPriority(type=AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale=new Scale(10.0);

	public Scale getScale(){ return scale; }

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal=0;

	/**
	* DNS: Latest version as read from p_URLToCheck.
	*/
	private String v_VersionServer;
	/**
	 * Returns the first line served at p_URLToCheck unchanged, or null when nothing could be read.
	 * The caller stores the result in v_VersionServer without further checks.
	 */
	private String f_loadServerVersion()
	{
		String serverVersion = null;
		try {
			URL url = new URL(p_URLToCheck);
			// A URL that does not use https yields a different connection class, so this cast
			// throws; the outer catch turns that into the NOTE trace and a null result.
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
		
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			// Only the first line is read; readLine() strips the line terminator, but surrounding
			// spaces remain and make isLatestVersion() reject the value.
			String inputLine = in.readLine();
			if(inputLine != null) {						
				String[] versionComponents = inputLine.split(Pattern.quote("."));
						
				// The format error is only logged and the line is still returned, so
				// isLatestVersion() makes the final decision through its own pattern test.
				if(versionComponents.length != 3) {
					logMessage(("URL returns a version string with unexpected format: " +inputLine+ " . Should be of format x.y.z (i.e. 3 digits separated by 2 dots.") , ("ERROR ("+p_ModelSettings.p_ModelName+")"));
						}
					
				serverVersion = inputLine;
				}
			else {
			    // An empty response (no first line at all) leaves serverVersion null, which
			    // isLatestVersion() later treats as "latest".
			    logMessage(("Could not check version in ModelSettings element " +this.getName()+ "'s function f_CheckVersion() because the given URL returns an unexpected String that is null.") , ("ERROR ("+p_ModelSettings.p_ModelName+")"));					
				}
		
			// A failure while closing is traced separately so that it does not discard the version
			// already read.
			try {
				in.close();
			} catch(Exception e) {
				traceln("ERROR: Could not check version in ModelSettings element " +this.getName()+ "'s function f_CheckVersion() due to closing the BufferedReader. Model: (" + p_ModelSettings.p_ModelName + ")" + "Error code: " + e);
			}			
			con.disconnect();
		}
		catch(Exception e) {
			// Any failure in opening, reading or casting ends here with serverVersion still null,
			// so an offline run reports the latest version and shows no popup.
			traceln("NOTE: Could not check model version for "+p_ModelSettings.p_ModelName+". Check your internet connection, specifically access to "+p_URLToCheck+".");			
		}		
		return serverVersion;
	}
	
	public boolean isLatestVersion()
	{
		// Null (failed fetch) or empty means nothing to compare. The initial "no internet" value
		// never reaches this test on the check path, because onStartup() replaces it first.
		if(v_VersionServer == null || v_VersionServer.equals("")) {
			return true;
		}							
		// Check if server version is latest, depending on which version digit differs.
		String[] versionComponents = v_VersionServer.split(Pattern.quote("."));
		
		// A server string that is not three plain decimal integers such as "1.10.0" counts as not
		// latest, so onStartup() shows the outdated popup. Each part is later read with
		// Integer.parseInt.
		if(!v_VersionServer.matches("[0-9]+\\.[0-9]+\\.[0-9]+")) {
			// Returning false here also keeps the parseInt calls below from running on strings
			// without exactly three numeric parts.
			logMessage(("URL version is not of expected format in VersionChecker " +this.getName()+ ".isLatestVersion(): " +v_VersionServer+ " . Should be of format x.y.z (i.e. 3 digits separated by 2 dots.") , ("WARNING ("+p_ModelSettings.p_ModelName+")"));
			return false;
		}
	
		// If the local major version is higher, the local version is newer. Example: local 2.0.0
		// against server "1.5.9" gives 2 > 1, so the result is true.
		if (p_VersionMajor > Integer.parseInt(versionComponents[0])) {
			return true;
			}
		else if (p_VersionMinor > Integer.parseInt(versionComponents[1])&&
						p_VersionMajor >= Integer.parseInt(versionComponents[0])) {
			// Example: local 1.3.0 against server "1.2.9" gives 3 > 2 and 1 >= 1, so the result is
			// true.
			return true;
			}
		else if (p_VersionPatch > Integer.parseInt(versionComponents[2])&&
						p_VersionMinor >= Integer.parseInt(versionComponents[1])&&
						p_VersionMajor >= Integer.parseInt(versionComponents[0])){
			// Example: local 1.2.4 against server "1.2.3" gives 4 > 3 with minor and major not
			// lower, so the result is true.
			return true;
			}
		else if ((p_VersionMajor == Integer.parseInt(versionComponents[0]))&
					   (p_VersionMinor == Integer.parseInt(versionComponents[1]))&
					   (p_VersionPatch == Integer.parseInt(versionComponents[2]))) {
			// An exact match counts as latest. The non-short-circuit & evaluates all three
			// parseInt calls, and a component too large for int throws NumberFormatException here
			// or above.
			return true;
			}
		else {
			// Example: local 1.2.3 against server "1.10.0" fails every branch (2 < 10), so the
			// model is outdated and onStartup() shows the popup.
			return false;
			}					
	}
	
	/**
	 * Validates the configuration before onStartup() does any network work. Each failed rule is
	 * reported through error() with the instance name.
	 */
	private void f_SanityCheck()
	{
		if(p_ModelSettings == null) {
			error("No Model-settings entry found for VersionChecker "+this.getName()+". Please link it to the relevant ModelSettings element (must be on same parent agent as VersionChecker instance).");
		}
		// The dereference comes after the null test, so it relies on the null case having been
		// handled by the error() call above.
		f_TestObjectForMisuse(p_ModelSettings.p_LicensePrefix, p_ModelSettings.p_TypeProduct);
		f_CheckIsSingleton(true);
		
		if(p_VersionMajor<0) {
			error("Unexpected major version number "+p_VersionMajor+" in VersionChecker "+this.getName()+". Make sure to use a number of 0 or larger.");
		}
		
		if(p_VersionMinor<0) {
			error("Unexpected minor version number "+p_VersionMinor+" in VersionChecker "+this.getName()+". Make sure to use a number of 0 or larger.");
		}

		if(p_VersionPatch<0) {
			error("Unexpected patch version number "+p_VersionPatch+" in VersionChecker "+this.getName()+". Make sure to use a number of 0 or larger.");
		}
		
		// A URL is required only when p_Check() is true; a null URL is rejected as well as an
		// empty one.
		if(p_Check()&&(p_URLToCheck==null || p_URLToCheck.equals(""))) {
			error("Unexpected URL path "+p_URLToCheck+" in VersionChecker "+this.getName()+". Make sure to provide a proper URL to compare this model's version with.");
		}
	}
	
	/**
	 * Returns null after a failed fetch, "no internet" if no check ran after plain-variable setup,
	 * or the raw server line otherwise.
	 */
	public String getServerVersion(){
		return v_VersionServer;
	}
	
	/**
	* DNS: Returns the popup shape that is shown when the model is outdated.
	*/
	public ShapeGroup getUpdateWizardShape(){
		// Exposes the popup group that f_ShowPopup_Outdated() moves onto the root agent and
		// ModelSettings later closes.
		return gr_Help_UpdateModel; 
	}
	
	/**
	 * Returns false when the owner holds more than one VersionChecker. With throwError set,
	 * error() is also called with the owner's name.
	 */
	private boolean f_CheckIsSingleton(boolean throwError)
	{
		String errorTextToShow = null;
		
		int numInstancesOnParent = 0;
		// The count includes this instance, so a single checker gives 1 and passes.
		for(Object currObject: getOwner().getEmbeddedObjects()) {
			if(currObject instanceof VersionChecker) {
				numInstancesOnParent += 1;
			}
		}
		if(numInstancesOnParent > 1) {
			errorTextToShow = "You added more than one instance of VersionChecker into agent ("+getOwner().getName()+"). Please ensure to only have one such element!";
		}		
		
		if(errorTextToShow != null) {
			if(throwError) {
				error(errorTextToShow);
			}
			return false;
		}
		return true;
	}
	
	public String getVersion()
	{
		// Produces the same text as text_VersionThisModel, for example 1.2.3 when the three
		// parameters are 1, 2 and 3.
		return String.valueOf(p_VersionMajor)+"."+String.valueOf(p_VersionMinor)+"."+String.valueOf(p_VersionPatch);
	}
	
	private void f_ShowPopup_Outdated()
	{
		// Create a temporary view page far away from the rest of the model and navigate to it,
		// so the popup can be displayed independent of where the user is located in the model.
		ViewArea pageViewArea = new ViewArea(getRootAgent(), "irrelevant", v_PosX_Popups, v_PosY_Popups, v_Width_Popups, v_Height_Popups);
		// Finds the top-level presentation group that currently holds the popup.
		ShapeTopLevelPresentationGroup shapeTL = this.gr_Help_UpdateModel.getPresentable().getPresentationShape();
		// Detaches the popup from that group so it can be reinserted on the root agent's
		// presentation below.
		shapeTL.remove(this.gr_Help_UpdateModel);
		// Moves the view to the temporary page before the action runs and the popup appears.
		pageViewArea.navigateTo();
		// Execute the action after finding a newer version
		this.p_ActionIfOutdatedVersion();
		// Insert the popup on top of the root agent's presentation.
		getRootAgent().getPresentationShape().insert(getRootAgent().getPresentationShape().size(), gr_Help_UpdateModel);
		// Position the popup inside the temporary view page.
		gr_Help_UpdateModel.setPos(v_PosX_Popups+600, v_PosY_Popups+150);
		// Needed because _createPersistentElementsAP0_xjal() creates the group hidden.
		gr_Help_UpdateModel.setVisible(true);
		// ModelSettings is told about the open popup; the skip button later asks it to close the
		// same group through f_ClosePopup().
		p_ModelSettings.f_RegisterPopup();
	}
	
	private boolean f_ShouldCheckVersion()
	{
		// All three conditions must hold: p_Check() is true, the run is not on the cloud execution
		// place, and the product type is MODEL. Any other combination leads to
		// p_ActionIfNoCheck().
		if(p_Check()&&
		   !this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_CLOUD) &&
		   p_ModelSettings.p_TypeProduct.equals(OL_TypeProduct.MODEL))
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	private double _datasetUpdateTime_xjal(){ return time(); }

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions_Font=new Font("SansSerif",Font.BOLD,16);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Frame_Heading_Font=new Font("SansSerif",Font.BOLD,24);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Description_Font=new Font("SansSerif",Font.ITALIC,14);

	/**
	 * These font constants alias earlier ones and share the same Font instance, so several texts
	 * use one style.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Variables_Font=_text_Title_Functions_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Parameters_Font=_text_Title_Functions_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Font=new Font("Roboto",Font.PLAIN,34);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Subtitle_Font=new Font("Roboto",Font.PLAIN,16);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text213_Font=new Font("Roboto",Font.PLAIN,24);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text201_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text275_Font=new Font("Roboto Medium",Font.PLAIN,14);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_VersionThisModel_Font=new Font("Roboto",Font.BOLD,36);

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_VersionAvailable_Font=_text_VersionThisModel_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text276_Font=_text275_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text194_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text202_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text203_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text214_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text204_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text215_Font=_text213_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_ModelName_Font=_text_Subtitle_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text277_Font=_text275_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Variables1_Font=_text_Title_Functions_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions1_Font=_text_Title_Functions_Font;

	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions2_Font=_text_Title_Functions_Font;

	/**
	 * One ARGB value shared by the Windows and Mac button fills, the skip button outline and
	 * label, and the local-version text.
	 */
	protected static final Color _roundRectangle154_Fill_Color=new Color(-7732470, true);

	@AnyLogicInternalCodegenAPI
	protected static final Color _text_VersionThisModel_Color=new Color(-7732470, true);

	protected static final Color _roundRectangle155_Line_Color=new Color(-7732470, true);

	@AnyLogicInternalCodegenAPI
	protected static final Color _text276_Color=new Color(-7732470, true);

	protected static final Color _roundRectangle156_Fill_Color=new Color(-7732470, true);

	/**
	 * Shape ids are the keys of the onShapeClick() switch; each clickable rectangle passes its own
	 * id when clicked.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _image=14;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameMain=15;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameFunctions=16;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions=17;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Frame_Heading=18;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Description=19;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameVariables=20;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Variables=21;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameParameters=22;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Parameters=23;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameVariables1=24;

	@AnyLogicInternalCodegenAPI
	protected static final int _gr_SetupElements=25;

	@AnyLogicInternalCodegenAPI
	protected static final int _rec_Background=26;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title=27;

	@AnyLogicInternalCodegenAPI
	protected static final int _image43=28;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Subtitle=29;

	@AnyLogicInternalCodegenAPI
	protected static final int _text213=30;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle154=31;

	@AnyLogicInternalCodegenAPI
	protected static final int _text201=32;

	@AnyLogicInternalCodegenAPI
	protected static final int _text275=33;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_VersionThisModel=34;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_VersionAvailable=35;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle155=36;

	@AnyLogicInternalCodegenAPI
	protected static final int _text276=37;

	@AnyLogicInternalCodegenAPI
	protected static final int _oval14=38;

	@AnyLogicInternalCodegenAPI
	protected static final int _text194=39;

	@AnyLogicInternalCodegenAPI
	protected static final int _text202=40;

	@AnyLogicInternalCodegenAPI
	protected static final int _oval17=41;

	@AnyLogicInternalCodegenAPI
	protected static final int _text203=42;

	@AnyLogicInternalCodegenAPI
	protected static final int _text214=43;

	@AnyLogicInternalCodegenAPI
	protected static final int _image1=44;

	@AnyLogicInternalCodegenAPI
	protected static final int _image2=45;

	@AnyLogicInternalCodegenAPI
	protected static final int _oval18=46;

	@AnyLogicInternalCodegenAPI
	protected static final int _text204=47;

	@AnyLogicInternalCodegenAPI
	protected static final int _text215=48;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_ModelName=49;

	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle156=50;

	@AnyLogicInternalCodegenAPI
	protected static final int _text277=51;

	@AnyLogicInternalCodegenAPI
	protected static final int _gr_Help_UpdateModel=52;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Variables1=53;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions1=54;

	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions2=55;

	/**
	 * The next free shape id after this class's shapes.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal=56;

	/**
	 * The shape fields are assigned in _createPersistentElementsBP0_xjal(), and the two groups in
	 * _createPersistentElementsAP0_xjal().
	 */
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

	protected ShapeRoundedRectangle rec_FrameVariables1;

	protected ShapeGroup gr_SetupElements;

	protected ShapeRoundedRectangle rec_Background;

	protected ShapeText text_Title;

	protected ShapeImage image43;

	protected ShapeText text_Subtitle;

	protected ShapeText text213;

	protected ShapeRoundedRectangle roundRectangle154;

	protected ShapeText text201;

	protected ShapeText text275;

	protected ShapeText text_VersionThisModel;

	protected ShapeText text_VersionAvailable;

	protected ShapeRoundedRectangle roundRectangle155;

	protected ShapeText text276;

	protected ShapeOval oval14;

	protected ShapeText text194;

	protected ShapeText text202;

	protected ShapeOval oval17;

	protected ShapeText text203;

	protected ShapeText text214;

	protected ShapeImage image1;

	protected ShapeImage image2;

	protected ShapeOval oval18;

	protected ShapeText text204;

	protected ShapeText text215;

	protected ShapeText text_ModelName;

	protected ShapeRoundedRectangle roundRectangle156;

	protected ShapeText text277;

	/**
	 * The outdated-version popup; hidden until f_ShowPopup_Outdated() moves it and makes it
	 * visible.
	 */
	protected ShapeGroup gr_Help_UpdateModel;

	protected ShapeText text_Title_Variables1;

	protected ShapeText text_Title_Functions1;

	protected ShapeText text_Title_Functions2;

	/**
	 * The single presentation level, created in instantiatePersistentElements_xjal() and filled in
	 * _initialize_level_xjal().
	 */
	protected Level level;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined(){ super.isPublicPresentationDefined(); return true; }

	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent embeddedAgent){ return super.isEmbeddedAgentPresentationVisible(embeddedAgent); }

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal(){
		// Only the two groups and three loose titles are added; every other shape reaches the
		// level through one of the groups.
		level.addAll(new LevelElement[]{
			gr_SetupElements,
			gr_Help_UpdateModel,
			text_Title_Variables1,
			text_Title_Functions1,
			text_Title_Functions2});
	}

	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick(int shapeId,int index, double clickx, double clicky) {
		boolean __returnValue = false;
		switch (shapeId) {
			case _roundRectangle154: { ShapeRoundedRectangle self = roundRectangle154; 
				// Opens the Windows download link in the experiment host; the popup stays open.
				getExperimentHost().openWebSite(p_URL_Download_Windows);
			} break;
			case _roundRectangle155: { ShapeRoundedRectangle self = roundRectangle155; 
				// Closing goes through ModelSettings, which registered the popup in
				// f_ShowPopup_Outdated(), before the skip action logs its message.
				p_ModelSettings.f_ClosePopup(gr_Help_UpdateModel);
				p_ActionClickSkip();
			} break;
			case _roundRectangle156: { ShapeRoundedRectangle self = roundRectangle156; 
				// Opens the Mac download link; the popup stays open.
				getExperimentHost().openWebSite(p_URL_Download_Mac);
			} break;
			default:
				return super.onShapeClick(shapeId, index, clickx, clicky);
		}
		// Handled clicks return false.
		return __returnValue;
	}

	@AnyLogicInternalCodegenAPI
	private void _text_Subtitle_SetDynamicParams_xjal(ShapeText shape){
					// Rebuilt on each dynamic update, so the subtitle follows the current model
					// name.
					shape.setText(p_ModelSettings.p_ModelName+" is out of date."+System.lineSeparator()+"There is a newer version ready for you.");
	}

	@AnyLogicInternalCodegenAPI
	private void _text_VersionThisModel_SetDynamicParams_xjal(ShapeText shape){
					shape.setText(String.valueOf(p_VersionMajor)+"."+String.valueOf(p_VersionMinor)+"."+String.valueOf(p_VersionPatch));
	}

	@AnyLogicInternalCodegenAPI
	private void _text_VersionAvailable_SetDynamicParams_xjal(ShapeText shape){
					// Shows the raw server string, which may be malformed when it reached the
					// popup through the format branch of isLatestVersion().
					shape.setText(v_VersionServer);
	}

	@AnyLogicInternalCodegenAPI
	private void _text_ModelName_SetDynamicParams_xjal(ShapeText shape){
					shape.setText(p_ModelSettings.p_ModelName);
	}

	/**
	 * Superclass levels followed by this class's level; assigned in
	 * instantiatePersistentElements_xjal().
	 */
	private Level[] _getLevels_xjal;

	public Level[] getLevels() { return _getLevels_xjal; }

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		// The icon image sits at 1010, -10, matching the offsets passed to icon.setIconOffsets()
		// in doCreate().
		image=new ShapeImage(this, SHAPE_DRAW_2D, true , 1010.0, -10.0 , 0.0, 0.0, 32.0, 32.0, "/brilevia/", new String[]{"icon_VersionChecker_32x32.png"});
		// The setup frames and titles are created invisible and stay hidden, as does their group.
		rec_FrameMain=new ShapeRoundedRectangle(false , -590.0, -180.0 , 0.0, ColorConstants.black, ColorConstants.silver, 1210.0, 440.0, 10.0, 1.0, LINE_STYLE_SOLID);
		rec_FrameMain.setVisible(false);
		rec_FrameFunctions=new ShapeRoundedRectangle(false , -580.0, -80.0 , 0.0, ColorConstants.black, ColorConstants.lightSkyBlue, 290.0, 330.0, 10.0, 1.0, LINE_STYLE_SOLID);
		rec_FrameFunctions.setVisible(false);
		text_Title_Functions=new ShapeText(SHAPE_DRAW_2D, false , -440.0, -70.0 , 0.0, 0.0, ColorConstants.black, "Functions", _text_Title_Functions_Font, ALIGNMENT_CENTER);
		text_Title_Functions.setVisible(false);
		text_Frame_Heading=new ShapeText(SHAPE_DRAW_2D, false , -130.0, -170.0 , 0.0, 0.0, ColorConstants.black, "Version checker", _text_Frame_Heading_Font, ALIGNMENT_CENTER);
		text_Frame_Heading.setVisible(false);
		text_Description=new ShapeText(SHAPE_DRAW_2D, false , -570.0, -130.0 , 0.0, 0.0, ColorConstants.black, "Allows you to setup a version check easily.\r\nShould be added once to every model on Main.", _text_Description_Font, ALIGNMENT_LEFT);
		text_Description.setVisible(false);
		rec_FrameVariables=new ShapeRoundedRectangle(false , -280.0, -80.0 , 0.0, ColorConstants.black, ColorConstants.lemonChiffon, 290.0, 250.0, 10.0, 1.0, LINE_STYLE_SOLID);
		rec_FrameVariables.setVisible(false);
		text_Title_Variables=new ShapeText(SHAPE_DRAW_2D, false , -140.0, -70.0 , 0.0, 0.0, ColorConstants.black, "Variables & constants", _text_Title_Variables_Font, ALIGNMENT_CENTER);
		text_Title_Variables.setVisible(false);
		rec_FrameParameters=new ShapeRoundedRectangle(false , 20.0, -80.0 , 0.0, ColorConstants.black, ColorConstants.lightSteelBlue, 290.0, 330.0, 10.0, 1.0, LINE_STYLE_SOLID);
		rec_FrameParameters.setVisible(false);
		text_Title_Parameters=new ShapeText(SHAPE_DRAW_2D, false , 160.0, -70.0 , 0.0, 0.0, ColorConstants.black, "Parameters", _text_Title_Parameters_Font, ALIGNMENT_CENTER);
		text_Title_Parameters.setVisible(false);
		rec_FrameVariables1=new ShapeRoundedRectangle(false , 320.0, -80.0 , 0.0, ColorConstants.black, ColorConstants.gold, 290.0, 250.0, 10.0, 1.0, LINE_STYLE_SOLID);
		rec_FrameVariables1.setVisible(false);
		// The popup background is 810 by 680 at the group origin; the other popup shapes are
		// positioned within that area.
		rec_Background=new ShapeRoundedRectangle(true , 0.0, 0.0 , 0.0, ColorConstants.gray, ColorConstants.white, 810.0, 680.0, 10.0, 1.0, LINE_STYLE_SOLID);
		text_Title=new ShapeText(SHAPE_DRAW_2D, true , 150.0, 50.0 , 0.0, 0.0, ColorConstants.black, "Outdated product", _text_Title_Font, ALIGNMENT_LEFT);
		image43=new ShapeImage(this, SHAPE_DRAW_2D, true , 34.0, 40.0 , 0.0, 0.0, 89.0, 89.0, "/brilevia/", new String[]{"icon_VersionChecker_96x96.png"});
		// The override sets the text from current values before the superclass update runs, so the
		// placeholder text is replaced at display time.
		text_Subtitle=new ShapeText(SHAPE_DRAW_2D, true , 150.0, 95.0 , 0.0, 0.0, ColorConstants.gray, "<Model> is out of date. \r\nThere is a newer version ready for you.", _text_Subtitle_Font, ALIGNMENT_LEFT){
			public void updateDynamicProperties() {
				_text_Subtitle_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		text213=new ShapeText(SHAPE_DRAW_2D, true , 410.0, 170.0 , 0.0, 0.0, ColorConstants.black, "Latest version available:", _text213_Font, ALIGNMENT_LEFT);
		// The Windows button forwards its click to onShapeClick() with its own id and index 0.
		roundRectangle154=new ShapeRoundedRectangle(true , 110.0, 340.0 , 0.0, null, _roundRectangle154_Fill_Color, 190.0, 40.0, 20.0, 1.0, LINE_STYLE_SOLID){
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky) {
				return onShapeClick(_roundRectangle154, 0, clickx, clicky);
			}
		};
		text201=new ShapeText(SHAPE_DRAW_2D, true , 100.0, 170.0 , 0.0, 0.0, ColorConstants.black, "Your version:", _text201_Font, ALIGNMENT_LEFT);
		text275=new ShapeText(SHAPE_DRAW_2D, true , 206.0, 352.0 , 0.0, 0.0, ColorConstants.white, "DOWNLOAD (WINDOWS)", _text275_Font, ALIGNMENT_CENTER);
		text_VersionThisModel=new ShapeText(SHAPE_DRAW_2D, true , 100.0, 210.0 , 0.0, 0.0, _text_VersionThisModel_Color, "1.2.3", _text_VersionThisModel_Font, ALIGNMENT_LEFT){
			public void updateDynamicProperties() {
				_text_VersionThisModel_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		text_VersionAvailable=new ShapeText(SHAPE_DRAW_2D, true , 410.0, 210.0 , 0.0, 0.0, ColorConstants.green, "1.2.3", _text_VersionAvailable_Font, ALIGNMENT_LEFT){
			public void updateDynamicProperties() {
				_text_VersionAvailable_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		// The skip button sits in the lower-right corner of the background and forwards its click
		// to onShapeClick() with its own id.
		roundRectangle155=new ShapeRoundedRectangle(true , 670.0, 630.0 , 0.0, _roundRectangle155_Line_Color, ColorConstants.white, 130.0, 40.0, 20.0, 1.0, LINE_STYLE_SOLID){
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky) {
				return onShapeClick(_roundRectangle155, 0, clickx, clicky);
			}
		};
		text276=new ShapeText(SHAPE_DRAW_2D, true , 736.0, 643.0 , 0.0, 0.0, _text276_Color, "SKIP", _text276_Font, ALIGNMENT_CENTER);
		oval14=new ShapeOval(SHAPE_DRAW_2D, true , 75.5, 312.5 , 0.0, 0.0, ColorConstants.black, ColorConstants.white, 20.5, 20.5, 10.0, 1.0, LINE_STYLE_SOLID);
		text194=new ShapeText(SHAPE_DRAW_2D, true , 70.0, 300.0 , 0.0, 0.0, ColorConstants.black, "1", _text194_Font, ALIGNMENT_LEFT);
		text202=new ShapeText(SHAPE_DRAW_2D, true , 110.0, 300.0 , 0.0, 0.0, ColorConstants.black, "Download latest version", _text202_Font, ALIGNMENT_LEFT);
		oval17=new ShapeOval(SHAPE_DRAW_2D, true , 75.5, 422.5 , 0.0, 0.0, ColorConstants.black, ColorConstants.white, 20.5, 20.5, 10.0, 1.0, LINE_STYLE_SOLID);
		text203=new ShapeText(SHAPE_DRAW_2D, true , 70.0, 410.0 , 0.0, 0.0, ColorConstants.black, "2", _text203_Font, ALIGNMENT_LEFT);
		text214=new ShapeText(SHAPE_DRAW_2D, true , 110.0, 410.0 , 0.0, 0.0, ColorConstants.black, "Unzip files & overwrite your previous version", _text214_Font, ALIGNMENT_LEFT);
		image1=new ShapeImage(this, SHAPE_DRAW_2D, true , 100.0, 450.0 , 0.0, 0.0, 260.0, 88.151, "/brilevia/", new String[]{"im_howToUnzip.png"});
		image2=new ShapeImage(this, SHAPE_DRAW_2D, true , 370.0, 450.0 , 0.0, 0.0, 200.0, 92.0, "/brilevia/", new String[]{"im_overwriteFiles.png"});
		oval18=new ShapeOval(SHAPE_DRAW_2D, true , 75.5, 582.5 , 0.0, 0.0, ColorConstants.black, ColorConstants.white, 20.5, 20.5, 10.0, 1.0, LINE_STYLE_SOLID);
		text204=new ShapeText(SHAPE_DRAW_2D, true , 70.0, 570.0 , 0.0, 0.0, ColorConstants.black, "3", _text204_Font, ALIGNMENT_LEFT);
		text215=new ShapeText(SHAPE_DRAW_2D, true , 110.0, 570.0 , 0.0, 0.0, ColorConstants.black, "Restart this model", _text215_Font, ALIGNMENT_LEFT);
		text_ModelName=new ShapeText(SHAPE_DRAW_2D, true , 150.0, 30.0 , 0.0, 0.0, ColorConstants.gray, "<Model name>", _text_ModelName_Font, ALIGNMENT_LEFT){
			public void updateDynamicProperties() {
				_text_ModelName_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		};
		// The Mac button forwards its click to onShapeClick() with its own id.
		roundRectangle156=new ShapeRoundedRectangle(true , 310.0, 340.0 , 0.0, null, _roundRectangle156_Fill_Color, 150.0, 40.0, 20.0, 1.0, LINE_STYLE_SOLID){
			@AnyLogicInternalCodegenAPI
			public boolean onClick(double clickx, double clicky) {
				return onShapeClick(_roundRectangle156, 0, clickx, clicky);
			}
		};
		text277=new ShapeText(SHAPE_DRAW_2D, true , 386.0, 352.0 , 0.0, 0.0, ColorConstants.white, "DOWNLOAD (MAC)", _text277_Font, ALIGNMENT_CENTER);
		// These three titles are added to the level directly in _initialize_level_xjal() and are
		// hidden.
		text_Title_Variables1=new ShapeText(SHAPE_DRAW_2D, false , 2140.0, 220.0 , 0.0, 0.0, ColorConstants.black, "Events", _text_Title_Variables1_Font, ALIGNMENT_CENTER);
		text_Title_Variables1.setVisible(false);
		text_Title_Functions1=new ShapeText(SHAPE_DRAW_2D, false , 1100.0, 250.0 , 0.0, 0.0, ColorConstants.black, "Private / protected", _text_Title_Functions1_Font, ALIGNMENT_LEFT);
		text_Title_Functions1.setVisible(false);
		text_Title_Functions2=new ShapeText(SHAPE_DRAW_2D, false , 1100.0, 410.0 , 0.0, 0.0, ColorConstants.black, "Public", _text_Title_Functions2_Font, ALIGNMENT_LEFT);
		text_Title_Functions2.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
		// Groups must be built after _createPersistentElementsBP0_xjal(), because they reference
		// the shapes it creates.
		gr_SetupElements=new ShapeGroup(this, SHAPE_DRAW_2D, false , 1670.0, 290.0 , 0.0, 0.0, new Object[]{
			rec_FrameMain,
			rec_FrameFunctions,
			text_Title_Functions,
			text_Frame_Heading,
			text_Description,
			rec_FrameVariables,
			text_Title_Variables,
			rec_FrameParameters,
			text_Title_Parameters,
			rec_FrameVariables1});
		gr_SetupElements.setVisible(false);
		// The popup group starts at the origin; f_ShowPopup_Outdated() later repositions it
		// relative to the temporary view page.
		gr_Help_UpdateModel=new ShapeGroup(this, SHAPE_DRAW_2D, true , 0.0, 0.0 , 0.0, 0.0, new Object[]{
			rec_Background,
			text_Title,
			image43,
			text_Subtitle,
			text213,
			roundRectangle154,
			text201,
			text275,
			text_VersionThisModel,
			text_VersionAvailable,
			roundRectangle155,
			text276,
			oval14,
			text194,
			text202,
			oval17,
			text203,
			text214,
			image1,
			image2,
			oval18,
			text204,
			text215,
			text_ModelName,
			roundRectangle156,
			text277});
		gr_Help_UpdateModel.setVisible(false);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	private void instantiatePersistentElements_xjal() {
		// Created before the shapes so that _initialize_level_xjal() has a level to fill in
		// doCreate().
		level=new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true);
		// Keeps the superclass levels ahead of this class's level.
		_getLevels_xjal=(Level[])UtilitiesArray.concatenateArrays(super.getLevels(), new Level[]{level});
		// Only the individual shapes are built here; the groups wait for doCreate().
		_createPersistentElementsBP0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape(){ return presentation; }

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape(){ return icon; }

	/**
	 * The engine-based constructor builds the shapes immediately through
	 * instantiateBaseStructureThis_xjal().
	 */
	public VersionChecker(Engine engine, Agent owner, AgentList<? extends VersionChecker> ownerPopulation){
		super(engine, owner, ownerPopulation);
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		// setupReferences_xjal() is empty, so an owner change adds nothing beyond the superclass
		// behavior.
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal(){
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal(){
		// Creates the level and the shapes, then sets up references; the groups are built later in
		// doCreate().
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal(){
	}

	/**
	 * Leaves every parameter at its Java default until values are set.
	 */
	public VersionChecker(){
	}

	public VersionChecker( ModelSettings p_ModelSettings,  int p_VersionMajor,  int p_VersionMinor,  int p_VersionPatch,  String p_URLToCheck,  String p_URL_Download_Windows,  String p_URL_Download_Mac){
		// Marks the parameters as set and assigns them directly, so no change callbacks fire.
		markParametersAreSet();
		this.p_ModelSettings = p_ModelSettings;
		this.p_VersionMajor = p_VersionMajor;
		this.p_VersionMinor = p_VersionMinor;
		this.p_VersionPatch = p_VersionPatch;
		this.p_URLToCheck = p_URLToCheck;
		this.p_URL_Download_Windows = p_URL_Download_Windows;
		this.p_URL_Download_Mac = p_URL_Download_Mac;
	}

	/**
	 * The order matters: plain variables first, then the groups from existing shapes, then the
	 * level contents, and only then the presentation and icon initialization that use them.
	 */
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_VersionChecker_xjal();
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		// The presentation receives only the level; the individual shapes reach it through the
		// level.
		presentation.initialize_xjal(false, false, new Object[]{level});
		// The icon shows only the small image, with descriptors read from the element properties
		// under this class's icon key.
		icon.initialize_xjal((ModelElementDescriptorUtils[])getElementProperty("brilevia.VersionChecker.icon", "modelElementDescriptors"), false, true, new Object[]{image});
		icon.setIconOffsets(1010.0, -10.0);
		setupInitialConditions_xjal(VersionChecker.class);
		_createPersistentElementsBS0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void doStart() {
		super.doStart();
	}

	@AnyLogicInternalCodegenAPI
	public void onStartup() {
		// The full check runs once on startup: validation, then either a fetch with a comparison
		// or the no-check action.
		super.onStartup();

		// Runs first, so the checks on parameters and the URL happen before any network access.
		f_SanityCheck();		

		if(f_ShouldCheckVersion())
		{
			// Replaces the "no internet" initial value, with null when the fetch fails.
			v_VersionServer = f_loadServerVersion();
			
			// A true result covers an up-to-date local version, a newer local version, and a
			// failed fetch.
			if(isLatestVersion()) {
				p_ActionIfLatestVersion();
			}
			else
			{	
				// Reached for a lower local version or a malformed server string.
				f_ShowPopup_Outdated();	
			}		
		}
		else {
			// v_VersionServer keeps its initial "no internet" value on this path.
			p_ActionIfNoCheck();
		}
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		setupPlainVariables_VersionChecker_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_VersionChecker_xjal() {
		// Initial value, also set from doCreate(); it stays visible through getServerVersion()
		// when no check runs.
		v_VersionServer = "no internet";
	}

	@SuppressWarnings("unchecked")
	public AgentList<? extends VersionChecker>getPopulation(){
		// Narrows the superclass population to this type with an unchecked cast.
		return(AgentList<? extends VersionChecker>)super.getPopulation();
	}

	@SuppressWarnings("unchecked")
	public List<? extends VersionChecker>agentsInRange(double r){
		// Narrows the superclass result to this type with an unchecked cast.
		return(List<? extends VersionChecker> )super.agentsInRange(r);
	}

}
