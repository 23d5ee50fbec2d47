/*
 * Runs one non-real-time index update over the configured search folders, starting at folder 0 or,
 * for the resume-by-snapshot option, at the folder index stored in config.xml. For each enabled
 * folder it prepares the index base folder and initialises a SearchBiz. NonRealTimeObserver then
 * compares the indexed file list with the files on disk and passes create, change and delete
 * events to a NonRealTimeFileIndexingQueue through a NonRealTimeFileMonitor, and the queue is
 * processed next. init must be called before start, because run reads both fields set there.
 */
package ui;

import biz.HardDiskMap;
import biz.SearchBiz;
import biz.configclass;

import java.util.List;

public class NonRealTimeIndexUpdateThread extends Thread {
    InterfaceUI baseUI;
    int _searchOption;
    public void init(InterfaceUI mainUI, int searchOption)
    {
        baseUI=mainUI;
        _searchOption=searchOption;
    }

    public void run()
    {
        int iRet=0;
        // The resume flags are read back from each folder's SearchBiz and handed to the next
        // folder's, so resume progress carries across folders.
        boolean bResumeStart=false;
        boolean bFoundStop=false;

        int startResumeIndex=0;
        if(_searchOption==UtilityClass.SearchOptionResumeIndexByCompareSnapshot)
            startResumeIndex=configclass.getInstance("config.xml").getErrFileIndex();
        //handle every folder
        for (int i=startResumeIndex;i<baseUI.getSearchFolder().getIndexNumber();i++) {
            if(baseUI.getSearchFolder().isEnable(i)) {
                baseUI.SetStopSignal(false);
                String strIndex = baseUI.getSearchFolder().getIndexName(i);
                String strInclude = baseUI.getSearchFolder().getIncludeFolder(i);
                String strExclude = baseUI.getSearchFolder().getExcludeFolder(i);

                // Uses the newest index-data date from config.xml to build this folder's base
                // index directory before the SearchBiz is initialised.
                long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
                UtilityClass.CreateBaseFolder(configclass.getInstance("config.xml").getIndexDir(), lCreatedDate, strIndex, false);
                HardDiskMap.saveIndexHDVolume();

                if(UtilityClass.DebugMode) {
                    System.out.println("NonRealTimeIndexUpdateThread: run " + strIndex);
                }
                SearchBiz searchBiz = new SearchBiz();
                // A folder whose SearchBiz cannot be initialised is skipped, so no comparison or
                // queue work is done for it.
                if (!searchBiz.Init(_searchOption, baseUI.getSearchFolder(), strIndex))
                    continue;

                List<String> strSnapshot = searchBiz.GetAllDocOfFiles();
                NonRealTimeObserver nonTimeOb = new NonRealTimeObserver(baseUI, strSnapshot,null);
                NonRealTimeFileIndexingQueue que = new NonRealTimeFileIndexingQueue();
                nonTimeOb.addListener(new NonRealTimeFileMonitor(que));

                // iRet is overwritten for each folder, so the finish event gets the result of the
                // last folder compared: -1 if it was stopped, or 0, which is also the value when
                // no folder was compared.
                iRet = nonTimeOb.checkAndNotify(strInclude,strExclude);

                searchBiz.setResumeStart(bResumeStart);
                searchBiz.setResumeFileFound(bFoundStop);
                que.QueHandlerNonRealTime(searchBiz, baseUI.getSearchFolder(), i);
                bResumeStart = searchBiz.getResumeStart();
                bFoundStop = searchBiz.getResumeFileFound();
            }
        }

        baseUI.getInterfaceAsynSearchDisplayEvent().OnCreateDirIndexFinished(iRet, _searchOption);

        baseUI.OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode.NOTTRAYMODE, baseUI.stop());
        super.run();

        long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
        long loldDate = configclass.getInstance("config.xml").getIndexDataFolderlong();
        // The config is saved only when the stored date differs from the newest one, so a run that
        // creates no new dated folder writes nothing.
        if(loldDate!=lCreatedDate) {
            configclass.getInstance("config.xml").SetIndexDataFolderlong(lCreatedDate);
            configclass.getInstance("config.xml").Save();
        }
    }
}
