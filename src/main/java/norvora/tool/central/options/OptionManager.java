package norvora.tool.central.options;

import norvora.tool.alerts.NotificationManager;
import norvora.tool.central.exceptions.ToolException;
import norvora.tool.central.options.elements.Multiplicity;
import norvora.tool.central.options.elements.Separator;
import norvora.tool.central.resources.BundleLoader;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.util.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The OptionManager gets the options provided by
 * the user in the command line and passes these
 * arguments to the relevant set, s, d or j
 *
 */
public class OptionManager implements OptionConstants{

	//***********************************************************
	//-------------------  PRIVATE FIELDS  --------------------
	//**********************************************************

	private Options options = null;
	private OptionSet optionSet = null;

	//***********************************************************
	//------------------   PUBLIC METHODS  -------------------
	//***********************************************************
	/**
	 * This method takes the option set that was valid with the options
	 * passed in the command line and passes the relevant values to the
	 * ResourceManager
	 * @throws ToolException 
	 */
	public void evaluateOptions() throws ToolException {

		//Get the set containing the valid values supplied in the command line 
		try {
			// If matching fails without check errors, the exception is dropped and optionSet stays
			// null, so the null branch below reports unrecognised arguments instead.
			optionSet = options.getMatchingSet(false,false);
        } catch (ToolException e) {
            if (options.getCheckErrors() != null) {
                e.addMessage(options.getCheckErrors());
                throw e;
            }
        }
				
		// A null set means no defined combination matched the arguments.
		if (optionSet == null){
			//report errors encountered and break
			List<String> list = new ArrayList<>();
			BundleLoader.setLoader("Exceptions");
			list.add(BundleLoader.getString("Options.argsNotRecognised"));
	        list.add(BundleLoader.getString("Options.useTheHelp"));
			throw new ToolException(list);
		}
		else if (optionSet.getSetName().equalsIgnoreCase("sset")){
			
		      //assign the path to the file as the source
		      int resultCount = optionSet.getOption("s").getResultCount();
		        
		      // Each source value given with -s is added on its own; sset requires at least one.
		      for (int i = 0; i < resultCount; i++) {
		    	  ResourceManager.addSource(optionSet.getOption("s").getResultValue(i));
		      }
		     
		     //apply the ruleset and the other extra options
		     extraOptions('s');

		     ResourceManager.showWarnings();
		}
		
		else if (optionSet.getSetName().equalsIgnoreCase("dset")){
		   
			int resultCount =  optionSet.getOption("d").getResultCount();
		    int extraResultCount =  optionSet.getOption("e").getResultCount();
		      
		   // Warnings gathered while adding directories are shown before the exception is
		   // rethrown, so a failure still reports them.
		   try {
		      for (int i = 0; i < resultCount; i++) 
		      {
		    	  String resultValue =  optionSet.getOption("d").getResultValue(i);

		    	  // Only the first -e value is used, and it applies to every -d directory; dset
		    	  // allows -e at most once.
		    	  if(extraResultCount != 0) {
		    		  ResourceManager.addSourceFromDirectory(resultValue, optionSet.getOption("e").getResultValue(0));
		    	  }
		    	  else {
		    		  ResourceManager.addSourceFromDirectory(resultValue, null);
		    	  }
		      }
		      
		      //apply the ruleset and the other extra options
		      extraOptions('d');
		    } catch(ToolException ex) {
		    	ResourceManager.showWarnings();
		    	throw ex;
		    	

		    }
		      
		      ResourceManager.showWarnings();

		     
		   }
		
		else if (optionSet.getSetName().equalsIgnoreCase("jobsset")
				| optionSet.getSetName().equalsIgnoreCase("jset")){
			//get list of jobs
			ResourceManager.showJobs();
			
			//check if anything else was supplied other than j argument
		    extraOptions('j');
		}		
		else {
			// Reached by hset, helpset or any other matched set name.
			ResourceManager.showHelp();
		}
		
		//check if logging level was specified
		//if so setup logging for the tool
		if (ResourceManager.getLogging() != null) {
		
			// Runs after the set has been handled, so logging is set up from the -l value stored
			// by extraOptions.
			ResourceManager.setupLogging(ResourceManager.getLogging());
		}

	}
	
	//***********************************************************
	//------------------  PRIVATE METHODS  ------------------
	//***********************************************************
	
