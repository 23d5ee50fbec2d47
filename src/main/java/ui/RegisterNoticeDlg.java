/*
 * Shows a modal licensing notice and returns whether the caller may continue. open() picks the
 * notice text and buttons from the days-overdue value and config values, places them with
 * FormLayout attachments, centres the shell on the parent and runs an event loop until it closes.
 * The shared bRet field carries the answer: Cancel sets it false, while Try and a successful
 * license validation set it true. Register reveals a license field, a proxy-settings link and a
 * Validate button; Validate checks the key through Certificate and, on success, saves it to
 * config.xml.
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
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegisterNoticeDlg extends Dialog {

	Object result;
	private Text txtLic;
	private Link link;
	private Shell shellRegisterNotice;

	/**
	 * Zero or more keeps the trial option; a negative value means expired, and its absolute value
	 * is shown in the message.
	 */
	private long _daysOverDue;
	/**
	 * Starts true in open(), so any close that goes through none of the buttons still returns
	 * true.
	 */
	private boolean bRet;
	private Label LblNotice;
	private Button btnSave;
	public RegisterNoticeDlg(Shell parent, int style,long daysOverDue) {
		super(parent, style);
		_daysOverDue = daysOverDue;
	}
	
	public RegisterNoticeDlg(Shell parent,long daysOverDue) {
		this(parent, 0,daysOverDue);
	}
	
	
	/**
	 * An index-agent value of "1" adds the agent suffix to the caption, "0" adds the client
	 * suffix, and anything else leaves only title plus version.
	 */
	private void setCaption() {
		String str = "";
		if("1".equals(configclass.getInstance("config.xml").getIndexAgent())){
			str = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version")
			+ Mytranslator.getInstance().getTranslate("TitleAgent");
		}
		else if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
		{
			str = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version")
			+ Mytranslator.getInstance().getTranslate("TitleClient");
		}
		else
			str = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version");
		shellRegisterNotice.setText(str);

	}

	public boolean open() {

		bRet = true;
		Shell parent = getParent();

		// The resize style is added only when the config resize value is greater than zero.
		int property = SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER;
		if(configclass.getInstance("config.xml").getResizeWindows() > 0)
			property |= SWT.RESIZE;
		shellRegisterNotice = new Shell(parent, property);
		// Escape must not dismiss the notice
		shellRegisterNotice.addListener(SWT.Traverse, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (e.detail == SWT.TRAVERSE_ESCAPE) {
					e.doit = false;
				}
			}
		});

		setCaption();
		FormLayout frmlayout = new FormLayout();
		frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
		frmlayout.marginTop = UtilityClass.scaleForDpi(10);
		frmlayout.marginRight = UtilityClass.scaleForDpi(10);
		frmlayout.marginBottom = UtilityClass.scaleForDpi(10);
		shellRegisterNotice.setLayout(frmlayout);

		LblNotice = new Label(shellRegisterNotice, SWT.WRAP);

		// A negative value skips the welcome and notice texts; for example -5 formats the Expired
		// text with 5.
		if (_daysOverDue >= 0) {
			if ("none".equals(configclass.getInstance("config.xml").getIndexDir())) {
				if(UtilityClass.bIsTestVer)
					LblNotice.setText("Search++ Internal Test Version");
				else
					LblNotice.setText(Mytranslator.getInstance().getTranslate("Welcome"));
			} else {
				if(UtilityClass.bIsTestVer)
					LblNotice.setText("Search++ Internal Test Version");
				else{
					LblNotice.setBounds(UtilityClass.scaleForDpi(5), UtilityClass.scaleForDpi(6),UtilityClass.scaleForDpi(515), UtilityClass.scaleForDpi(107));
					LblNotice.setText(Mytranslator.getInstance().getTranslate("Notice"));
				}
			}
		} else {
			String strMsg = String.format(Mytranslator.getInstance().getTranslate("Expired"), Math.abs(_daysOverDue));
			LblNotice.setText(strMsg);
		}

		
		Button btnRegister = new Button(shellRegisterNotice, SWT.NONE);
		// Attaches the license field below the button row, spanning the label's width, then the
		// link below it, with Validate centred on the link and right-aligned to the field, and
		// repacks. It also pre-fills any stored key that is neither empty nor "none".
		btnRegister.addListener(SWT.Selection, event -> {
			FormData frmData1 = new FormData();
			frmData1.top = new FormAttachment(btnRegister, UtilityClass.scaleForDpi(10));
			frmData1.left = new FormAttachment(LblNotice, 0, SWT.LEFT);
			frmData1.right = new FormAttachment(LblNotice, 0, SWT.RIGHT);
			txtLic.setLayoutData(frmData1);
		
			
			frmData1 = new FormData();
			frmData1.top = new FormAttachment(txtLic, UtilityClass.scaleForDpi(10));
			link.setLayoutData(frmData1);
			
			frmData1 = new FormData();
			frmData1.top = new FormAttachment(link, 0, SWT.CENTER);

			frmData1.right = new FormAttachment(txtLic, 0, SWT.RIGHT);
			frmData1.width = 80;
			btnSave.setLayoutData(frmData1);

			shellRegisterNotice.pack(true);
			
		
			String lic = configclass.getInstance("config.xml").getl();
			if(!lic.isEmpty() && !lic.equals("none")){
				txtLic.setText(lic);
			}
		});


		
		
		

		
		btnRegister.setText(Mytranslator.getInstance().getTranslate("Register"));

		// Cancel is the one button that makes open() return false.
		Button btnCancel = new Button(shellRegisterNotice, SWT.NONE);
		btnCancel.addListener(SWT.Selection, event -> {
			bRet = false;
			shellRegisterNotice.close();
		});

		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));

		Button btnTry = null;
		// The trial button exists only while not expired; its text places the config trial-days
		// value between two translated parts.
		if (_daysOverDue >= 0) {
			btnTry = new Button(shellRegisterNotice, SWT.NONE);
			btnTry.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					bRet = true;
					shellRegisterNotice.close();
				}
			});
			if(UtilityClass.bIsTestVer)
				btnTry.setText("Test");
			else
				btnTry.setText(Mytranslator.getInstance().getTranslate("Trial1")
					+ configclass.getInstance("config.xml").dl4t()
					+ Mytranslator.getInstance().getTranslate("Trial2"));

		}
		
		

		btnSave = new Button(shellRegisterNotice, SWT.NONE);

		// An empty key fails without calling Certificate. Otherwise the return code chooses the
		// message key: "2" or "3" succeed; "0", "1", "99", "999" and "100" each map to their own
		// failure key, and any other code to GeneralError.
		btnSave.addListener(SWT.Selection, event -> {
			boolean bCorrectLic = false;
			String strCert = "0";
			String Msg = "Wronglic";
			if (txtLic.getText().isEmpty())
				bCorrectLic = false;
			else {
				strCert = Certificate.RegisterCert(txtLic.getText().trim());
				if("0".equals(strCert)){
					bCorrectLic = false;
					Msg = "Wronglic";
				}
				else if("1".equals(strCert)){
					bCorrectLic = false;
					Msg = "AllLicUsed";
				}
				else if("2".equals(strCert) || "3".equals(strCert)){
					bCorrectLic = true;
					Msg = "Thankyou";
				}
				else if("99".equals(strCert) || "999".equals(strCert))
				{
					bCorrectLic = false;
					Msg = "ServerError";
				}
				else if("100".equals(strCert)){
					bCorrectLic = false;
					Msg = "OfflineError";
				}
				else{
					bCorrectLic = false;
					Msg = "GeneralError";
				}
				
				
			}

			if (bCorrectLic) {
				MessageBox messageBox = new MessageBox(shellRegisterNotice, SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setMessage(Mytranslator.getInstance().getTranslate(Msg));
				messageBox.open();
				// After success the key is written to config.xml and passed to
				// Certificate.CreateCertificate before the dialog closes with true.
				configclass.getInstance("config.xml").setl(txtLic.getText());
	            
				configclass.getInstance("config.xml").writeXmlFile("config.xml");
        
				Certificate.CreateCertificate(txtLic.getText());
				bRet = true;
				shellRegisterNotice.close();

			} else {
				MessageBox messageBox = new MessageBox(shellRegisterNotice, SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setMessage(Mytranslator.getInstance().getTranslate(Msg));
				messageBox.open();
			}

		});
		
		txtLic = new Text(shellRegisterNotice, SWT.BORDER);
		txtLic.setMessage(Mytranslator.getInstance().getTranslate("LicenseKey"));
		link = new Link(shellRegisterNotice, SWT.NONE);
		String str = Mytranslator.getInstance().getTranslate("ProxySetting");
		link.setText("<a>" + str + "</a>");
	
		btnSave.setText(Mytranslator.getInstance().getTranslate("Validate"));
		

		// Opens the proxy dialog over this one; the notice stays open afterwards.
		link.addListener(SWT.Selection, event -> {

			ProxyDlg dlg = new ProxyDlg(shellRegisterNotice);
			dlg.open();
		});


		Button btnBuy = new Button(shellRegisterNotice,SWT.NONE);
		btnBuy.addListener(SWT.Selection, event -> {
			Program.launch(Mytranslator.getInstance().getTranslate("onlinebuy"));
		});
		
		btnBuy.setText(Mytranslator.getInstance().getTranslate("Buy"));
		
		FormData frmData = new FormData();
		// The label is fixed at 540 wide, and the button row is right-aligned against its right
		// edge.
		frmData.width = 540;
		LblNotice.setLayoutData(frmData);
		
		frmData = new FormData();
		frmData.top = new FormAttachment(LblNotice,UtilityClass.scaleForDpi(10));
		frmData.right = new FormAttachment(LblNotice, 0, SWT.RIGHT);
		frmData.width = 100;
		btnBuy.setLayoutData(frmData);
		
		
		frmData = new FormData();
		frmData.top = new FormAttachment(LblNotice,UtilityClass.scaleForDpi(10));
		frmData.width = 100;
		// Each button's left side is set from its neighbour's left edge, offset by its own width
		// plus a 10-pixel gap: Cancel at -110 from Buy, Register at -145 from Cancel, Try at -185
		// from Register.
		frmData.left = new FormAttachment(btnBuy, -10 - frmData.width, SWT.LEFT);
		btnCancel.setLayoutData(frmData);
		
		frmData = new FormData();
		frmData.top = new FormAttachment(LblNotice,UtilityClass.scaleForDpi(10));
		frmData.width = 135;
		frmData.left = new FormAttachment(btnCancel, -10 - frmData.width, SWT.LEFT);
		btnRegister.setLayoutData(frmData);
		
		// The trial button is laid out only when it was created, that is, when the licence has not
		// expired.
		if(btnTry != null && !btnTry.isDisposed()){
			frmData = new FormData();
			frmData.top = new FormAttachment(LblNotice,UtilityClass.scaleForDpi(10));
			frmData.width = 175;
			frmData.left = new FormAttachment(btnRegister, -10 - frmData.width, SWT.LEFT);
			btnTry.setLayoutData(frmData);
		}
		
		// The shell is packed before its size is read, so the centring below uses the real size.
		shellRegisterNotice.pack(true);
		
		

		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shellRegisterNotice.getSize();

		shellRegisterNotice.setLocation((parentLoc.x + (parentPt.x / 2)) - (shellPt.x / 2),
				(parentLoc.y + (parentPt.y / 2)) - (shellPt.y / 2));

		shellRegisterNotice.open();

		Display display;
		display = parent.getDisplay();

		// Standard SWT modal loop; bRet holds whatever the last handler set before the shell
		// closed.
		while (!shellRegisterNotice.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return bRet;
	}
}
