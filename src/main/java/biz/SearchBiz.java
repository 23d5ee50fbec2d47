/*
 * Builds Lucene indexes of the files under configured folders and of the mails inside PST
 * archives, then answers name, content and line searches against them, reporting progress, stops
 * and results through the static myInterface callbacks. Init reads the configuration, resolves the
 * index folder as base/createTime/indexName and opens three static writers: the main index (one
 * document per folder, file or mail), subIndex (one document per non-blank content line) and
 * subIndex2 (the start line of each page). createDirIndex estimates the file total, walks each
 * include root through CreateIndex4Folder, _CreateIndex4Folder and createIndex4File, closes the
 * writers and stores a resume point in the configuration when the walk fails. On a resume run,
 * IsFileIndexable and isResumeIndexCreate skip entries until the recorded stop file or mail
 * delivery time is reached. The search methods each open their own reader, so they see only
 * documents that a writer has committed.
 */
package biz;

import com.pff.PSTAttachment;
import com.pff.PSTFile;
import com.pff.PSTFolder;
import com.pff.PSTMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.queries.TermFilter;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.lucene.util.Bits;
import org.apache.lucene.util.BytesRef;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.metadata.TikaCoreProperties;

import ui.InterfaceAsynSearchDisplayEvent;
import ui.MyDetailData;
import ui.MySummaryData;
import ui.UtilityClass;

/**
 * The analyzers and writers are static, so every instance adds to the same open indexes. The
 * instance fields hold one run's configuration snapshot, progress counters and resume state.
 */
public class SearchBiz {
	/**
	 * Receives every progress, stop and result callback. Most methods call it without a null
	 * check, so setInterface must run before indexing, estimating or searching.
	 */
	public static InterfaceAsynSearchDisplayEvent myInterface;
	private static MyAnalyzer analyzer = null;
	/**
	 * Writer for the main index at indexSavingFolder. initSearchObjects opens it and
	 * finializeCreateIndex closes it. createIndex4File and deleteIndex4File need it open.
	 */
	private static IndexWriter indexWriter = null;
	private static MyAnalyzer subanalyzer = null;
	/**
	 * Writes one document per non-blank content line into indexSavingFolder/subIndex, keyed by an
	 * unstored fileno term.
	 */
	private static IndexWriter subIndexWriter = null;
	private static MyAnalyzer pageLinesubanalyzer = null;
	/**
	 * Writes page-number to start-line documents into indexSavingFolder/subIndex2, which
	 * GetPageNobyLineNo reads.
	 */
	private static IndexWriter pageLineSubIndexWriter = null;
	final public String EXCEL_EXTENSION = "XLS";
	final public String EXCEL_NEWEXTENSION = "XLSX";
	final public String FILE_SEPARATOR = ".";

	/**
	 * Set only by cancel(). It is checked together with myInterface.stop() before each folder and
	 * file, and a true value makes the walk return 1.
	 */
	private boolean cancel = false;
	/**
	 * Holds the canonical path of a file, or the delivery time in milliseconds of a mail, whose
	 * extraction reported an error. _handleFatalErr saves it as the stop file, and Init and
	 * initFileContentsSearch clear it.
	 */
	private String _fatalErrFile="";

	private String indexSavingFolder; // indexSavingFolder = baseFolder + createTime + indexName
	private String baseFolder;
	private long createTime;
	/**
	 * Caps the hits taken by searchDirIndex and GetMostRecentMailTime. Init replaces the default
	 * with the configured value.
	 */
	private int maxLine = 5000;
    /**
     * Caps the hits of each sub-index search, which is the most lines of one file that
     * SearchFileFullText, searchFileIndex or GetPageNobyLineNo can see.
     */
    private int _File_content_maxLine=567860;
	/**
	 * Passed to UtilityClass.isExcludeFileType both while indexing and while filtering content
	 * search hits, so a changed setting also hides hits that are already indexed.
	 */
	private String strExcludeFileType = "";
	/**
	 * Estimated by totalFileNum and handed to every progress callback as the denominator.
	 */
	private int iTotalFilecnt;
	/**
	 * Reset by createDirIndex and incremented after each indexed file and each dated mail; it is
	 * the numerator for progress.
	 */
	private int iCurrentFileNo;
	/**
	 * Cleared at the start of each searchDirIndex call and then handed whole to OnSearchFinished.
	 */
	private List<MySummaryData> searchResult = new ArrayList<MySummaryData>();
	/**
	 * Selects whether Init opens writers and whether the resume skipping in IsFileIndexable and
	 * createIndex4File applies.
	 */
	private int searchOption;

	/**
	 * Compared with String.equals, so it must hold exactly the text that was reported through
	 * NotifyStopAtFile: a canonical path, or a mail delivery time in milliseconds.
	 */
	private String stopfile; // the stopped file
	private String stopPSTFolder; // the stopped pst folder
	/**
	 * A value of 1 makes a resume start with the entry after the stopped one. Any other value
	 * restarts at the stopped entry itself.
	 */
	private int bskip;
	/**
	 * Loaded from the configuration by Init. isResumeIndexCreate reads the configuration value
	 * again rather than this field.
	 */
	private int lasttimeRet = 0;

	/**
	 * Becomes true once the stopped entry has been met in the walk. Only the setter turns it back
	 * to false.
	 */
	private boolean bFoundStopFile = false;
	/**
	 * Once true, every later entry in the run is indexed. Only the setter turns it back to false.
	 */
	private boolean bResumeStart = false;
	private searchFolder _sf;

	public boolean getResumeFileFound() {
		return bFoundStopFile;
	}
	public void setResumeFileFound(boolean b){
		bFoundStopFile = b;
	}
	public boolean getResumeStart(){
		return bResumeStart;
	}
	public void setResumeStart(boolean b){
		bResumeStart = b;
	}
	public void cancel()
	{
		// Only raises the flag. The running walk sees it at its next check, before the next folder
		// or file.
		cancel = true;
	}
	
	/**
	 * Finds the drive that holds the data disk by matching the saved serial number against the
	 * letters A through Z. For example, if the saved serial is now on D: while the index dir is
	 * "E:\idx", the new folder is "D:\idx". The configuration is updated only if that folder
	 * exists, but the UI is notified either way and true is returned. The method returns false
	 * only when no drive letter carries the serial.
	 */
	static public boolean checkIndexDataHD() {
		String strIndexFolder = configclass.getInstance("config.xml").getIndexDir();
		String strRealSerialNo = configclass.getInstance("config.xml").getIndexDataHDSerialNo();
		// if no data HD serial no was saved, use the disk of the index folder instead
		if (strRealSerialNo.isEmpty()) {
			// The first run records the volume of the existing index folder and accepts it without
			// any check.
			if (new File(strIndexFolder).exists())
				HardDiskMap.saveIndexHDVolume();
			return true;
		}

		// After the loop breaks, iChar still holds the matching letter, and the code below relies
		// on that.
		char iChar = 'A';
		boolean bFound = false;
		for (; iChar <= 'Z'; iChar++) {

			String str =  HardDiskMap.getSerialNumber(String.valueOf(iChar));
			if (strRealSerialNo.equalsIgnoreCase(str)) {
				bFound = true;
				break;
			}
		}
		if (bFound) {
			// the data disk got another drive letter: move the index folder to it
			if (!String.valueOf(iChar).equalsIgnoreCase(strIndexFolder.substring(0, 1))) {

				// Only the drive letter is swapped, and the rest of the path is kept. For example,
				// "E:\idx\data" with a match on D becomes "D:\idx\data".
				String strNewIndexFolder = String.valueOf(iChar) + strIndexFolder.substring(1);
				if (new File(strNewIndexFolder).exists()) {
					configclass.getInstance("config.xml").setIndexDir(strNewIndexFolder);
					configclass.getInstance("config.xml").Save();
				}
				myInterface.NotifyIndexFolderChange(strIndexFolder, strNewIndexFolder);
				return true;
			}
			return true;
		} else {
			myInterface.NotifyDiskChange(strIndexFolder);
			return false;
		}
	}

	/**
	 * Loads the same configuration as Init but skips the disk check and does not open writers,
	 * which is enough for the search methods. It returns true even when reading the configuration
	 * threw.
	 */
	public boolean initFileContentsSearch(int searchOpt, searchFolder sf, String indexName) {

		try {
			_sf = sf;
			_fatalErrFile="";
			
			// A negative value is only reported in debug mode. The folder name below is still
			// built from it.
			createTime = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
			if (createTime < 0)
			{
				if (UtilityClass.DebugMode) {
					System.out.println("invalid parameter: lcreated < 0");
				}
			}
			maxLine = configclass.getInstance("config.xml").getMaxLine();
			strExcludeFileType = configclass.getInstance("config.xml").getExcludedFileType();
			baseFolder = configclass.getInstance("config.xml").getIndexDir();
			// The index folder is base/createTime/indexName, and every reader and writer path
			// below derives from it.
			indexSavingFolder = UtilityClass.getFullname(baseFolder, String.valueOf(createTime));
			indexSavingFolder = UtilityClass.getFullname(indexSavingFolder, indexName);
			
			searchOption = searchOpt;
			
		} catch (Exception eee) {
			UtilityClass.OutputLogFile(eee.getMessage());
			if (UtilityClass.DebugMode) {
				System.out.println(eee.getMessage());
			}
		}
		return true;
	}
	
	
	/**
	 * Returns false when the data disk is not found or when opening the writers throws, for
	 * example because the folder is locked by another writer. On success, every option other than
	 * SearchOptionOnlySearch leaves the writers open for createDirIndex.
	 */
	public boolean Init(int searchOpt, searchFolder sf, String indexName) {

		try {
			_sf = sf;
			_fatalErrFile="";
			
			if (!checkIndexDataHD())
				return false;

			createTime = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
			if (createTime < 0)
			{
				if (UtilityClass.DebugMode) {
					System.out.println("invalid parameter: lcreated < 0");
				}
			}
			maxLine = configclass.getInstance("config.xml").getMaxLine();
			strExcludeFileType = configclass.getInstance("config.xml").getExcludedFileType();
			baseFolder = configclass.getInstance("config.xml").getIndexDir();
			indexSavingFolder = UtilityClass.getFullname(baseFolder, String.valueOf(createTime));
			indexSavingFolder = UtilityClass.getFullname(indexSavingFolder, indexName);

			searchOption = searchOpt;
			
			// if the search option is resume, get the parameter firstly
			if (searchOption == UtilityClass.SearchOptionResumeIndexByCompareSnapshot || searchOption == UtilityClass.SearchOptionResumeIndexByFolder) {
				// The resume point is loaded before the writers open so that isResumeIndexCreate
				// and IsFileIndexable can compare entries against it from the first file.
				bskip = configclass.getInstance("config.xml").getSkipFlag();
				stopfile = configclass.getInstance("config.xml").getStopFile();
				if (UtilityClass.DebugMode)
				{
					System.out.println("stopfile=" + stopfile + " stopPST=" + stopPSTFolder);
				}
				lasttimeRet = configclass.getInstance("config.xml").getLastTimeReturnVal();
				initSearchObjects();
			}
			else if (searchOption != UtilityClass.SearchOptionOnlySearch)
			{
				// Covers every create or update option that is not a resume: the writers are
				// opened but no stop point is loaded.
				UtilityClass.OutputLogFile("service test searchOption"+searchOption);
				initSearchObjects();
			}
		} catch (Exception eee) {
			UtilityClass.OutputLogFile(eee.getMessage());
			if (UtilityClass.DebugMode) {
				System.out.println(eee.getMessage());
			}
			// not ready (e.g. the index folder is locked): the caller must not go on
			return false;
		}
		return true;
	}

