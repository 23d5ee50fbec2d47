/*
 * Declares the callbacks a background indexing and search job reports through: directory index
 * start and finish, per-file index creation, skipping and deletion, estimation, single search hits
 * and the final hit list, file handling commands, snapshots, and index folder or disk changes.
 * Most callbacks also receive the current stop signal.
 */
package ui;

import java.util.List;

public interface InterfaceAsynSearchDisplayEvent {
	void OnBizInit(String bizName);

	void OnBeginCreateDirIndex();

	boolean OnFindLineData(MySummaryData lineData, boolean stopSignal);

	void OnBeginCreatedFileIndex(String strNewLineContent, int totalFileNum,
                                 int currentNum, boolean stopSignal);

	void OnEndCreatedFileIndex(String strNewLineContent, int totalFileNum,
                               int currentNum, boolean stopSignal);

	void OnSkipCreatingFileIndex(String strNewLineContent);

	boolean OnSearchFinished(int distance, String keyword, List<MySummaryData> listData, long elapsedTime,
                             boolean stopSignal, String strFilename, String strFileTime);

	void OnCreateDirIndexFinished(int iRet,
                                  int searchOption);

	void OnDeleteIndexFile(String strOldLineContent, boolean stopSignal,
                           int totalFileNum, int currentNum);

	void NotifyStopAtFile(String fileBeingStopped);

	/**
	 * stop() and setStop() form a flag the implementation holds, separate from the stopSignal
	 * values passed into the individual callbacks.
	 */
	boolean stop();

	void setStop(boolean stopped);

	void UponThreadEnd();

	void OnBeforeCreateDirIndex(String strIndir, String strExDir,
                                boolean stopSignal);

	void OnBeforeSearchDirIndex(String strSearchKey, boolean stopSignal);

	void OnBeginEstimate(boolean stopSignal);

	void OnEndEstimate(boolean stopSignal);
	
	void OnHandleFile(String strCmd,String filename);
	
    void OnCompleteHandleAllFiles(String strCmd, String destFolderName);
    
    void OnBeginNonRealItemIndexing();
    
    void OnCreateSnapshot(String filename);
    
    void NotifyIndexFolderChange(String oldFolder,String newFolder);
    
    void NotifyDiskChange(final String indexFolder);
}
