package brilevia;

import com.anylogic.engine.Pair;
import com.anylogic.engine.Utilities;
import com.anylogic.engine.connectivity.ExcelFile;
import com.anylogic.engine.database.DatabaseDescriptorFactory;
import com.anylogic.engine.database.DatabaseDescriptorRegistry;
import com.anylogic.engine.database.UtilitiesDatabase;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Copies Excel sheets into internal database tables, one (sheet, table) pair at a time. Runnable
 * so it can run off the calling thread.
 */
public class LoadExcelData implements Serializable,Runnable{

	private final String fileName;
	private final Connection internalDatabaseConnection;
	private final Runnable actionIfSuccessful;
	private final Runnable actionifError;
	private final ShapeProgressBar progressBar;
	
	private final List<Pair<String,String>> sourceTargetNames;
	private final HashSet<Pair<String,String>> optionalSources;
	
	/**
	 * Pairs whose sheet was missing in the last run. Each run clears it first.
	 */
	private HashSet<Pair<String,String>> sourceTargetsNotUpdated=new HashSet<>();
	
	private static final long serialVersionUID = 1L;
	
	public LoadExcelData(String fileName, Connection internalDatabaseConnection,
			List<Pair<String, String>> sourceTargetNames,HashSet<Pair<String,String>> optionalSources, Runnable actionIfSuccessful,
			Runnable actionifError,ShapeProgressBar progressBar) {
		super();
		this.fileName = fileName;
		this.internalDatabaseConnection = internalDatabaseConnection;
		this.sourceTargetNames = sourceTargetNames;
		// Null callbacks become no-ops.
		this.actionIfSuccessful = actionIfSuccessful==null?new Runnable() {public void run(){}}:actionIfSuccessful;
		this.actionifError= actionifError==null? new Runnable() {public void run(){}}:actionifError;
		this.progressBar=progressBar;
		// Membership uses Pair equality, so an entry must match both sheet and table.
		this.optionalSources=optionalSources==null?new HashSet<>():optionalSources;
	}
	
	
	public LoadExcelData(String fileName, Connection internalDatabaseConnection,
			List<Pair<String, String>> sourceTargetNames) {
		super();
		this.fileName = fileName;
		this.internalDatabaseConnection = internalDatabaseConnection;
		this.sourceTargetNames = sourceTargetNames;
		this.actionIfSuccessful = new Runnable() {public void run(){}};
		this.actionifError= new Runnable() {public void run(){}};
		this.progressBar=null;
		this.optionalSources=new HashSet<>();
	}
	
	@Deprecated
	public LoadExcelData(String fileName, Connection internalDatabaseConnection, List<String[]> sourceTargetNames,
			IEventListener actionIfSuccessful, IEventListener actionifError, ShapeProgressBar progressBar) {
		super();
		this.fileName = fileName;
		this.internalDatabaseConnection = internalDatabaseConnection;
		this.progressBar=progressBar;
		this.sourceTargetNames=new ArrayList<>();
		sourceTargetNames.forEach(st->{
			if(st.length!=2) {
				throw new Error(" The source target list sizes are not of length 2");
			}
			this.sourceTargetNames.add(new Pair<>(st[0],st[1]));
		});
		// A null listener here only fails when the callback runs.
		this.actionIfSuccessful = new Runnable() {public void run(){actionIfSuccessful.eventPerformed();}};
		this.actionifError= new Runnable() {public void run(){actionifError.eventPerformed();}};
		this.optionalSources=new HashSet<>();
	}
	
	@Override
	public void run() {
		updateDatabaseTables();
	}
	
