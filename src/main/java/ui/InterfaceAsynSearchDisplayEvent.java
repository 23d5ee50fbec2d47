/*
 * Declares the callbacks that background indexing and search raise to keep a display informed.
 * They cover business init, directory and file index creation and skipping, each found line,
 * search completion, index deletion, stopping, estimation, per-file handling, snapshots and folder
 * or disk changes. OnFindLineData, OnSearchFinished and stop return a boolean to their caller.
 * Every other method returns nothing.
 */
package ui;

import java.util.List;

public interface InterfaceAsynSearchDisplayEvent {
	void OnBizInit(String bizName);

	void OnBeginCreateDirIndex();

	boolean OnFindLineData(MySummaryData lineData, boolean isSupportedFile);

	void OnBeginCreatedFileIndex(String strNewLineContent, int nCount,
                                 int nTotalCount, boolean isSupportedFile);

	void OnEndCreatedFileIndex(String strNewLineContent, int nCount,
                               int nTotalCount, boolean isSupportedFile);

	void OnSkipCreatingFileIndex(String strNewLineContent);

	boolean OnSearchFinished(int nFilesCount, String keyword, List<MySummaryData> listData, long splapseTime,
                             boolean IsFirstFileSearched, String searchFolder, String strFilter);

	void OnCreateDirIndexFinished(int nFinishedDirCount,
                                  int nTotalDirCount);

	void OnDeleteIndexFile(String strOldLineContent, boolean IsOK,
                           int nCount, int nTotalCount);

	void NotifyStopAtFile(String fileBeingStoped);

	/**
	 * stop() reads a stop state and setStop(boolean) writes it, so the implementation holds that
	 * state.
	 */
	boolean stop();

	void setStop(boolean stopped);

	void UponThreadEnd();

	void OnBeforeCreateDirIndex(String targetRoot, String rootPath,
                                boolean shouldInsert);

	void OnBeforeSearchDirIndex(String folder, boolean found);

	void OnBeginEstimate(boolean putInEstimateQue);

	void OnEndEstimate(boolean putInEstimateQue);
	
	void OnHandleFile(String name,String path);
	
    void OnCompleteHandleAllFiles(String rootPath, String status);
    
    void OnBeginNonRealItemIndexing();
    
    void OnCreateSnapshot(String imagepath);
    
    void NotifyIndexFolderChange(String indexpath,String path);
    
    void NotifyDiskChange(final String diskName);
}
