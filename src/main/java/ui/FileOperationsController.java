/*
 * A singleton that turns copy, move and delete clicks into background threads working on the
 * selected table rows. init must run before any click handler, since each one uses shell, table
 * and eventHandler; setTable replaces only the table. Each handler alerts and returns when nothing
 * is selected. Otherwise it collects each selected row's first-column text, then asks for a
 * destination folder (copy, move) or an OK (delete) before starting the thread.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class FileOperationsController {
	private static FileOperationsController instance;
	private Shell shell;
	private MyCompositeTable table;

	private InterfaceAsynSearchDisplayEvent eventHandler;

	// Private constructor
	private FileOperationsController() {
	}

	// Public method to get the instance
	public static FileOperationsController getInstance() {
		// Created on first call and reused afterwards.
		if (instance == null) {
			instance = new FileOperationsController();
		}
		return instance;
	}

	// Method to initialize with shell (when available)
	public void init(Shell shell, MyCompositeTable table, InterfaceAsynSearchDisplayEvent eventHandler) {
		this.shell = shell;
		this.table = table;
		this.eventHandler = eventHandler;
	}

	// Method to update table reference when a new MyCompositeTable is created
	public void setTable(MyCompositeTable table) {
		this.table = table;
	}

	public void onClickCopyButton() {
		TableItem[] curTableItem = table.getSelection();
		if (curTableItem == null || curTableItem.length == 0) {
			showAlert(getTranslate("noselection"), SWT.OK);
			return;
		}

		String[] srcfilelist = new String[curTableItem.length];
		for (int i = 0; i < curTableItem.length; i++) {
			srcfilelist[i] = curTableItem[i].getText();
		}

		DirectoryDialog fd = new DirectoryDialog(shell);
		// DirectoryDialog.open returns null when the user cancels, and then no thread starts.
		String destfolder = fd.open();
		if (destfolder != null) {
			copyFilesThread copyThread = new copyFilesThread();
			// true marks copy mode; move uses the same thread class with false.
			copyThread.init(eventHandler, srcfilelist, destfolder, true);
			copyThread.start();
		}
	}

	public void onClickMoveButton() {
		TableItem[] curTableItem = table.getSelection();
		if (curTableItem == null || curTableItem.length == 0) {
			showAlert(getTranslate("noselection"), SWT.OK);
			return;
		}

		String[] srcfilelist = new String[curTableItem.length];
		for (int i = 0; i < curTableItem.length; i++) {
			srcfilelist[i] = curTableItem[i].getText();
		}

		DirectoryDialog fd = new DirectoryDialog(shell);
		String destfolder = fd.open();
		if (destfolder != null) {
			copyFilesThread copyThread = new copyFilesThread();
			copyThread.init(eventHandler, srcfilelist, destfolder, false);
			copyThread.start();
		}
	}

	public void onClickDeleteButton() {
		TableItem[] curTableItem = table.getSelection();
		if (curTableItem == null || curTableItem.length == 0) {
			showAlert(getTranslate("noselection"), SWT.OK);
			return;
		}

		int ret = showAlert(getTranslate("onDeleteFiles"), SWT.OK | SWT.CANCEL);
		// Any result other than CANCEL goes on to delete.
		if (SWT.CANCEL == ret) {
			return;
		}

		String[] srcfilelist = new String[curTableItem.length];
		for (int i = 0; i < curTableItem.length; i++) {
			srcfilelist[i] = curTableItem[i].getText();
		}

		deleteFilesThread deleteThread = new deleteFilesThread();
		deleteThread.init(eventHandler, srcfilelist);
		deleteThread.start();
	}

	public int showAlert(String message, int style) {
		// ICON_INFORMATION is always added to the caller's style; the return value is the SWT id
		// of the button pressed.
		MessageBox messageBox = new MessageBox(shell, style | SWT.ICON_INFORMATION);
		messageBox.setMessage(message);
		return messageBox.open();
	}

	private String getTranslate(String key) {
		return Mytranslator.getInstance().getTranslate(key);
	}
}
