/*
 * Holds pending index work for one search folder as a map from canonical file path to an operation
 * flag, then replays it against SearchBiz. Both add methods put into the same map, so a later
 * event for a path replaces an earlier one and only the last operation per file survives.
 * QueHandlerNonRealTime applies the entries in sorted path order, finalizes the index once and
 * empties the map.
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

public class NonRealTimeFileIndexingQueue {
    //<filename,"0|1">, 0:delete, 1:add/update
    private Map<String, String> IndexingTargetFile = new HashMap<String, String>();

    public void AddFileCreateQue(String filename)
    {
        try {
            File file=new File(filename);
            // Canonicalizing makes different spellings of one file collapse into a single key; if
            // getCanonicalPath throws, the error is only logged and the file is not queued.
            IndexingTargetFile.put(file.getCanonicalPath(), "1");
        }
        catch (Exception e)
        {
            if (UtilityClass.DebugMode) {
                System.out.println(e.getMessage());
            }
            UtilityClass.OutputLogFile(e.getMessage());
        }
    }

    public void AddFileDeleteQue(String filename)
    {
        try {
            File file=new File(filename);
            IndexingTargetFile.put(file.getCanonicalPath(), "0");
        }
        catch (Exception e)
        {
            if (UtilityClass.DebugMode) {
                System.out.println(e.getMessage());
            }
            UtilityClass.OutputLogFile(e.getMessage());
        }
    }

    public Map<String, String> getMap()
    {
        // Returns the live map itself, so changes made through it change the queue.
        return IndexingTargetFile;
    }

    public  void clearAll()
    {
        IndexingTargetFile.clear();
    }

    public void QueHandlerNonRealTime(SearchBiz searchBiz, searchFolder sf, int iCurIndex)
    {
        boolean bRet=false;
        try {
            if(UtilityClass.DebugMode) {
                System.out.println(this.getClass().getName() + " files:" + toString());
            }

            Thread.currentThread().setName(UtilityClass._threadNonRealTimeFileHandle);

            try {
                // While the index-creation or search thread is running, the method returns before
                // clearAll, so queued entries stay for a later call; if the check itself fails,
                // that is only logged and processing continues.
                if (UtilityClass.IsThreadRunning(UtilityClass._threadCreateIndexThreadOrSearch)) {
                    return;
                }
            } catch (Exception e1) {
                UtilityClass.OutputLogFile("error in detecting the running thread of non real time file eventhandle().");
            }

            String strIndex=sf.getIndexName(iCurIndex);
            String strInclude=sf.getIncludeFolder(iCurIndex);
            // bRet marks the folder as skipped when it has no include folder, is disabled, or has
            // no newest data index folder; a skipped folder still has its queue cleared.
            if(strInclude==null || strInclude.isEmpty()) {
                bRet=true;
            }

            if(!sf.isEnable(iCurIndex))
                bRet=true;

            if(configclass.getInstance("config.xml").getNewestDataIndexFolderLong(strIndex).isEmpty())
                bRet=true;

            if(!bRet) {
                int iTotal = IndexingTargetFile.size(), iCur = 0;
                List<String> sortedKeys = new ArrayList<String>(IndexingTargetFile.keySet());
                Collections.sort(sortedKeys);
                for (String strKey : sortedKeys) {
                    File file = new File(strKey);
                    if (UtilityClass.DebugMode) {
                        System.out.println("-----NonRealTimeFileIndexing : " + strKey);
                    }
                    iCur++;
                    String strOP = IndexingTargetFile.get(strKey);
                    int bCreate = 0;
                    if (("0").equals(strOP)) {
                        searchBiz.deleteIndex4File(file, iTotal, iCur, true);
                    } else {
                        // The .pst test is case-insensitive, so "Mail.PST" goes to
                        // updateIndex4PST; any other file is removed from the index and then
                        // created again, so an updated file replaces its old entries.
                        if (file.getCanonicalPath().toLowerCase().endsWith(".pst")) {
                            bCreate = searchBiz.updateIndex4PST(file, iTotal, iCur);
                        } else {
                            searchBiz.deleteIndex4File(file, iTotal, iCur, false);
                            bCreate = searchBiz.createIndex4File(file, null, iTotal, iCur);
                        }
                        // Only -1 from the create or PST update path counts as fatal and is passed
                        // on with the folder index; delete results are not checked.
                        if (bCreate == -1) {
                            searchBiz._handleFatalErr(bCreate, iCurIndex);
                        }
                    }
                }
                searchBiz.finializeCreateIndex();
            }
            clearAll();

        }catch (Exception e)
        {
            if(UtilityClass.DebugMode) {
                System.out.println(e.getMessage());
            }
            UtilityClass.OutputLogFile(e.getMessage());
        }
    }

    public String toString()
    {
        int i=0;
        int iMax=300;
        String str="Data in the map:";
        for (String strKey:IndexingTargetFile.keySet())
        {
            // Because i>iMax is tested before appending, at most 301 entries (i from 0 to 300) are
            // written, in HashMap order rather than sorted order.
            if(i>iMax)
                break;
            str+="\r\n"+strKey+":"+IndexingTargetFile.get(strKey);
            i++;
        }
        return str;
    }
}
