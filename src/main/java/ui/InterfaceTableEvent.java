/*
 * Callbacks a file result table raises for clicks, Ctrl+A, extension filtering and check toggles,
 * plus getters it uses to read the current search key, mode and filter list.
 */
package ui;

import java.util.ArrayList;

public interface InterfaceTableEvent {

	void OnclickIcon(String fileName, String fileTime);

	void OnclickFileText(String fileName, String fileTime);

	void OnclickFileDetail(String filename, String fileTime, boolean fileExists);
	
	void OnPressCtrlA();
	
	// search name only or search text also
	boolean isSearchContent();
	
	String getSearchKey();
	
	void OnFilterSearch(String[] exts);
	
	ArrayList<String> getFileFilterList();
	
	void onTableItemChecked(boolean isChecked,String strFile);
}
