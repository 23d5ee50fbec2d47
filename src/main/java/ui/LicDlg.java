/*
 * Modal license-entry dialog. OK sends the typed key to Certificate.RegisterCert and maps the
 * returned code to a translated message; on success the key is stored in config.xml and a
 * certificate is created before the dialog closes. open() builds and lays out the widgets, centres
 * the shell over its parent, runs a local event loop until the shell is disposed, then returns
 * bValid.
 */
package ui;

import Interface.Mytranslator;

import biz.Certificate;
import biz.configclass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LicDlg extends Dialog {

	private Shell shlLicDlg;
	private Text txtLic;
	
	/**
	 * Result of open(); only the accepted-key path sets it, so Cancel leaves it false.
	 */
	boolean bValid = false;

	/**
	 * Create the dialog.
	 */
	public LicDlg(Shell parent, int style) {
		super(parent, style);
	}

	public LicDlg(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public boolean open() {
		Shell parent = getParent();
		shlLicDlg = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
		shlLicDlg.setText(Mytranslator.getInstance().getTranslate("Register"));
		Button btnOK = new Button(shlLicDlg, SWT.NONE);

		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String strLic = txtLic.getText();
				boolean bCorrectLic = false;
				String Msg = "Wronglic";
				// An empty field skips RegisterCert and keeps the Wronglic message, but a key of
				// only spaces passes this check and is sent trimmed to empty.
				if (strLic.isEmpty())
					bCorrectLic = false;
				else {
					// Only codes 2 and 3 accept the key; 0, 1, 99 or 999, 100 and any other value
					// each pick a different message key, for example 1 shows AllLicUsed.
					String strCert = Certificate.RegisterCert(txtLic.getText().trim());
					if ("0".equals(strCert)) {
						bCorrectLic = false;
						Msg = "Wronglic";
					} else if ("1".equals(strCert)) {
						bCorrectLic = false;
						Msg = "AllLicUsed";
					} else if ("2".equals(strCert) || "3".equals(strCert)) {
						bCorrectLic = true;
						Msg = "Thankyou";
					} else if ("99".equals(strCert) || "999".equals(strCert)) {
						bCorrectLic = false;
						Msg = "ServerError";
					} else if ("100".equals(strCert)) {
						bCorrectLic = false;
						Msg = "OfflineError";
					} else {
						bCorrectLic = false;
						Msg = "GeneralError";
					}
				}
				if (bCorrectLic) {
					MessageBox messageBox = new MessageBox(shlLicDlg, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setMessage(Mytranslator.getInstance().getTranslate(Msg));
					messageBox.open();
					/*
					 * the license is correct, so save it into config.xml
					 */
					configclass.getInstance("config.xml").setl(txtLic.getText().trim());
					configclass.getInstance("config.xml").writeXmlFile("config.xml");
					/* create the certificate here */
					Certificate.CreateCertificate(txtLic.getText().trim());
					
					// Set before close() so that open() returns true once its event loop sees the
					// disposed shell.
					bValid = true;
					shlLicDlg.close();
				} else {
					MessageBox messageBox = new MessageBox(shlLicDlg, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setMessage(Mytranslator.getInstance().getTranslate(Msg));
					messageBox.open();
				}
			}
		});
		btnOK.setText("OK");
		Label lblSelect = new Label(shlLicDlg, SWT.WRAP);
		lblSelect.setText(Mytranslator.getInstance().getTranslate("Register"));
		txtLic = new Text(shlLicDlg, SWT.BORDER);
		Button CancelButton = new Button(shlLicDlg, SWT.NONE);
		CancelButton.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		// when clicked cancel button will be closed
		CancelButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlLicDlg.close();
			}
		});
		Link lnkProxyServer = new Link(shlLicDlg, SWT.NONE);
		txtLic.setMessage(Mytranslator.getInstance().getTranslate("LicenseKey"));
		String str = Mytranslator.getInstance().getTranslate("ProxySetting");
		lnkProxyServer.setText("<a>" + str + "</a>");
		lnkProxyServer.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ProxyDlg dlg = new ProxyDlg(shlLicDlg);
				dlg.open();
			}
		});
		FormLayout frmlayout = new FormLayout(); // 自动布局
		frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
		frmlayout.marginTop = UtilityClass.scaleForDpi(10);
		frmlayout.marginRight = UtilityClass.scaleForDpi(10);
		frmlayout.marginBottom = UtilityClass.scaleForDpi(10);

		shlLicDlg.setLayout(frmlayout);

		FormData formData = new FormData();
		// The text field sits right of the label and is vertically centred on it; the proxy link
		// goes 15 scaled pixels below the label.
		formData.top = new FormAttachment(lblSelect, 0, SWT.CENTER);
		formData.left = new FormAttachment(lblSelect, 10, SWT.RIGHT);
		txtLic.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(lblSelect, UtilityClass.scaleForDpi(15));
		lnkProxyServer.setLayoutData(formData);

		// Cancel is right-aligned with the text field and OK sits 10 pixels to its left; both are
		// 100 wide and centred on the link's row.
		formData = new FormData();
		formData.top = new FormAttachment(lnkProxyServer, 0, SWT.CENTER);
		formData.right = new FormAttachment(txtLic, 0, SWT.RIGHT);
		formData.width = 100;
		CancelButton.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(lnkProxyServer, 0, SWT.CENTER);
		formData.width = 100;
		formData.right = new FormAttachment(CancelButton, -10, SWT.LEFT);
		btnOK.setLayoutData(formData);

		// Sizes the shell to its laid-out children, which the centring below relies on.
		shlLicDlg.pack(true);

		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlLicDlg.getSize();

		// Example: parent at x=100, width 800, dialog width 300 gives x = 100 + 400 - 150 = 350.
		shlLicDlg.setLocation((parentLoc.x + parentPt.x / 2 - shellPt.x / 2),
				(parentLoc.y + parentPt.y / 2 - shellPt.y / 2));

		shlLicDlg.open();
		Display display = parent.getDisplay();
		// Blocks the caller until a button closes the shell.
		while (!shlLicDlg.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return bValid;
	}
}
