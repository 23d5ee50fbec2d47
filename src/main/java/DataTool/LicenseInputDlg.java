package DataTool;

import Interface.Mytranslator;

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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import ui.UtilityClass;

/**
 * input of the DataTool licence "A-B"; valid only when it passes DataToolConfig.check
 */
public class LicenseInputDlg extends Dialog
{
    private Shell shlLicDlg;
    private Text txtLic;
    private DataToolConfig config;
    private boolean bValid = false;

    public LicenseInputDlg(Shell parent)
    {
        super(parent, SWT.NONE);
    }

    public void Init(DataToolConfig cfg)
    {
        config = cfg;
    }

    public boolean open()
    {
        Shell parent = getParent();
        shlLicDlg = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
        shlLicDlg.setText(Mytranslator.getInstance().getTranslate("Validate"));
        Label lblLic = new Label(shlLicDlg, SWT.NONE);
        lblLic.setText(Mytranslator.getInstance().getTranslate("LicenseKey"));
        txtLic = new Text(shlLicDlg, SWT.BORDER);
        txtLic.setMessage(Mytranslator.getInstance().getTranslate("LicenseKey"));
        Button btnOK = new Button(shlLicDlg, SWT.NONE);
        btnOK.setText("OK");
        btnOK.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                String strLic = txtLic.getText().trim();
                String[] str = strLic.split("-");
                MessageBox messageBox = new MessageBox(shlLicDlg, SWT.ICON_INFORMATION | SWT.OK);
                if (str.length == 2 && config.check(str[0], str[1])) {
                    config.setD_L(strLic);
                    messageBox.setMessage(Mytranslator.getInstance().getTranslate("Thankyou"));
                    messageBox.open();
                    bValid = true;
                    shlLicDlg.close();
                }
                else {
                    messageBox.setMessage(Mytranslator.getInstance().getTranslate("Wronglic"));
                    messageBox.open();
                }
            }
        });
        Button CancelButton = new Button(shlLicDlg, SWT.NONE);
        CancelButton.setText(Mytranslator.getInstance().getTranslate("Cancel"));
        CancelButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                shlLicDlg.close();
            }
        });

        FormLayout frmlayout = new FormLayout();
        frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
        frmlayout.marginTop = UtilityClass.scaleForDpi(10);
        frmlayout.marginRight = UtilityClass.scaleForDpi(10);
        frmlayout.marginBottom = UtilityClass.scaleForDpi(10);
        shlLicDlg.setLayout(frmlayout);

        FormData formData = new FormData();
        formData.top = new FormAttachment(lblLic, 0, SWT.CENTER);
        formData.left = new FormAttachment(lblLic, 10, SWT.RIGHT);
        formData.width = UtilityClass.scaleForDpi(240);
        txtLic.setLayoutData(formData);

        formData = new FormData();
        formData.top = new FormAttachment(txtLic, UtilityClass.scaleForDpi(15));
        formData.right = new FormAttachment(txtLic, 0, SWT.RIGHT);
        formData.width = 100;
        CancelButton.setLayoutData(formData);

        formData = new FormData();
        formData.top = new FormAttachment(CancelButton, 0, SWT.CENTER);
        formData.right = new FormAttachment(CancelButton, -10, SWT.LEFT);
        formData.width = 100;
        btnOK.setLayoutData(formData);

        shlLicDlg.pack(true);
        Point parentPt = parent.getSize();
        Point parentLoc = parent.getLocation();
        Point shellPt = shlLicDlg.getSize();
        shlLicDlg.setLocation((parentLoc.x + parentPt.x / 2 - shellPt.x / 2),
                (parentLoc.y + parentPt.y / 2 - shellPt.y / 2));

        shlLicDlg.open();
        Display display = parent.getDisplay();
        while (!shlLicDlg.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return bValid;
    }
}