	public void updateDatabaseTables() {
		
		
		boolean uploadSuccesful=true;
		Utilities.traceln("starting to load input file "+fileName +" , into Database please wait...");
		
		String sheet="";
		sourceTargetsNotUpdated.clear();
		
		try {
			
			// convert an AnyLogic Excel file into Excel file internal structure
			ExcelFile excelFile = new ExcelFile(null,null,fileName,false);
			excelFile.readFile();
			
			try(DatabaseDescriptorRegistry descriptorRegistry = new DatabaseDescriptorRegistry())
			{
					
				for(int i=0;i<sourceTargetNames.size();i++)
				{
					Pair<String,String> pair= sourceTargetNames.get(i);
					sheet=pair.getFirst();
					//update progressBar
					if(progressBar!=null)progressBar.setProgressString("loading sheet "+ sheet+". Please wait...");
					// Progress is set before each sheet: 4 sheets give 0, 25, 50, 75, then 100
					// after the loop.
					if(progressBar!=null)progressBar.setValue(i*100.0/sourceTargetNames.size());
					Utilities.traceln("Loading sheet "+sheet);
					
					Connection sourceCachedConnection = descriptorRegistry.getConnection(DatabaseDescriptorFactory.createFileDescriptor(Utilities.findExistingFile(fileName), null, ""));
					
					boolean excelSheetExists=true;
					
					//delete table contents
					try (Statement stmt = internalDatabaseConnection.createStatement()) {
						// The table is emptied before the sheet is checked. A missing sheet,
						// optional or not, leaves it empty.
						String query="Truncate table "+pair.getSecond();
						stmt.execute(query);
					}
					
					try {
						// Called only for its throw when the sheet does not exist. Error is caught
						// as well.
						excelFile.getSheetIndex(sheet);
					}
					catch(Error | Exception ee)
					{
						excelSheetExists=false;
						sourceTargetsNotUpdated.add(pair);
						if(!optionalSources.contains(pair)) {
							Utilities.traceln(ee);
							Utilities.traceln("ERROR: Could not find the sheet "+sheet+", and it is not optional");
							uploadSuccesful=false;
						}
						else {
							Utilities.traceln("WARNING: Optional sheet "+sheet+" was not found in the specified file. If this is expected this message can be ignored, since this sheet is optional it will not cause an error");
						}
						
					}
						
					if(excelSheetExists) {
						try {
						
						// The sheet name is double-quoted as an SQL identifier, so names with
						// spaces still resolve.
						UtilitiesDatabase.copyDatabaseTable(sourceCachedConnection, internalDatabaseConnection, "\""+sheet+"\"", pair.getSecond());
						}
						catch(Exception err) {
							Utilities.traceln("err"+err.toString());
							Utilities.traceln("There was an error uploading sheet "+sheet+
									", please check that the sheet exists, " + 
									"as it is not optional, and that the columns " + 
									"match the database columns required");
							if(err.getCause()!=null)Utilities.traceln(err.getCause().getLocalizedMessage());
							uploadSuccesful=false;
						}
					}
				}
			}
		}
		catch (Exception err)
		{					
			Utilities.traceln("err"+err.toString());
			Utilities.traceln("There was an error uploading sheet "+sheet+
					", please check that the sheet exists, " + 
					"as it is not optional, and that the columns " + 
					"match the database columns required");
			if(err.getCause()!=null)Utilities.traceln(err.getCause().getLocalizedMessage());
			uploadSuccesful=false;
		}
		if(progressBar!=null)progressBar.setValue(100);
	
		
		// Exactly one of the two callbacks runs.
		if(uploadSuccesful)
		{
			if(progressBar!=null)progressBar.setProgressString("Finished  to load input file "+fileName +".");
			Utilities.traceln("Updating data files complete");
			
			if (actionIfSuccessful != null)
				actionIfSuccessful.run();
		}
		else
		{
			if(progressBar!=null)progressBar.setProgressString("Error during upload of input file "+fileName);
			Utilities.traceln("Updating data files failed. Please resolve the issues listed above or contact support@helpdesk.example");
			
			if (actionifError != null)
				actionifError.run();
		}
		
	}//updateDatabaseTables function

	/**
	 * Returns the live set.
	 */
	public HashSet<Pair<String, String>> getSourceTargetsNotUpdated() {
		return sourceTargetsNotUpdated;
	}

	@Override
	public String toString() {
		return super.toString();
	}
	
}
