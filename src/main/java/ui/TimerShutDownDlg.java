/*
 * Shows a modal countdown dialog that records whether the timed shutdown should go ahead. open
 * builds and centres the shell, then starts a one-second timer that counts up and updates the
 * label. It blocks in an event loop until the shell is disposed. The flag becomes true only when
 * the count reaches 10; Cancel closes the shell and leaves it false. Callers read the outcome
 * through ReturnShutdown after open returns.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class TimerShutDownDlg extends Dialog {

	Object result;
	private Shell shlOption;

	/**
	 * Seconds elapsed, raised by one on each timer tick.
	 */
	private int iSec;
	private boolean bShutdown;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public TimerShutDownDlg(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 */
	public TimerShutDownDlg(Shell parent) {
		this(parent, 0);
	}

	/**
	 * Meaningful only after open has returned, because open sets the flag to false at its start.
	 */
	public boolean ReturnShutdown() {
		return this.bShutdown;
	}

	/**
	 * Open the dialog.
	 */
	public void open() {
		bShutdown = false; // set init to false.

		String strCaption = Mytranslator.getInstance().getTranslate("Title")
				+ Mytranslator.getInstance().getTranslate("Version");

		Shell parent = getParent();
		shlOption = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
		shlOption.setText(strCaption);
		shlOption.setSize(UtilityClass.scaleForDpi(455), UtilityClass.scaleForDpi(118));

		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();

		Point shellPt = shlOption.getSize();
		// Centres the dialog on the parent. A parent at (100,100) sized 800x600 and an unscaled
		// 455x118 shell give (100+400-227, 100+300-59) = (273,341).
		shlOption.setLocation(parentLoc.x + parentPt.x / 2 - shellPt.x / 2, parentLoc.y + parentPt.y / 2 - shellPt.y / 2);

		final Label lblNotice = new Label(shlOption, SWT.WRAP);
		lblNotice.setBounds(UtilityClass.scaleForDpi(8), UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(429), UtilityClass.scaleForDpi(40));
		lblNotice.setText(Mytranslator.getInstance().getTranslate("CounterDown"));

		Button button = new Button(shlOption, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shlOption.close();
			}
		});
		button.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		button.setBounds(UtilityClass.scaleForDpi(360), UtilityClass.scaleForDpi(56), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(26));

		shlOption.open();
		final Display display = parent.getDisplay();
		// Each tick reschedules itself until the count reaches 10. Once Cancel disposes the label,
		// the check below stops the chain.
		Runnable timer = new Runnable() {
			public void run() {
				iSec++;
				if (lblNotice != null && !lblNotice.isDisposed()) {
					lblNotice.setText(Mytranslator.getInstance().getTranslate("CounterDown") + " "
							+ String.valueOf(iSec));

					// After ten ticks, about ten seconds, the flag is set and the shell closes,
					// which ends the loop in open.
					if (iSec >= 10) {
						bShutdown = true; // true means "shutdown".
						shlOption.close();
					} else {
						display.timerExec(1000, this);
					}
				}
			}
		};
		display.timerExec(1000, timer);

		// Keeps open blocking so the caller sees the final flag.
		while (!shlOption.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}
