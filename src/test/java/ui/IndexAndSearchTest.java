package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ui.IndexFixture.filter;
import static ui.IndexFixture.set;

import biz.FilterDlgData;
import biz.MyAnalyzer;
import biz.SearchBiz;
import biz.configclass;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Test;

public class IndexAndSearchTest {

	static IndexFixture index;

	@BeforeClass
	public static void createIndex() throws Exception {
		index = new IndexFixture();
	}

	@Test
	public void searchesByContentAndByName() throws Exception {
		assertEquals(set("a/report.docx", "c/guide.pdf", "c/sub/field.txt"), index.search("ocelot"));
		assertEquals(set("c/memo.jtd"), index.search("pangolin"));
		assertEquals(set("a/report.docx"), index.search("repo", false, null));
	}

	@Test
	public void findsThePageOfALineAndLetsTheIndexGo() throws Exception {
		// as the main window asks it for the page preview of a PDF
		SearchBiz searchBiz = new SearchBiz();
		searchBiz.initFileContentsSearch(0, index.sf, index.sf.getCurrentIndexName());
		String pdf = new File(index.docs, "c/guide.pdf").getPath();
		assertEquals(3, searchBiz.GetPageNobyLineNo(5, pdf));
		assertEquals(2, searchBiz.GetPageNobyLineNo(3, pdf));
		assertFalse(IndexFixture.isOpen(new File(configclass.getInstance("config.xml").getIndexDir())));
	}

	@Test
	public void refusesToIndexWhileAnotherWriterHoldsTheIndex() throws Exception {
		configclass config = configclass.getInstance("config.xml");
		File folder = new File(UtilityClass.getFullname(config.getIndexDir(), String.valueOf(config.getNewestDataIndexFolderLong())), "T");
		try (IndexWriter writer = new IndexWriter(FSDirectory.open(folder.toPath()), new IndexWriterConfig(new MyAnalyzer()))) {
			assertFalse(new SearchBiz().Init(UtilityClass.SearchOptionIndexCurrentGroup, index.sf, "T"));
		}
	}

	@Test
	public void leavesOutTheExcludedFilesAndIndexesSomeByNameOnly() throws Exception {
		// Options ExcludeFiles, and "~" files, are not indexed at all
		assertEquals(set(), index.search("kiwi"));
		assertEquals(set(), index.search("tapir"));
		assertEquals(set(), index.search("table", false, null));
		assertEquals(set(), index.search("draft", false, null));
		// archives and images by name only, each with its own date
		assertEquals(set(), index.search("dugong"));
		for (String name : new String[] { "archive", "photo", "setup" }) {
			assertEquals(1, index.search(name, false, null).size());
			assertEquals(name, String.valueOf(IndexFixture.OLD_DATE), index.events.hits.get(0).time);
		}
	}

	@Test
	public void narrowsBySelectedFilesFoldersAndTypes() throws Exception {
		FilterDlgData filter = filter();
		filter.chkFolderFilter = true;
		filter.txtFolderFilter = new File(index.docs, "c/sub").getPath();
		assertEquals(set("c/sub/field.txt"), index.search("ocelot", true, filter));

		filter = filter();
		ArrayList<String> checked = new ArrayList<String>();
		checked.add(new File(index.docs, "a/report.docx").getPath());
		checked.add(new File(index.docs, "c/sub").getPath());
		filter.setPathFilter(checked);
		assertEquals(set("a/report.docx", "c/sub/field.txt"), index.search("ocelot", true, filter));

		filter = filter();
		filter.chkFileFilter = true;
		filter.chkPDF = true;
		assertEquals(set("c/guide.pdf"), index.search("ocelot", true, filter));
	}

	@Test
	public void copiesAndMovesNoFolderOverOneOfTheSameName() throws Exception {
		File dest = Files.createTempDirectory("dest").toFile();
		File kept = IndexFixture.write(new File(dest, "sub"), "field.txt", "kept\n");
		Display display = new Display();
		// each message is answered with OK (its button answers 250 ms after it is pressed)
		int[] messages = { 0 };
		display.timerExec(500, new Runnable() {
			public void run() {
				for (long list = GTK.gtk_window_list_toplevels(); list != 0; list = OS.g_list_next(list)) {
					messages[0] += GTK3.gtk_window_activate_default(OS.g_list_data(list)) ? 1 : 0;
				}
				display.timerExec(500, this);
			}
		});
		for (boolean copy : new boolean[] { true, false }) {
			copyFilesThread thread = new copyFilesThread();
			thread.init(index.events, new String[] { new File(index.docs, "c/sub").getPath() }, dest.getPath(), copy);
			thread.start();
			while (thread.isAlive()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		}
		display.dispose();
		// one message each, that the folder exists
		assertEquals(2, messages[0]);
		assertEquals("kept\n", FileUtils.readFileToString(kept, "UTF-8"));
	}
}
