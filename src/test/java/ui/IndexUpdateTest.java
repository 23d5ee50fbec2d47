package ui;

import static org.junit.Assert.assertEquals;
import static ui.IndexFixture.set;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * "update index" (NonRealTimeIndexUpdateThread), the real-time queue of the resident mode, and the resume after a stop
 */
public class IndexUpdateTest {

	IndexFixture index;

	@Before
	public void createIndex() throws Exception {
		index = new IndexFixture();
	}

	void update() throws Exception {
		NonRealTimeIndexUpdateThread thread = new NonRealTimeIndexUpdateThread();
		thread.init(index.new MainWindow(), UtilityClass.SearchOptionNonRealTimeIndexUpdate);
		thread.start();
		thread.join();
	}

	@Test
	public void updatesFromTheDiskAndKeepsTheFilesThatExist() throws Exception {
		File plain = new File(index.docs, "c/plain.txt");
		FileUtils.writeStringToFile(plain, "The quokka met a wallaby.\n", "UTF-8");
		plain.setLastModified(plain.lastModified() + 5000);
		IndexFixture.write(new File(index.docs, "c"), "new.txt", "A numbat moved in.\n");
		FileUtils.deleteQuietly(new File(index.docs, "c/memo.jtd"));
		update();
		assertEquals(set("c/plain.txt"), index.search("wallaby"));
		assertEquals(set("c/new.txt"), index.search("numbat"));
		assertEquals(set(), index.search("pangolin"));
		// a second update compares the disk with live documents only
		update();
		assertEquals(set("c/plain.txt"), index.search("quokka"));
		assertEquals(set("a/report.docx", "c/guide.pdf", "c/sub/field.txt"), index.search("ocelot"));
	}

	@Test
	public void removesADeletedFileThatSortsLast() throws Exception {
		FileUtils.forceDelete(new File(index.docs, "b/setup.exe"));
		update();
		assertEquals(set(), index.search("setup", false, null));
		assertEquals(set("b/archive.zip"), index.search("archive", false, null));
	}

	// how many times the index holds the folder
	int count(String folder) throws Exception {
		index.search(new File(folder).getName(), false, null);
		int n = 0;
		for (MySummaryData data : index.events.hits) {
			n += data.fileID.equals(new File(index.docs, folder).getPath()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void resumesAfterAStopWithEachFolderOnce() throws Exception {
		// stopped after a/report.docx, at folder b; the next start resumes there
		index.events.stopAfter = "report.docx";
		index.run(UtilityClass.SearchOptionAllReindex, "", true, null);
		index.events.stopAfter = null;
		index.events.stopped = false;
		index.run(UtilityClass.SearchOptionResumeIndexByFolder, "", true, null);
		for (String folder : new String[] { "a", "b", "c/sub" }) {
			assertEquals(folder, 1, count(folder));
		}
		assertEquals(set("a/report.docx", "c/guide.pdf", "c/sub/field.txt"), index.search("ocelot"));
		assertEquals(3, index.events.hits.size());
	}

	@Test
	public void removesTheFilesOfADeletedFolder() throws Exception {
		File sub = new File(index.docs, "c/sub");
		FileUtils.deleteDirectory(sub);
		// the monitor reports the folder only
		IndexingManager.getFileIndexingQue().AddFileDeleteQue(sub.getPath());
		IndexingManager.getFileIndexingQue().QueHandlerRealTime(index.sf);
		assertEquals(set("a/report.docx", "c/guide.pdf"), index.search("ocelot"));
	}

	@Test
	public void keepsTheFilesWhenASearchEndsDuringTheUpdate() throws Exception {
		Thread search = new Thread(() -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// ended by the update below
			}
		}, UtilityClass._threadCreateIndexThreadOrSearch);
		search.start();
		// the search still runs as the update starts, and has ended once the update asks for a stop
		NonRealTimeIndexUpdateThread thread = new NonRealTimeIndexUpdateThread();
		thread.init(index.new MainWindow() {
			@Override
			public boolean stop() {
				search.interrupt();
				while (search.isAlive()) {
					Thread.yield();
				}
				return super.stop();
			}
		}, UtilityClass.SearchOptionNonRealTimeIndexUpdate);
		thread.start();
		thread.join();
		assertEquals(set("a/report.docx", "c/guide.pdf", "c/sub/field.txt"), index.search("ocelot"));
	}

	@Test
	public void keepsTheFilesOfAFolderThatCannotBeListed() throws Exception {
		File sub = new File(index.docs, "c/sub");
		sub.setReadable(false);
		// root lists it all the same
		Assume.assumeTrue(sub.list() == null);
		update();
		sub.setReadable(true);
		assertEquals(set("a/report.docx", "c/guide.pdf", "c/sub/field.txt"), index.search("ocelot"));
	}
}
