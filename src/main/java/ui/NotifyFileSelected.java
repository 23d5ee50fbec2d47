/*
 * Shows a brief notice centred over the parent shell that closes itself about 1.5 seconds after
 * opening, or earlier as soon as it loses focus. open runs its own event loop, so it blocks until
 * the notice is gone.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class NotifyFileSelected extends Dialog {
    Object result;
    private Shell shlOption;
    private int iSec;
    public NotifyFileSelected(Shell parent, int style) {
        super(parent, style);
    }

    /**
     * Create the dialog.
     */
    public NotifyFileSelected(Shell parent) {
        this(parent, 0);
    }

    /**
     * Open the dialog.
     * @param str the notice text
     */
    public void open(String str) {
        // The counter is reset on each open so a reused dialog gets the full delay again.
        iSec = 0;
        Shell parent = getParent();
        shlOption = new Shell(parent, SWT.TITLE);
        // Losing focus closes the notice at once, for example when the user clicks elsewhere.
        shlOption.addListener(SWT.Deactivate, new Listener() {
            @Override
            public void handleEvent(Event arg0) {
                shlOption.close();
            }
        });
        shlOption.setSize(UtilityClass.scaleForDpi(455), UtilityClass.scaleForDpi(118));
        Point parentPt=parent.getSize();
        Point parentLoc=parent.getLocation();
        Point shellPt=shlOption.getSize();
        // Centring uses the parent's position and size together with the sizes set on the shell
        // above.
        shlOption.setLocation(parentLoc.x + parentPt.x/2 - (shellPt.x/2),parentLoc.y + parentPt.y/2 - (shellPt.y/2));
        final Label lblNotice = new Label(shlOption, SWT.WRAP);
        lblNotice.setBounds(UtilityClass.scaleForDpi(8), UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(429), UtilityClass.scaleForDpi(40));
        lblNotice.setText(str);
        shlOption.open();
        Display display = parent.getDisplay();

        Runnable timer = new Runnable() {
            public void run() {
                iSec++;
                // If the shell has already been closed, for example by losing focus, the timer
                // stops without rescheduling; with the first tick at 500 ms, the third tick falls
                // at 1500 ms.
                if(lblNotice!=null && !lblNotice.isDisposed())
                {
                    if(iSec>=3)
                        shlOption.close();
                    else
                        display.timerExec(500,this);
                }
            }
        };

        // tick every 500 ms, close on the third tick
        display.timerExec(500, timer);

        while(!shlOption.isDisposed()) {
            if(!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
