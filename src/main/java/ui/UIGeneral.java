/*
 * Builds and shows an SWT information box that sums up the current search and index setup, one
 * line per item in a fixed order. The searchFolder must be supplied through init or
 * setsearchFolder before DisplayStatus runs in index agent mode, because that branch reads the
 * current index's include and exclude folders from it. Every other line comes from config.xml
 * settings and translated labels.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;
import biz.searchFolder;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class UIGeneral {
	/**
	 * Stays null until init or setsearchFolder is called; only the index agent branch of
	 * DisplayStatus dereferences it.
	 */
	private searchFolder _sf;

	public void init(searchFolder sf) {
		_sf = sf;
	}

	public void setsearchFolder(searchFolder sf) {
		_sf = sf;
	}

	public void DisplayStatus() {
		// A throwaway shell parents the message box and is disposed once the box is closed.
		Shell shell = new Shell(Display.getDefault());
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));

		String strMsg = "";
		// "0".equals never throws, so a null agent setting also counts as index service mode.
		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			// mode : index agent
			// = 0 normal search mode
			// > 0 index service mode
			try {
				// A failure here leaves strMsg empty, so only the install folder line is skipped.
				String curPath = new File("..").getCanonicalPath();
				strMsg = Mytranslator.getInstance().getTranslate("InstallFolder") + curPath
						+ System.getProperty("line.separator");
			} catch (Exception ex) {
			}

			int index = _sf.getCurrentIndex();
			if (UtilityClass.DebugMode) {
				System.out.println("index=" + index);
			}

			String includePathString = _sf.getIncludeFolder(index);
			String excludePathString = _sf.getExcludeFolder(index);

			// A missing include folder still yields a search folder line, just with a blank path,
			// while a missing exclude folder drops its line.
			if (includePathString == null || includePathString.isEmpty() || includePathString.length() == 0) {
				includePathString = "";
			}

			// exclude folder
			if (excludePathString == null || excludePathString.isEmpty() || excludePathString.length() == 0) {
				excludePathString = "";
			}

			includePathString = Mytranslator.getInstance().getTranslate("IconSearchFolder") + includePathString
					+ System.getProperty("line.separator");
			strMsg += includePathString;

			if (!excludePathString.isEmpty()) {
				excludePathString = Mytranslator.getInstance().getTranslate("IconExcludeFolder") + excludePathString
						+ System.getProperty("line.separator");
				strMsg += excludePathString;
			}

			// exclude file type
			String strExcludeFile = configclass.getInstance("config.xml").getExcludedFileType();
			if (strExcludeFile != null && !strExcludeFile.isEmpty()) {
				strExcludeFile = Mytranslator.getInstance().getTranslate("IconExcludeFileType") + strExcludeFile
						+ System.getProperty("line.separator");
				strMsg += strExcludeFile;
			}
		}

		// index data folder
		String strIndexDataFolder = configclass.getInstance("config.xml").getIndexDir();
		if (strIndexDataFolder != null && !strIndexDataFolder.isEmpty()) {
			strIndexDataFolder = Mytranslator.getInstance().getTranslate("IconIndexFolder") + strIndexDataFolder
					+ System.getProperty("line.separator");
			strMsg += strIndexDataFolder;
		}

		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			// Only the exact string "100" shows finished; "99" or null shows unfinished.
			String strProgress = "100".equals(configclass.getInstance("config.xml").getProgress()) ? Mytranslator
					.getInstance().getTranslate("IconFinished")
					: Mytranslator.getInstance().getTranslate("IconUnfinished");

			strProgress = Mytranslator.getInstance().getTranslate("IconIndexDataStatus") + strProgress
					+ System.getProperty("line.separator");
			strMsg += strProgress;
		}

		// hotkey
		String strHotKey = Mytranslator.getInstance().getTranslate("HotkeySetting") + " : " + "Ctrl + "
				+ UtilityClass.keyArray[UtilityClass.keyIndex];
		strHotKey += System.getProperty("line.separator");
		strMsg += strHotKey;

		String otherString = Mytranslator.getInstance().getTranslate("IconIndexComment");
		strMsg += otherString;

		messageBox.setMessage(strMsg);
		messageBox.open();
		// open blocks until the user dismisses the box, so disposing here is safe.
		shell.dispose();
	}
}
