/*
 * Shows a modal SWT dialog for editing file-type, date-range and folder filters held in a
 * FilterDlgData object that the caller passes in. open() builds the controls and copies the data
 * into them with DialogDataExchange(true). It then sets enable states and the file-type hint
 * through InitControlsState, and runs an event loop until the shell is disposed. OK copies the
 * controls back into the same data object and makes open() return true; Cancel returns false
 * without copying. Each master check box enables its own group of controls, and Reset reloads the
 * controls from freshly initialised data.
 */
package ui;

import Interface.Mytranslator;

import biz.FilterDlgData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FilterDlg extends Dialog {

	Object result;
	private Shell shlFilterDlg;
	/**
	 * Result of open(). It is false on entry and after Cancel, and true only after OK; the event
	 * loop returns it once the shell is disposed.
	 */
	private boolean bRet;

	/**
	 * Shared with the caller, who reads it back through getDlgFilters(). The dialog writes into
	 * this object itself, not a copy. It may be null, in which case neither exchange direction
	 * copies anything until Reset creates one.
	 */
	private FilterDlgData returnData = null;

	private Button chkXls;
	private Button chkXlsx;
	private Button chkDoc;
	private Button chkDocx;
	private Button chkPPT;
	private Button chkPPTx;
	private Button chkWri;
	private Button chkPDF;
	private Button chkTxt;
	private Button chkcsv;
	private Button chkhtmhtml;
	private Button chkrtf;
	private Button chkOther;
	private Button chkFileFilter;
	private Button chkTimeFilter;
	private Text txtFileType;
	private DateTime startDateTime;

	private DateTime endDateTime;
	private Label lblStart;
	private Label lblEnd;
	private Button chkFolderFilter;
	private Button BtnfolderSetting;
	/**
	 * txtFolder shows a read-only description of the current and chosen folders. The hidden
	 * txtFolderFilter, at the same bounds, holds only the chosen path, and both are saved and
	 * restored by the exchange.
	 */
	private Text txtFolder;
	private Text txtFolderFilter;

	public FilterDlg(Shell parent,  FilterDlgData data) {
		super(parent, SWT.NONE);
		returnData = data;

	}

	public FilterDlgData getDlgFilters() {
		return returnData;
	}

	/**
	 * Copies every filter value between returnData and the controls in one direction: true fills
	 * the controls from the data, false stores the control state into the data. Both branches do
	 * nothing when returnData is null. The controls must already exist, so this is only called
	 * after open() has built them.
	 */
	private void DialogDataExchange(boolean bIntoDialog) {
		if (bIntoDialog) {
			//Data to Dialog components
			if(returnData != null) {
				chkFileFilter.setSelection(returnData.chkFileFilter);
				chkXlsx.setSelection(returnData.chkXlsx);
				chkXls.setSelection(returnData.chkXls);
				chkDocx.setSelection(returnData.chkDocx);
				chkDoc.setSelection(returnData.chkDoc);
				chkPPTx.setSelection(returnData.chkPPTx);
				chkPPT.setSelection(returnData.chkPPT);
				chkWri.setSelection(returnData.chkWri);
				chkPDF.setSelection(returnData.chkPDF);
				chkTxt.setSelection(returnData.chkTxt);
				chkcsv.setSelection(returnData.chkcsv);
				chkhtmhtml.setSelection(returnData.chkhtmhtml);
				chkrtf.setSelection(returnData.chkrtf);
				chkOther.setSelection(returnData.chkOther);
				txtFileType.setText(returnData.txtFileType);
				chkTimeFilter.setSelection(returnData.chkTimeFilter);
				// SWT DateTime months are zero-based, and getMonth() in the other branch stores
				// that same zero-based value, so a round trip keeps the date unchanged.
				startDateTime.setDate(returnData.startDateTime_Y, returnData.startDateTime_M, returnData.startDateTime_D);
				endDateTime.setDate(returnData.endDateTime_Y, returnData.endDateTime_M, returnData.endDateTime_D);
				chkFolderFilter.setSelection(returnData.chkFolderFilter);
				txtFolder.setText(returnData.txtFolder);
				txtFolderFilter.setText(returnData.txtFolderFilter);

			}

		} else {
			//Dialog components to Data
			if(returnData != null) {
				returnData.chkFileFilter = chkFileFilter.getSelection();
				returnData.chkXlsx = chkXlsx.getSelection();
				returnData.chkXls = chkXls.getSelection();
				returnData.chkDocx = chkDocx.getSelection();
				returnData.chkDoc = chkDoc.getSelection();
				returnData.chkPPTx = chkPPTx.getSelection();
				returnData.chkPPT = chkPPT.getSelection();
				returnData.chkWri = chkWri.getSelection();
				returnData.chkPDF = chkPDF.getSelection();
				returnData.chkTxt = chkTxt.getSelection();
				returnData.chkcsv = chkcsv.getSelection();
				returnData.chkhtmhtml = chkhtmhtml.getSelection();
				returnData.chkrtf = chkrtf.getSelection();
				returnData.chkOther = chkOther.getSelection();
				returnData.txtFileType = txtFileType.getText();
				// The gray hint text shown in an empty file-type box is not a real pattern. If the
				// box still holds exactly that hint, an empty string is saved instead.
				String initFileType = Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit");
				if (initFileType.equals(returnData.txtFileType)) {
					returnData.txtFileType = "";
				}
				returnData.chkTimeFilter = chkTimeFilter.getSelection();
				returnData.startDateTime_Y = startDateTime.getYear();
				returnData.startDateTime_M = startDateTime.getMonth();
				returnData.startDateTime_D = startDateTime.getDay();
				returnData.endDateTime_Y = endDateTime.getYear();
				returnData.endDateTime_M = endDateTime.getMonth();
				returnData.endDateTime_D = endDateTime.getDay();
				returnData.chkFolderFilter = chkFolderFilter.getSelection();
				returnData.txtFolder = txtFolder.getText();
				returnData.txtFolderFilter = txtFolderFilter.getText();

			}
		}
	}

	/**
	 * Used by the Reset button. If the dialog was opened without a data object, one is created
	 * here, so returnData is non-null afterwards. The object is reset through init() and pushed
	 * into the controls. The change lands in the caller's object at once, so it remains even if
	 * the dialog is then cancelled.
	 */
	private void resetDlgItems()
	{
		if(returnData == null)
		{
			returnData = new FilterDlgData();
		}
		returnData.init();

		DialogDataExchange(true);

	}

	/**
	 * Must run after DialogDataExchange(true). The enable states are read from the master check
	 * boxes, and the hint is only put into the file-type box when the loaded value left it empty.
	 */
	private void InitControlsState() {


		setFileTypeControlsState();
		setTimeControlsState();
		setFolderControlsState();

		if (txtFileType.getText().isEmpty()) {
			txtFileType.setText(Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit"));
		}

	}

	/**
	 * The type check boxes and the pattern box are enabled only while the file-filter master box
	 * is checked. When disabled they keep their values, and those values are still saved on OK.
	 */
	private void setFileTypeControlsState() {

		chkXlsx.setEnabled(chkFileFilter.getSelection());
		chkXls.setEnabled(chkFileFilter.getSelection());
		chkDocx.setEnabled(chkFileFilter.getSelection());
		chkDoc.setEnabled(chkFileFilter.getSelection());
		chkPPTx.setEnabled(chkFileFilter.getSelection());
		chkPPT.setEnabled(chkFileFilter.getSelection());
		chkWri.setEnabled(chkFileFilter.getSelection());
		chkPDF.setEnabled(chkFileFilter.getSelection());
		chkTxt.setEnabled(chkFileFilter.getSelection());
		chkcsv.setEnabled(chkFileFilter.getSelection());
		chkhtmhtml.setEnabled(chkFileFilter.getSelection());
		chkrtf.setEnabled(chkFileFilter.getSelection());
		chkOther.setEnabled(chkFileFilter.getSelection());
		txtFileType.setEnabled(chkFileFilter.getSelection());
	}

	private void setTimeControlsState() {
		startDateTime.setEnabled(chkTimeFilter.getSelection());
		endDateTime.setEnabled(chkTimeFilter.getSelection());
		lblStart.setEnabled(chkTimeFilter.getSelection());
		lblEnd.setEnabled(chkTimeFilter.getSelection());
	}

	/**
	 * Only the folder button and the display box follow the folder master box; the hidden
	 * txtFolderFilter is never toggled.
	 */
	private void setFolderControlsState() {
		BtnfolderSetting.setEnabled(chkFolderFilter.getSelection());
		txtFolder.setEnabled(chkFolderFilter.getSelection());
	}

	/**
	 * Returns false at once, with no shell created, when the include folder string is empty.
	 * curIncludeFolder is a semicolon-separated list whose first entry becomes the chooser's
	 * starting path, e.g. "C:\a;D:\b" starts in "C:\a". The method blocks in its own event loop
	 * until the shell is disposed, then returns true only if OK was pressed.
	 */
	public boolean open(String curIncludeFolder, String curExcludeFolder) {

		bRet = false;

		if (curIncludeFolder.isEmpty()) {
			return bRet;
		}


		// Computed once here and captured by the folder button handler, which uses it in both the
		// chooser message and the display text.
		String curSFTooltip = UtilityClass.tooltip(curIncludeFolder, curExcludeFolder);

		String[] folders = curIncludeFolder.split(";");
		String firstFD = folders[0];


		String strCaption = Mytranslator.getInstance().getTranslate("FilterDlgCaption");
		Shell parent = getParent();
		shlFilterDlg = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
		shlFilterDlg.setText(strCaption);
		shlFilterDlg.setSize(UtilityClass.scaleForDpi(562), UtilityClass.scaleForDpi(439));

		//set dialog at the center of its parent
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlFilterDlg.getSize();
		// Example: a parent at (100, 50) sized 800x600 and a 562x439 shell give x = 100 + 400 -
		// 281 = 219 and y = 50 + 300 - 219 = 131.
		shlFilterDlg.setLocation(parentLoc.x + (parentPt.x / 2) - (shellPt.x / 2), parentLoc.y + (parentPt.y / 2) - (shellPt.y / 2));


		chkFileFilter = new Button(shlFilterDlg, SWT.CHECK);
		chkFileFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setFileTypeControlsState();
			}
		});

		chkFileFilter.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(260), UtilityClass.scaleForDpi(30));
		chkFileFilter.setText(Mytranslator.getInstance().getTranslate("FileTypeFilter"));

		Button btnCancel = new Button(shlFilterDlg, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing without an exchange leaves returnData as it was before the dialog
				// opened, apart from any Reset.
				bRet = false;
				shlFilterDlg.close();
			}
		});
		btnCancel.setBounds(UtilityClass.scaleForDpi(469), UtilityClass.scaleForDpi(366), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(30));
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));

		Group group = new Group(shlFilterDlg, SWT.NONE);
		group.setBounds(UtilityClass.scaleForDpi(15), UtilityClass.scaleForDpi(20), UtilityClass.scaleForDpi(531), UtilityClass.scaleForDpi(166));

		chkXls = new Button(group, SWT.CHECK);
		chkXls.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));
		chkXls.setText("*.xls");

		chkDoc = new Button(group, SWT.CHECK);
		chkDoc.setText("*.doc");
		chkDoc.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkPPT = new Button(group, SWT.CHECK);
		chkPPT.setText("*.ppt");
		chkPPT.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkXlsx = new Button(group, SWT.CHECK);
		chkXlsx.setText("*.xlsx");
		chkXlsx.setBounds(UtilityClass.scaleForDpi(141), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkDocx = new Button(group, SWT.CHECK);
		chkDocx.setText("*.docx");
		chkDocx.setBounds(UtilityClass.scaleForDpi(141), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkPPTx = new Button(group, SWT.CHECK);
		chkPPTx.setText("*.pptx");
		chkPPTx.setBounds(UtilityClass.scaleForDpi(141), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkWri = new Button(group, SWT.CHECK);
		chkWri.setText("*.wri");
		chkWri.setBounds(UtilityClass.scaleForDpi(255), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkPDF = new Button(group, SWT.CHECK);
		chkPDF.setText("*.pdf");
		chkPDF.setBounds(UtilityClass.scaleForDpi(255), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkTxt = new Button(group, SWT.CHECK);
		chkTxt.setText("*.txt");
		chkTxt.setBounds(UtilityClass.scaleForDpi(255), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(30));

		chkcsv = new Button(group, SWT.CHECK);
		chkcsv.setText("*.csv");
		chkcsv.setBounds(UtilityClass.scaleForDpi(384), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(137), UtilityClass.scaleForDpi(30));

		chkhtmhtml = new Button(group, SWT.CHECK);
		chkhtmhtml.setText("*.htm;*.html");
		chkhtmhtml.setBounds(UtilityClass.scaleForDpi(384), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(137), UtilityClass.scaleForDpi(30));

		chkrtf = new Button(group, SWT.CHECK);
		chkrtf.setText("*.rtf");
		chkrtf.setBounds(UtilityClass.scaleForDpi(384), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(137), UtilityClass.scaleForDpi(30));

		chkOther = new Button(group, SWT.CHECK);
		chkOther.setText("other");
		chkOther.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(130), UtilityClass.scaleForDpi(94), UtilityClass.scaleForDpi(30));

		txtFileType = new Text(group, SWT.BORDER);
		// Gray marks the hint text; keyPressed switches the text to black once the user types.
		txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		txtFileType.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// The box is cleared only when it holds exactly the hint, so a real pattern is
				// never wiped by a key press.
				if (Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit").equals(txtFileType.getText()) ) {
					txtFileType.setText("");
				}
				txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));

			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Keeps Other in step with the pattern text. Non-empty text checks Other and the
				// file-filter master box. Empty text unchecks Other, and also unchecks the master
				// when no type box remains checked. setSelection fires no selection event, so the
				// enable states from setFileTypeControlsState are not recomputed here.
				if (txtFileType.getText().isEmpty()) {
					chkOther.setSelection(false);
					if (!chkrtf.getSelection()
							&& !chkhtmhtml.getSelection()
							&& !chkcsv.getSelection()
							&& !chkTxt.getSelection()
							&& !chkPDF.getSelection()
							&& !chkWri.getSelection()
							&& !chkPPTx.getSelection()
							&& !chkPPT.getSelection()
							&& !chkDocx.getSelection()
							&& !chkDoc.getSelection()
							&& !chkXlsx.getSelection()
							&& !chkXls.getSelection()
							&& !chkOther.getSelection()) {
						chkFileFilter.setSelection(false);
					}
				} else {
					chkOther.setSelection(true);
					chkFileFilter.setSelection(true);
				}
			}
		});

		txtFileType.setBounds(UtilityClass.scaleForDpi(110), UtilityClass.scaleForDpi(130), UtilityClass.scaleForDpi(411), UtilityClass.scaleForDpi(30));


		chkTimeFilter = new Button(shlFilterDlg, SWT.CHECK);
		chkTimeFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setTimeControlsState();
			}
		});
		chkTimeFilter.setText(Mytranslator.getInstance().getTranslate("TimeFilter"));
		chkTimeFilter.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(186), UtilityClass.scaleForDpi(260), UtilityClass.scaleForDpi(30));

		Group group_1 = new Group(shlFilterDlg, SWT.NONE);
		group_1.setBounds(UtilityClass.scaleForDpi(15), UtilityClass.scaleForDpi(199), UtilityClass.scaleForDpi(531), UtilityClass.scaleForDpi(74));

		lblStart = new Label(group_1, SWT.CENTER);
		lblStart.setText(Mytranslator.getInstance().getTranslate("StartDate"));
		lblStart.setBounds(UtilityClass.scaleForDpi(16), UtilityClass.scaleForDpi(29), UtilityClass.scaleForDpi(73), UtilityClass.scaleForDpi(30));

		lblEnd = new Label(group_1, SWT.CENTER);
		lblEnd.setText(Mytranslator.getInstance().getTranslate("EndDate"));
		lblEnd.setBounds(UtilityClass.scaleForDpi(282), UtilityClass.scaleForDpi(29), UtilityClass.scaleForDpi(86), UtilityClass.scaleForDpi(30));

		startDateTime = new DateTime(group_1, SWT.DATE | SWT.DROP_DOWN);
		// Replaced by the stored date when DialogDataExchange(true) runs with non-null data.
		startDateTime.setDate(1946, 1, 14);
		startDateTime.setBounds(UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(29), UtilityClass.scaleForDpi(151), UtilityClass.scaleForDpi(30));

		endDateTime = new DateTime(group_1, SWT.DATE | SWT.DROP_DOWN);
		endDateTime.setBounds(UtilityClass.scaleForDpi(385), UtilityClass.scaleForDpi(29), UtilityClass.scaleForDpi(120), UtilityClass.scaleForDpi(30));

		Button btnOK = new Button(shlFilterDlg, SWT.NONE);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Stores the control state before close(), because the widgets are disposed
				// afterwards and could no longer be read.
				DialogDataExchange(false);

				bRet = true;
				shlFilterDlg.close();

				return;
			}
		});
		btnOK.setText("OK");
		btnOK.setBounds(UtilityClass.scaleForDpi(377), UtilityClass.scaleForDpi(366), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(30));

		Button btnClear = new Button(shlFilterDlg, SWT.NONE);
		btnClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Reloads the defaults first, then recomputes the enable states and the hint from
				// them.
				resetDlgItems();
				InitControlsState();
			}
		});
		btnClear.setText(Mytranslator.getInstance().getTranslate("Reset"));
		btnClear.setBounds(UtilityClass.scaleForDpi(287), UtilityClass.scaleForDpi(366), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(30));

		Group group_2 = new Group(shlFilterDlg, SWT.NONE);
		group_2.setBounds(UtilityClass.scaleForDpi(15), UtilityClass.scaleForDpi(279), UtilityClass.scaleForDpi(531), UtilityClass.scaleForDpi(76));

		BtnfolderSetting = new Button(group_2, SWT.NONE);
		BtnfolderSetting.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {


				DirectoryDialog fd = new DirectoryDialog(shlFilterDlg);
				fd.setMessage(Mytranslator.getInstance().getTranslate("CurrentFolder") + curSFTooltip);
				fd.setFilterPath(firstFD);
				String selectedfolder = fd.open();
				// fd.open() returns null when the chooser is cancelled, which leaves both folder
				// boxes unchanged.
				if(selectedfolder != null) {

					// The hidden box keeps the bare path for saving, while the visible box gets a
					// two-part description of the current folders and the chosen one.
					txtFolderFilter.setText(selectedfolder);
					txtFolder.setText(Mytranslator.getInstance().getTranslate("CurrentFolder") + curSFTooltip+ "\n\r"
							+ Mytranslator.getInstance().getTranslate("FilterFolder") + selectedfolder);

				}
			}
		});

		BtnfolderSetting.setText(Mytranslator.getInstance().getTranslate("FilterFolderBtn"));
		BtnfolderSetting.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(30), UtilityClass.scaleForDpi(128), UtilityClass.scaleForDpi(34));

		txtFolderFilter = new Text(group_2, SWT.BORDER | SWT.MULTI);
		txtFolderFilter.setVisible(false);
		txtFolderFilter.setBounds(UtilityClass.scaleForDpi(161), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(360), UtilityClass.scaleForDpi(44));

		txtFolder = new Text(group_2, SWT.BORDER | SWT.MULTI);
		txtFolder.setEditable(false);
		txtFolder.setBounds(UtilityClass.scaleForDpi(161), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(360), UtilityClass.scaleForDpi(44));

		chkFolderFilter = new Button(group_2, SWT.CHECK);
		chkFolderFilter.setBounds(UtilityClass.scaleForDpi(0), UtilityClass.scaleForDpi(0), UtilityClass.scaleForDpi(260), UtilityClass.scaleForDpi(22));
		chkFolderFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setFolderControlsState();
			}
		});


		chkFolderFilter.setText(Mytranslator.getInstance().getTranslate("FilterFolderGrp"));

		// The shell is opened before the data is loaded. Every control exists by this point, which
		// is what the exchange and InitControlsState need.
		shlFilterDlg.open();


		DialogDataExchange(true);
		InitControlsState();

		Display display = parent.getDisplay();
		// Standard SWT modal loop: events are dispatched until OK or Cancel closes and disposes
		// the shell, and the thread sleeps while the queue is empty.
		while (!shlFilterDlg.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		return bRet;
	}
}
