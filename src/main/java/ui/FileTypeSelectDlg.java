/*
 * A modal SWT dialog that lets the user choose which file extensions to filter on, using a grid of
 * checkboxes and a free-text field for other types. open() builds the shell centred over the
 * parent and copies the FilterDlgData passed to the constructor into the widgets. It then runs its
 * own event loop until the shell is disposed. OK writes the widget state back into that same
 * object and makes open() return true. Cancel closes without writing back and returns false.
 * Callers read the edited object through getDlgFilters().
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
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FileTypeSelectDlg extends Dialog {

    Object result;
    private Shell shlFilterDlg;
    /**
     * Starts false on each open(); only the OK handler sets it to true, and open() returns it once
     * the loop ends.
     */
    private boolean bRet;
    /**
     * Owned by the caller and edited in place rather than copied, so changes made by OK or Reset
     * show up in the caller's object. It may be null, in which case both directions of
     * DialogDataExchange do nothing.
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
    private Text txtFileType;

    public FileTypeSelectDlg(Shell parent, FilterDlgData data, int style) {
        super(parent, style);
        returnData = data;
    }

    public FileTypeSelectDlg(Shell parent, FilterDlgData data) {
        super(parent, 0);
        returnData = data;
    }

    /**
     * Returns the object given to the constructor, or the one Reset created when null was given.
     */
    public FilterDlgData getDlgFilters() {
        return returnData;
    }

    /**
     * true pushes the data fields into the widgets and false pulls the widget state back into the
     * fields. The widgets are created only inside open(), so calling this earlier would
     * dereference null fields.
     */
    private void DialogDataExchange(boolean toDialog) {
        if (toDialog) {
            // Dialog <- param
            if (returnData != null) {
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
            }
        } else {
            // Dialog -> param
            if (returnData != null) {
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
                // Text that equals the translated placeholder is stored as an empty string, so the
                // hint wording is never saved as a real file type.
                String initFileType = Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit");
                if(initFileType.equals(returnData.txtFileType)) {
                    returnData.txtFileType = "";
                }
            }
        }
    }

    /**
     * Reset writes the defaults from FilterDlgData.init() straight into the shared object. A later
     * Cancel therefore does not undo the reset in the caller's data. If no object was supplied,
     * one is created here, so getDlgFilters() is no longer null afterwards.
     */
    private void resetDlgItems() {
        if (returnData == null) {
            returnData = new FilterDlgData();
        }

        returnData.init();
        DialogDataExchange(true);
    }

    /**
     * Sets the grey hint that the Text shows while it is empty. It does not change the text
     * itself, so it can follow any data push.
     */
    private void InitControlsState() {
         txtFileType.setMessage(Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit"));
    }

    /**
     * Blocks the caller until the shell is disposed by one of the buttons.
     */
    public boolean open() {
        bRet = false;
        String strCaption = Mytranslator.getInstance().getTranslate("FileSelectDlg");

        Shell parent = this.getParent();
        shlFilterDlg = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
        shlFilterDlg.setText(strCaption);
        // Sizes and positions are written at base scale and passed through
        // UtilityClass.scaleForDpi.
        shlFilterDlg.setSize(UtilityClass.scaleForDpi(562), UtilityClass.scaleForDpi(283));

        Point parentPt = parent.getSize();
        Point parentLoc = parent.getLocation();

        Point shellPt = shlFilterDlg.getSize();
        // Centres the dialog on the parent. For example, with the parent at x=100, the parent 800
        // wide and the shell 562 wide: 100 + 400 - 281 = 219.
        shlFilterDlg.setLocation((parentLoc.x + parentPt.x / 2) - shellPt.x / 2,
                (parentLoc.y + parentPt.y / 2) - shellPt.y / 2);
        // When Closing
        Button btnCancel;
        btnCancel = new Button(shlFilterDlg, SWT.NONE);
        btnCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                bRet = false;
                shlFilterDlg.close();
            }
        });
        btnCancel.setBounds(UtilityClass.scaleForDpi(446), UtilityClass.scaleForDpi(207), UtilityClass.scaleForDpi(100),
                UtilityClass.scaleForDpi(30));
        btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));

        // The checkboxes form three rows (y 22, 59, 95) in four columns (x 10, 141, 255, 384). The
        // last column is 137 wide so that "*.htm;*.html" fits. The labels are literal patterns and
        // are not translated.
        chkXls = new Button(shlFilterDlg, SWT.CHECK);
        chkXls.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));
        chkXls.setText("*.xls");

        chkDoc = new Button(shlFilterDlg, SWT.CHECK);
        chkDoc.setText("*.doc");
        chkDoc.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkPPT = new Button(shlFilterDlg, SWT.CHECK);
        chkPPT.setText("*.ppt");
        chkPPT.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkXlsx = new Button(shlFilterDlg, SWT.CHECK);
        chkXlsx.setText("*.xlsx");
        chkXlsx.setBounds(UtilityClass.scaleForDpi(141), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkDocx = new Button(shlFilterDlg, SWT.CHECK);
        chkDocx.setText("*.docx");
        chkDocx.setBounds(UtilityClass.scaleForDpi(141), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkPPTx = new Button(shlFilterDlg, SWT.CHECK);
        chkPPTx.setText("*.pptx");
        chkPPTx.setBounds(UtilityClass.scaleForDpi(141), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkWri = new Button(shlFilterDlg, SWT.CHECK);
        chkWri.setText("*.wri");
        chkWri.setBounds(UtilityClass.scaleForDpi(255), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkPDF = new Button(shlFilterDlg, SWT.CHECK);
        chkPDF.setText("*.pdf");
        chkPDF.setBounds(UtilityClass.scaleForDpi(255), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkTxt = new Button(shlFilterDlg, SWT.CHECK);
        chkTxt.setText("*.txt");
        chkTxt.setBounds(UtilityClass.scaleForDpi(255), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(108),
                UtilityClass.scaleForDpi(30));

        chkcsv = new Button(shlFilterDlg, SWT.CHECK);
        chkcsv.setText("*.csv");
        chkcsv.setBounds(UtilityClass.scaleForDpi(384), UtilityClass.scaleForDpi(22), UtilityClass.scaleForDpi(137),
                UtilityClass.scaleForDpi(30));

        chkhtmhtml = new Button(shlFilterDlg, SWT.CHECK);
        chkhtmhtml.setText("*.htm;*.html");
        chkhtmhtml.setBounds(UtilityClass.scaleForDpi(384), UtilityClass.scaleForDpi(59), UtilityClass.scaleForDpi(137),
                UtilityClass.scaleForDpi(30));

        chkrtf = new Button(shlFilterDlg, SWT.CHECK);
        chkrtf.setText("*.rtf");
        chkrtf.setBounds(UtilityClass.scaleForDpi(384), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(137),
                UtilityClass.scaleForDpi(30));

        chkOther = new Button(shlFilterDlg, SWT.CHECK);
        chkOther.setText("other");
        chkOther.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(130), UtilityClass.scaleForDpi(94),
                UtilityClass.scaleForDpi(30));

        txtFileType = new Text(shlFilterDlg, SWT.BORDER);
        // The field starts grey and turns black on the first key press. Text loaded from the data
        // stays grey until the user types.
        txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
        txtFileType.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
            }

            // Keeps chkOther in step with the field after each key. Typing one character ticks it,
            // and deleting the last character clears it.
            public void keyReleased(KeyEvent e) {
                if (txtFileType.getText().isEmpty()) {
                    chkOther.setSelection(false);
                } else {
                    chkOther.setSelection(true);
                }
            }
        });

        txtFileType.setBounds(UtilityClass.scaleForDpi(110), UtilityClass.scaleForDpi(130), UtilityClass.scaleForDpi(411),
                UtilityClass.scaleForDpi(30));

        // When Closing
        Button btnOK;
        btnOK = new Button(shlFilterDlg, SWT.NONE);
        btnOK.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Must run before close(). close() disposes the widgets, and reading their
                // selection afterwards would fail.
                DialogDataExchange(false);
                bRet = true;
                shlFilterDlg.close();
            }
        });
        btnOK.setText("OK");
        btnOK.setBounds(UtilityClass.scaleForDpi(331), UtilityClass.scaleForDpi(207), UtilityClass.scaleForDpi(100),
                UtilityClass.scaleForDpi(30));
    
        Button btnClear;
        btnClear = new Button(shlFilterDlg, SWT.NONE);
        btnClear.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Reset pushes the defaults into the widgets first and then restores the
                // placeholder hint. The dialog stays open.
                resetDlgItems();
                InitControlsState();
            }
        });
        btnClear.setText(Mytranslator.getInstance().getTranslate("Reset"));
        btnClear.setBounds(UtilityClass.scaleForDpi(218), UtilityClass.scaleForDpi(207), UtilityClass.scaleForDpi(100),
                UtilityClass.scaleForDpi(30));
    
        // The data is pushed only after every widget above exists. The shell being opened first
        // does not matter to the exchange.
        shlFilterDlg.open();
        DialogDataExchange(true);
        InitControlsState();

        Display display = parent.getDisplay();
        // A standard SWT modal loop. It dispatches events until a handler's close() disposes the
        // shell, and sleeps while the queue is empty.
        while (!shlFilterDlg.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        // True only when OK was pressed, and then returnData already holds the edited values.
        return bRet;
    }
}
