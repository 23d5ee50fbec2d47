/*
 * Keeps a bounded, most-recent-first history of opened files. Each entry holds a file name, date,
 * search key, index name and search type, stored in five parallel lists that every mutating method
 * updates at the same index. The file name is the key, so adding a name already present moves that
 * entry instead of duplicating it. ReadFromFile rebuilds the lists from a file in the working
 * directory, and WriteFile saves the toString encoding of pipes and semicolons back to it.
 */
package biz;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

public class RecentList {
	
	/**
	 * The five lists below must stay the same length, with entry i of each describing the same
	 * file; a change to one must be mirrored in the other four.
	 */
	List<String> recentFileList = new ArrayList<String>();
	List<String> recentFileDateList = new ArrayList<String>();
	List<String> recentSearchKeyList = new ArrayList<String>();
	List<String> recentIndex = new ArrayList<String>();
	List<String> recentSearchType = new ArrayList<String>();
	/**
	 * This is a relative path, so the history file is resolved against the process's working
	 * directory.
	 */
	private String strRecentFile = ".RecentFileList";
		
	public RecentList() {
		try {
			File file = new File(strRecentFile);
			
			// note: if file doesn't exist, create the blank to avoid exception
			if(!file.exists()) {
				file.createNewFile();
			} 
		} catch (Exception e) {
			if (UtilityClass.DebugMode)
				System.out.println("file creating error: recent file list");
		}
	}
	
	public void ReadFromFile() {
		try{
			File file = new File(strRecentFile);
			if (!file.exists()) 
				return;
			
			String keys = FileUtils.readFileToString(file);
			if(!keys.isEmpty()){
				// Records are split on '|' and fields on ';', so a value containing either
				// character would shift the fields on the next read.
				String[] strCombinedKey = keys.split("\\|");
				
				for (String str : strCombinedKey) {
					if (!str.isEmpty()) {
						// The -1 limit keeps trailing empty fields. For example 'a;d;k;i;' yields
						// five fields with an empty search type instead of four. With only four
						// fields, index 4 would throw and the rest of the load would drop into the
						// catch below.
						String[] combinedKeyRow = str.split(";", -1);
						// Appending (isAddTop false) keeps the saved order, so the first record in
						// the file stays at the top of the list.
						Add(combinedKeyRow[0], combinedKeyRow[1], combinedKeyRow[2], combinedKeyRow[3], combinedKeyRow[4] , false);
					}
				}
			}           
		} catch(Exception e){
			if (UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}	
	}
	
	public void WriteFile() {
		try {
			File file = new File(strRecentFile);
			FileUtils.writeStringToFile(file, toString());
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
	
	
	public void Add(String filename, String fileDate, String searchKey, String indexName, String isContentSearch, boolean isAddTop) {
		// Only the file name is compared, so an existing entry for the same name is removed and
		// replaced with the new date, key, index and type.
		int i = recentFileList.indexOf(filename);  

		// delete to get the new top one 
		if(i!=-1){
			recentFileList.remove(i);
			recentFileDateList.remove(i);
			recentSearchKeyList.remove(i);
			recentIndex.remove(i);
			recentSearchType.remove(i);
		}
		
		// at most: RecentFileMax
		int iSize = recentFileList.size();
		// Trimming runs after any duplicate is removed, so re-adding a listed file never drops
		// another entry. When the list is full the last entry is removed; when adding to the top
		// this drops the oldest entry, and the size stays at RecentFileMax.
		if (iSize >= UtilityClass.RecentFileMax) {
			recentFileList.remove(iSize-1);
			recentFileDateList.remove(iSize-1);
			recentSearchKeyList.remove(iSize-1);
			recentIndex.remove(iSize-1);
			recentSearchType.remove(iSize-1);
		}
		
		if(isAddTop) {
			recentFileList.add(0, filename);
			recentFileDateList.add(0, fileDate);
			recentSearchKeyList.add(0, searchKey);
			recentIndex.add(0,indexName);
			recentSearchType.add(0,isContentSearch);
		} else {
			recentFileList.add(filename);
			recentFileDateList.add(fileDate);
			recentSearchKeyList.add(searchKey);
			recentIndex.add(indexName);
			recentSearchType.add(isContentSearch);
		}
	}
	
	/**
	 * These getters return the live lists rather than copies, so a caller that changes one must
	 * keep the other four in step.
	 */
	public List<String> GetRecentFileList() {
		return recentFileList;
	}
	
	public List<String> GetRecentFileDateList() {
		return recentFileDateList;
	}
		
	public List<String> GetRecentSearchKeyList() {
		return recentSearchKeyList;
	}
	
	public List<String> GetSearchTypeList() {
		return recentSearchType;
	}
	
	public List<String> GetSearchIndexName() {
		return recentIndex;
	}
	
	public void Delete(String filename) {
		int i = recentFileList.indexOf(filename);  // could be -1 
		if (i == -1)
			return;
		recentFileList.remove(i);
		recentFileDateList.remove(i);
		recentSearchKeyList.remove(i);
		recentIndex.remove(i);
		recentSearchType.remove(i);
	}
	
	public void RemoveAll() {
		recentFileList.clear();
		recentFileDateList.clear();
		recentSearchKeyList.clear();
		recentIndex.clear();
		recentSearchType.clear();
	}
	
	@Override
	public String toString() {
		// Produces 'name;date;key;index;type' for each entry, joined by '|'. Two entries give
		// 'a;d1;k1;i1;t1|b;d2;k2;i2;t2', the format ReadFromFile parses. An empty list returns an
		// empty string, so WriteFile then leaves an empty file.
		StringBuffer strB = new StringBuffer();
		String strFilename, strFileDatename,strSearchKey, strIndexName, strSearchType;
	    
		int iCnt = recentFileList.size();
		if(iCnt <= 0) {
			return "";
		}
		
		for(int i=0; i < iCnt; i++)	{
			strFilename = recentFileList.get(i);
			strFileDatename = recentFileDateList.get(i);
			strSearchKey = recentSearchKeyList.get(i);
			strIndexName = recentIndex.get(i);
			strSearchType = recentSearchType.get(i);
			
			if(strB.length() > 0) {
				strB.append( "|" + strFilename + ";" +  strFileDatename + ";" + strSearchKey + ";"+ strIndexName + ";" + strSearchType );
			} else {
				strB.append( strFilename + ";" +  strFileDatename + ";" + strSearchKey + ";"+ strIndexName + ";" + strSearchType );
			}
		}
		return strB.toString();
	}
}
