package DataTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import ui.IndexFixture;

/**
 * DataTool as started: a keyword file is chosen, OK searches each keyword and writes the files found
 * into a new folder beside it, one file a keyword
 */
public class DataToolTest {

	@Test
	public void writesTheFilesFoundForEachKeyword() throws Exception {
		IndexFixture index = new IndexFixture();
		File keywords = new File(Files.createTempDirectory("keywords").toFile(), "keywords.txt");
		FileUtils.writeStringToFile(keywords, "ocelot\nquokka\nzebra\n", "UTF-8");

		Thread tool = new Thread(() -> DataToolMain.main(new String[0]));
		tool.start();
		Display display = null;
		for (int i = 0; i < 100 && display == null; i++) {
			Thread.sleep(100);
			display = Display.findDisplay(tool);
		}
		final Display shown = display;
		Text file = null;
		for (int i = 0; i < 100 && file == null; i++) {
			Thread.sleep(100);
			file = (Text) find(shown, Text.class, null);
		}
		Text keywordFile = file;
		Control ok = find(shown, Button.class, "OK");
		shown.syncExec(() -> {
			keywordFile.setText(keywords.getPath());
			ok.notifyListeners(SWT.Selection, new Event());
		});
		ProgressBar progress = (ProgressBar) find(shown, ProgressBar.class, null);
		int[] done = new int[1];
		for (int i = 0; i < 300 && done[0] < 3; i++) {
			Thread.sleep(100);
			shown.syncExec(() -> done[0] = progress.getSelection());
		}
		shown.syncExec(() -> DataToolMain.exit());
		tool.join(10000);

		File[] folders = keywords.getParentFile().listFiles(File::isDirectory);
		assertEquals(1, folders.length);
		assertTrue(new File(folders[0], "quokka.txt").exists());
		assertTrue(!new File(folders[0], "zebra.txt").exists());
		// the trial version notes its limit first, then one line a file: date, size and path
		List<String> lines = FileUtils.readLines(new File(folders[0], "ocelot.txt"), "UTF-8");
		assertEquals(4, lines.size());
		assertTrue(!lines.get(0).contains("\t"));
		TreeSet<String> paths = new TreeSet<String>();
		for (String line : lines.subList(1, 4)) {
			paths.add(line.substring(line.lastIndexOf('\t') + 1));
		}
		assertEquals(new TreeSet<String>(Arrays.asList(new File(index.docs, "a/report.docx").getPath(),
				new File(index.docs, "c/guide.pdf").getPath(), new File(index.docs, "c/sub/field.txt").getPath())), paths);
	}

	// a control of the DataTool window, by its type and text
	static Control find(Display display, Class<?> type, String text) {
		Control[] found = new Control[1];
		display.syncExec(() -> {
			for (Shell shell : display.getShells()) {
				for (Control control : shell.getChildren()) {
					if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
						found[0] = control;
					}
				}
			}
		});
		return found[0];
	}
}
