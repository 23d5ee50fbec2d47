package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import biz.configclass;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * the search box, with its search history kept in .Keys from one start to the next, and the result table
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

	@Test
	public void showsTheDarkThemeFromTheStart() {
		configclass config = configclass.getInstance("config.xml");
		int theme = config.getColorTheme();
		config.setColorTheme(1);
		Display display = new Display();
		try {
			CompositeSearchText box = new CompositeSearchText(null, new Shell(display), new GridData(), display);
			assertEquals(new RGB(37, 37, 38), box.getBaseComposite().getBackground().getRGB());
			assertEquals(new RGB(37, 37, 38), box.GetTextControl().getBackground().getRGB());
		} finally {
			display.dispose();
			config.setColorTheme(theme);
		}
	}

	@Test
	public void keepsTheTypeColoursOfTheOtherResultTables() {
		Display display = new Display();
		try {
			Shell shell = new Shell(display);
			MyTable first = new MyTable(shell, SWT.NONE);
			first.AddEvents();
			MyTable second = new MyTable(shell, SWT.NONE);
			second.AddEvents();
			first.dispose();
			assertFalse(second.pdfcolor.isDisposed());
			second.dispose();
			// a table made after the others are gone
			assertFalse(new MyTable(shell, SWT.NONE).pdfcolor.isDisposed());
		} finally {
			display.dispose();
		}
	}
}
