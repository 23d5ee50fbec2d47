package ui;

import static org.junit.Assert.assertEquals;
import static ui.IndexFixture.set;

import biz.configclass;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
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

	@Test
	public void releasesTheTrayMenuOnceClosed() throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		iconTray.InitIconTray(new IndexFixture().new MainWindow(), shell, null);
		int shells = display.getShells().length;
		for (int i = 0; i < 2; i++) {
			iconTray.trayItem.notifyListeners(SWT.MenuDetect, new Event());
			// the menu is closed with Esc
			Event key = new Event();
			key.type = SWT.KeyDown;
			key.keyCode = SWT.ESC;
			display.post(key);
			key.type = SWT.KeyUp;
			display.post(key);
			for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
				display.readAndDispatch();
			}
		}
		int left = display.getShells().length;
		display.dispose();
		assertEquals(shells, left);
	}
}
