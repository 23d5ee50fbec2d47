/*
 * Receives indexing and search events through InterfaceAsynSearchDisplayEvent. Four callbacks do
 * work: the start of a file index, the end of a file index, the end of a directory index and a
 * file deletion each write a line to the log file through UtilityClass. Every other callback has
 * an empty body or returns a fixed false.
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
	public boolean OnFindLineData(MySummaryData aLineData, boolean manul) {
		// Always returns false and ignores the line data.
		return false;
	}

	@Override
	public void OnBeginCreatedFileIndex(String filename, int fileNum, int iTotal, boolean iLib) {
		UtilityClass.OutputLogFile("create index for " + filename, true);
	}

	@Override
	public void OnEndCreatedFileIndex(String filename, int fileNum, int iTotal, boolean iLib) {
		UtilityClass.OutputLogFile("index for " + filename + " created", true);
		
	}

	@Override
	public void OnSkipCreatingFileIndex(String filename) {
	}

	@Override
	public boolean OnSearchFinished(int iTotal, String FileExtension, List<MySummaryData> mySummaryDatas, long iTook,
			boolean bLimit, String strLogicType, String strDir) {
		// Returns false whatever totals or results are passed in.
		return false;
	}

	@Override
	public void OnBeforeCreateDirIndex(String strIndir, String strExDir, boolean incSub) {

	}

	@Override
	public void OnBeginEstimate(boolean incSub) {

	}

	@Override
	public void OnEndEstimate(boolean incSub) {

	}

	@Override
	public void OnBizInit(String time) {
	}

	@Override
	public void OnCreateDirIndexFinished(int iRet, int eSearchKind) {
		UtilityClass.OutputLogFile("finish creating dir", true);
	}

	@Override
	public void OnDeleteIndexFile(String file, boolean iLib, int iTotal, int fileNum) {
		UtilityClass.OutputLogFile("delete file " + file, true);
	}

	@Override
	public void NotifyStopAtFile(String strFile) {

	}

	@Override
	public boolean stop() {
		// This handler never asks for a stop by itself: stop always reports false and setStop
		// discards its argument.
		return false;
	}

	@Override
	public void setStop(boolean stop) {
	}

	@Override
	public void UponThreadEnd() {

	}

	@Override
	public void OnHandleFile(String strProgress, String filepath) {

	}

	@Override
	public void OnBeforeSearchDirIndex(String iSearchKind, boolean iPatchAll) {
	}

	@Override
	public void OnCompleteHandleAllFiles(String totalIndex, String indexPath) {

	}

	@Override
	public void OnBeginNonRealItemIndexing() {

	}

	@Override
	public void OnCreateSnapshot(String snapshot) {

	}

	@Override
	public void NotifyIndexFolderChange(String oldIndexFolder, String newIndexFolder) {

	}

	@Override
	public void NotifyDiskChange(String indexFolder) {
		
	}

	

}
