package ui;

import biz.FilterDlgData;
import biz.SearchBiz;
import biz.TextExtractorTest;
import biz.configclass;
import biz.searchFolder;

import IndexingService.IndexEventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.contentobjects.jnotify.JNotify;
import net.contentobjects.jnotify.JNotifyException;

import org.apache.commons.io.FileUtils;
import org.junit.Assume;

/**
 * a folder of files made for the tests, indexed as one group through SearchThread and SearchBiz,
 * as the main window runs them
 */
public class IndexFixture {
	static final long OLD_DATE = 978307200000L; // 2001-01-01

	public final File docs;
	final searchFolder sf = new searchFolder();
	final Events events = new Events();

	// the results of SearchBiz as the main window receives them
	static class Events extends IndexEventHandler {
		List<MySummaryData> hits;
		boolean stopped;
		String stopAfter; // Stop is pressed while this file is indexed

		@Override
		public void OnBeginCreatedFileIndex(String filename, int totalFileNum, int currentNum, boolean stopSignal) {
			stopped |= stopAfter != null && filename.endsWith(stopAfter);
		}

		@Override
		public void NotifyStopAtFile(String strFile) {
			// kept for the resume, as the main window does
			configclass.getInstance("config.xml").setStopFile(strFile);
			configclass.getInstance("config.xml").setSkipFlag(0);
		}

		@Override
		public void OnCreateDirIndexFinished(int iRet, int searchOption) {
			configclass.getInstance("config.xml").setLastTimeReturnVal(iRet);
		}

		@Override
		public boolean OnSearchFinished(int distance, String key, List<MySummaryData> list, long time, boolean stopSignal,
				String file, String fileTime) {
			hits = new ArrayList<MySummaryData>(list);
			return true;
		}

		@Override
		public boolean stop() {
			return stopped;
		}

		@Override
		public void setStop(boolean b) {
			stopped = b;
		}
	}

	// the main window as the update thread, the monitor and the tray see it
	class MainWindow implements InterfaceUI {
		@Override
		public boolean stop() {
			return events.stop();
		}

		@Override
		public void SetStopSignal(boolean stop) {
			events.setStop(stop);
		}

		@Override
		public searchFolder getSearchFolder() {
			return sf;
		}

		@Override
		public InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent() {
			return events;
		}

		@Override
		public void OnCompleteUpdateIndex(UtilityClass.TimeMode tm, boolean stopped, boolean updated) {
		}

		@Override
		public void StopOtherCreateIndexThread() {
		}

		@Override
		public UtilityClass.INIT_STATE Licjudge() {
			return UtilityClass.INIT_STATE.TRIAL_PERIOD;
		}

		@Override
		public void AboutMe() {
		}

		@Override
		public void RegisterOrNot() {
		}

		@Override
		public void exit() {
		}

		@Override
		public void CloseLogFile() {
		}

		@Override
		public void CreateIndexData(boolean createOrUpd, boolean forceUpd) {
		}

		@Override
		public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode tm, boolean stopped) {
		}

		@Override
		public void onCreateCurrentImage(String imagepath) {
		}
	}

	static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		FileUtils.writeStringToFile(file, text, "UTF-8");
		return file;
	}

	public IndexFixture() throws Exception {
		File root = Files.createTempDirectory("searchpp").toFile().getCanonicalFile();
		docs = new File(root, "docs");
		// three include folders, indexed in this order: a docx with its own dates in its metadata,
		// then files indexed by name only, then the others
		File a = new File(docs, "a");
		File b = new File(docs, "b");
		File c = new File(docs, "c");
		File sub = new File(c, "sub");
		sub.mkdirs();
		b.mkdirs();
		for (String name : new String[] { "report.docx", "guide.pdf", "memo.jtd" }) {
			FileUtils.copyFile(new File(TextExtractorTest.doc(name)), new File(name.endsWith("docx") ? a : c, name));
		}
		write(c, "plain.txt", "A plain text file about the quokka.\n");
		// a damaged mail archive: left out, and the files beside it indexed
		write(c, "mail.pst", "not a mail archive\n");
		write(sub, "field.txt", "An ocelot was seen in the field.\n");
		write(c, "table.csv", "kiwi,emu\n");
		write(c, "~draft.txt", "ocelot draft\n");
		write(sub, "secret_plan.txt", "the tapir plan\n");
		// indexed by name only, with their own dates
		for (String name : new String[] { "archive.zip", "photo.jpg", "setup.exe" }) {
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(b, name)))) {
				zip.putNextEntry(new ZipEntry("inner.txt"));
				zip.write("the dugong lives in the sea".getBytes());
			}
			new File(b, name).setLastModified(OLD_DATE);
		}

		configclass config = configclass.getInstance("config.xml");
		config.setIndexDir(new File(root, "index").getPath());
		config.setExcludedFileType("*.csv;secret_plan.txt");
		sf.initData("T", a.getPath() + ";" + b.getPath() + ";" + c.getPath(), "", true, true, 1);
		config.setSearchFolder(sf);
		SearchBiz.setInterface(events);
		run(UtilityClass.SearchOptionAllReindex, "", true, null);
	}

	void run(int option, String key, boolean content, FilterDlgData filter) throws Exception {
		SearchThread thread = new SearchThread();
		thread.init(events, sf, key, option, content, UtilityClass._threadCreateIndexThreadOrSearch, "", "");
		thread.SetFilter(filter);
		thread.start();
		thread.join();
	}

	// the files found, relative to docs
	TreeSet<String> search(String key, boolean content, FilterDlgData filter) throws Exception {
		events.hits = null;
		run(UtilityClass.SearchOptionOnlySearch, UtilityClass.getSearchKey(key, content), content, filter);
		TreeSet<String> names = new TreeSet<String>();
		for (MySummaryData data : events.hits) {
			names.add(docs.toPath().relativize(new File(data.fileID).toPath()).toString());
		}
		return names;
	}

	TreeSet<String> search(String key) throws Exception {
		return search(key, true, null);
	}

	static TreeSet<String> set(String... names) {
		return new TreeSet<String>(Arrays.asList(names));
	}

	// the folder monitor needs jnotify's native library (x86_64 only)
	static void assumeJNotify() {
		try {
			JNotify.removeWatch(-1);
		} catch (JNotifyException e) {
			// loaded
		} catch (Throwable e) {
			Assume.assumeNoException(e);
		}
	}

	// whether this process still holds a file under path open: a descriptor or a mapping
	public static boolean isOpen(File path) throws Exception {
		String name = path.getCanonicalPath();
		boolean open = new String(Files.readAllBytes(new File("/proc/self/maps").toPath())).contains(name);
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open |= Files.readSymbolicLink(fd.toPath()).toString().startsWith(name);
			} catch (Exception e) {
				// closed meanwhile
			}
		}
		return open;
	}

	static FilterDlgData filter() {
		FilterDlgData filter = new FilterDlgData();
		filter.init();
		return filter;
	}
}
