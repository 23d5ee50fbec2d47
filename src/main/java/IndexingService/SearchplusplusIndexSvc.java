/*
 * Runs as a background task that does three things in order. It starts a folder monitor for each
 * include path in config.xml, registers IndexEventHandler as the SearchBiz callback target, and
 * then drains the real-time indexing queue for those folders once every Interval milliseconds.
 * Another thread ends the loop by calling stop(). The finally block ends monitoring whether the
 * loop stopped normally or an exception escaped.
 */
package IndexingService;

import biz.FolderMonitorManager;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;

import ui.IndexingManager;
import ui.UtilityClass;

public class SearchplusplusIndexSvc implements Runnable {

    /**
     * Volatile so that a stop() call from another thread is seen at the loop's next check.
     */
    private volatile boolean isRunning = false;
    /**
     * Milliseconds, as passed to Thread.sleep: 20000 gives one queue pass about every 20 seconds.
     */
    private int Interval = 20000;

    @Override
    public void run() {
        try {
            isRunning = true;
            searchFolder sf = new searchFolder();
            configclass.getInstance("config.xml").getSearchFolder(sf);
            String strAllIncludePath = sf.getAllIncludePath();
            // Paths are ';'-separated; "C:\a;;D:\b" yields an empty middle entry, which the blank
            // check below skips.
            String[] strIncludeList = strAllIncludePath.split(";");
            for (int i = 0; i < strIncludeList.length; i++) {
                if (strIncludeList[i] == null || strIncludeList[i].trim().isEmpty()) {
                    continue;
                }
                if (UtilityClass.DebugMode) {
                    System.out.println(strIncludeList[i]);
                }
                int nWatch = FolderMonitorManager.startMonitorFolder(strIncludeList[i]);
                FolderMonitorManager.getWatchList().add(nWatch);
            }

            IndexEventHandler ahandler = new IndexEventHandler();
            SearchBiz.setInterface(ahandler);
            UtilityClass.OutputLogFile("monitoring the folder", true);
            while (isRunning) {
                Thread.sleep(Interval);
                UtilityClass._ServiceIndexing = true;
                IndexingManager.getFileIndexingQue().QueHandlerRealTime(sf);
                UtilityClass._ServiceIndexing = false;

            }
            UtilityClass.OutputLogFile("end monitoring the folder", true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FolderMonitorManager.EndMonitorFolders(null);
        }
    }

    public void stop() {
        isRunning = false;
    }

}
