package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Interface.Mytranslator;

import biz.FilterDlgData;
import biz.configclass;
import biz.searchFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * the dialogs as a user answers them: buttons pressed, Escape, the window closed
 */
public class DialogsTest {

	Display display;
	Shell main;

	@Before
	public void open() {
		display = new Display();
		main = new Shell(display);
	}

	@After
	public void close() {
		display.dispose();
	}

	// the dialog opened over the main window
	Shell dialog() {
		for (Shell shell : main.getShells()) {
			if (shell.isVisible()) {
				return shell;
			}
		}
		return null;
	}

	// a control of the dialog by its type and text (null: the first of the type)
	static Control find(Composite parent, Class<?> type, String text) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control) && (text == null || text.equals(control instanceof Label
					? ((Label) control).getText() : control instanceof Text ? ((Text) control).getText()
					: ((Button) control).getText()))) {
				return control;
			}
			if (control instanceof Composite) {
				Control found = find((Composite) control, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void press(Control control, int type) {
		control.notifyListeners(type, new Event());
	}

	static String tr(String key) {
		return Mytranslator.getInstance().getTranslate(key);
	}

	// the Escape key, to the window that has the focus
	void escape(int delay) {
		display.timerExec(delay, () -> {
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event key = new Event();
				key.type = type;
				key.character = SWT.ESC;
				key.keyCode = SWT.ESC;
				display.post(key);
			}
		});
	}

	@Test
	public void aCancelledColourDialogGivesNoColour() {
		escape(1000);
		assertNull(ColorManager.ShowColorDialog());
	}

	@Test
	public void resetSetsTheDefaultDatesBack() {
		FilterDlgData data = IndexFixture.filter();
		FilterDlg dlg = new FilterDlg(main, data);
		display.timerExec(500, () -> {
			Shell filter = dialog();
			// the user picks 31 March as the start, then resets
			((DateTime) find(filter, DateTime.class, null)).setDate(2000, 2, 31);
			press(find(filter, Button.class, tr("Reset")), SWT.Selection);
			press(find(filter, Button.class, "OK"), SWT.Selection);
		});
		assertTrue(dlg.open("/tmp", ""));
		assertEquals(Arrays.asList(1946, 1, 16),
				Arrays.asList(data.startDateTime_Y, data.startDateTime_M, data.startDateTime_D));
	}

	@Test
	public void optionsClosedAfterARefusedOkAreCanceled() throws Exception {
		configclass config = configclass.getInstance("config.xml");
		String indexDir = config.getIndexDir();
		File folder = Files.createTempDirectory("options").toFile();
		config.setIndexDir(folder.getPath());
		searchFolder sf = new searchFolder();
		sf.initData("T", folder.getPath(), "", true, false, 0);
		MyOptionDlg dlg = new MyOptionDlg(main, sf);
		display.timerExec(500, () -> {
			Shell options = dialog();
			// the index folder is cleared and OK refused, then the window is closed from its title bar
			((Text) find(options, Text.class, folder.getPath())).setText("");
			escape(1000);
			press(find(options, Button.class, "OK"), SWT.Selection);
			options.close();
		});
		try {
			dlg.open(false);
		} finally {
			config.setIndexDir(indexDir);
		}
		assertTrue(dlg.isCanceled());
	}

	@Test
	public void proxySettingsSavedWithOk() {
		configclass.getInstance("config.xml").setEnableProxyServer("0");
		ProxyDlg dlg = new ProxyDlg(main);
		display.timerExec(500, () -> press(find(dialog(), Button.class, "OK"), SWT.Selection));
		assertTrue(dlg.open());
	}

	@Test
	public void escapeAtASecondConflictReplacesNothing() throws Exception {
		File from = Files.createTempDirectory("from").toFile();
		File to = Files.createTempDirectory("to").toFile();
		File oldFile = IndexFixture.write(from, "notes.txt", "new notes");
		File newFile = IndexFixture.write(to, "notes.txt", "old notes");
		CopySameFileDlg first = new CopySameFileDlg(main);
		first.init(true, oldFile, newFile);
		display.timerExec(500, () -> press(find(dialog(), Label.class, tr("OverwriteFile")), SWT.MouseUp));
		assertEquals(1, first.open());
		// the next conflict is closed with Escape: nothing is chosen
		CopySameFileDlg second = new CopySameFileDlg(main);
		second.init(true, oldFile, newFile);
		escape(1000);
		assertEquals(0, second.open());
		FileUtils.deleteQuietly(from);
		FileUtils.deleteQuietly(to);
	}
}
