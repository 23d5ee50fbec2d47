/*
 * Lazily builds one shared logger that writes through a rotating file handler, and lets callers
 * tear it down again. getInstance creates the handler and logger only on the first call after
 * start or after a DeleteInstance. DeleteInstance closes the handler and clears both fields, so
 * the next getInstance builds fresh ones.
 */
package biz;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import ui.UtilityClass;

public class loggerWrapper {
    private static Logger   log = null; 
    private static FileHandler   fileHandler=null;
    
    private loggerWrapper(){
    	
    }
    public synchronized static Logger getInstance(){  
        try {
    		if(log==null){
				// Rotates across 4 files of up to 8000000 bytes each and appends to logs that
				// already exist.
				fileHandler = new FileHandler(UtilityClass._LogFile,8000000,4,true);  
				fileHandler.setLevel(Level.INFO);
				fileHandler.setFormatter(new MyLogHandler());
				log = Logger.getLogger("Searchplusplus");  
		    	log.addHandler(fileHandler);  
    		}
		} catch (Exception e) {
			// If creating or configuring the handler fails, log is still null here, so null is
			// returned.
			UtilityClass.ErrMsgFromMain(e.getMessage());
		} 

        return log;
    }
    public synchronized static void DeleteInstance(){
    	try{
	        if(log!=null){
	        	fileHandler.close();
	        	fileHandler=null;
	        	log=null;
	        }
    	} catch (Exception e) {
			UtilityClass.ErrMsgFromMain(e.getMessage());
		} 

    }

}
