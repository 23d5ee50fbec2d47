package biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import ui.UtilityClass;

public class LogFilesTest {

	@Test
	public void keepsTheLogAndTheUnhandledFileListApart() throws Exception {
		// the main log is appended to from one run to the next
		String line = "a line of the main log " + System.nanoTime();
		String file = "/docs/broken-" + System.nanoTime() + ".doc";
		UtilityClass.OutputLogFile(line, true);
		UtilityClass.OutputUnhandledFile(file);
		loggerWrapper.DeleteInstance();
		UnhandledFileListWrapper.DeleteInstance();
		String mainLog = FileUtils.readFileToString(new File(UtilityClass._LogFile + ".0"), "UTF-8");
		String unhandled = FileUtils.readFileToString(new File(UtilityClass._UnhandledFileList), "UTF-8");
		assertTrue(mainLog.contains(line));
		assertFalse(mainLog.contains(file));
		assertTrue(unhandled.contains(file));
		assertFalse(unhandled.contains(line));
	}
}
