/*
 * Shows a modal About dialog and returns only once it is closed. open stacks translated labels and
 * links in a FormLayout, each one 10 scaled pixels below the one before. It then sizes the shell
 * to fit its content, centres it and runs its own event loop. The version line depends on the
 * index-agent setting in config.xml. Clicking any link passes the clicked anchor text to the
 * platform launcher.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AboutMeDlg extends Dialog {
	
	Object result;
	private Shell shlOption;

	public AboutMeDlg(Shell parent,int style) {
		super(parent,style);
	}
	public AboutMeDlg(Shell parent){
		this(parent, 0);
	}
	public void open() {
		String	strCaption = Mytranslator.getInstance().getTranslate("AboutMeDlgCaption");
		Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows while this shell is
		// open.
		shlOption = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL ); 
		shlOption.setText(strCaption);
		
		
		FormLayout frmlayout=new FormLayout();
		frmlayout.marginLeft=UtilityClass.scaleForDpi(10);
		frmlayout.marginTop=UtilityClass.scaleForDpi(10);
		frmlayout.marginRight=UtilityClass.scaleForDpi(10);
		frmlayout.marginBottom=UtilityClass.scaleForDpi(10);
		shlOption.setLayout(frmlayout);
		
		
			
		Label lblProductname = new Label(shlOption, SWT.WRAP);
		FormData fd_lblProductname = new FormData();
		lblProductname.setLayoutData(fd_lblProductname);
		lblProductname.setText(Mytranslator.getInstance().getTranslate("Productname"));	
		
		Label lblVersion = new Label(shlOption, SWT.WRAP);
		FormData fd_lblVersion = new FormData();
		fd_lblVersion.top = new FormAttachment(lblProductname, UtilityClass.scaleForDpi(10));
		String str;
		// '1' adds the agent suffix and '0' the client suffix; any other value, null included,
		// leaves only title and version.
		if("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
		{
			str = Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version")+Mytranslator.getInstance().getTranslate("TitleAgent");
		}
		
		else if("0".equals(configclass.getInstance("config.xml").getIndexAgent())){
			str = Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version")+Mytranslator.getInstance().getTranslate("TitleClient");
		}
		else
		{
			str = Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version");
		}
			// The build time is appended after a comma.
			lblVersion.setText(str+","+Mytranslator.getInstance().getTranslate("BuildTime"));
		lblVersion.setLayoutData(fd_lblVersion);
		

		
		
		Link lblFolder = new Link(shlOption, SWT.WRAP);
		FormData fd_lblFolder = new FormData();
		fd_lblFolder.top = new FormAttachment(lblVersion, UtilityClass.scaleForDpi(10));
		lblFolder.setLayoutData(fd_lblFolder);
		try{
			// Canonical path of the working directory; if it cannot be resolved, the catch leaves
			// this link with no text or listener.
			String current= new File( "." ).getCanonicalPath();
			// The <a> tags make the path the clickable part; with no href, the selection event's
			// text is the path itself, which openBrowser then launches.
			lblFolder.setText(Mytranslator.getInstance().getTranslate("curFolder")+": "+"<a>"+current+"</a>");
			lblFolder.setToolTipText(current);
			lblFolder.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					openBrowser(e);
				}
			});		
		}catch(Exception e1){
			
		}
		
		// The link markup comes from the translated text, so what opens depends on the anchors
		// that text contains.
		Link lnkManual = new Link(shlOption, SWT.NONE);
		FormData fd_lnkManual = new FormData();
		fd_lnkManual.top = new FormAttachment(lblFolder, UtilityClass.scaleForDpi(10));
		lnkManual.setLayoutData(fd_lnkManual);
		lnkManual.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				openBrowser(e);
			}
		});
		lnkManual.setText(Mytranslator.getInstance().getTranslate("Manual"));
		
		Link lnkDownload = new Link(shlOption, SWT.NONE);
		FormData fd_lnkDownload = new FormData();
		fd_lnkDownload.top = new FormAttachment(lnkManual, UtilityClass.scaleForDpi(10));
		lnkDownload.setLayoutData(fd_lnkDownload);
		lnkDownload.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				openBrowser(e);
			}
		});
		lnkDownload.setText(Mytranslator.getInstance().getTranslate("Homepage"));
		
		Link lnkMailto = new Link(shlOption, SWT.NONE);
		FormData fd_lnkMailto= new FormData();
		fd_lnkMailto.top = new FormAttachment(lnkDownload, UtilityClass.scaleForDpi(10));
		lnkMailto.setLayoutData(fd_lnkMailto);
		lnkMailto.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				openBrowser(e);
			}
		});
		lnkMailto.setText(Mytranslator.getInstance().getTranslate("Mail"));	
		

		
		
		Label lblNotice = new Label(shlOption, SWT.WRAP);
		FormData fd_lblNotice = new FormData();
		fd_lblNotice.top = new FormAttachment(lnkMailto, UtilityClass.scaleForDpi(10));
		// The notice takes the product name's left and right edges, so its wrapped text stays
		// within that width.
		fd_lblNotice.left = new FormAttachment(lblProductname, 0, SWT.LEFT);
		fd_lblNotice.right = new FormAttachment(lblProductname, 0, SWT.RIGHT);
		lblNotice.setLayoutData(fd_lblNotice);
		lblNotice.setText(Mytranslator.getInstance().getTranslate("AboutMeDlgNotice"));	 
		
		Button btnOK = new Button(shlOption, SWT.NONE);
		FormData fd_btnOK = new FormData();
		// This width is in raw pixels, unlike the DPI-scaled offsets.
		fd_btnOK.width=80;
		fd_btnOK.top = new FormAttachment(lblNotice, UtilityClass.scaleForDpi(10));
		fd_btnOK.right = new FormAttachment(lblNotice, 0, SWT.RIGHT);
		btnOK.setLayoutData(fd_btnOK);
		btnOK.pack(true);
		
		btnOK.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				shlOption.close();
			}
		});
		btnOK.setText("OK");
		// Packs the shell to its preferred size, then adds 20 pixels of height below the button.
		shlOption.pack(true);
		System.out.println(btnOK.getBounds());
		Point size = shlOption.getSize();
		size.y=size.y+20;
		shlOption.setSize(size);			
        // Centres the dialog on the primary monitor when the parent is hidden or minimized,
        // otherwise on the parent; a 400x300 parent at (100,100) and a 200x150 dialog give
        // (200,175).
        if (!parent.isVisible() || parent.getMinimized()) {
    		Rectangle screenBounds = Display.getDefault().getPrimaryMonitor().getBounds();
        	shlOption
			.setLocation(
					screenBounds.x + (screenBounds.width - size.x) / 2,
					screenBounds.y + (screenBounds.height - size.y) / 2);

        } else {
        	Point parentPt = parent.getSize();
        	Point parentLoc = parent.getLocation();
        	shlOption
			.setLocation(
					parentLoc.x + parentPt.x / 2 - size.x / 2,
					parentLoc.y + parentPt.y / 2 - size.y / 2);
        }

		shlOption.open();
		Display display = parent.getDisplay();
		// Local event loop: open returns only after the shell is disposed, for example by OK.
		while (!shlOption.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Asks the operating system to open e.text with the program it associates with that text.
	 */
	void openBrowser(SelectionEvent e) {
		Program.launch(e.text);
	}
	
}