	/**
	 * This method checks if any extra options are provided by the
	 * user and supplies them to the ResourceManager
	 * 
	 * @param set a char value that identifies the set of which the 
	 *            method is to check in the Option
	 * @throws ToolException 
	 */
	private void extraOptions(char set) throws ToolException{
		
        String notificationFilePath;

		//if set is -j don't check for ruleset
		//otherwise apply the ruleset -r
	    if (set != 'j') { 
	        // Only the first -r value is used; the option is declared for all sets with a
	        // multiplicity of exactly one.
	        ResourceManager.setRuleset(optionSet.getOption("r").getResultValue(0));
	        
	        if (optionSet.getOption("n").getResultCount() > 0) {
	            notificationFilePath = optionSet.getOption("n").getResultValue(0);
	            // The notification file must exist before it is registered, otherwise the run
	            // stops with a formatted message naming the path.
	            if (!FileManager.fileExists(notificationFilePath)) {
	                BundleLoader.setLoader("AppMessages");
	                throw new ToolException(BundleLoader.getFormattedString("Check.notificationPath",
	                    new Object[]{notificationFilePath}));
	            }
	            NotificationManager nm = new NotificationManager();
	            nm.setNotification(optionSet.getOption("n").getResultValue(0));
	         }
	        
	        if (optionSet.getOption("l").getResultCount() > 0) {
	        	ResourceManager.setLogging(optionSet.getOption("l").getResultValue(0));
	        }
	    }
	    
	    // -D takes no value; its presence alone enables this setting.
	    if (optionSet.getOption("D").getResultCount() > 0) {
	    	ResourceManager.setDevEnf();
	    }
	      	    
	    if (optionSet.getOption("o").getResultCount() > 0) {
	        // Only the first character of the -o value is passed, so "xml" and "x" select the same
	        // output.
	        ResourceManager.setupOutput(optionSet.getOption("o").getResultValue(0).substring(0, 1));
	    }
	        
	    //Set passed arguments
	    ResourceManager.setPassedArguments(optionSet.getData());
	}

	//***********************************************************
	//------------------  PUBLIC METHODS  ------------------
	//***********************************************************

	/**
	 * This method set and sets up the valid combinations of options 
	 * that can be passed in for the tool
	 *  
	 * @param args the command line arguments
	 * @throws ToolException
	 */
	public void setOptions(String[] args) throws ToolException {

		//Set 20 as the maximum number of arguments that can be passed in
		int maxOptions = 20;

		//Instantiate an Options object
		options = new Options(args,0,maxOptions);
		
		//Create set of valid options combinations
		try{
			//add sset
			options.addSet("sset").addOption("s", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ONCE_OR_MORE));
	
			//add dset
			options.addSet("dset").addOption("d", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ONCE_OR_MORE));
			// -e is added only to dset, so it is not accepted with -s.
			options.getSet("dset").addOption("e", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
			
			//add optional arguments 
			options.addOptionAllSets("r", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ONCE));
			// -r, -l, -o and -n are added after sset and dset exist and before the j, jobs and
			// help sets, so only sets already created at this point get them.
			options.addOptionAllSets("l", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ZERO_OR_MORE));
			options.addOptionAllSets("o", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
			options.addOptionAllSets("n", new Separator(SEPARATOR_EQUALS), new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
			
			//add jobs argument
			options.addSet("jset").addOption("j",new Multiplicity(MULTIPLICITY_ONCE));
			
			//add jobs arguments
	        options.addSet("jobsset").addOption("jobs",new Multiplicity(MULTIPLICITY_ONCE));
	          
			// -L and -D are added after jset and jobsset are created, so unlike -r they also reach
			// the jobs sets.
			options.addOptionAllSets("L",new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
			
			options.addOptionAllSets("D",new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
			
			//add help sets showing how to use help
			options.addSet("hset").addOption("h", new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
			
			// The help sets are created last, so none of the options added for all sets apply to
			// them.
			options.addSet("helpset").addOption("help", new Multiplicity(MULTIPLICITY_ZERO_OR_ONCE));
		}
		catch(IllegalArgumentException argumentError){
			// Check errors collected by Options are reported before the underlying argument error
			// when present.
			ToolException toolException = null;
			 if(options.getCheckErrors() != null){
			        toolException = new ToolException(options.getCheckErrors());
			        toolException.addException(argumentError);
			        
			}
			else{
				toolException = new ToolException(argumentError);
			}
			
			throw toolException;
		}
	}
}
