/*
 * Shows a modal notice with a logo image on the left and a text link on the right, with an OK
 * button underneath, centred on the primary monitor. setMessage and setLogoFile must be called
 * before open, because createContents reads both fields when building the widgets. open runs the
 * display event loop until the shell is disposed, so it blocks the caller. It returns result,
 * which nothing shown here sets, so the returned value is whatever the field holds.
 */
package ui;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class NotifyDialog extends Dialog {

    protected Object result;
    protected Shell shlNotifyDialog;
    private String m_str;
    private String m_imgStr;
    /**
     * Create the dialog.
     */
    public NotifyDialog(Shell parent, int style) {
        super(parent, style);
    }


    /**
     * Create the dialog.
     */
    public NotifyDialog(Shell parent) {
        this(parent, SWT.NONE);
    }

    public void setMessage(String str)
    {
        m_str=str;
    }

    public void setLogoFile(String imgStr)
    {
        m_imgStr=imgStr;
    }

    /**
     * Open the dialog.
     * @return the result
     */
    public Object open() {
        try
        {
            // Any exception from building the contents, such as a missing logo resource, is caught
            // here and not passed on to the caller.
            createContents();
        }catch (Exception e)
        {

        }
        shlNotifyDialog.open();
        shlNotifyDialog.layout();
        Display display = getParent().getDisplay();
        while (!shlNotifyDialog.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    private void Centerize()
    {
        Monitor primary =Display.getDefault().getPrimaryMonitor();
        Rectangle bounds = primary.getBounds();
        Rectangle rect = shlNotifyDialog.getBounds();

        // Example: on a 1920x1080 monitor at (0,0), a 500x200 shell gets x = (1920-500)/2 = 710
        // and y = (1080-200)/2 = 440.
        int x = bounds.x + (bounds.width - rect.width) / 2;
        int y = bounds.y + (bounds.height - rect.height) / 2;

        shlNotifyDialog.setLocation(x, y);
    }

    /**
     * Create contents of the dialog.
     */
    private void createContents() throws Exception {

        shlNotifyDialog = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
        shlNotifyDialog.setText(getText());

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginTop = UtilityClass.scaleForDpi(5);
        gridLayout.marginWidth = UtilityClass.scaleForDpi(10);
        gridLayout.horizontalSpacing = UtilityClass.scaleForDpi(10);
        gridLayout.numColumns = 2;
        shlNotifyDialog.setLayout(gridLayout);

        Label label = new Label(shlNotifyDialog, SWT.NONE);
        GridData gridData2 = new GridData();
        gridData2.widthHint = UtilityClass.scaleForDpi(74);
        gridData2.verticalAlignment = SWT.TOP;
        label.setLayoutData(gridData2);
        // m_imgStr is resolved as a classpath resource relative to this class, so a leading slash
        // means a path from the classpath root.
        InputStream in=getClass().getResource(m_imgStr).openStream();
        final Image img=new Image(getParent().getDisplay(),in);
        in.close();
        label.setImage(img);
        // The image is freed when the label is disposed; the OK handler checks isDisposed first,
        // so it never disposes the image twice.
        label.addListener(SWT.Dispose, e -> img.dispose());

        Link link = new Link(shlNotifyDialog, SWT.NONE);

        GridData gridData = new GridData();
        gridData.widthHint = UtilityClass.scaleForDpi(400);
        link.setLayoutData(gridData);

        Button OKBtn=new Button(shlNotifyDialog, SWT.NONE);
        OKBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                if (!img.isDisposed()) {
                    img.dispose();
                }
                shlNotifyDialog.close();
            }
        });
        GridData gridData1 = new GridData();
        gridData1.widthHint = UtilityClass.scaleForDpi(100);
        gridData1.horizontalAlignment = SWT.CENTER;
        gridData1.horizontalSpan=2;
        OKBtn.setText("OK");
        OKBtn.setLayoutData(gridData1);

        // The message is SWT Link markup, and only the parts inside anchor tags can be clicked.
        link.setText(m_str);
        link.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                // e.text is the clicked anchor's href, or its text when there is no href;
                // Program.launch opens it with the program the system associates with it.
                if(!e.text.isEmpty())
                {
                    Program.launch(e.text);
                }
            }});
        // pack must run before Centerize, because centring uses the packed size of the shell.
        shlNotifyDialog.pack();
        Centerize();
    }
}
