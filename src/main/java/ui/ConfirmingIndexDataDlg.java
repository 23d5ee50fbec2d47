/*
 * Shows a modal dialog with the index creation time and asks for Yes, No or Cancel, plus a "not
 * bother me" checkbox. open() builds the shell and runs a nested event loop, so it returns only
 * after the shell is disposed. The result is 1 for Yes, 2 for Yes with the box ticked, 3 for No,
 * and -1 for Cancel.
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

public class ConfirmingIndexDataDlg extends Dialog {

	Object result;
	private Shell shlConfirmingIndex;
	/**
	 * Result code; it keeps its initial -1 if the shell closes without Yes or No being pressed.
	 */
	private int  bRet=-1;
	private Button NotBotherMeBtn;
	public ConfirmingIndexDataDlg(Shell parent, int style) {
		super(parent, style);
	
	}

	/**
	 * Create the dialog.
	 * @param parent
	 */
	public ConfirmingIndexDataDlg(Shell parent) {
		this(parent, 0);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public int open(long lCreatedDate) {
		// lCreatedDate is turned into text by UtilityClass.getDatefromLong inside createContents,
		// which blocks until the dialog closes.
		String strCaption = Mytranslator.getInstance().getTranslate("Confirm");
		createContents(strCaption,lCreatedDate);
		
		return bRet;
	}

	/**
	 * Create contents of the dialog.
	 */
	
	private void createContents(String strCaption,long lCreatedDate) {
		final Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the other windows; the TITLE style without CLOSE gives
		// no close box.
		shlConfirmingIndex = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
		shlConfirmingIndex.setText(strCaption);
		shlConfirmingIndex.setSize(UtilityClass.scaleForDpi(499), UtilityClass.scaleForDpi(181));
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlConfirmingIndex.getSize();
		// Centres the dialog on the parent using integer halves. For example, a parent at (100,50)
		// sized 1000x800 with an unscaled 499x181 shell gives x = 100+500-249 = 351 and y =
		// 50+400-90 = 360.
		shlConfirmingIndex.setLocation(parentLoc.x+(parentPt.x/2)-(shellPt.x/2), parentLoc.y+(parentPt.y/2)-(shellPt.y/2));
		
		Label lblNotice = new Label(shlConfirmingIndex, SWT.WRAP);
		lblNotice.setBounds(UtilityClass.scaleForDpi(8), UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(475), UtilityClass.scaleForDpi(78));
		String formatDate = UtilityClass.getDatefromLong(lCreatedDate);
		// The message is the creation date between two translated fragments, then a line break and
		// the translated question.
		String str = Mytranslator.getInstance().getTranslate("IndexCreateTime")+  formatDate +Mytranslator.getInstance().getTranslate("ClauseEnd")+ System.getProperty("line.separator");
		str += Mytranslator.getInstance().getTranslate("OKorCancel");
		lblNotice.setText(str); 
		
		Button YesBtn = new Button(shlConfirmingIndex, SWT.NONE);
		YesBtn.setText(Mytranslator.getInstance().getTranslate("Yes"));
		YesBtn.setBounds(UtilityClass.scaleForDpi(240), UtilityClass.scaleForDpi(117), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(26));
		YesBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The checkbox is created further down but before the shell opens, so it exists
				// whenever this handler can run.
				if(NotBotherMeBtn.getSelection()) {
					bRet = 2;
				}
				else
				{
					bRet = 1;
				}
				shlConfirmingIndex.close();
			}
		});
		// Enter activates Yes.
		shlConfirmingIndex.setDefaultButton(YesBtn);
		
		Button CancelBtn = new Button(shlConfirmingIndex, SWT.NONE);
		CancelBtn.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		CancelBtn.setBounds(UtilityClass.scaleForDpi(406), UtilityClass.scaleForDpi(117), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(26));
		CancelBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				bRet=-1;
				shlConfirmingIndex.close();
			}
		});
		
		
		// The x positions 240, 323 and 406 put No between Yes and Cancel.
		Button NoBtn = new Button(shlConfirmingIndex, SWT.NONE);
		NoBtn.setText(Mytranslator.getInstance().getTranslate("No"));
		NoBtn.setBounds(UtilityClass.scaleForDpi(323), UtilityClass.scaleForDpi(117), UtilityClass.scaleForDpi(77), UtilityClass.scaleForDpi(26));
		NoBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				bRet=3;
				shlConfirmingIndex.close();
			}
		});
		
		NotBotherMeBtn = new Button(shlConfirmingIndex, SWT.CHECK);
		NotBotherMeBtn.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(94), UtilityClass.scaleForDpi(473), UtilityClass.scaleForDpi(16));
		NotBotherMeBtn.setText(Mytranslator.getInstance().getTranslate("NotBotherMe"));
		
		shlConfirmingIndex.open();
		Display display = parent.getDisplay();
		// Dispatches events until a button handler closes and disposes the shell, which makes
		// open() return with bRet set.
		while (!shlConfirmingIndex.isDisposed())
				{
						if (!display.readAndDispatch())
							display.sleep();
				}
	
	}
}
