/*
 * A progress bar from 0 to 100 with a text label drawn in white at its top-left corner. It hides
 * itself once the value reaches the maximum and shows itself again for any lower value.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class MyProgress extends ProgressBar {
	private String txt = "";
	private Shell _shell;
	
	/**
	 * Left empty so SWT allows this subclass of ProgressBar instead of throwing on construction.
	 */
	protected void checkSubclass() {
	}
	
	public MyProgress(Composite parent, int style) {
		super(parent, style);
		_shell = parent.getShell();
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(_shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				e.gc.drawString(txt, 0, 0, true);
			}
		});
		setMinimum(0);
		setMaximum(100);
	}
	
	/**
	 * The text is stored before the value is set, so the repaint that follows draws the new label.
	 */
	public void setSelection(String text, int value) {
		txt = text;
		setSelection(value);
		if (value >= getMaximum()) {
			setVisible(false);
		} else {
			if (!getVisible())
				setVisible(true);
		}
		update();
	}
	
	@Override
	public void setSelection(int value) {
		if (value >= getMaximum()) {
			setVisible(false);
		} else {
			if (!getVisible())
				setVisible(true);
		}
		super.setSelection(value);
		update();
	}
	
	public void setText(String text) {
		txt = text;
		if (!getVisible())
			setVisible(true);
		// Setting new text resets progress to 0, which also keeps the bar visible.
		setSelection(0);
		redraw();
		update();
	}
}
