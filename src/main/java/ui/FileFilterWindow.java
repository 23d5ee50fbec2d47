/*
 * Lets the user edit the current file-filter strings and apply them. open() loads the list from
 * the InterfaceTableEvent given to it, then blocks in its own event loop until the shell closes.
 * Remove deletes the selected entries and RemoveAll empties the list. OK passes whatever entries
 * remain to OnFilterSearch, while Cancel closes without calling back.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class FileFilterWindow {

	protected Shell shell;
	private List list;
	/**
	 * Set by open(); initList() and the OK handler read it, so neither works before open() runs.
	 */
	private InterfaceTableEvent _TableEvent;

	private Button btnRemove;
	
	/**
	 * Guarded by indexOf because SWT's List.remove(String) throws when the item is absent.
	 */
	public void removeItem(String str)
	{
		if(list.indexOf(str) >= 0)
			list.remove(str);
	}
	
	public void removeAll(){
		if(list.getItemCount()>0) {
			list.removeAll();
		}
	}

	/**
	 * Clears and then refills from the callback's filter list, so calling it again does not
	 * duplicate entries.
	 */
	void initList()
	{
		list.removeAll();
		
		java.util.List<String>  filelist = _TableEvent.getFileFilterList();
		if(filelist.size() >0) {
			for(String item:filelist) {
				list.add(item);
			}
		}
	}
	private void Centerize() {
			Monitor primary = Display.getDefault().getPrimaryMonitor();
	        Rectangle bounds = primary.getBounds();
	        Rectangle rect = shell.getBounds();
	        int x = bounds.x + (bounds.width - rect.width) / 2;
	        int y = bounds.y + (bounds.height - rect.height) / 2;
	        shell.setLocation(x, y);
		
	}
	/**
	 * Open the window.
	 */
	public void open(InterfaceTableEvent eventInterface) 
	{
		_TableEvent = eventInterface;
		
		Display display = Display.getDefault();
		// ON_TOP keeps the window above other windows while filters are edited.
		shell = new Shell(display, SWT.TITLE | SWT.ON_TOP);
		
		shell.setSize(UtilityClass.scaleForDpi(450), UtilityClass.scaleForDpi(233));
		shell.setText(Mytranslator.getInstance().getTranslate("FileFilter"));

		Centerize();
		// The shell is shown before its child widgets exist; they are added afterwards on the open
		// shell.
		shell.open();
		shell.layout();
		try
		{
			list = new List(shell,SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			list.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(424), UtilityClass.scaleForDpi(147));
			initList();
			list.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Remove is enabled only while something is selected and is disabled again
					// after each removal.
					btnRemove.setEnabled(true);
				}
			});
			
			Button btnOK = new Button(shell, SWT.NONE);
			btnOK.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					// Sends the remaining entries, possibly none after RemoveAll, to the callback
					// before closing.
					_TableEvent.OnFilterSearch(list.getItems());
					shell.close();
				}
			});
			btnOK.setBounds(UtilityClass.scaleForDpi(232), UtilityClass.scaleForDpi(169), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(25));
			btnOK.setText("OK");
			
			Button IDCANCEL = new Button(shell, SWT.NONE);
			IDCANCEL.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					shell.close();
				}
			});
			IDCANCEL.setBounds(UtilityClass.scaleForDpi(339), UtilityClass.scaleForDpi(169), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(25));
			IDCANCEL.setText(Mytranslator.getInstance().getTranslate("Cancel"));
			
			Button btnRemoveAll = new Button(shell, SWT.NONE);
			btnRemoveAll.addSelectionListener(new SelectionAdapter() 
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					removeAll();
				}
			});
			btnRemoveAll.setText(Mytranslator.getInstance().getTranslate("RemoveAll"));
			btnRemoveAll.setBounds(UtilityClass.scaleForDpi(121), UtilityClass.scaleForDpi(169), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(25));

			btnRemove = new Button(shell, SWT.NONE);
			btnRemove.addSelectionListener(new SelectionAdapter() 
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					// getSelectionIndex returns -1 when nothing is selected, so there is nothing
					// to remove.
					int indx = list.getSelectionIndex();
					// nothing selected, e.g. after "remove all"
					if (indx >= 0) {
						list.remove(list.getSelectionIndices());
					}
					btnRemove.setEnabled(false);
				}
			});
			btnRemove.setText(Mytranslator.getInstance().getTranslate("Remove"));
			btnRemove.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(169), UtilityClass.scaleForDpi(95), UtilityClass.scaleForDpi(25));
			btnRemove.setEnabled(false);
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}


		// Blocks the caller until OK or Cancel disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
