/*
 * Receives the indexing and search progress callbacks that SearchplusplusIndexSvc registers
 * through SearchBiz.setInterface, and turns a few of them into log lines. Four callbacks write to
 * the log through UtilityClass.OutputLogFile: the per-file begin and end events, the
 * directory-index finish event and index-file deletion. Every other callback has an empty body.
 * The handler keeps no fields, so the calls share no state and need no order, and each method that
 * returns a boolean answers false.
 */
package IndexingService;

import java.util.List;

import ui.InterfaceAsynSearchDisplayEvent;
import ui.MySummaryData;
import ui.UtilityClass;

public class IndexEventHandler implements InterfaceAsynSearchDisplayEvent {
	@Override
	public void OnBeginCreateDirIndex() {
	}

	@Override
	public boolean OnFindLineData(MySummaryData aLineData, boolean stopSignal) {
		return false;
	}

	@Override
	public void OnBeginCreatedFileIndex(String filename, int totalFileNum, int currentNum, boolean stopSignal) {
		// Only the file name is logged; the total and current counts and the stop signal are
		// ignored, so the log shows no progress ratio.
		UtilityClass.OutputLogFile("create index for " + filename, true);
	}

	@Override
	public void OnEndCreatedFileIndex(String filename, int totalFileNum, int currentNum, boolean stopSignal) {
		UtilityClass.OutputLogFile("index for " + filename + " created", true);
		
	}

	@Override
	public void OnSkipCreatingFileIndex(String filename) {
	}

	@Override
	public boolean OnSearchFinished(int distance, String strQueryKey, List<MySummaryData> mySummaryDatas, long iTook,
			boolean stopSignal, String strFilename, String strFileTime) {
		return false;
	}

	@Override
	public void OnBeforeCreateDirIndex(String strIndir, String strExDir, boolean stopSignal) {

	}

	@Override
	public void OnBeginEstimate(boolean stopSignal) {

	}

	@Override
	public void OnEndEstimate(boolean stopSignal) {

	}

	@Override
	public void OnBizInit(String time) {
	}

	@Override
	public void OnCreateDirIndexFinished(int iRet, int searchOption) {
		// iRet and searchOption are not part of the message, so every finish writes the same line.
		UtilityClass.OutputLogFile("finish creating dir", true);
	}

	@Override
	public void OnDeleteIndexFile(String file, boolean stopSignal, int totalFileNum, int currentNum) {
		UtilityClass.OutputLogFile("delete file " + file, true);
	}

	@Override
	public void NotifyStopAtFile(String strFile) {

	}

	@Override
	public boolean stop() {
		// With no field behind it, this reports false whatever setStop was last given.
		return false;
	}

	@Override
	public void setStop(boolean stop) {
	}

	@Override
	public void UponThreadEnd() {

	}

	@Override
	public void OnHandleFile(String strCmd, String filepath) {

	}

	@Override
	public void OnBeforeSearchDirIndex(String strSearchKey, boolean stopSignal) {
	}

	@Override
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName) {

	}

	@Override
	public void OnBeginNonRealItemIndexing() {

	}

	@Override
	public void OnCreateSnapshot(String filename) {

	}

	@Override
	public void NotifyIndexFolderChange(String oldIndexFolder, String newIndexFolder) {

	}

	@Override
	public void NotifyDiskChange(String indexFolder) {
		
	}

	

}
