/*
 * Wraps JNotify folder watching. Each started folder gets its own recursive watch for created,
 * deleted, modified and renamed files, with a JNotifyMonitor that feeds the shared file-indexing
 * queue. Callers keep the watch IDs in the static list. Ending removes every listed watch and,
 * when a monitor is given, stops it on a FolderMonitorThread.
 */
package biz;

import java.util.ArrayList;
import java.util.List;

import net.contentobjects.jnotify.JNotify;

import ui.FolderMonitorThread;
import ui.IndexingManager;
import ui.JNotifyMonitor;
import ui.MyFileAlterationMonitor;
import ui.UtilityClass;

public class FolderMonitorManager {
	/**
	 * Shared by every caller. It is filled by the caller, not by startMonitorFolder.
	 */
	private static List<Integer> nWatchList = new ArrayList<Integer>();

	public static List<Integer> getWatchList() {
		return nWatchList;
	}
	/**
	 * Returns -1 when JNotify fails to add the watch. The failure is logged.
	 */
	public static int startMonitorFolder(String strFolder) {
		int watchID = -1;
		try {
			int mask = JNotify.FILE_CREATED | JNotify.FILE_DELETED | JNotify.FILE_MODIFIED | JNotify.FILE_RENAMED;
			// true makes the watch cover every subfolder, not only the top folder.
			boolean watchSubtree = true;

			// add actual watch
			JNotifyMonitor fileMonitor = new JNotifyMonitor();
			fileMonitor.init(IndexingManager.getFileIndexingQue());

			watchID = JNotify.addWatch(strFolder, mask, watchSubtree, fileMonitor);
			if (UtilityClass.DebugMode){
				System.out.println("watchID = " + watchID);	
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return watchID;
	}

	public static synchronized void EndMonitorFolders(MyFileAlterationMonitor monitor) {
		try {
			for (int nWatch : nWatchList) {
				// Watches are removed, but the list itself is not cleared.
				JNotify.removeWatch(nWatch);
			}
			if (monitor == null)
				return;
			UtilityClass.OutputLogFile("monitor ending...");
			if(UtilityClass.DebugMode){
				System.out.println("EndMonitorFolders();");
			}
			FolderMonitorThread folderMonitorThread = new FolderMonitorThread();
			folderMonitorThread.init(monitor, false);
			folderMonitorThread.start();
			// join blocks the caller until the monitor thread finishes.
			folderMonitorThread.join();
			monitor = null;
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
}
