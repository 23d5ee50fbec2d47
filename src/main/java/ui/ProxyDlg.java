/*
 * A modal SWT dialog for editing the proxy server, port and optional proxy login held by the
 * configclass instance for "config.xml". open() builds the widgets and fills them from that
 * config. It lays them out with a FormLayout, centers the shell over its parent and runs its own
 * event loop until the shell is disposed, then returns bValid. The OK listener checks the input,
 * writes every value back with "1"/"0" enable flags and saves, while Cancel only closes.
 * ControlRelationProxy and ControlRelationAuth keep the enabled states in a chain: proxy off
 * disables the auth checkbox, and that disables the credential fields.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProxyDlg extends Dialog {

	private Shell shlProxyDlg;
	private Text txtProxy;
	private Label lblProxy;
	private Label lblPort;
	/**
	 * Set to true only by the OK listener after a successful save, so it stays false when the
	 * dialog is left with Cancel; open() returns it.
	 */
	boolean bValid=false;
	private Text txtPort;
	private Button ChkProxy;
	private Button ChkAuth;
	private Label lblUsername;
	private Text txtUsername;
	private Label lblPassword;
	private Text txtPassword;
	private Button Cancel;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param s
	 */
	private ProxyDlg(Shell parent, int s) {
		// Callers use the public constructor, which always passes style 0 to the SWT Dialog.
		super(parent, s);
	}
	public ProxyDlg(Shell parent) {
		this(parent, 0);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public boolean open() {
		Shell parent=getParent();
		// APPLICATION_MODAL blocks input to the application's other shells while this one is open.
		shlProxyDlg = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
		FormLayout frmlayout = new FormLayout();
		frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
		frmlayout.marginTop = UtilityClass.scaleForDpi(10);
		frmlayout.marginRight = UtilityClass.scaleForDpi(10);
		frmlayout.marginBottom = UtilityClass.scaleForDpi(10);
		shlProxyDlg.setLayout(frmlayout);
		shlProxyDlg.setText(Mytranslator.getInstance().getTranslate("ProxySetting"));
		final Button btnOK = new Button(shlProxyDlg, SWT.NONE);
		// The checks run before anything is written, so a failed check leaves the config untouched
		// and the dialog open for correction.
		btnOK.addListener(SWT.Selection, event-> {
			String strServer = txtProxy.getText();
			String strPort = txtPort.getText();
			boolean bProxy = ChkProxy.getSelection();
			if (bProxy ) {
				// Example: with the proxy box checked and the port "  ", trim() makes it empty,
				// the message box shows and the early return keeps the shell open with nothing
				// saved.
				if (strServer.trim().isEmpty() || strPort.trim().isEmpty()) {
					MessageBox messageBox = new MessageBox(shlProxyDlg, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setMessage(Mytranslator.getInstance().getTranslate("ProxyPortNotEmpty"));
					messageBox.open();
					return;
				}
			}
			String strUsername = txtUsername.getText();
			String strPassword = txtPassword.getText();
			// The auth box can still be selected while disabled because the proxy is off;
			// requiring getEnabled() means that case counts as no auth, so empty credentials pass
			// and "0" is stored.
			boolean bAuth = ChkAuth.getSelection() && ChkAuth.getEnabled() ;
			if (bAuth) {
				if ( strUsername.trim().isEmpty() || strPassword.trim().isEmpty()) {
					MessageBox messageBox = new MessageBox(shlProxyDlg, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setMessage(Mytranslator.getInstance().getTranslate("UserPassNotEmpty"));
					messageBox.open();
					return;
				}
			}
			// Server, port and credentials are stored even when their feature is off, so they
			// reappear next time; only the server is trimmed, the port, username and password are
			// kept as typed.
			configclass.getInstance("config.xml").setProxyServer(strServer.trim());
			configclass.getInstance("config.xml").setProxyServerPort(strPort);
			if (bProxy ) {
				configclass.getInstance("config.xml").setEnableProxyServer("1");	
			} else {
				configclass.getInstance("config.xml").setEnableProxyServer("0");				
			}
			
			configclass.getInstance("config.xml").setProxyUser(strUsername);
			configclass.getInstance("config.xml").setProxyPass(strPassword);
			if (bAuth ) {
				configclass.getInstance("config.xml").setEnableProxyAuth("1");	
			} else {
				configclass.getInstance("config.xml").setEnableProxyAuth("0");				
			}
			// Save() comes after all setters so one write holds the full set; bValid is set before
			// close() because open() reads it once the shell is disposed.
			configclass.getInstance("config.xml").Save();			
			bValid = true;
			shlProxyDlg.close();	
		});
		
		btnOK.setText("OK");
		
		lblProxy = new Label(shlProxyDlg, SWT.WRAP);
		txtProxy = new Text(shlProxyDlg, SWT.BORDER);
		
		lblPort = new Label(shlProxyDlg, SWT.WRAP);
		txtPort = new Text(shlProxyDlg, SWT.BORDER);
		
		ChkProxy = new Button(shlProxyDlg, SWT.CHECK);
		Cancel = new Button(shlProxyDlg, SWT.NONE);
		ChkProxy.addListener(SWT.Selection, event->ControlRelationProxy());
		
		ChkAuth = new Button(shlProxyDlg, SWT.CHECK);
		ChkAuth.addListener(SWT.Selection, event->ControlRelationAuth());
		
		lblUsername = new Label(shlProxyDlg, SWT.WRAP);
		txtUsername = new Text(shlProxyDlg, SWT.BORDER);
		
		lblPassword = new Label(shlProxyDlg, SWT.WRAP);
		txtPassword = new Text(shlProxyDlg, SWT.BORDER);
		
		lblProxy.setText(Mytranslator.getInstance().getTranslate("Proxy"));
		lblPort.setText(Mytranslator.getInstance().getTranslate("Port"));		
		ChkProxy.setText(Mytranslator.getInstance().getTranslate("EnableProxy"));
		ChkAuth.setText(Mytranslator.getInstance().getTranslate("Authen"));
		lblUsername.setText(Mytranslator.getInstance().getTranslate("Username"));
		lblPassword.setText(Mytranslator.getInstance().getTranslate("Password"));
		
		// Each text field is filled from the stored config before the checkboxes are set, so the
		// values show even in fields that end up disabled.
		String strServer=configclass.getInstance("config.xml").getProxyServer();
		txtProxy.setText(strServer);
		String strProxyPort=configclass.getInstance("config.xml").getProxyServerPort();
		txtPort.setText(strProxyPort);
		
		String strUser=configclass.getInstance("config.xml").getProxyUser();
		txtUsername.setText(strUser);
		
		String strPass=configclass.getInstance("config.xml").getProxyPass();
		txtPassword.setText(strPass);
		
		Cancel.addListener(SWT.Selection, event->shlProxyDlg.close());
				
		Cancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		
		String strIsProxyEnabled = configclass.getInstance("config.xml").getEnableProxyServer();
		// Any stored value other than exactly "1", including null, leaves the box unchecked.
		if ("1".equals(strIsProxyEnabled)) {
			ChkProxy.setSelection(true);
		}
		else {
			ChkProxy.setSelection(false);			
		}
		
		String strIsAuth = configclass.getInstance("config.xml").getEnableProxyAuth();
		if ("1".equals(strIsAuth)) {
			ChkAuth.setSelection(true);
		}
		else {
			ChkAuth.setSelection(false);			
		}
		
		// Must run after both checkboxes are set so the initial enabled states match the loaded
		// flags; it also applies the auth rule.
		ControlRelationProxy();
		
		FormData formData = new FormData();
		// Rows stack top-down: proxy checkbox, server/port row, auth checkbox, username/password
		// row, then the buttons. Gaps go through scaleForDpi, but the fixed widths 140, 80 and 100
		// are not scaled.
		formData.top = new FormAttachment(ChkProxy, UtilityClass.scaleForDpi(10));		
		lblProxy.setLayoutData(formData);
		
		formData = new FormData();
		formData.left = new FormAttachment(lblProxy, UtilityClass.scaleForDpi(30));		
		formData.top = new FormAttachment(lblProxy, 0, SWT.CENTER );	
		formData.width = 140;
		txtProxy.setLayoutData(formData);
		
		formData = new FormData();
		formData.left = new FormAttachment(txtProxy, UtilityClass.scaleForDpi(20));	
		formData.top = new FormAttachment(txtProxy, 0, SWT.CENTER );			
		lblPort.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(lblPort, UtilityClass.scaleForDpi(35));
		formData.width = 80;
		formData.top = new FormAttachment(lblPort, 0, SWT.CENTER );				
		txtPort.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(lblProxy, UtilityClass.scaleForDpi(10));		
		ChkAuth.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(ChkAuth, UtilityClass.scaleForDpi(10));	
		lblUsername.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(lblUsername, UtilityClass.scaleForDpi(20));
		formData.top = new FormAttachment(lblUsername, 0, SWT.CENTER );	
		formData.width = 140;	
		txtUsername.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(txtUsername, UtilityClass.scaleForDpi(20));
		formData.top = new FormAttachment(txtUsername, 0, SWT.CENTER );	
		lblPassword.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(lblPassword, UtilityClass.scaleForDpi(20));
		formData.width = 80;
		formData.top = new FormAttachment(lblPassword, 0, SWT.CENTER );	
		txtPassword.setLayoutData(formData);		
		
		formData = new FormData();
		formData.top = new FormAttachment(txtPassword, UtilityClass.scaleForDpi(10));
		formData.right = new FormAttachment(txtPassword, 0, SWT.RIGHT);
		formData.width = 100;
		Cancel.setLayoutData(formData);
		
		FormData formData_1 = new FormData();
		formData_1.width = 100;
		formData_1.top = new FormAttachment(Cancel, 0, SWT.CENTER);
		// The left edge is placed width+10 pixels before Cancel's left edge; with width 100 that
		// is Cancel.left - 110, leaving a 10-pixel gap between OK and Cancel.
		formData_1.left = new FormAttachment(Cancel, -formData_1.width-10, SWT.LEFT);		
		btnOK.setLayoutData(formData_1);
				
		shlProxyDlg.pack(true);
		
		Point parentPt=parent.getSize();
		Point parentLoc=parent.getLocation();
		Point shellPt=shlProxyDlg.getSize();
		// Centers over the parent; for a parent at (100,50) sized 800x600 and a 400x200 dialog
		// this gives (100+400-200, 50+300-100) = (300,250).
		shlProxyDlg.setLocation(parentLoc.x+parentPt.x/2-shellPt.x/2,parentLoc.y+parentPt.y/2-shellPt.y/2);

		shlProxyDlg.open();
		Display display = parent.getDisplay();
		// Blocks the caller while still dispatching events, so the OK and Cancel listeners run
		// here and the loop ends when either one closes the shell.
		while (!shlProxyDlg.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return bValid;
	} 
	
	/**
	 * Always finishes with ControlRelationAuth, because changing the auth checkbox's enabled state
	 * changes whether the credential fields should be usable.
	 */
	private void ControlRelationProxy() {
		if (ChkProxy.getSelection()) {
			lblProxy.setEnabled(true);
			txtProxy.setEnabled(true);
			lblPort.setEnabled(true);
			txtPort.setEnabled(true);
			ChkAuth.setEnabled(true);
		}
		else {			
			lblProxy.setEnabled(false);
			txtProxy.setEnabled(false);
			lblPort.setEnabled(false);
			txtPort.setEnabled(false);
			ChkAuth.setEnabled(false);			
		}		
		ControlRelationAuth();
		
	}
	
	private void ControlRelationAuth() {
		// Uses the same selected-and-enabled test as the OK listener, so the fields are usable
		// exactly when their values will be checked and flagged "1".
		boolean bAuth = ChkAuth.getSelection() && ChkAuth.getEnabled();
		if (bAuth) {
			lblUsername.setEnabled(true);
			txtUsername.setEnabled(true);
			lblPassword.setEnabled(true);
			txtPassword.setEnabled(true);
		}
		else {			
			lblUsername.setEnabled(false);
			txtUsername.setEnabled(false);
			lblPassword.setEnabled(false);
			txtPassword.setEnabled(false);			
		}		
	}		
}
