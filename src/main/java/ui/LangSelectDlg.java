/*
 * Shows a modal language picker centred over the parent window. open() returns the combo text once
 * OK is pressed. The constructor's language code preselects an entry, and the build's country
 * version decides whether Japanese is offered.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 语言选择对话框
 */
public class LangSelectDlg extends Dialog {

	Object result;
	private Shell shlOption;
	private Combo cmblanguage;
	/**
	 * Stays null unless OK is pressed, so in every other case open() returns null.
	 */
	private String strLang;
	private String _strInitLang;

	/**
	 * Create the dialog.
	 */
	public LangSelectDlg(Shell parent, int style) {
		super(parent, style);
	}

	public LangSelectDlg(Shell parent, String strInitLang) {
		this(parent, SWT.NONE);
		_strInitLang = strInitLang;
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public String open() {
		Shell parent = getParent();
		shlOption = new Shell(parent, SWT.TITLE | SWT.ON_TOP | SWT.APPLICATION_MODAL);
		shlOption.setText("Language Selection");
		FormLayout frmlayout = new FormLayout(); // 自动布局
		frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
		frmlayout.marginTop = UtilityClass.scaleForDpi(10);
		frmlayout.marginRight = UtilityClass.scaleForDpi(10);
		frmlayout.marginBottom = UtilityClass.scaleForDpi(10);

		shlOption.setLayout(frmlayout);
		Button btnOK = new Button(shlOption, SWT.NONE);

		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The text is read before close() disposes the combo.
				strLang = cmblanguage.getText();
				shlOption.close();
			}
		});
		btnOK.setText("OK");
		Label lblSelect = new Label(shlOption, SWT.WRAP);
		lblSelect.setText("Select the language:");
		cmblanguage = new Combo(shlOption, SWT.NONE);
		FormData fd_cmblanguage = new FormData();
		fd_cmblanguage.top = new FormAttachment(lblSelect, 0, SWT.CENTER);
		fd_cmblanguage.left = new FormAttachment(lblSelect, 10, SWT.RIGHT);
		cmblanguage.setLayoutData(fd_cmblanguage);
		if ("Taiwan".equals(BuildOption.CountryVersion))
			cmblanguage.setItems(new String[] { "Chinese Simplified",
					"Chinese Traditional", "English" });
		else
			cmblanguage.setItems(new String[] { "Chinese Simplified",
					"Chinese Traditional", "English", "Japanese" });
		// Maps the stored code to a list index: 1 gives 3 (Japanese), 2 gives 2 (English), 3 gives
		// 1 (Chinese Traditional) and 0 gives 0 (Chinese Simplified). Any other value selects
		// English.
		if ("1".equals(_strInitLang))
			cmblanguage.select(3);
		else if ("2".equals(_strInitLang))
			cmblanguage.select(2);
		else if ("3".equals(_strInitLang))
			cmblanguage.select(1);
		else if ("0".equals(_strInitLang))
			cmblanguage.select(0);
		else
			cmblanguage.select(2);

		// The Taiwan list has three items, so code 1 is moved to index 1, Chinese Traditional,
		// instead of the absent index 3.
		if ("Taiwan".equals(BuildOption.CountryVersion))
			if ("1".equals(_strInitLang))
				cmblanguage.select(1);

		FormData fd_btnOK = new FormData();
		fd_btnOK.top = new FormAttachment(cmblanguage, UtilityClass.scaleForDpi(10));
		fd_btnOK.right = new FormAttachment(cmblanguage, 0, SWT.RIGHT);
		fd_btnOK.width = 80;
		btnOK.setLayoutData(fd_btnOK);

		shlOption.pack(true);

		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlOption.getSize();

		// Centres the dialog on the parent. For example, a parent at x=100 with width 800 and a
		// dialog of width 200 give x = 100 + 400 - 100 = 400.
		shlOption.setLocation((parentLoc.x + parentPt.x / 2 - shellPt.x / 2),
				(parentLoc.y + parentPt.y / 2 - shellPt.y / 2));

		shlOption.open();
		Display display = parent.getDisplay();
		// The local event loop makes open() block until the shell is disposed.
		while (!shlOption.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return strLang;
	}
}
