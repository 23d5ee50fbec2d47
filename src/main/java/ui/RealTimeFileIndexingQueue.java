/*
 * Queues files for real-time index updates, keyed by canonical path with "1" for create or modify
 * and "0" for delete. QueHandlerRealTime takes a sorted snapshot of the keys, splits them per
 * enabled index by include and exclude folders, and asks SearchBiz to delete or rebuild each
 * file's index entries. After finalizing, it removes the snapshot keys from the queue.
 */
package ui;

import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeFileIndexingQueue {
	/**
	 * One entry per canonical path, so the latest call wins: a create followed by a delete of the
	 * same file leaves "0".
	 */
	private Map<String, String> IndexingTargetFile = new HashMap<String, String>();

	public void AddFileCreateQue(final String filename) {
		try {
			File file = new File(filename);
			// getCanonicalPath can throw an IOException; it is logged and the file is not queued.
			IndexingTargetFile.put(file.getCanonicalPath(), "1");
			// "1" means create or modify
		} catch (Exception e) {
			if (UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	public void AddFileDeleteQue(final String filename) {
		try {
			File file = new File(filename);
			IndexingTargetFile.put(file.getCanonicalPath(), "0");
			// "0" means delete file;
		} catch (Exception e) {
			if (UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
   /**
    * Hands out the map itself, so callers see and change the live queue.
    */
   public Map<String, String> getMap(){
	   return IndexingTargetFile;
   }
   
   /**
    * Removes only the listed keys; entries added under other paths after the snapshot stay queued.
    */
   public void removeIndexedFiles(ArrayList<String> sortedKeys) {
	   for (String filename : sortedKeys) {
		   IndexingTargetFile.remove(filename);
	   }
   } 
   
   /**
    * Returns one list per index position. Disabled indexes and those with an empty include string
    * keep null folder arrays and empty lists. A file matching several indexes is added to each of
    * them.
    */
   private List<ArrayList<String>> grouping (List<String> filelist, searchFolder sf){
		String[][] dirIncludeIndex=new String[sf.getIndexNumber()][];
		String[][] dirExcludeIndex=new String[sf.getIndexNumber()][];
		List<ArrayList<String>> subList= new ArrayList<>();
		for (int i=0;i<sf.getIndexNumber();i++ ) {
			// one list per index so that subList.get(i) matches index i
			subList.add(new ArrayList<String>());
			String strInclude = sf.getIncludeFolder(i);
			String strExclude = sf.getExcludeFolder(i);
			if (strInclude == null ||strInclude.isEmpty()) continue;
			if (!sf.isEnable(i)) continue;
				// Folder lists are semicolon-separated, e.g. "a;b" becomes two include roots.
				dirIncludeIndex[i] = strInclude.split(";");
				if(strExclude != null && !strExclude.isEmpty()) {
					dirExcludeIndex[i] = strExclude.split(";");
				}
		}	
		for(String file :filelist) {
			for(int i=0; i<sf.getIndexNumber();i++) {
				if (!sf.isEnable(i)) continue;
				if (UtilityClass.IsFileInIncludeList(file,dirIncludeIndex[i],dirExcludeIndex[i])) {
					subList.get(i).add(file);
				}
			}
		}
		return subList;
	}
   public synchronized void QueHandlerRealTime(searchFolder sf) {
	    try{
			if (IndexingTargetFile.size() <= 0)
				return;
			// Snapshot sorted so each index handles its files in path order.
			ArrayList<String> sortedKeys =new ArrayList<String>(IndexingTargetFile.keySet());
			Collections.sort(sortedKeys);
			List<ArrayList<String>> subList = grouping(sortedKeys,sf);
			SearchBiz searchBiz = new SearchBiz();
			int iTotal=0;
			int iCur=0;
			ArrayList<String> processedFiles = new ArrayList<>();
			for (int i = 0; i < sf.getIndexNumber(); i++) {
				if (!sf.isEnable(i))
					continue;
				// iTotal counts enabled indexes reached so far and iCur counts files across all
				// indexes; both are passed to SearchBiz as progress values.
				iTotal++;
				String strIndex = sf.getIndexName(i);
				int searchOption = UtilityClass.SearchOptionRealTimeIndexUpdate;
				// If Init fails, the method returns before finalize and removal, so the whole
				// queue is kept for the next call.
				if (!searchBiz.Init(searchOption, sf, strIndex))
					return;
				// Init still runs for an index that has no queued files.
				if (subList.get(i).size()==0) continue;
				
				for (String strFile : subList.get(i)) {
					iCur++;
					String strOP=IndexingTargetFile.get(strFile);
					File file = new File(strFile);
					if ("0".equals(strOP)) {
						// delete
						searchBiz.deleteIndex4File(file,iTotal,iCur,true);
						
					}
					else {
						// update
						int bRet=0;
						String strExt = UtilityClass.getFileExtension(file.getCanonicalPath());
						if ("pst".equalsIgnoreCase(strExt)) {
							bRet=searchBiz.updateIndex4PST(file,iTotal, iCur);
						}
						else {
							// Non-PST files have their old entries deleted and are then indexed
							// again; PST files go through updateIndex4PST instead.
							searchBiz.deleteIndex4File(file,iTotal,iCur,false);
							bRet=searchBiz.createIndex4File(file,null,iTotal,iCur);
						}
						// A -1 result counts as fatal. In service mode, the queued files not yet
						// in processedFiles are logged before _handleFatalErr runs.
						if (bRet == -1) {
							if (configclass.getInstance("config.xml").getResidentMode()==UtilityClass.TimeMode.SERVICE.ordinal()) {
								UtilityClass.OutputErrLogFile("failed in create index for "+unhandledFilelist(processedFiles),true);
							}
							searchBiz._handleFatalErr(bRet,i);
						}						
					}		
					processedFiles.add(strFile);										
				}				
			}
			// If an exception skips this point, the catch only logs and every queued entry stays
			// for a retry.
			searchBiz.finializeCreateIndex();
			// remove indexed files
			removeIndexedFiles(sortedKeys);
	  }catch (Exception e) {
			if (UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}		
   }
  
   @Override
   public String toString() {
	   String str="";
	   for (String skey: IndexingTargetFile.keySet()) {
		   // Each entry becomes a CRLF followed by "path:op".
		   str=str+"\r\n"+skey+":"+IndexingTargetFile.get(skey);
	   }
	   return str;
   }
   
   /**
    * Lists the queued paths missing from the given list, each followed by CRLF.
    */
   public String unhandledFilelist(ArrayList<String> handledfileList) {
	   String str="";
	   for (String skey: IndexingTargetFile.keySet()) {
		   if (!handledfileList.contains(skey))
		     str=str+skey+"\r\n";
	   }
	   return str;
   }
}
