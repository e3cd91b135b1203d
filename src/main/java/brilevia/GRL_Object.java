/*
 * Fingerprints the machine running a model and uses it to limit which models and machines may use
 * the library's agents while the model runs in the AnyLogic IDE. When the agent starts, onStartup
 * reads a hardware serial number, or on Linux a network MAC address, by running an OS command. It
 * hex-encodes that value into a 16-character key and stores it in v_RequestKey. doCreate fills
 * three hard-coded lists that f_IsGRLModel, isGRLDeveloper and f_IsUserExempt look up. Subclasses
 * call f_TestObjectForMisuse with their license prefix, and it raises an error when the prefix or
 * the machine key is not listed. The rest is generated AnyLogic agent structure: hidden frame
 * shapes, one level, a view area and links.
 */
package brilevia;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.Scale;
import com.anylogic.engine.UtilitiesCollection;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class GRL_Object extends Agent {
//Variables

	private String v_RequestKey;
	protected static final double v_PosX_Popups = -5000;
	protected static final double v_PosY_Popups = -5000;
	protected static final double v_Width_Popups = 1920;
	protected static final double v_Height_Popups = 1080;
	/**
	 * Hex machine keys of approved machines, filled in doCreate; each list is an instance field,
	 * so every agent holds its own copy.
	 */
	protected ArrayList<String> col_GRLDevelopers = new ArrayList<String>();
	protected ArrayList<String> col_GRLApprovedModelPrefixes = new ArrayList<String>();
	protected ArrayList<String> col_UsersExemptFromChecks = new ArrayList<String>();

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors( GRL_Object.class );
	
	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}

	
