/*
 * Declares what the main window exposes to other components: the stop signal, the current
 * searchFolder, index creation and update triggers with their completion callbacks, license and
 * about actions, exit, and the search display event sink.
 */
package ui;

import biz.searchFolder;

public interface InterfaceUI {

	boolean stop();

	void SetStopSignal(boolean stop);

	searchFolder getSearchFolder();
	
	void OnCompleteUpdateIndex(UtilityClass.TimeMode tm,boolean stopped, boolean updated);
	
	void StopOtherCreateIndexThread();
	
	UtilityClass.INIT_STATE Licjudge();
	
	void AboutMe();
	
	void RegisterOrNot();
	
	void exit();
	
	void CloseLogFile();
	
	void CreateIndexData(final boolean createOrUpd, final boolean forceUpd);
	
	void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode tm, boolean stopped);
	
	InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent();
	
	 void onCreateCurrentImage(String imagepath);
}
