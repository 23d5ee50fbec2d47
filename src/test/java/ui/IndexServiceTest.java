package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.IndexFixture.set;

import biz.SearchBiz;
import biz.loggerWrapper;

import IndexingService.SearchplusplusIndexSvc;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * the indexing service, run on a thread and stopped as its host does
 */
public class IndexServiceTest {

	@Test
	public void indexesTheChangesOfEachPassUntilStopped() throws Exception {
		IndexFixture.assumeJNotify();
		IndexFixture index = new IndexFixture();
		SearchplusplusIndexSvc service = new SearchplusplusIndexSvc();
		Thread thread = new Thread(service);
		thread.start();
		Thread.sleep(2000);
		IndexFixture.write(new File(index.docs, "c"), "beaver.txt", "The beaver builds a dam.\n");
		FileUtils.deleteQuietly(new File(index.docs, "c/plain.txt"));
		// a pass every 20 s
		Thread.sleep(24000);
		service.stop();
		thread.join(30000);
		assertTrue(!thread.isAlive());

		SearchBiz.setInterface(index.events);
		assertEquals(set("c/beaver.txt"), index.search("beaver"));
		assertEquals(set(), index.search("quokka"));
		loggerWrapper.DeleteInstance();
		String log = FileUtils.readFileToString(new File(UtilityClass._LogFile + ".0"), "UTF-8");
		assertTrue(log.contains("create index for " + new File(index.docs, "c/beaver.txt")));
		assertTrue(log.contains("end monitoring the folder"));
	}
}
