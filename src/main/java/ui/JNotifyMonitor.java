/*
 * Turns file-system notifications into work items on a shared RealTimeFileIndexingQueue. Created
 * paths and modified paths that still exist go to the create queue, and deleted paths go to the
 * delete queue. A rename becomes a delete of the old path plus a create of the new one. For
 * folders, creation and renaming walk every descendant so that each child is queued too. init must
 * set the queue before any notification arrives.
 */
package ui;

import java.io.File;

import net.contentobjects.jnotify.JNotifyListener;

public class JNotifyMonitor implements JNotifyListener {
	public RealTimeFileIndexingQueue _Que;

	public void init(RealTimeFileIndexingQueue que) {
		_Que = que;
	}

	/**
	 * Finds each child's old path by swapping the new folder path for the old one. For example,
	 * with new /a/y and old /a/x, /a/y/f.txt maps back to /a/x/f.txt. It then queues a delete of
	 * the old path and a create of the new one, recursing into subfolders.
	 */
	private void OnRenameDir(File parent, String newNameFix, String oldNameFix)
			throws Exception {
		File[] files = parent.listFiles();
		for (File children : files) {
			String childrenName = children.getCanonicalPath();
			String oldName = childrenName.replace(newNameFix, oldNameFix);

			_Que.AddFileDeleteQue(oldName);
			_Que.AddFileCreateQue(childrenName);

			if (children.isDirectory())
				OnRenameDir(children, newNameFix, oldNameFix);
		}
	}

	/**
	 * Queues the path, then its whole subtree depth first. A path already gone when the event is
	 * handled is skipped.
	 */
	private void AddFile2Que(File file) throws Exception {
		if (!file.exists())
			return;

		_Que.AddFileCreateQue(file.getCanonicalPath());

		if (file.isDirectory()) {
			for (File fileone : file.listFiles()) {
				AddFile2Que(fileone);
			}
		}
	}

	public void fileCreated(int wd, String rootPath, String name) {

		try {
			String filename = UtilityClass.getFullname(rootPath, name);
			if(UtilityClass.DebugMode)
				{System.out.println("creating " +filename);
				}
			File file = new File(filename);
			AddFile2Que(file);
			if(UtilityClass.DebugMode)
				{
				System.out.println(_Que.toString());
				}			
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	public void fileDeleted(int wd, String rootPath, String name) {
		try {
			String filename = UtilityClass.getFullname(rootPath, name);
			if(UtilityClass.DebugMode)
				System.out.println("deleting " + filename+"root:"+rootPath); 
			
			_Que.AddFileDeleteQue(filename);

			
		} catch (Exception e) {
			
			if(UtilityClass.DebugMode) System.out.println(e.getMessage());
		}
		
		if(UtilityClass.DebugMode)
			System.out.println(_Que.toString());

	}

	public void fileRenamed(int wd, String rootPath, String oldName,
			String newName) {
		try {

			String fileOldName = UtilityClass.getFullname(rootPath, oldName);
			String fileNewName = UtilityClass.getFullname(rootPath, newName);
			if(UtilityClass.DebugMode)
				System.out.println("wd="+String.valueOf(wd)+"renaming " + fileOldName
					+ "->" + fileNewName);

			File file = new File(fileNewName);

			_Que.AddFileDeleteQue(fileOldName); // remove old file
			_Que.AddFileCreateQue(fileNewName); // add new file

			// Only a directory needs its children re-queued, because their paths changed with the
			// folder's name.
			if (file.isDirectory())
				OnRenameDir(file, fileNewName, fileOldName);

		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
		
		if(UtilityClass.DebugMode)
			System.out.println(_Que.toString());
	}

	public void fileModified(int wd, String rootPath, String name) {
		String filename = UtilityClass.getFullname(rootPath, name);
		if(UtilityClass.DebugMode)	
			System.out.println("Modifying " + filename);
		
		File file = new File(filename);

		// Only a path that still exists is queued for reindexing.
		if (file.exists()) {
			_Que.AddFileCreateQue(filename);
		}
		
		if(UtilityClass.DebugMode)
			System.out.println(_Que.toString());
	}

}
