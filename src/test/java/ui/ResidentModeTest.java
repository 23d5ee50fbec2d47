package ui;

import static org.junit.Assert.assertEquals;
import static ui.IndexFixture.set;

import biz.configclass;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

/**
 * resident mode with manual updates: the include folders are watched and the monitor's pass indexes what changed
 */
public class ResidentModeTest {

	@After
	public void endMonitor() throws Exception {
		iconTray.EndMonitorFolders();
		// the monitor's pass must end before the next test indexes (the analyzers are shared)
		while (UtilityClass.IsThreadRunning(UtilityClass._threadMonitorFolder)) {
			Thread.sleep(200);
		}
		configclass.getInstance("config.xml").setIsTrayProgram("0");
	}

	@Test
	public void indexesWhatChangedInTheWatchedFolders() throws Exception {
		IndexFixture.assumeJNotify();
		IndexFixture index = new IndexFixture();
		configclass.getInstance("config.xml").setIsTrayProgram("1");
		configclass.getInstance("config.xml").setResidentMode(UtilityClass.TimeMode.MANUAL.ordinal());
		iconTray.baseUI = index.new MainWindow();
		iconTray.StartMonitorFolders();
		Thread.sleep(1000);

		IndexFixture.write(new File(index.docs, "c"), "otter.txt", "An otter swims in the river.\n");
		FileUtils.deleteQuietly(new File(index.docs, "c/plain.txt"));
		Thread.sleep(1000);
		// "update index" in manual mode: the monitor runs its queue
		iconTray.monitor.setRunImediate(true);
		for (int i = 0; i < 30 && index.search("otter").isEmpty(); i++) {
			Thread.sleep(500);
		}
		assertEquals(set("c/otter.txt"), index.search("otter"));
		assertEquals(set(), index.search("quokka"));
	}
}
