/*
 * Declares the callbacks a file result table uses: clicks on an icon, a name or a detail,
 * select-all, and filtering by extension. It also declares queries for the search key, the filter
 * list and content-search mode.
 */
package ui;

import java.util.ArrayList;

public interface InterfaceTableEvent {

	void OnclickIcon(String fileName, String actionName);

	void OnclickFileText(String fileName, String actionName);

	void OnclickFileDetail(String filename, String type, boolean fileExists);
	
	void OnPressCtrlA();
	
	// search name only or search text also
	boolean isSearchContent();
	
	String getSearchKey();
	
	void OnFilterSearch(String[] exts);
	
	ArrayList<String> getFileFilterList();
	
	void onTableItemChecked(boolean isChecked,String strFile);
}
