package ui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * the search history, kept in .Keys from one start to the next
 */
public class SearchTextTest {

	@Test
	public void keepsAClearedHistory() throws Exception {
		File keys = new File(".Keys");
		FileUtils.writeStringToFile(keys, "pelican;walrus", "UTF-8");
		Display display = new Display();
		Shell shell = new Shell(display);
		SearchText text = new SearchText(null, shell, SWT.SINGLE);
		text.init(display, shell);
		text.RemoveAllHistory();
		// the window is closed
		shell.dispose();
		display.dispose();
		assertEquals("", FileUtils.readFileToString(keys, "UTF-8"));
	}
}