	/**
	 * Closes any static analyzer and writer left from an earlier run before opening new ones,
	 * because an IndexWriter keeps the folder's write lock until closed. A second writer on a
	 * locked directory fails to open.
	 */
	private void initSearchObjects() throws Exception {		
		if (analyzer != null) {
			analyzer.close();
			analyzer = null;
		}
		analyzer = new MyAnalyzer();
		analyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());
		// IndexWriterConfig defaults to CREATE_OR_APPEND, so an existing index in the folder is
		// kept and added to.
		IndexWriterConfig idxConfig = new IndexWriterConfig(analyzer);
		if (indexWriter != null) {
			UtilityClass.OutputLogFile("close indexWriter");
			indexWriter.close();
			indexWriter = null;
		}
		if (UtilityClass.DebugMode) {
			System.out.println("Create IndexWriter:" + indexSavingFolder);
		}
		try {
			Directory directory = FSDirectory.open(Paths.get(indexSavingFolder));
			indexWriter = new IndexWriter(directory, idxConfig);
			UtilityClass.OutputLogFile("creating indexWriter "+indexWriter);
		}
		catch(Exception e)
		{
			UtilityClass.OutputLogFile("failed in open folder: "+indexSavingFolder+" err:"+e.getMessage());
			// Rethrowing makes Init return false, so the caller does not index with a missing
			// writer.
			throw e;
		}
		// The old sub analyzers are closed but not cleared, because both are replaced on the next
		// lines.
		if (subanalyzer != null) {
			subanalyzer.close();
		}
		subanalyzer = new MyAnalyzer();
		subanalyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());

		if (pageLinesubanalyzer != null) {
			pageLinesubanalyzer.close();
		}
		pageLinesubanalyzer = new MyAnalyzer();
		pageLinesubanalyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption()); 
		IndexWriterConfig subIdxConfig = new IndexWriterConfig(subanalyzer);
		if (subIndexWriter != null) {
			subIndexWriter.close();
		}
		IndexWriterConfig subIdxPageLineConfig = new IndexWriterConfig(pageLinesubanalyzer);
		if (pageLineSubIndexWriter != null) {
			pageLineSubIndexWriter.close();
		}
		
		if (UtilityClass.DebugMode) {
			System.out.println("Create IndexWriter:" + indexSavingFolder + "\\subIndex");
		}
		
		// The line index and the page index live in fixed subfolders of the main index folder, and
		// the readers in the search methods use the same names.
		Directory directory2 = FSDirectory.open(Paths.get(UtilityClass.getFullname(indexSavingFolder, "subIndex")));
		subIndexWriter = new IndexWriter(directory2, subIdxConfig);
		
		Directory directory3 = FSDirectory.open(Paths.get(UtilityClass.getFullname(indexSavingFolder, "subIndex2")));
		pageLineSubIndexWriter = new IndexWriter(directory3, subIdxPageLineConfig);
	}

	// close the analyzers/writers after the progress was done
	public void finializeCreateIndex() {
		// With Lucene's default configuration, closing a writer commits its added documents. Each
		// writer is closed before its analyzer, and the fields are cleared so that
		// initSearchObjects starts fresh next time.
		try{
			if (indexWriter != null) {
				indexWriter.close();
				indexWriter = null;
			}
			if (analyzer != null) {
				analyzer.close();
				analyzer = null;
			}
			if (subIndexWriter != null) {
				subIndexWriter.close();
				subIndexWriter = null;
			}
			if (subanalyzer != null) {
				subanalyzer.close();
				subanalyzer = null;
			}
	
			if (pageLineSubIndexWriter != null) {
				pageLineSubIndexWriter.close();
				pageLineSubIndexWriter = null;
			}
			if (pageLinesubanalyzer != null) {
				pageLinesubanalyzer.close();
				pageLinesubanalyzer = null;
			}
		}
		catch(Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
	/**
	 * Returns true once the current entry is at or after the resume point. It acts only for the
	 * resume options when the last saved return value is not 0; otherwise it returns bResumeStart
	 * unchanged. With bskip 1, the call that matches stopfile sets bFoundStopFile but returns
	 * false, so the stopped entry is skipped and the next call returns true. With bskip 0, the
	 * matching call returns true at once.
	 */
	private boolean isResumeIndexCreate(String filename) {
		if ((searchOption == UtilityClass.SearchOptionResumeIndexByCompareSnapshot || searchOption == UtilityClass.SearchOptionResumeIndexByFolder)
				&& (configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)) {
			if (bFoundStopFile) { // did found the stopped PST or file last time
				// when restart create the index from the nofound entry (stopped file
				// itself if skip flag is 0)
				bResumeStart = true;
			} else {// first time back without found the stopped file
				bFoundStopFile = FoundStoppedFile(filename);
				if (bFoundStopFile && bskip != 1) // found the stopped file,
													// from now ( or from the next
													// one if skip=1) forward
													// continue create index
				{
					bResumeStart = true;
				}
			}
		}
		return bResumeStart;
	}

	/**
	 * An exact and case-sensitive match. If stopfile is null, equals throws, the exception is
	 * logged and the method returns false.
	 */
	private boolean FoundStoppedFile(String strName) {
		boolean bRet = false;
		try {
			if (stopfile.equals(strName)) {
				if (UtilityClass.DebugMode) {
					System.out.println("found the stopped file:" + strName);
				}
				bRet = true;
			}
			
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return bRet;
	}
	/**
	 * Walks a directory tree, or a PST folder tree when isPSTfile is true. It returns 0 to go on,
	 * 1 when stopped and -1 when createIndex4File reports out of memory, and any nonzero value
	 * ends the walk at every level above. In PST mode, folder is the archive's path and pstfolder
	 * the current mail folder. An exception is logged and returns 0, so the parent goes on with
	 * its next entry.
	 */
	public int _CreateIndex4Folder(String folder, PSTFolder pstfolder, String[] excludedir, boolean isPSTfile) {
		// handles both PST folders (with their sub folders) and regular directories
		try {
			UtilityClass.OutputLogFile("createIndex4Folder:"+folder);
				// In PST mode this is the archive file itself, so every mail document gets the
				// archive's path as its fileno.
				File file = new File(folder);

				if (!isPSTfile) {
					if (!file.exists() || (!file.isDirectory())) {
						// The parameter to createIndex4Folder is not a
						// directory
						UtilityClass.OutputLogFile("Parameter is not a directory");
						return 0;
					}
				}

			if (cancel||myInterface.stop()) {
				// Stop immediately
				return 1;
			}

			// Subfolders are walked before the folder's own messages, and a nonzero result from a
			// subfolder skips the messages.
			if (isPSTfile) {
				int bRet = 0;
				if (pstfolder.hasSubfolders()) {
					Vector<PSTFolder> childFolders = pstfolder.getSubFolders();
					for (PSTFolder childPSTFolder : childFolders) {
						bRet = _CreateIndex4Folder(folder, childPSTFolder, null, true);
						if (bRet != 0)
							break;
					}
				}
				if (bRet != 0)
					return bRet;
				if (pstfolder.getContentCount() > 0) {
					
					// getNextChild steps through the folder's items one at a time, and each item
					// is cast to PSTMessage. Mails without a delivery time are neither indexed nor
					// counted, because their key and date need it.
					PSTMessage email = (PSTMessage) pstfolder.getNextChild();
					while (email != null) {
						Date d = email.getMessageDeliveryTime();
						if (d != null) {
							bRet = createIndex4File(file, email, iTotalFilecnt, iCurrentFileNo);
							if (bRet != 0)
								break;
							++iCurrentFileNo;
						}
						email = (PSTMessage) pstfolder.getNextChild();
					}
					return bRet;
				} else {
					return bRet;
				}
			// the else part deals with non pst files as well as folders
			} else {
				// file could be regular file or directory
				bResumeStart = isResumeIndexCreate(folder);
				// The resume check runs on the folder path too, so a stop point recorded on a
				// folder starts the resume there.
				File[] fileArray = file.listFiles();

				if (fileArray != null) {
					for (int i = 0; i < fileArray.length; i++) {
						if (fileArray[i].isDirectory()) {
							// if this file is not in the excluded directory,
							// create index for its sub-files
							// for resume's option, create the index for the new
							// opened directory
							if (!UtilityClass.IsExcludedFolder(fileArray[i].getAbsolutePath(), excludedir)) {
								// The folder gets its own document before its contents are walked.
								// The result is ignored, so a stop is only noticed by the
								// recursive call that follows.
								createIndex4File(fileArray[i], null, iTotalFilecnt, iCurrentFileNo);

								int retval = _CreateIndex4Folder(fileArray[i].getAbsolutePath(), null, excludedir, false);
								if (retval != 0) {
									return retval;
								}
							}
						} else {
							// create index for this file
							PSTFile pstFile = null;
							int iRet = 0;
							// if the file extension is "pst", handle the file as special case
							if ("pst".equalsIgnoreCase(UtilityClass.getFileExtension(fileArray[i].getCanonicalPath()))) {
								try {
									// A damaged archive is logged as unhandled and skipped without
									// moving the counter.
									pstFile = new PSTFile(fileArray[i]);
								} catch (Exception e) {
									// a damaged or unreadable mail archive is left out, and the other files go on
									UtilityClass.OutputUnhandledFile(fileArray[i].getAbsolutePath());
									continue;
								}
								iRet = _CreateIndex4Folder(fileArray[i].getAbsolutePath(), pstFile.getRootFolder(), null, true);
								// The file handle is closed only after the recursion has read
								// every mail it needs.
								pstFile.getFileHandle().close();
							} 
							else {
								iRet = createIndex4File(fileArray[i], null, iTotalFilecnt, iCurrentFileNo);
							}
							if (iRet != 0) {
								return iRet;
							}

							++iCurrentFileNo;
						}
					}
				}
			}
			return 0;
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());

		}
		return 0;
	}

	/**
	 * Builds the label used in logs and progress. It needs a delivery time, which the walkers
	 * check before calling createIndex4File.
	 */
	private String getFilenameOfMail(PSTMessage email)
	{
		String str = "";
		if (email != null){
			str = "Subject: "+email.getSubject()+" To: "+email.getDisplayTo()+" Date: "+email.getMessageDeliveryTime().toString();
		}
		return str;
	}
	/**
	 * For each attachment, writes the indexable ones to a temp file, extracts their text with
	 * TextExtractor and appends it under an "Attachment[n]:name" header, then deletes the file. It
	 * returns an empty string for a null mail. An exception ends the loop, and the text gathered
	 * so far is returned.
	 */
	private String RetrieveAttachment(File file, PSTMessage email)
	{
		String str = "";
		try {
			if (email == null)
				return str;
			int numberOfAttachments = email.getNumberOfAttachments();
			String filename = "";
			for (int x = 0; x < numberOfAttachments; x++) {
				PSTAttachment attach = email.getAttachment(x);
				InputStream attachmentStream = attach.getFileInputStream();
				filename = attach.getLongFilename();
				// Some attachments have no long name, so the short name is used instead.
				if (filename.isEmpty()) {
					filename = attach.getFilename();
				}
				// keep only the name part so the attachment cannot be written outside the working folder
				filename = FilenameUtils.getName(filename);

				// Save the attachment to disk
				UtilityClass.FileExcludedType fileExcludeType = IsFileIndexable(new File(filename), true,""+ email.getMessageDeliveryTime().getTime());
				// In PST mode IsFileIndexable skips the extension checks but still applies the
				// log-name rule and the resume check, the latter using the mail's delivery time.
				if (UtilityClass.FileExcludedType.NameContentIndexable == fileExcludeType){
					// saved as a temp file of its own, never over a file of the working folder
					File tempfile = File.createTempFile("attach", "_" + filename);
					FileOutputStream out = new FileOutputStream(tempfile);
					int bufferSize = 8176;
					byte[] buffer = new byte[bufferSize];
					// Full buffers are written while read returns exactly the buffer size, and the
					// final partial read is copied out separately. For example, 20000 bytes read
					// as 8176, 8176 and 3648 give two full writes and then a 3648-byte write.
					int count = attachmentStream.read(buffer);
	
					// This will only happen if we have more than one block
					while (count == bufferSize) {
						out.write(buffer);
						count = attachmentStream.read(buffer);
					}
					// Because we don't know how big buffer is we have to create a
					// new buffer here!
					// an empty attachment ends at once (-1)
					count = Math.max(count, 0);
					byte[] endBuffer = new byte[count];
					System.arraycopy(buffer, 0, endBuffer, 0, count);
					out.write(endBuffer);
					// Close the file output stream
					out.close();
					attachmentStream.close();
	
					// The header puts the attachment name into the indexed text, so the name is
					// searchable and shows up as its own line in the line index.
					str += "Attachment[" + String.valueOf(x + 1) + "]:" + filename + System.getProperty("line.separator")
							+ TextExtractor.RetreiveTextFile(tempfile.getPath());
					FileUtils.deleteQuietly(tempfile);
				} else {
					attachmentStream.close();
				}
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return str;
	}
	
	/**
	 * Builds the labelled subject, to, date and body text, followed by the attachment text. This
	 * whole string becomes the mail's contents field and is split into line documents.
	 */
	private String getContentOfMail(File file, PSTMessage email) {
		StringBuffer str = new StringBuffer();
		if (email != null){
			String line = System.getProperty("line.separator");
			str.append("[Subject]: ");
			str.append(email.getSubject());
			str.append(line);
			str.append("[To]: ");
			str.append(email.getDisplayTo());
			str.append(line);
			str.append("[Date]: ");
			str.append(email.getMessageDeliveryTime().toString());
			str.append(line);
			str.append("[Body]: ");
			str.append(email.getBody());
			str.append(line);
			str.append(RetrieveAttachment(file, email));
		} 
		return str.toString();
	}

	/**
	 * Checks in this order: the include-extension list, the exclude types (both for disk files
	 * only), the program's own log names, the size limit and then the resume skip. The result is
	 * Excluded, NameOnlyIndexable or NameContentIndexable. An exception is printed and the value
	 * reached so far is returned.
	 */
	private UtilityClass.FileExcludedType IsFileIndexable(File file,boolean bPSTfile, String deliveryTime){
		UtilityClass.FileExcludedType ft = UtilityClass.FileExcludedType.NameContentIndexable;

		try{
		if (!bPSTfile) {

			// get the user included extension id specified.
			String strObjFileExt = configclass.getInstance("config.xml").getObjectFileExt();

			// if the file is not included extension (which is not selected,then
			// all files
			// will be included) and keep it
			if (!strObjFileExt.isEmpty()) {
				// An empty include list means every extension is allowed.
				if (!UtilityClass.isSpecifiedExtension(file.getCanonicalPath(), strObjFileExt))
					return UtilityClass.FileExcludedType.Excluded;
			}
			
			// make all the specified file types as excluded.
			ft = UtilityClass.isExcludeFileType(file.getCanonicalPath(), strExcludeFileType, configclass.getInstance("config.xml").getIndexDir(), false);

			// if it is nonindexable, just keep and go next
			if (UtilityClass.FileExcludedType.Excluded == ft)
				return ft;
		}

		String fname = file.getName();

		// always exclue our log files
		if (UtilityClass._LogFile.equals(fname) || "hook.log".equals(fname) || "unhandledFile.log".equals(fname))
			return UtilityClass.FileExcludedType.Excluded;

		// If the file size is > maxFileSize, index the file only by name (PST files themselves are not limited).
		if (!(bPSTfile && fname.toLowerCase().endsWith("pst")) && (configclass.getInstance("config.xml").getMaxFileSize() > 0)
				&& (file.length() > 0 && file.length() > configclass.getInstance("config.xml").getMaxFileSize())) {
			// For example, with a limit of 1000 a 5000-byte file is indexed by name only. A
			// zero-length file and a zero limit are never cut, and neither is the archive of a
			// mail, whose name ends in "pst".
			return UtilityClass.FileExcludedType.NameOnlyIndexable;
		}

		// The resume key is the delivery time for mails and the canonical path for files, matching
		// what createIndex4File reports through NotifyStopAtFile.
		if (searchOption == UtilityClass.SearchOptionResumeIndexByCompareSnapshot || searchOption == UtilityClass.SearchOptionResumeIndexByFolder) {
			if (!bResumeStart) {
				bResumeStart = isResumeIndexCreate(bPSTfile?deliveryTime:file.getCanonicalPath());
				if (!bResumeStart) { // still not found stopped file, skip
					// current file
					UtilityClass.OutputLogFile("skip:"+ file.getCanonicalPath());
					return UtilityClass.FileExcludedType.Excluded;
				}
			}
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ft;
	}
	
	/**
	 * Mails use their delivery time. Files prefer the document's MODIFIED metadata, then CREATED,
	 * then the file system time. The metadata comes from the extraction just done, and
	 * createIndex4File clears it first so that no earlier file's date leaks in.
	 */
	private long getFileModifiedDate(boolean bPSTfile, File file, PSTMessage email)throws Exception{
		long fileModifedDate ;
		if (bPSTfile) {
			fileModifedDate = email.getMessageDeliveryTime().getTime();
		} else {
			fileModifedDate = UtilityClass.getFileLastModifiedDatelong(file);
			Metadata metadata = TextExtractor.getMetadata();
			if( null != metadata )
			{
				Date createDate = metadata.getDate(TikaCoreProperties.CREATED);
				Date modifyDate = metadata.getDate(TikaCoreProperties.MODIFIED);
				if(null != modifyDate){
					System.out.println("return modifydate : " + modifyDate.getTime());
					return modifyDate.getTime();
				}
				else if(null != createDate){
					System.out.println("return created date : " + createDate.getTime());
					return createDate.getTime();
				}
			}
		}
		return fileModifedDate;
	}
	
	/**
	 * For a mail this is the archive's name, so all mails of one archive sort together by name.
	 */
	private String getShortName(boolean bPSTfile, File file, PSTMessage email){
		String str = file.getName().toLowerCase();
		return str;
	}
	
	private String getBasename(boolean bPSTfile, String filename, PSTMessage email){
		String str = FilenameUtils.getBaseName(filename).toLowerCase();
		return str;
	}
	private String getExtension(boolean bPSTfile, String filename, PSTMessage email){
		// Every mail gets the extension "pst", so the extension filter selects mails through their
		// archive.
		String extension="pst";
		if (!bPSTfile){
				extension = UtilityClass.getFileExtension(filename).toLowerCase();
		}
		return extension;
	}
	/**
	 * The same header and body as getContentOfMail, without attachments, cut to a summary by
	 * getSubstract.
	 */
	private String getMailSubstract(PSTMessage email){
		StringBuffer str = new StringBuffer();
		if (email != null){
			String line = System.getProperty("line.separator");
			str.append("[Subject]: ");
			str.append(email.getSubject());
			str.append(line);
			str.append("[To]: ");
			str.append(email.getDisplayTo());
			str.append(line);
			str.append("[Date]: ");
			str.append(email.getMessageDeliveryTime().toString());
			str.append(line);
			str.append("[Body]: ");
			str.append(email.getBody());
			str.append(line);
			return getSubstract(str).toString();
		}
		else
			return "";
	}
	
	/**
	 * Finds the newest filedate among the main-index documents whose fileno is the archive path,
	 * sorting descending and taking the first hit. It returns 0 when there is none or on error.
	 * Its own reader sees only committed documents.
	 */
	private long GetMostRecentMailTime(File file)
	{
		long recentDate=0;
		try{
			Directory directory = FSDirectory.open(Paths.get(indexSavingFolder));
			DirectoryReader indexReader = DirectoryReader.open(directory);
			IndexSearcher inSearcher = new IndexSearcher(indexReader);
			
			Term term = new Term("fileno",file.getCanonicalPath());
			TermQuery query = new TermQuery(term);
			SortField sortField = new SortField ("filedate", SortField.Type.LONG, true);
			Sort sort = new Sort(sortField);
			TopFieldDocs collector = inSearcher.search(query, maxLine, sort);
			ScoreDoc[] hits = collector.scoreDocs;
			if( hits.length == 0)
			{
					return recentDate;
			}
			int scoreId = hits[0].doc;
			Document document = inSearcher.doc(scoreId);
			String strMostRecentDate =  document.get("filedate");
			recentDate = Long.valueOf(strMostRecentDate);
			indexReader.close();
			indexReader = null;
			inSearcher = null;
			directory.close();
			directory = null;			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return recentDate;
	}

	/**
	 * Adds only mails delivered after the newest date already indexed for this archive. It returns
	 * 0 whatever happens.
	 */
	public int updateIndex4PST(File file, int iTotal,int iCur){
		int bRet = 0;
		try{
			long mostRecentTime = GetMostRecentMailTime(file);

			PSTFile pstFile = new PSTFile(file.getCanonicalPath());
			PSTFolder pstfolder = pstFile.getRootFolder();
			recursive(file, pstfolder, mostRecentTime, iTotal, iCur);
			pstFile.getFileHandle().close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bRet;
}
	/**
	 * The same traversal as the PST branch of _CreateIndex4Folder, but createIndex4File's result
	 * is not checked and iCur is passed unchanged to every call.
	 */
	private void recursive(File file, PSTFolder pstFolder, long mostRecentTime, int iTotal, int iCur)
	{
		try		
		{
			if (pstFolder.hasSubfolders()) {
				Vector<PSTFolder> childFolders = pstFolder.getSubFolders();
				
				for (PSTFolder childPSTFolder : childFolders) {
					recursive(file, childPSTFolder, mostRecentTime, iTotal, iCur);
				}
			}
			if (pstFolder.getContentCount() > 0) {
				PSTMessage email = (PSTMessage) pstFolder.getNextChild();
				while (email != null) {
					Date mailtime = email.getMessageDeliveryTime();
					if( mailtime != null)
					{
						// The comparison is strict, so a mail with exactly the newest indexed time
						// is not added again.
						if (mostRecentTime < mailtime.getTime())
						{
							createIndex4File(file, email, iTotal, iCur);
						}
					}
					email = (PSTMessage) pstFolder.getNextChild();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Indexes one folder, file or mail. It returns 1 after reporting the stop point when stopped,
	 * -1 when extraction reports out of memory, and 0 otherwise, which includes skipped entries,
	 * general extraction errors and caught exceptions. A folder gets only a main document. A file
	 * or mail gets a main document plus line documents, and a file with pages also gets page
	 * documents.
	 */
	public int createIndex4File(File file, PSTMessage email, int iTotal, int iCur) {

		String filename = "";
		try {
			boolean bPSTfile = (email != null);
			// if cancel is set, stop immediately
			if (cancel || myInterface.stop()) {
				// The stop point is the delivery time in milliseconds for a mail and the canonical
				// path for a file. A later resume stores it as stopfile and compares it with
				// equals.
				myInterface.NotifyStopAtFile(bPSTfile?(""+email.getMessageDeliveryTime().getTime()):file.getCanonicalPath());
				System.out.println("notifyStopped, bPSTfile = "+bPSTfile);
				return 1;
			}

			UtilityClass.FileExcludedType iRet = UtilityClass.FileExcludedType.NameContentIndexable;
			// create the index entry of a folder
			if (!bPSTfile && file.isDirectory()) {
				// on a resume, a folder before the stopped file is in the index already
				if ((searchOption == UtilityClass.SearchOptionResumeIndexByCompareSnapshot || searchOption == UtilityClass.SearchOptionResumeIndexByFolder)
						&& !isResumeIndexCreate(file.getCanonicalPath())) {
					// On a resume, a folder before the stop point is skipped, because its document
					// is already in the index.
					return 0;
				}
				if (UtilityClass.DebugMode) {
					System.out.println("indexing directory => " + file.getCanonicalPath());
				}
				Document document = new Document();
				// the long values are added to be compared using the
				// Numeric Comparator.
				long filedate = UtilityClass.getFileLastModifiedDatelong(file);
				document.add(new LongField("filedate", filedate, Field.Store.YES));
				document.add(new NumericDocValuesField("filedate", filedate));
				// fileno is one untokenized term, so TermQuery, PrefixQuery and WildcardQuery on
				// it match the exact canonical path for deletion, filters and lookups.
				document.add(new StringField("fileno", file.getCanonicalPath(), Field.Store.YES));
				
				long filelength =file.length();
				document.add(new LongField("filesize", filelength, Field.Store.YES));
				
				String strName = file.getName().toLowerCase();
				// Unstored for retrieval but kept as sorted doc values, so results can be ordered
				// by name.
				document.add(new StringField("shortname", strName, Field.Store.NO));
				document.add(new SortedDocValuesField("shortname", new BytesRef(strName)));
				String strBaseName = FilenameUtils.getBaseName(strName).toLowerCase();
				// Holds the whole lower-cased base name as a single term that the wildcard name
				// search matches against. For example, "Report.Final.docx" gives "report.final".
				document.add(new StringField("BaseNameTokenized", strBaseName, Field.Store.NO));
				
				String extension = UtilityClass.getFileExtension(strName).toLowerCase();
				document.add(new StringField("extension", extension, Field.Store.NO));
				document.add(new SortedDocValuesField("extension", new BytesRef(extension)));

				indexWriter.addDocument(document);

				myInterface.OnEndCreatedFileIndex(file.getCanonicalPath(), iTotal, iCur, (cancel || myInterface.stop()));
			} else {
				// Only the three exclusion outcomes are decided here. A NameOnlyIndexable file
				// still gets a main document, just without contents.
				iRet = IsFileIndexable(file, bPSTfile,bPSTfile?(""+email.getMessageDeliveryTime().getTime()):"");
				if (iRet == UtilityClass.FileExcludedType.Excluded) {
					return 0;
				}


				// For a mail this is the archive's path, so every mail in an archive shares one
				// fileno in the main index.
				filename = file.getCanonicalPath();
				String fileStatus=filename;
				// if it is PST file
				if (email != null) {

					fileStatus=filename+" - "+getFilenameOfMail(email);
				}
				UtilityClass.OutputLogFile("creating index:" + fileStatus+", SearchOption="+searchOption);
				myInterface.OnBeginCreatedFileIndex(fileStatus, iTotal, iCur, (cancel || myInterface.stop()));

				String content = "";
				// the metadata of the previous file must not give this one its date
				TextExtractor.metadata = null;
				if (!file.isDirectory()) {
					if (iRet == UtilityClass.FileExcludedType.NameContentIndexable) {
						// if it is PST file
						if (bPSTfile) {
							content = getContentOfMail(file, email);
						} else {
							content = TextExtractor.RetreiveTextFile(filename);
						}
					}
				}
				// The out-of-memory marker ends the whole walk with -1 and remembers the entry, so
				// that _handleFatalErr can make it the resume point.
				if (UtilityClass.MEMORYOUT.equals(content)) {
					_fatalErrFile = (email == null) ? file.getCanonicalPath() : (""+email.getMessageDeliveryTime().getTime());
					return -1;
				}
				if (UtilityClass.GENERALERR.equals(content)) {
					// treat the file as the skipped one and continue on the next file.
					_fatalErrFile = (email == null) ? file.getCanonicalPath() : (""+email.getMessageDeliveryTime().getTime());
					myInterface.NotifyStopAtFile(_fatalErrFile);
					myInterface.OnSkipCreatingFileIndex(_fatalErrFile);
					return 0;
				}
				Document document = new Document();

				// Without content, the document has no contents field and can only be found by
				// name or filters.
				if (!content.isEmpty()) {
					document.add(new TextField("contents", content, Field.Store.NO));
				}

				// get the filedate
				long filedate = getFileModifiedDate(bPSTfile,file, email);
				// Must run after extraction, because for files it reads the metadata that
				// extraction just set.
				document.add(new LongField("filedate", filedate, Field.Store.YES));
				document.add(new NumericDocValuesField("filedate", filedate));
				
				document.add(new StringField("fileno", filename, Field.Store.YES));
				
				// Mails record their message size, and files record their byte length.
				long filelength =bPSTfile?(email.getMessageSize()) : file.length();
				document.add(new LongField("filesize", filelength, Field.Store.YES));
				
				String strPage;
				// The summary of a file whose extractor reported pages starts with a fixed marker
				// text.
				if (TextExtractor.bHasPage())
					strPage="PageInfoExtracted";
				else
					strPage="";
				String substract;
				if (bPSTfile) {
					substract = getMailSubstract(email);
				}
				else
				{
					// add the page marker to the head of the substract
					substract = strPage+getSubstract(new StringBuffer(content)).toString();
					
				}
					// Stored but not tokenized; it only supplies the description shown for a hit.
					document.add(new StringField("filesubstract", substract, Field.Store.YES));


				String strName = getShortName(bPSTfile,file, email);
				document.add(new StringField("shortname", strName, Field.Store.NO));
				document.add(new SortedDocValuesField("shortname", new BytesRef(strName)));

				String strBaseName = getBasename(bPSTfile, filename, email);
				document.add(new StringField("BaseNameTokenized", strBaseName, Field.Store.NO));
				
				String extension = getExtension(bPSTfile,filename, email);
				document.add(new StringField("extension", extension, Field.Store.NO));
				document.add(new SortedDocValuesField("extension", new BytesRef(extension)));
				
				indexWriter.addDocument(document);
				// Mail lines are keyed "archivepath\deliveryms" so that each mail's lines stay
				// apart within the sub-index. SearchFileFullText and searchFileIndex build the
				// same key. Page documents are written only for files.
				if (filename.toLowerCase().endsWith(".pst"))
					createTextFileIndex(new StringBuffer(content), filename + "\\"+ filedate);
				else{
					createTextFileIndex(new StringBuffer(content), filename);
					if (TextExtractor.bHasPage()){
						createPageLineIndex(TextExtractor.pageLine(), filename);
					}
				}
				

			}
		} 

		catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
			e.printStackTrace();
		} catch (OutOfMemoryError ee) {
			// An OutOfMemoryError thrown here, rather than reported by the extractor, is printed
			// and the walk goes on with 0.
			ee.printStackTrace();
		}
		return 0;
	}

	/**
	 * Removes a file's documents, or with the flag a whole subtree's, from the main and line
	 * indexes and commits at once. For example, with "C:\docs" the prefix "C:\docs\" removes
	 * "C:\docs\a.txt" but not "C:\docs2\b.txt", and the second call removes the folder's own
	 * document.
	 */
	public void deleteIndex4File(File file, int iTotal, int iCur, boolean bDeleteAllFilesUnderDir) {
		if (cancel || myInterface.stop()) {
			return;
		}
		try {
			String filename = UtilityClass.getFileInfo(file);
			if (bDeleteAllFilesUnderDir) {
				// need to delete in two turns, one for folder, the other for file
				PrefixQuery query = new PrefixQuery(new Term("fileno", filename+File.separator));
				// The separator added to the prefix keeps sibling paths that merely share leading
				// characters out of the deletion.
				indexWriter.deleteDocuments(query);
				indexWriter.deleteDocuments(new Term("fileno", filename));
			} else {
				indexWriter.deleteDocuments(new Term("fileno", filename));
			}
			// The commit makes the deletion visible to the readers that the search methods open.
			indexWriter.commit();
			deleteTextFileIndex(filename, bDeleteAllFilesUnderDir);

			myInterface.OnDeleteIndexFile(filename, (cancel || myInterface.stop()),iTotal, iCur);
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
			if (UtilityClass.DebugMode) {
				System.out.println("exception: deleteIndex4File: " + e.getMessage());
			}
		}

	}

	private void deleteTextFileIndex(String filename, boolean bDeleteAllFilesUnderDir) {

		if (cancel || myInterface.stop()) {
			return;
		}

		try {
			if (bDeleteAllFilesUnderDir) {
				// need to delete in two turns, one for folder, the other for file
				PrefixQuery query = new PrefixQuery(new Term("fileno", filename+File.separator));
				subIndexWriter.deleteDocuments(query);
				subIndexWriter.deleteDocuments(new Term("fileno", filename));
			} else {
				subIndexWriter.deleteDocuments(new Term("fileno", filename));
			}
			subIndexWriter.commit();
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
	
	/**
	 * Include and Exclude are semicolon-separated folder lists, such as "C:\a;D:\b". The file
	 * total is estimated first so that progress can be shown, and the writers are closed before
	 * _handleFatalErr, which may end the process, so the documents added before a failure are
	 * committed.
	 */
	public int createDirIndex(String Include, String Exclude, int index) throws CorruptIndexException,
			LockObtainFailedException, IOException, Exception {

		int iRet = 0;

		myInterface.OnBeforeCreateDirIndex(Include, Exclude,(cancel || myInterface.stop()));
		
		String[] dirIncludeIndex = Include.split(";");
		// A null or empty Exclude leaves this null, and the walkers pass that null to
		// UtilityClass.IsExcludedFolder.
		String[] dirExcludeIndex = null;
		if (Exclude != null && Exclude.length() != 0)
			dirExcludeIndex = Exclude.split(";");

		totalFileNum(dirIncludeIndex, dirExcludeIndex);

		iCurrentFileNo = 0;
		iRet = CreateIndex4Folder(dirIncludeIndex, dirExcludeIndex);

		UtilityClass.OutputLogFile("IndexWriter closing...");
		finializeCreateIndex();
		// save the code of error, including the file index before save
		if ( iRet < 0 ) { 
			_handleFatalErr(iRet, index);
		}
		return iRet;
	}
	
	
	/**
	 * Saves a resume point to the configuration. Skip flag 0, used for out of memory, retries the
	 * same entry; 1 moves past it. When running as the service during service indexing, out of
	 * memory marks progress 100, logs and exits. Otherwise -1 saves the state, starts the admin
	 * tool and exits.
	 */
	public void _handleFatalErr(int iret, int index) throws Exception{
		// set the progress to zero for stopping
		configclass.getInstance("config.xml").setProgress("0");
		
		// when run from the service mode, if it encountered the out of memory
		// err, stop the system without skipping anything
		if (iret == -1) {
			if ( (configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.SERVICE.ordinal()) 
					&& (UtilityClass._ServiceIndexing == true ) ){	
				configclass.getInstance("config.xml").setProgress("100");
				configclass.getInstance("config.xml").Save();
				UtilityClass.OutputErrLogFile("Out of memory err: failed in creating index, please increase the mem max Value", true);
				// have to wait a moment to log to disk
				Thread.sleep(200);
				System.exit(1);
			} else {
				configclass.getInstance("config.xml").setSkipFlag(0);

			}
		} else
			configclass.getInstance("config.xml").setSkipFlag(1);
		
		configclass.getInstance("config.xml").setSearchOption(searchOption);
		configclass.getInstance("config.xml").setErrFileIndex(index);
		// The stop file is overwritten only when an extraction failure named one; otherwise the
		// configured value stays as it was.
		if (!_fatalErrFile.isEmpty())
			configclass.getInstance("config.xml").setStopFile(_fatalErrFile);

		// A nonzero saved value is what lets isResumeIndexCreate skip entries on the next resume
		// run.
		configclass.getInstance("config.xml").setLastTimeReturnVal(iret);
		configclass.getInstance("config.xml").Save();
		// notify the admin tool to change the state
		if ( iret == -1 ) {
			UtilityClass.StartAdminTool();
			Thread.sleep(100);
			System.exit(1);
		}
	}
	/**
	 * Each include root gets its own document and is then walked. The first nonzero result stops
	 * the remaining roots and is returned.
	 */
	public int CreateIndex4Folder(String[] dirInclude, String[] dirExclude) {
		int iret = 0;
		if (UtilityClass.DebugMode) {
			System.out.println("searchoption = " + searchOption + "bResumeStart = " + bResumeStart);
		}

		if (myInterface != null)
			myInterface.OnBeginCreateDirIndex();

		for (String folder : dirInclude) {
			// create index for the top folder
			createIndex4File(new File(folder), null, iTotalFilecnt, iCurrentFileNo);

			// create index for all sub folders
			iret = _CreateIndex4Folder(folder, null, dirExclude, false);
			// 1 (stop) and -1 (out of memory) both end the loop, and createDirIndex tells them
			// apart.
			if (iret != 0) {
				break;
			}
			
		}
		
		return iret;
	}

	/* totalFileNum is used to show the progress in case of indexing. 
	 * The mails inside PST files are counted as well.
	 */
	public int totalFileNum(String[] filelistInclude, String[] filelistExclude) {
		// Counts the files under the include folders, with each PST counted by its mails, to give
		// the progress denominator. A stop request ends the count early, and iTotalFilecnt then
		// holds a partial total.
		myInterface.OnBeginEstimate((cancel || myInterface.stop()));

		iTotalFilecnt = 0;
		for (String folder : filelistInclude) {
			if (!FileCnt(folder, filelistExclude))
				break;
		}

		myInterface.OnEndEstimate((cancel || myInterface.stop()));

		return iTotalFilecnt;
	}

	// count the items inside a PST.
	int iPSTCnt;
	/**
	 * Resets the shared iPSTCnt and counts one archive. An unreadable archive adds whatever was
	 * counted before the error, possibly 0.
	 */
	private int GetPSTFileCnt(File file) {
		iPSTCnt = 0;
		try {
			PSTFile pstFile = new PSTFile(file.getAbsolutePath());
			PSTFolder pstfolder = pstFile.getRootFolder();
			recursive2(pstfolder);
			pstFile.getFileHandle().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iPSTCnt;
	}
	private void recursive2(PSTFolder pstFolder) {
		try {
			if (pstFolder.hasSubfolders()) {
				Vector<PSTFolder> childFolders = pstFolder.getSubFolders();
				for (PSTFolder childPSTFolder : childFolders) {
					recursive2(childPSTFolder);
				}
			}
			// Counts every item of the folder, including mails that the indexer skips for lacking
			// a delivery time, so the total can exceed the indexed count.
			iPSTCnt += pstFolder.getContentCount();
		} catch (Exception e) {
		}
	}
	/**
	 * Returns false only for a stop request, which ends the whole estimate. A missing path or a
	 * non-directory counts as 0 and returns true, and excluded folders are not descended into.
	 */
	private boolean FileCnt(String folder, String[] filelistExclude) {
		// If close is called, stop recursive
		try {
			File file = new File(folder);

			if (!file.exists() || !file.isDirectory())
				return true;
			if (cancel || myInterface.stop()) {
				return false;
			}

			File[] fileArray = file.listFiles();
			int icnt = 0;
			if (fileArray != null) {
				for (int i = 0; i < fileArray.length; i++) {
					if (fileArray[i].isDirectory()) {// if this file is not in
														// the excluded
														// directory, goes on
														// finding
						if (!UtilityClass.IsExcludedFolder(fileArray[i].getAbsolutePath(), filelistExclude)) {
							if (!FileCnt(fileArray[i].getAbsolutePath(), filelistExclude))
								return false;
						}
					} else {
						// handle the case if the file is PST.
						if (fileArray[i].getCanonicalPath().toLowerCase().endsWith(".pst")) {
							// Files ending in ".pst" (ignoring case) are opened to count their
							// mails rather than counted as one.
							int pstFileNo = GetPSTFileCnt(fileArray[i]);
							icnt += pstFileNo;
						} else {
							// simply increase the file count
							icnt += 1;
						}
					}
				}
			}
			// Counts are added once per folder after its entries have been scanned, and a
			// subfolder adds its own share through its recursive call.
			iTotalFilecnt += icnt;
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());

		}
		return true;
	}

	/** 
	 * MAX_LENGEN_OF_SUBSTRACT is used for the max lenght of the substract shown in the result.
	 * strSubstract is used for the substract of the file content to be show in the file result.
	 */
	public StringBuffer getSubstract(StringBuffer strBuff)
	{
		// For example, a 300-character text keeps its first 180 characters, turns line breaks and
		// tabs into spaces, collapses runs of spaces and gets "..." appended. "a\r\n\tb" becomes
		// "a b...".
		final int  MAX_LENGEN_OF_SUBSTRACT = 180;
		String str = strBuff.toString();
		StringBuffer strB;
		if(str.length() <= MAX_LENGEN_OF_SUBSTRACT) {
			strB = new StringBuffer(str.replaceAll("\\r\\n|\\r|\\n|\\t", " "));
		}
		else {
			strB = new StringBuffer(str.substring(0, MAX_LENGEN_OF_SUBSTRACT).replaceAll("\\r\\n|\\r|\\n|\\t", " "));
		}
		// Collapsing runs after the replacement means a CRLF followed by a tab yields a single
		// space.
		strB = new StringBuffer(strB.toString().replaceAll(" +", " "));
		
		// the substract always ends with "..."
		if (strB.length() <= MAX_LENGEN_OF_SUBSTRACT)
			return strB.append("...");
		else
			return new StringBuffer(strB.substring(0,MAX_LENGEN_OF_SUBSTRACT)).append("...");
	}
	
	/**
	 * Feeds the content to Indexing in chunks of about BLOCKSize characters, each ending just
	 * after a newline, so no line is split. For example, with BLOCKSize 50 and a newline at 57,
	 * the first chunk is 0 to 58 and the next search starts at 108. When no newline follows, the
	 * rest goes to the final call.
	 */
	private void createTextFileIndex(StringBuffer strbuf, String filename) throws CorruptIndexException,
			LockObtainFailedException, IOException {
		int startIndex = 0;
		int mem = configclass.getInstance("config.xml").getJVMMem();
		// This shrinks the shared static block size for the rest of the run. For example, mem 100
		// against a BLOCKSize above 50000 sets it to 50000.
		if (mem != 0 && mem*1000 < 2*UtilityClass.BLOCKSize)
			UtilityClass.BLOCKSize = mem*500;
		int endIndex = startIndex + UtilityClass.BLOCKSize;

		iIndexLine = 0;
		// iIndexLine is reset above, so line numbers restart at 1 for each file and continue
		// across chunks.
		while (startIndex >= 0) {	
			endIndex = strbuf.indexOf("\n", endIndex);
			if( endIndex < 0)
				break;
			endIndex += "\n".length();

			Indexing(filename, strbuf, startIndex, endIndex);

			startIndex = endIndex;
			endIndex = startIndex + UtilityClass.BLOCKSize;
		}
		
		Indexing(filename, strbuf, startIndex, strbuf.length());
	}
	
	/**
	 * Running line counter shared across Indexing calls for the file that is being indexed.
	 */
	int iIndexLine;
	private void Indexing(String filename, StringBuffer strB, int start, int end) throws CorruptIndexException,
			LockObtainFailedException, IOException {
		String str = strB.substring(start, end);
		String[] iLines =  str.split("\r\n|\n|\r");
		for (int i = 0; i < iLines.length; i++) {
			String stra = iLines[i];
			// filter the empty lines out of the line index
			if (!stra.trim().isEmpty()) {
				iIndexLine++;
				Document ld = new Document();
				// The IntField allows numeric queries, and the NumericDocValuesField allows the
				// lineno sort in searchFileIndex.
				ld.add(new IntField("lineno", iIndexLine, Field.Store.YES));
				ld.add(new NumericDocValuesField("lineno", iIndexLine));
				ld.add(new TextField("linecontent", stra, Field.Store.YES));
				// Unstored, because fileno here only serves as the filter key that ties a line to
				// its file or mail.
				ld.add(new StringField("fileno", filename, Field.Store.NO));
				subIndexWriter.addDocument(ld);
			}
		}

	} 
	
	/**
	 * Each entry of pageLine is added to the running start line, giving the first line of the
	 * following page. For [3,4] the documents are (page 1, start 1), (2, 4) and (3, 8). The list
	 * is cleared afterwards so that the next file starts empty.
	 */
	private void createPageLineIndex(ArrayList<Integer> pageLine, String filename) throws CorruptIndexException, LockObtainFailedException, IOException {
		String strPageline = pageLine.toString();
		
		if (strPageline.isEmpty()){
			return;
		}
		Document ld = new Document();
		int startlineNo = 1;
		int pageNo = 1;
		ld.add(new StringField("fileno", filename, Field.Store.NO));
		ld.add(new IntField("pageno", pageNo, Field.Store.YES));
		ld.add(new NumericDocValuesField("pageno", pageNo));
		ld.add(new IntField("startlineno", startlineNo, Field.Store.YES));
		pageLineSubIndexWriter.addDocument(ld);

		while(pageNo <= pageLine.size()){
			ld = new Document();
			ld.add(new StringField("fileno", filename, Field.Store.NO));
			ld.add(new IntField("pageno", pageNo+1, Field.Store.YES));
			ld.add(new NumericDocValuesField("pageno", pageNo+1));
			
			// pageNo is 1-based, so entry pageNo-1 holds the count for the page before the one
			// being written.
			startlineNo += pageLine.get(pageNo-1);
			ld.add(new IntField("startlineno", startlineNo, Field.Store.YES));
          pageLineSubIndexWriter.addDocument(ld);
			pageNo++;
		}
		pageLine.clear();
	}
	private void CreateMetaDataIndex(String fileName, byte[] thumbnail) {
	}

	/**
	 * Turns the user's query into a "|"-joined keyword list for OnSearchFinished. It drops
	 * parentheses, the operators AND, NOT and OR, and surrounding quotes, and runs each word
	 * through the analyzer unless the query has a "*". For example, (cat AND "dog") gives
	 * "cat|dog" before the analyzer.
	 */
	private String CreateRegString(String str,String strOrigin){
		String stTemp = strOrigin.replace("(", "");
		stTemp = stTemp.replace(")", "");
		stTemp = stTemp.replaceAll("AND |NOT |OR ","");
		String[] strKeywordBeforeParsing = stTemp.split(" +");
		// This local analyzer shadows the static writer analyzer and is closed at the end of the
		// method.
		MyAnalyzer analyzer = null;
		if (stTemp.indexOf("*") == -1){
			analyzer = new MyAnalyzer();
			analyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());
		}
		String strResult = "",strItem=null, strParsed = null;;
		for (String aStrKeywordBeforeParsing : strKeywordBeforeParsing) {
			strItem = aStrKeywordBeforeParsing;
			// Quotes are stripped per word, so a phrase "red car" yields red and car as separate
			// items.
			if (strItem.startsWith("\""))
				strItem = strItem.substring(1);
			if (strItem.endsWith("\""))
				strItem = strItem.substring(0, strItem.length() - 1);
			strParsed = strItem;
			if (analyzer != null)
				strParsed = analyzer.getParsedString(strItem);
			if (strResult.isEmpty())
				strResult = strParsed;
			else
				strResult = strResult + "|" + strParsed;
		}
		// remove the Or in phrase part
		if ("0".equals(configclass.getInstance("config.xml").getIsFixedKeyword()))
			strResult = strResult.replace(" ","|");
		if (analyzer != null)
			analyzer.close();
		return strResult;
	}

	/**
	 * KEY WORDS : fields 1)contents 2)filedate 3)fileno 4)filesubstract
	 * 
	 * @throws Exception 
	 */
	public boolean searchDirIndex(String searchString, String strOrderField, boolean isAscend,
			FilterDlgData filterDlgData, boolean bSearchContent, String strFilename, String strFileTime) throws IOException, Exception {
		// Name mode matches *text* against the base name. Content mode uses a span-near pattern or
		// the QueryParser on contents. Optional time, extension, folder and path filters are added
		// as MUST clauses. Up to maxLine hits are sorted by strOrderField, turned into
		// MySummaryData and passed to OnFindLineData. OnSearchFinished runs even after an
		// exception, with whatever was collected.
		DirectoryReader indexReader = null;
		IndexSearcher indexSearcher = null;

		Directory directory = null;
		MyAnalyzer analyzer = null;

		long timeUsed = System.currentTimeMillis();

		int hitCount = 0;
		String queryString = "";
		searchResult.clear();
		int distance = -1;
		try {
			UtilityClass.OutputLogFile("Search key:"+searchString);
			
			myInterface.OnBeforeSearchDirIndex(searchString, (cancel || myInterface.stop()));
			UtilityClass.OutputLogFile("inside thread - searchBiz::OnBeforeSearchDirIndex() : current time:"+System.currentTimeMillis());
			directory = FSDirectory.open(Paths.get(indexSavingFolder));
			indexReader = DirectoryReader.open(directory);
			indexSearcher = new IndexSearcher(indexReader);
			UtilityClass.OutputLogFile("inside thread - searchBiz::open() : current time:"+System.currentTimeMillis());
			BooleanQuery mainQuery;
			ArrayList<String> strFolders, strFiles;
			// bSearchContent false searches names only, so files indexed by name only can still be
			// found.
			if (!bSearchContent) {
				analyzer = new MyAnalyzer();
				queryString = searchString;
				// Wildcards are added on both sides, so "rep" becomes "*rep*" and matches a name
				// containing it anywhere. queryString keeps the text as typed.
				if (!searchString.startsWith("*"))
					searchString = "*" + searchString;
				if (!searchString.endsWith("*"))
					searchString = searchString + "*";
				if( UtilityClass.DebugMode){
					System.out.println("searchString = "+searchString);
				}
				
				Term term = new Term("BaseNameTokenized", searchString);
				Query query = new WildcardQuery(term);				
				mainQuery = new BooleanQuery();

				mainQuery.add(query, BooleanClause.Occur.MUST);
				if (filterDlgData != null) {
					if (filterDlgData.chkTimeFilter) {
						// Both ends of the date range are inclusive.
						Query timeRangeQuery = NumericRangeQuery.newLongRange("filedate",filterDlgData.getStartDate(), filterDlgData.getEndDate(), true, true);
						mainQuery.add(timeRangeQuery, BooleanClause.Occur.MUST);
					}
					if (filterDlgData.chkFileFilter) {
						BooleanQuery exeFilter = new BooleanQuery();
						// The extension clauses are SHOULD with a minimum of one, so a hit must
						// have one of the chosen extensions.
						exeFilter.setMinimumNumberShouldMatch(1);
						for (String strExt : filterDlgData.fileExtArray()) {
							exeFilter.add(new TermQuery(new Term("extension",strExt)), BooleanClause.Occur.SHOULD);
						}
						mainQuery.add(exeFilter,BooleanClause.Occur.MUST);
					}

					if (filterDlgData.chkFolderFilter) {
						BooleanQuery folderFilter = new BooleanQuery();
						String strPath = filterDlgData.txtFolderFilter;
						if (!strPath.isEmpty())
						{
							String strEscapeFolder;
							// Backslashes are doubled because WildcardQuery treats a backslash as
							// an escape. On Windows "C:\docs" becomes the pattern for fileno
							// starting with "C:\docs\", which keeps "C:\docs2" out.
							if (strPath.endsWith(File.separator))
								strEscapeFolder = strPath.replace("\\", "\\\\")+"*" ;
							else
								strEscapeFolder = strPath.replace("\\", "\\\\")+File.separator.replace("\\", "\\\\")+"*" ;
							folderFilter.add(new WildcardQuery(new Term("fileno",strEscapeFolder)),BooleanClause.Occur.SHOULD);
						}
						mainQuery.add(folderFilter, BooleanClause.Occur.MUST);
					}
					// Each path is tested on disk now: a directory becomes a prefix pattern, and
					// anything else, including a path that no longer exists, an exact fileno term.
					// A hit must match at least one of them.
					if ( (filterDlgData.txtPathFilter != null) && (filterDlgData.txtPathFilter.length > 0)) {
						BooleanQuery pathFilter = new BooleanQuery();
						strFolders = new ArrayList<>();
						strFiles = new ArrayList<>();
						if( filterDlgData.txtPathFilter != null)
						{
							for (String strPath : filterDlgData.txtPathFilter) {
								File filetemp = new File(strPath);
								if (filetemp.isDirectory())
									strFolders.add(strPath);
								else
									strFiles.add(strPath);
							}
						}

						for (String strPath : strFiles) {
							pathFilter.add(new TermQuery(new Term("fileno",strPath)),BooleanClause.Occur.SHOULD);
						}

						for (String strPath : strFolders) {
							if (!strPath.isEmpty())
							{
								String strEscapeFolder;
								if (strPath.endsWith(File.separator))
									strEscapeFolder = strPath.replace("\\", "\\\\")+"*" ;
								else
									strEscapeFolder = strPath.replace("\\", "\\\\")+File.separator.replace("\\", "\\\\")+"*" ;
								pathFilter.add(new WildcardQuery(new Term("fileno",strEscapeFolder)),BooleanClause.Occur.SHOULD);
							}

						}
						mainQuery.add(pathFilter, BooleanClause.Occur.MUST);
					}
				}

			} else {
				// A value other than -1 marks a two-term proximity search. Its terms are read from
				// UtilityClass.SpanStrKey1 and SpanStrKey2, and distance becomes the span slop.
				distance = UtilityClass.isSpanQueryPattern(searchString);
				// if distance != -1, the search words are combined by a span query.
				Query query;
				// The true flag makes the second term have to follow the first within distance
				// positions.
				if (-1 != distance) {
					// create a span near query from two normal queries.
					SpanQuery subQuery1 = MySpanQuery.CreateSpannearSearchQuery("contents", UtilityClass.SpanStrKey1);
					SpanQuery subQuery2 = MySpanQuery.CreateSpannearSearchQuery("contents", UtilityClass.SpanStrKey2);
					query = new SpanNearQuery(new SpanQuery[] { subQuery1, subQuery2 }, distance, true);
					queryString = MySpanQuery.CreateRegStringForSpanQuery(searchString);
				} else {
					analyzer = new MyAnalyzer();
					analyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());
					// The parser uses the same analyzer settings as indexing, so lemmatized query
					// terms match the indexed tokens.
					QueryParser queryParser = new QueryParser("contents", analyzer);
					if (configclass.getInstance("config.xml").getOrOperator())
						queryParser.setDefaultOperator(QueryParser.OR_OPERATOR);
					else
						queryParser.setDefaultOperator(QueryParser.AND_OPERATOR);
					query = queryParser.parse(searchString);
					// The keyword list is built from the raw input, not from the parsed query.
					queryString = CreateRegString(query.toString(),searchString);
				}
					UtilityClass.OutputLogFile("parsed query:"+queryString);
				mainQuery = new BooleanQuery();
				mainQuery.add(query, BooleanClause.Occur.MUST);

				if (filterDlgData != null) {
					if (filterDlgData.chkTimeFilter) {
						Query timeRangeQuery = NumericRangeQuery.newLongRange("filedate",filterDlgData.getStartDate(), filterDlgData.getEndDate(), true, true);
						mainQuery.add(timeRangeQuery, BooleanClause.Occur.MUST);
					}
					if (filterDlgData.chkFileFilter) {
						BooleanQuery exeFilter = new BooleanQuery();
						exeFilter.setMinimumNumberShouldMatch(1);
						for (String strExt : filterDlgData.fileExtArray()) {
							exeFilter.add(new TermQuery(new Term("extension",strExt)), BooleanClause.Occur.SHOULD);
						}
						mainQuery.add(exeFilter,BooleanClause.Occur.MUST);
					}

					if (filterDlgData.chkFolderFilter) {
						BooleanQuery folderFilter = new BooleanQuery();
						String strPath = filterDlgData.txtFolderFilter;
						if (!strPath.isEmpty())
						{
							String strEscapeFolder;
							if (strPath.endsWith(File.separator))
								strEscapeFolder = strPath.replace("\\", "\\\\")+"*" ;
							else
								strEscapeFolder = strPath.replace("\\", "\\\\")+File.separator.replace("\\", "\\\\")+"*" ;
							folderFilter.add(new WildcardQuery(new Term("fileno",strEscapeFolder)),BooleanClause.Occur.SHOULD);
						}
						mainQuery.add(folderFilter, BooleanClause.Occur.MUST);
					}
					if ( (filterDlgData.txtPathFilter != null) && (filterDlgData.txtPathFilter.length > 0)) {
						BooleanQuery pathFilter = new BooleanQuery();
						strFolders = new ArrayList<>();
						strFiles = new ArrayList<>();
						if( filterDlgData.txtPathFilter != null)
						{
							for (String strPath : filterDlgData.txtPathFilter) {
								File filetemp = new File(strPath);
								if (filetemp.isDirectory())
									strFolders.add(strPath);
								else
									strFiles.add(strPath);
							}
						}

						for (String strPath : strFiles) {
							pathFilter.add(new TermQuery(new Term("fileno",strPath)),BooleanClause.Occur.SHOULD);
						}

						for (String strPath : strFolders) {
							if (!strPath.isEmpty())
							{
								String strEscapeFolder;
								if (strPath.endsWith(File.separator))
									strEscapeFolder = strPath.replace("\\", "\\\\")+"*" ;
								else
									strEscapeFolder = strPath.replace("\\", "\\\\")+File.separator.replace("\\", "\\\\")+"*" ;
								pathFilter.add(new WildcardQuery(new Term("fileno",strEscapeFolder)),BooleanClause.Occur.SHOULD);
							}

						}
						mainQuery.add(pathFilter, BooleanClause.Occur.MUST);
					}
				}
				if( UtilityClass.DebugMode){
					System.out.println("mainQuery ="+mainQuery.toString());
				}
			}
			
			// filedate is sorted numerically, every other field as a string
			Sort sort;
			// filedate sorts numerically. Other names sort as strings through their sorted doc
			// values, as with shortname or extension. For example, isAscend false reverses it to
			// the newest or the z-to-a order first.
			SortField sortField = new SortField(strOrderField, strOrderField.equals("filedate")?SortField.Type.LONG:SortField.Type.STRING, !isAscend);
			sort = new Sort(sortField);

			UtilityClass.OutputLogFile("inside thread - before search() : current time:"+System.currentTimeMillis());
			// The sort happens inside Lucene before the limit, so the maxLine hits returned are
			// the first ones in the chosen order.
			TopFieldDocs collector = indexSearcher.search(mainQuery, maxLine, sort);
			UtilityClass.OutputLogFile("inside thread - after search() : current time:"+System.currentTimeMillis());
			ScoreDoc[] hits = collector.scoreDocs;
			for (int i = 0; i < hits.length; i++) {
				int scoreId = hits[i].doc;
				Document document = indexSearcher.doc(scoreId);
				
				// Content hits are checked again against the current exclude list. Skipped hits
				// still use up the maxLine budget.
				if (bSearchContent && (UtilityClass.FileExcludedType.Excluded == UtilityClass.isExcludeFileType(document.get("fileno"), strExcludeFileType, configclass.getInstance("config.xml").getIndexDir(), true))) {
					if (UtilityClass.DebugMode){
						System.out.println("skip " + document.get("fileno"));
					}
					continue;
				}
				MySummaryData data = new MySummaryData();
				data.fileID = document.get("fileno");
				data.time = document.get("filedate");
				data.description = document.get("filesubstract");
				searchResult.add(data);

				// A hit is added to searchResult before the stop check. hitCount counts only the
				// hits that OnFindLineData accepts.
				if (cancel || myInterface.stop())
					break;
				if (myInterface.OnFindLineData(data, (cancel || myInterface.stop()))) {
					hitCount++;
				}
			}
				UtilityClass.OutputLogFile("Number of hits:" + hitCount);
			
		} catch (Exception e) {
			if (UtilityClass.DebugMode)
				System.out.println(e.getMessage());
		} finally {
			if (analyzer != null) {
				analyzer.close();
				analyzer = null;
			}
			if (indexReader != null) {
				indexReader.close();
				indexReader = null;
			}

			if (indexSearcher != null) {
				indexSearcher = null;
			}
			if (directory != null) {
				directory.close();
				directory = null;
			}
		}

		timeUsed = System.currentTimeMillis() - timeUsed;
		UtilityClass.OutputLogFile("inside thread - search finished : current time:"+System.currentTimeMillis());
		// timeUsed covers the opening, the search and the callbacks. The returned value is
		// whatever the UI callback decides.
		return myInterface.OnSearchFinished(distance, queryString, searchResult, timeUsed, (cancel || myInterface.stop()),strFilename,strFileTime);
	}

	/**
	 * Returns one "fileno;filedate;filesize" entry for each distinct fileno among live documents,
	 * sorted as strings, and reports each one to OnCreateSnapshot. An archive's mails share one
	 * fileno, so only the first mail met stands for the archive.
	 */
	public List<String> GetAllDocOfFiles() {
		
		myInterface.OnBeginNonRealItemIndexing();
		List<String> allIndexedFiles = new ArrayList<String>();
		try{
			Directory directory = FSDirectory.open(Paths.get(indexSavingFolder));
			DirectoryReader indexReader = DirectoryReader.open(directory);
			// only live documents, and one entry for the mails of a pst
			Bits liveDocs = MultiFields.getLiveDocs(indexReader);
			Set<String> indexedFiles = new HashSet<String>();

			for (int i = 0; i < indexReader.maxDoc(); i++) {
				if (UtilityClass.DebugMode)
					System.out.println("indexSavingFolder, indexReader.maxDoc()=" + indexSavingFolder + indexReader.maxDoc());

				if (cancel || myInterface.stop()) {
					if (UtilityClass.DebugMode)
						System.out.println("myinterface.stop is true");
					break;
				}

				if (liveDocs != null && !liveDocs.get(i))
					continue;
				Document doc = indexReader.document(i);
				// HashSet.add returns false for a fileno already seen, which skips repeats.
				if (!indexedFiles.add(doc.get("fileno")))
					continue;
				// Folders and files store filedate and filesize, so every entry carries both.
				String docInfo = doc.get("fileno") + ";" + doc.get("filedate")+";"+doc.get("filesize");
				allIndexedFiles.add(docInfo);

				myInterface.OnCreateSnapshot(doc.get("fileno"));
			}
			indexReader.close();
			indexReader = null;
		}
		catch(Exception e)
		{
			if (UtilityClass.DebugMode)
				System.out.println(e.getMessage());
			UtilityClass.OutputLogFile(e.getMessage());
		}

		boolean bCancel = (cancel || myInterface.stop());
		// sorting the files
		if (!bCancel && allIndexedFiles != null && allIndexedFiles.size() != 0) {
			if (UtilityClass.DebugMode)
				System.out.println("before sorting the indexing data: filename");
			// When the run is stopped the list is returned unsorted and may be partial.
			Collections.sort(allIndexedFiles);
			if (UtilityClass.DebugMode)
				System.out.println("after sorting the indexing data: filename");

		}
		return allIndexedFiles;
	}
	
	public int GetPageNobyLineNo(int lineNo, String filename){
		int page = 1;
		try{
			Directory _directory = FSDirectory.open(Paths.get(UtilityClass.getFullname(indexSavingFolder, "subIndex2")));
			DirectoryReader _indexReader = DirectoryReader.open(_directory);
			IndexSearcher _indexSearcher = new IndexSearcher(_indexReader);
			Filter filter = null;
			filter = new TermFilter(new Term("fileno",filename));
			// The lower bound 1 is exclusive, so page 1 never matches. The default of 1 covers
			// lines before page 2 starts.
			Query pageQueryRange = NumericRangeQuery.newIntRange("startlineno",1, lineNo, false, true);			
			SortField sortField = new SortField ("pageno", SortField.Type.INT, true);
			Sort sort = new Sort(sortField);
			// Sorting by pageno descending puts the last page started at or before lineNo first.
			TopFieldDocs subcollector = _indexSearcher.search(pageQueryRange, filter, _File_content_maxLine, sort);
			ScoreDoc[] hits = subcollector.scoreDocs;
			if(hits.length > 0){
				int scoreId = hits[0].doc;
				Document document = _indexSearcher.doc(scoreId);
				page = Integer.valueOf(document.get("pageno"));
				System.out.println("find the correct page: " + page);
			}
			_indexReader.close();
			_directory.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return page;
	}
	
	/**
	 * Returns the stored text of every line document for one file, or for one mail keyed by its
	 * delivery time. The lines come in the order the search returns them, and no lineno sort is
	 * applied. It returns null when the current thread's name marks it as stopped.
	 */
	public String[] SearchFileFullText(String filename, String fileCreatedTime)throws IOException, Exception{
		
		Directory _subdirectory = FSDirectory.open(Paths.get(UtilityClass.getFullname(indexSavingFolder, "subIndex")));
		DirectoryReader _subindexReader = DirectoryReader.open(_subdirectory);
		IndexSearcher _subindexSearcher = new IndexSearcher(_subindexReader);
		MyAnalyzer _subanalyzer = new MyAnalyzer();
		_subanalyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());
			TermQuery tq;
			// The key must match the one createIndex4File wrote: "archive\deliveryms" for mails
			// and the canonical path for files.
			if (filename.toLowerCase().endsWith(".pst"))
				tq = new TermQuery(new Term("fileno", filename + "\\"+ fileCreatedTime));
			else
				tq = new TermQuery(new Term("fileno", filename));

			// At most _File_content_maxLine lines are returned, so the text of a longer file is
			// cut off.
			TopDocs subcollector = _subindexSearcher.search(tq, _File_content_maxLine);
			ScoreDoc[] hits = subcollector.scoreDocs;
			String[] fulltext = new String[hits.length];
			for (int i = 0; i < hits.length; i++) {
				// The thread name acts as the stop signal, which lets a newer request abandon this
				// read.
				if (Thread.currentThread().getName().endsWith(UtilityClass._THREADSTOP)) {
					return null;
				}
				int subScoreId = hits[i].doc;
				Document document = _subindexSearcher.doc(subScoreId);
				MyDetailData detailData = new MyDetailData();
				detailData.content = document.get("linecontent");
				detailData.lineno = document.get("lineno");
				fulltext[i] = detailData.content;
			}
			_subanalyzer.close();
			_subanalyzer = null;
			_subindexSearcher = null;
			_subindexReader.close();
			_subindexReader = null;
			_subdirectory.close();
			_subdirectory = null;
			return fulltext;
		}

	/**
	 * KEY WORDS : fields 1)lineno 2)linecontent 3)fileno
	 * 
	 */
	public MyDetailData[] searchFileIndex(String filename, String fileDate, String searchString) throws IOException,Exception {
		// Finds the lines of one file, or one mail, that match searchString, in ascending lineno
		// order, up to _File_content_maxLine. Plain queries use OR here whatever the configuration
		// says, and span patterns are handled as in searchDirIndex but against linecontent.
		UtilityClass.OutputLogFile("searchFileIndex");
		Directory _subdirectory = FSDirectory.open(Paths.get(UtilityClass.getFullname(indexSavingFolder, "subIndex")));
		DirectoryReader _subindexReader = DirectoryReader.open(_subdirectory);
		IndexSearcher _subindexSearcher = new IndexSearcher(_subindexReader);
		MyAnalyzer _subanalyzer = new MyAnalyzer();
		_subanalyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());

		int distance = UtilityClass.isSpanQueryPattern(searchString);
		Query query;
		if (-1 != distance) {
			// create a span near query from two normal queries.
			SpanQuery subQuery1 = MySpanQuery.CreateSpannearSearchQuery("linecontent", UtilityClass.SpanStrKey1);
			SpanQuery subQuery2 = MySpanQuery.CreateSpannearSearchQuery("linecontent", UtilityClass.SpanStrKey2);
			query = new SpanNearQuery(new SpanQuery[]{subQuery1, subQuery2}, distance, true);
		} else {
			QueryParser qp = new QueryParser("linecontent",_subanalyzer);
			// With OR, a line matching any single term is returned, because a multi-term match may
			// span several lines.
			qp.setDefaultOperator(QueryParser.OR_OPERATOR);
			query = qp.parse(searchString);
		}

		Filter filter = null;

		// The filter key follows the same "archive\deliveryms" rule as the line documents.
		if (filename.toLowerCase().endsWith(".pst"))
		{
			filter = new TermFilter(new Term("fileno", filename + "\\"+ fileDate));
		}
		else
		{
			filter = new TermFilter(new Term("fileno", filename));
		}
		UtilityClass.OutputLogFile("filename:"+filename+" size:"+UtilityClass.getFilesize(new File(filename))+" query="+query.toString());
		SortField sortField = new SortField ("lineno", SortField.Type.INT);
		Sort sort = new Sort(sortField);
		UtilityClass.OutputLogFile("sort="+sort.toString());
		// The filter limits hits to the given fileno, and the sort uses the lineno doc values that
		// Indexing writes.
		TopFieldDocs subcollector = _subindexSearcher.search(query, filter, _File_content_maxLine, sort);

		ScoreDoc[] hits = subcollector.scoreDocs;
		MyDetailData[] matchedLineData = new MyDetailData[hits.length];

		UtilityClass.OutputLogFile("loop the search result, hit length="+hits.length);
		for (int i = 0; i < hits.length; i++) {
			if (Thread.currentThread().getName().endsWith(UtilityClass._THREADSTOP)) {
				return null;
			}
			int subScoreId = hits[i].doc;
			Document document = _subindexSearcher.doc(subScoreId);
			MyDetailData detailData = new MyDetailData();
			detailData.content = document.get("linecontent");
			detailData.lineno = document.get("lineno").toString();
			matchedLineData[i] = new MyDetailData();
			matchedLineData[i].content = detailData.content;
			matchedLineData[i].lineno = detailData.lineno;
			if (UtilityClass.DebugMode)
				System.out.println("lineno:" + detailData.lineno);
		}
		_subanalyzer.close();
		_subanalyzer = null;
		_subindexSearcher = null;
		_subindexReader.close();
		_subindexReader = null;
		_subdirectory.close();
		_subdirectory = null;
		return matchedLineData;
	}

    /**
     * Must be called before any indexing, estimating or searching method, and before
     * checkIndexDataHD, because they call myInterface directly.
     */
    public static void setInterface(InterfaceAsynSearchDisplayEvent inter)
    {
       myInterface = inter;
     }

}