//Static elements and functions
	
	@AnyLogicCustomProposalPriority(type =  AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10);

	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;

	public Scale getScale() {
		return scale;
	}
	
	/**
	 * The level is only prepended to the text, so "WARN" and "disk low" are logged as "WARN: disk
	 * low".
	 */
	public void logMessage(String message, String level) {
		Logger.logInfo(this, level + ": " + message);
	}
	
	/**
	 * Classifies the runtime by the JVM class path. A path that begins with model.jar means a
	 * compiled app, and a path holding jars/model.jar (with the platform separator) means the
	 * cloud. Any other path holding model.jar means an exported executable. A path without
	 * model.jar means the IDE. The startsWith test must run before the cloud test, because a path
	 * like "model.jar;..." would otherwise depend on the second check.
	 */
	public OL_PlaceOfExecution getPlaceOfExecution() {
    	String classPathInfo = System.getProperty("java.class.path");
        if(classPathInfo.contains("model.jar")) {
        	if(classPathInfo.startsWith("model.jar")) {
        		return OL_PlaceOfExecution.COMPILED_APP;
        	}
        	String extendedStringForCloud = "jars" + System.getProperty("file.separator") + "model.jar";
        	if(classPathInfo.contains(extendedStringForCloud)) {
        		return OL_PlaceOfExecution.ANYLOGIC_CLOUD;
        	}
        	return OL_PlaceOfExecution.EXECUTABLE;
        } else {
        	return OL_PlaceOfExecution.ANYLOGIC_IDE;
        }
	}
	
	
	//Function makes a key by repeating the serial number of the computer and hex-encoding it. This key has length 16 (8 bytes).
	protected String f_getRequestKey() {
		//In AnyLogic Cloud the serial number is not read; the stored key is returned instead
		if(this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_CLOUD)) {
			return v_RequestKey;
		}
		//If previous attempt to obtain serial number failed, attempt now again.
		if(v_RequestKey == null || v_RequestKey.equals("")) {
			String serialNumber = f_getSerialNumber();
			String serialToConvert;
			// An empty serial leaves the key unset, and the method returns null or the earlier
			// empty value.
			if(serialNumber != null && serialNumber.length() > 0) {
				serialToConvert = serialNumber;
				// 8/length is integer division, so the serial is appended floor(8/n) extra times.
				// For "ABC" (n=3) that adds it twice, giving "ABCABCABC" (9 bytes, 18 hex chars).
				// A serial of 9 or more characters is not repeated at all. In each case the text
				// has more than 8 bytes, so the substring to 16 hex chars (the first 8 bytes) is
				// always within range.
				for (int i = 0; i < Math.ceil(8/serialNumber.length()); i++) {
					serialToConvert = serialToConvert + serialNumber;
				}
				String requestKey = f_bytesToHex(serialToConvert.getBytes()).substring(0, 16);
				
				v_RequestKey = requestKey;
			}
		}

		return v_RequestKey;
	}
	
	//This is a method that identifies the underlying operating system and retrieves a computer specific serial number.
	//On Linux the MAC address is used instead.
	//We only support Windows, Mac and Linux.
	private String f_getSerialNumber() {
		
		// Matches substrings of the lower-cased os.name. Windows is checked first, then mac, then
		// nix/nux/aix. Any other name throws, which aborts f_getRequestKey and onStartup.
		String OS = System.getProperty("os.name").toLowerCase();

		if (OS.indexOf("win") >= 0) {
			return f_getSerialNumber_Win();
		}
		else if (OS.indexOf("mac") >= 0) {
			return f_getSerialNumber_Mac();
		}
		else if (OS.indexOf("nix") >=0 || OS.indexOf("nux") >=0 || OS.indexOf("aix") > 0 )
		{
	        return f_getMACAddress_Linux();
		}
		else {
			throw new RuntimeException("Could not identify your operating system. We only support Windows, MacOS and Linux distributions.");
		}
	}

	/**
	 * Encodes each byte as two uppercase hex digits, high nibble first. The mask with 0xFF turns
	 * negative bytes into 0..255; without it, >>> would give an index past the table. For example,
	 * 0x4A gives v=74, 74>>>4=4 → '4' and 74&0x0F=10 → 'A'.
	 */
	private String f_bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		char[] hexArray = "0123456789ABCDEF".toCharArray();
	    for ( int j = 0; j < bytes.length; j++ ) {
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}

	private String f_getSerialNumber_Mac() {
		String sn = null;
		OutputStream os = null;
	    InputStream is = null;

	    Runtime runtime = Runtime.getRuntime();
	    Process process = null;
	    try {
	        // system_profiler SPHardwareDataType prints hardware info, and one of its lines
	        // carries the "Serial Number (system):" label parsed below.
	        process = runtime.exec( new String[]
	        { "/usr/sbin/system_profiler", "SPHardwareDataType" } );
	    } catch (IOException e) {
	    	System.out.println("IO exception" + e.toString());
	    	throw new RuntimeException("Could not execute runtime-process statement in LicenseChecker.f_getSerialNumber_Mac(). Error: " + e);
	    }
	    os = process.getOutputStream();
	    is = process.getInputStream();
	    // The command needs no input, so its stdin is closed at once before the output is read.
	    try {
	        os.close();
	    } catch (IOException e) {
	        throw new RuntimeException(e);
	    }

	    BufferedReader br = new BufferedReader( new InputStreamReader( is ) );
	    String line = null;
	    String marker = "Serial Number (system):";

	    try {
	        // Stops at the first line holding the marker and keeps the trimmed text after it.
	        // Reaching end of output without a match leaves sn null, which throws below.
	        while ( ( line = br.readLine() ) != null )
	            if ( line.indexOf( marker ) != -1 ) {
	                sn = line.substring( line.indexOf( marker ) + marker.length()
	                ).trim();
	                break;
	            }
	    } catch (IOException e) {
	        throw new RuntimeException(e);
	    } finally {
	        // The input stream is closed in finally, so it is released even when reading fails.
	        try {
	            is.close();
	        } catch (IOException e) {
	            throw new RuntimeException(e);
	        }
	    }

	    if (sn == null)
	        throw new RuntimeException("Cannot find computer SN");

	    return sn;
	}

	private String f_getSerialNumber_Win() {
			String sn = null;
		    OutputStream os = null;
		    InputStream is = null;

		    Runtime runtime = Runtime.getRuntime();
		    Process process = null;
		    try {
		      // wmic bios get serialnumber prints a "SerialNumber" header followed by the value.
		      process = runtime.exec( new String[]{ "wmic","bios","get","serialnumber" } );
		    } catch (IOException e) {
		    	throw new RuntimeException("Could not execute runtime-process statement in LicenseChecker.f_getSerialNumber_Win(). Error: " + e);
		    }
		    os = process.getOutputStream();
		    is = process.getInputStream();
		    try {
		      os.close();
		    } catch (IOException e) {
		      throw new RuntimeException(e);
		    }

		    // The Scanner splits on whitespace, and the token right after the header token is
		    // taken as the serial. A serial that contains spaces would therefore keep only its
		    // first word.
		    Scanner sc = new Scanner(is);
		    try {
		      while (sc.hasNext()) {
		        String next = sc.next();
		        if ("SerialNumber".equals(next)) {
		          sn = sc.next().trim();
		          break;
		        }
		      }
		    } finally {
		      try {
		        is.close();
		        sc.close();
		      } catch (IOException e) {
		        throw new RuntimeException(e);
		      }
		    }

		    if (sn == null) {
		      throw new RuntimeException("Cannot find computer SN");
		    }
		    return sn;
		  }
	
	private String f_getMACAddress_Linux() {
		  String sn = null;
	      OutputStream os = null;
	      InputStream is = null;
	   
	      Runtime runtime = Runtime.getRuntime();
	      Process process = null;

	      try {
	      // Runs "ip link", which lists network interfaces; ethernet entries carry "link/ether
	      // <mac> brd <broadcast>".
	      process = runtime.exec("ip link");
	      }
	      
	      catch (IOException e) {
	    	throw new RuntimeException("Could not execute runtime-process statement in LicenseChecker.f_getSerialNumber_Linux(). Error: " + e);
	      }
	     
	     BufferedReader sNumReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

         String line = "";
         StringBuffer output = new StringBuffer();
         
         try {
			// Lines are joined with no separator, so all interfaces form one string. A read error
			// is only traced, and whatever output was gathered so far is still parsed.
			while ((line = sNumReader.readLine ()) != null) {
			    output.append(line);
			}
		} catch (IOException err) {
			this.traceln(err);
		}
          
         String iPLinkResult = output.toString();
         
         String startBracket = "link/ether ";
         String endBracket = " brd";
         
         // The start is just after the first "link/ether " and the end is at the last " brd", so
         // with one ethernet interface the result is its MAC address alone.
         int indexOfStartString = iPLinkResult.indexOf(startBracket) + startBracket.length();
         int indexOfEndString = iPLinkResult.lastIndexOf(endBracket);
         
         String mACAddress = iPLinkResult.substring(indexOfStartString, indexOfEndString);
         
	return mACAddress;	              
	}
	
	@AnyLogicInternalAPI
	protected void f_TestObjectForMisuse(String licensePrefix, OL_TypeProduct typeProduct) {
		if(this.getPlaceOfExecution().equals(OL_PlaceOfExecution.ANYLOGIC_IDE) 
				&& typeProduct.equals(OL_TypeProduct.MODEL)) {
			if(!f_IsGRLModel(licensePrefix)) {
				this.error("You are trying to use the element " + this.getName() + " from the GRL library for a non-approved model product." 
				+ " Please contact GRL to add your new model product's license prefix to the list of approved models to use GRL elements for this model.");
			}
			else if(!this.isGRLDeveloper()) {
				this.error("You are trying to use the element " + this.getName() + " from the GRL library from a non-approved machine." 
						+ " Please contact GRL to add your machine to the list of approved machines to use GRL elements on your machine.");
			}	
		}
	}
	
	@AnyLogicInternalAPI
	protected boolean f_IsGRLModel(String licensePrefix) {
		if(this.col_GRLApprovedModelPrefixes.contains(licensePrefix)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uses the cached field, not getRequestKey, so before onStartup it compares a null key against
	 * the list.
	 */
	public boolean isGRLDeveloper() {
		if(this.col_GRLDevelopers.contains(this.v_RequestKey)) {
			return true;
		} else {
			return false;
		}
	}
	
	@AnyLogicInternalAPI
	protected boolean f_IsUserExempt() {
		if(this.col_UsersExemptFromChecks.contains(this.v_RequestKey)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike isGRLDeveloper, this reads the key (and may run an OS command) when none is cached
	 * yet.
	 */
	public String getRequestKey() {
		return f_getRequestKey();
	}
	
//Agent code
// Animation group
	
	private double _datasetUpdateTime_xjal() {
		return time();
	}
			    
	/**
	 * Single view area at the origin, sized 1920×1080 like the popup constants.
	 */
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1920, 1080);
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas( Map< String, ViewArea > _output ) {
		if( _output != null ) {
			_output.put( "_origin_VA", _origin_VA );
		}
		// Adds one for this area to the count from the parent class; when _output is null, only
		// the count is computed.
		return 1 + super.getViewAreas( _output );
	}
		
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions_Parent_Font = new Font( "SansSerif", Font.BOLD, 16 );
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Frame_Heading_Parent_Font = new Font( "SansSerif", Font.BOLD, 24 );
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Description_Parent_Font = new Font( "SansSerif", Font.ITALIC, 14 );
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Variables_Parent_Font = _text_Title_Functions_Parent_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Parameters_Parent_Font = _text_Title_Functions_Parent_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions_Parent1_Font = _text_Title_Functions_Parent_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Title_Functions_Parent2_Font = _text_Title_Functions_Parent_Font;

	/**
	 * Shape IDs count up from 1, and _SHAPE_NEXT_ID_xjal is the first free ID a subclass can use
	 * for its own shapes.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameMain_Parent = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameFunctions_Parent = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions_Parent = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Frame_Heading_Parent = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Description_Parent = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameVariables_Parent = 6;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Variables_Parent = 7;
	@AnyLogicInternalCodegenAPI
	protected static final int _rec_FrameParameters_Parent = 8;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Parameters_Parent = 9;
	@AnyLogicInternalCodegenAPI
	protected static final int _gr_SetupElements_Parent = 10;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions_Parent1 = 11;
	@AnyLogicInternalCodegenAPI
	protected static final int _text_Title_Functions_Parent2 = 12;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 13;
	
	protected ShapeRoundedRectangle rec_FrameMain_Parent;
	protected ShapeRoundedRectangle rec_FrameFunctions_Parent;
	protected ShapeText text_Title_Functions_Parent;
	protected ShapeText text_Frame_Heading_Parent;
	protected ShapeText text_Description_Parent;
	protected ShapeRoundedRectangle rec_FrameVariables_Parent;
	protected ShapeText text_Title_Variables_Parent;
	protected ShapeRoundedRectangle rec_FrameParameters_Parent;
	protected ShapeText text_Title_Parameters_Parent;
	protected ShapeText text_Title_Functions_Parent1;
	protected ShapeText text_Title_Functions_Parent2;
	protected ShapeGroup gr_SetupElements_Parent;
	
	@AnyLogicInternalCodegenAPI public boolean isPublicPresentationDefined() { return false; }
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible( Agent _a ) {
		return super.isEmbeddedAgentPresentationVisible( _a );
	}
	
	@AnyLogicInternalCodegenAPI private void _initialize_level_xjal() {
		// Only the group and the two loose texts are added, because the other shapes are reached
		// through the group. Each element is already hidden, so this parent class shows nothing by
		// default.
		level.addAll( 
                gr_SetupElements_Parent,
                text_Title_Functions_Parent1,
                text_Title_Functions_Parent2 );
	}
	protected Level level; 
	private Level[] _getLevels_xjal;
	public Level[] getLevels() {
		return _getLevels_xjal;
	}
	
	/**
	 * These shapes are built when the structure is set up. The group that holds them is built
	 * later in doCreate, because it needs these instances to exist first.
	 */
	@AnyLogicInternalCodegenAPI private void _createPersistentElementsBP0_xjal() {
		rec_FrameMain_Parent = new ShapeRoundedRectangle( false, -590, -280, 0, black, silver, 920, 460, 10, 1, LINE_STYLE_SOLID );
		rec_FrameMain_Parent.setVisible( false );
		rec_FrameFunctions_Parent = new ShapeRoundedRectangle( false, -580, -180, 0, black, lightSkyBlue, 290, 350, 10, 1, LINE_STYLE_SOLID );
		rec_FrameFunctions_Parent.setVisible( false );
		text_Title_Functions_Parent = new ShapeText( SHAPE_DRAW_2D, false, -440, -170, 0, 0, black, "Functions", _text_Title_Functions_Parent_Font, ALIGNMENT_CENTER );
		text_Title_Functions_Parent.setVisible( false );
		text_Frame_Heading_Parent = new ShapeText( SHAPE_DRAW_2D, false, -130, -270, 0, 0, black, "GRL object (abstract parent class only)", _text_Frame_Heading_Parent_Font, ALIGNMENT_CENTER );
		text_Frame_Heading_Parent.setVisible( false );
		text_Description_Parent = new ShapeText( SHAPE_DRAW_2D, false, -570, -230, 0, 0, black, "This is an abstract agent class that should not be instantiated.\r\nContains methods that some GRL-library elements share.", _text_Description_Parent_Font, ALIGNMENT_LEFT );
		text_Description_Parent.setVisible( false );
		rec_FrameVariables_Parent = new ShapeRoundedRectangle( false, -280, -180, 0, black, lemonChiffon, 290, 350, 10, 1, LINE_STYLE_SOLID );
		rec_FrameVariables_Parent.setVisible( false );
		text_Title_Variables_Parent = new ShapeText( SHAPE_DRAW_2D, false, -140, -170, 0, 0, black, "Variables & constants", _text_Title_Variables_Parent_Font, ALIGNMENT_CENTER );
		text_Title_Variables_Parent.setVisible( false );
		rec_FrameParameters_Parent = new ShapeRoundedRectangle( false, 20, -180, 0, black, lightSteelBlue, 290, 350, 10, 1, LINE_STYLE_SOLID );
		rec_FrameParameters_Parent.setVisible( false );
		text_Title_Parameters_Parent = new ShapeText( SHAPE_DRAW_2D, false, 160, -170, 0, 0, black, "Parameters", _text_Title_Parameters_Parent_Font, ALIGNMENT_CENTER );
		text_Title_Parameters_Parent.setVisible( false );
		text_Title_Functions_Parent1 = new ShapeText( SHAPE_DRAW_2D, false, 40, -340, 0, 0, black, "Private/protected", _text_Title_Functions_Parent1_Font, ALIGNMENT_LEFT );
		text_Title_Functions_Parent1.setVisible( false );
		text_Title_Functions_Parent2 = new ShapeText( SHAPE_DRAW_2D, false, 40, -130, 0, 0, black, "Public", _text_Title_Functions_Parent2_Font, ALIGNMENT_LEFT );
		text_Title_Functions_Parent2.setVisible( false );
	}
	
	@AnyLogicInternalCodegenAPI private void _createPersistentElementsAP0_xjal() {
		gr_SetupElements_Parent = new ShapeGroup( this, SHAPE_DRAW_2D, false, 610, -200, 0, 0, new Object[]{
		rec_FrameMain_Parent, rec_FrameFunctions_Parent, text_Title_Functions_Parent, text_Frame_Heading_Parent, text_Description_Parent, rec_FrameVariables_Parent, text_Title_Variables_Parent, rec_FrameParameters_Parent, text_Title_Parameters_Parent
		} );
		gr_SetupElements_Parent.setVisible( false );
	}
	
	@AnyLogicInternalCodegenAPI private void _createPersistentElementsBS0_xjal() {
	}
	
	private void instantiatePersistentElements_xjal() {
		// The level must exist before _initialize_level_xjal fills it in doCreate and before
		// level.initialize is called.
		level = new Level( this, "level", SHAPE_DRAW_2D3D, 0, true, true );
		_getLevels_xjal = new Level[] { level };
		_createPersistentElementsBP0_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
        return presentation;
    }

	@AnyLogicInternalCodegenAPI
    public ShapeModelElementsGroup getModelElementsShape() {
        return icon;
    }
	
    
	/**
	 * The constructor builds the persistent shapes at once, and doCreate later groups them and
	 * fills the lists.
	 */
	public GRL_Object( Engine engine, Agent owner, AgentList<? extends GRL_Object> ownerPopulation
	) {
		super( engine, owner, ownerPopulation );
		instantiateBaseStructureThis_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		// References are rebuilt after an owner change, although setupReferences_xjal currently
		// has an empty body.
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}
	
	@AnyLogicInternalCodegenAPI private void instantiateBaseStructureThis_xjal() {
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}
	
	@AnyLogicInternalCodegenAPI private void setupReferences_xjal() {
	}
	
	public GRL_Object() {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate() {
		// Order matters: the group needs the shapes built earlier, the level must hold its shapes
		// before initialize, and the presentation wraps the initialized level.
		super.doCreate();
		setupPlainVariables_GRL_Object_xjal();

		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		
		level.initialize();
		
        presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0,
            new Object[] {
	level
            });

	// Hex-encoded machine keys accepted as developer machines, in the 16-character format
	// f_getRequestKey produces.
	UtilitiesCollection.addAll(col_GRLDevelopers, // start list
"32303A37393A3138", 
"53797374656D5379", 
"4330325334313536", 
"4330325638303632", 
"4330324433303138", 
"506172616C6C656C", 
"4330324651304134",
"66303A32663A3734",
"464B585432355434",
"354344323035304D"
	); // end list
	// License prefixes of approved models, matched exactly and case-sensitively by f_IsGRLModel.
	UtilitiesCollection.addAll(col_GRLApprovedModelPrefixes, // start list
"f7k3j1h3k2l4c4m6", 
"l3ks1j9s3j3z5mss7a3", 
"a5d2g4v8v6e5e2r9", 
"a5s2d8d9f6v2x7s8", 
"asdfwe89ad0naqiq92b", 
"j5k3n56n78n", 
"oh4h8hb3sn45", 
"rjssk28dlsl389aksd", 
"jfkk38jjdls2838sad", 
"hd8dh4gc6cgwbw", 
"kjewoi34h3jpj", 
"oiuoie7rhk3bk0", 
"hjf9874h3gd7hoiucb3",
"wELsD2lCL4ooVhiC"
	); // end list
	// Keys exempt from checks; each one also appears in the developer list above.
	UtilitiesCollection.addAll(col_UsersExemptFromChecks, // start list
"4330325638303632", 
"4330324433303138", 
"464B585432355434"
	); // end list
		
        icon = new ShapeModelElementsGroup( this, (ModelElementDescriptorUtils[]) getElementProperty( "brilevia.GRL_Object.icon", "modelElementDescriptors" ), new Object[]{ } );
        icon.setIconOffsets( 0, 0 );
		
		setupInitialConditions_xjal(GRL_Object.class);
		
		_createPersistentElementsBS0_xjal();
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

		// The key is cached at startup, after doCreate, so the list lookups work from then on. On
		// an unrecognized OS, or when a command fails, this throws and startup is aborted.
		v_RequestKey = f_getRequestKey();
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_GRL_Object_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_GRL_Object_xjal() {
	}
	
	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal
		= new LinkToAgentAnimationSettingsImpl(false, 
			black, 
			1,
			LINE_STYLE_SOLID, ARROW_NONE, 0);
	
	public LinkToAgentCollection<Agent, Agent> connections = new LinkToAgentStandardImpl<Agent, Agent>(this, _connections_commonAnimationSettings_xjal);
	public LinkToAgentCollection<? extends Agent, ? extends Agent> getLinkToAgentStandard_xjal() {
		return connections;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawLinksToAgents( boolean _underAgents_xjal, LinkToAgentAnimator _animator_xjal ) {
		super.drawLinksToAgents( _underAgents_xjal, _animator_xjal );
		// The link is drawn only in the pass that renders under agents, so connections appear
		// beneath agent shapes.
		if( _underAgents_xjal ) {
			_animator_xjal.drawLink( this, connections, true, true );
		}
	}
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;

	@Override
	public AgentList<? extends GRL_Object> getPopulation() {
		return super.getPopulation();
	}

	@Override
	public List<? extends GRL_Object> agentsInRange( double distance ) {
		return super.agentsInRange( distance );
	}

}
