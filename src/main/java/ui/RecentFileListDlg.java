/*
 * Shows the recent-search history from a RecentList in a modal table and returns the row the user
 * picks as a RecentFileData, or null if nothing is picked. open() builds the shell, the six
 * columns and the buttons, then fills the rows through InitControlsState and populateTable, and
 * runs its own event loop until the shell is disposed. Enter, double-click and the Search button
 * all copy the selected row into the shared rfd field and close the shell. OK and Clear History
 * leave rfd null, so after those open() returns null.
 */
package ui;

import Interface.Mytranslator;

import biz.RecentFileData;
import biz.RecentList;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class RecentFileListDlg extends Dialog {

	private Shell shlFilterDlg;
	private Table table;
	private TableColumn tblclmnNewColumn1;
	private TableColumn tblclmnNewColumn2;
	private TableColumn tblclmnNewColumn3;
	private TableColumn tblclmnNewColumn4;
	private TableColumn tblclmnNewColumn5;
	private TableColumn tblclmnNewColumn6;

		/**
		 * History source read by populateTable and emptied and rewritten by Clear History; it is
		 * kept for the whole life of the dialog.
		 */
		private RecentList rl;
	private Button btnSearch;

	/**
	 * Result handed back by open(); it stays null unless a row handler sets it just before closing
	 * the shell.
	 */
	RecentFileData rfd = null;
	private Button btnClrHisotry;
	/**
	 * Only stores the list; no widgets exist until open() is called.
	 */
	public RecentFileListDlg(Shell parent, int style,RecentList recentList) {
		super(parent, style);
		rl = recentList;
		
	}
	
	public RecentFileListDlg(Shell parent, RecentList recentlist) {
		this(parent, 0,recentlist);
	}
	
	/**
	 * Walks the five parallel lists by the index of fileList, so each of the other four must hold
	 * at least as many entries or get(i) throws. The first column is a 1-based row number, so the
	 * first entry shows as "1".
	 */
	private void populateTable() {
		 List<String> fileList = rl.GetRecentFileList();
		 List<String> fileTimeList = rl.GetRecentFileDateList();
		 List<String> searchKey = rl.GetRecentSearchKeyList();
		 List<String> indexName = rl.GetSearchIndexName();
		 List<String> typelist = rl.GetSearchTypeList();
		 String contentSearch = Mytranslator.getInstance().getTranslate("RdoSearchContent");
		 String fileSearch = Mytranslator.getInstance().getTranslate("RdoSearchFilename");
		 for(int i = 0;i<fileList.size();i++){
			 // Only the exact string "1" maps to the content-search label; any other value,
			 // including null, shows the filename-search label.
			 String strType = "1".equals(typelist.get(i))?contentSearch:fileSearch;
			 final TableItem item = new TableItem(table, SWT.NONE);
	    	 // Each time entry must parse as a long, or Long.valueOf throws NumberFormatException
	    	 // and the rest of the rows are not added.
	    	 item.setText(new String[] {String.valueOf(i+1), fileList.get(i), UtilityClass.getDatefromLong(Long.valueOf(fileTimeList.get(i))),searchKey.get(i),indexName.get(i),strType});
	    	 // The raw time string is stored as item data so the result can carry the unformatted
	    	 // value rather than the displayed date text.
	    	 item.setData(fileTimeList.get(i));
		 }
	}
	
	
	private void InitControlsState() {
		populateTable();
	}
	
	/**
	 * Blocks until the shell is disposed and returns rfd; rows are added only after the shell is
	 * opened, through InitControlsState.
	 */
	public RecentFileData open() {
		String strCaption = Mytranslator.getInstance().getTranslate("RecentFile");
		Shell parent = getParent();
		final Display display;
		shlFilterDlg = new Shell(parent, SWT.APPLICATION_MODAL
				| SWT.TITLE);
		shlFilterDlg.setText(strCaption);
		shlFilterDlg.setSize(UtilityClass.scaleForDpi(900), UtilityClass.scaleForDpi(447));
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlFilterDlg.getSize();

		// Centres the dialog on the parent: a parent at x=100 and 1000 wide with a 900-wide shell
		// gives 100 + 500 - 450 = 150.
		shlFilterDlg.setLocation(
				(parentLoc.x + (parentPt.x / 2)) - (shellPt.x / 2),
				(parentLoc.y + (parentPt.y / 2)) - (shellPt.y / 2));
	
		final Button btnOK;
		btnOK = new Button(shlFilterDlg, SWT.NONE);
		btnOK.setBounds(UtilityClass.scaleForDpi(525), UtilityClass.scaleForDpi(382), UtilityClass.scaleForDpi(86), UtilityClass.scaleForDpi(25));
        btnOK.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		// OK returns no choice; it only closes the dialog.
        		rfd = null;
        		shlFilterDlg.close();
        	}
        });

        btnOK.setText("OK");
        // Without SWT.MULTI the table allows one selected row, so the handlers below read only
        // index 0.
        table = new Table(shlFilterDlg, SWT.FULL_SELECTION | SWT.BORDER);
        table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt){
				// Enter is accepted from the main key and from the keypad.
				if(evt.keyCode == SWT.CR || evt.keyCode == SWT.KEYPAD_CR)
				{
					// A null array, an empty selection, a null first item or empty first-column
					// text all count as nothing chosen, and the dialog stays open without a
					// message.
					TableItem[] curTableItem = table.getSelection();
					boolean bRet = false;
					if(curTableItem == null)
						bRet = true;
					else if(curTableItem.length == 0)
						bRet = true;
					else if(curTableItem[0] == null)
						bRet = true;
					else if(curTableItem[0].getText().isEmpty())
						bRet = true;
					if(bRet == false){
						rfd = new RecentFileData();
						rfd.filename = curTableItem[0].getText(1);
						// fileDate comes from the item data set in populateTable, not from the
						// formatted date column.
						rfd.fileDate = (String)curTableItem[0].getData();
						rfd.searchKey = curTableItem[0].getText(3);
				        rfd.indexName = curTableItem[0].getText(4);
				        // isContentSearch receives the translated label shown in column 5, not the
				        // "1" flag read from the list.
				        rfd.isContentSearch = curTableItem[0].getText(5);
				        shlFilterDlg.close();
					}
				}
				
			}
		});
        // Double-click uses the same checks and copies the same columns as the Enter handler.
        table.addMouseListener(new MouseAdapter() {
			 public void mouseDoubleClick(MouseEvent arg0) {
				 TableItem[] curTableItem = table.getSelection();
						boolean bRet = false;
						if(curTableItem == null)
							bRet = true;
						else if(curTableItem.length == 0)
							bRet = true;
						else if(curTableItem[0] == null)
							bRet = true;
						else if(curTableItem[0].getText().isEmpty())
							bRet = true;
						if(bRet == false){
							rfd = new RecentFileData();
							rfd.filename = curTableItem[0].getText(1);
							rfd.fileDate = (String)curTableItem[0].getData();
							rfd.searchKey = curTableItem[0].getText(3);
					        rfd.indexName = curTableItem[0].getText(4);
					        rfd.isContentSearch = curTableItem[0].getText(5);
					        shlFilterDlg.close();
						}
			 }
			
		});
        table.setBounds(UtilityClass.scaleForDpi(10),UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(874), UtilityClass.scaleForDpi(359));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        tblclmnNewColumn1 = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn1.setWidth(UtilityClass.scaleForDpi(35));
        tblclmnNewColumn1.setText("No.");
        
        tblclmnNewColumn2 = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn2.setWidth(UtilityClass.scaleForDpi(382));
        tblclmnNewColumn2.setText(Mytranslator.getInstance().getTranslate("FileName"));
        
        tblclmnNewColumn3 = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn3.setWidth(UtilityClass.scaleForDpi(130));
        tblclmnNewColumn3.setText(Mytranslator.getInstance().getTranslate("DeliveryTime"));
        
        
        tblclmnNewColumn4 = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn4.setWidth(UtilityClass.scaleForDpi(115));
        tblclmnNewColumn4.setText(Mytranslator.getInstance().getTranslate("SearchKey2"));

        tblclmnNewColumn5 = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn5.setWidth(UtilityClass.scaleForDpi(115));
        tblclmnNewColumn5.setText(Mytranslator.getInstance().getTranslate("IndexName2"));

        tblclmnNewColumn6 = new TableColumn(table, SWT.NONE);
        tblclmnNewColumn6.setWidth(UtilityClass.scaleForDpi(115));
        tblclmnNewColumn6.setText(Mytranslator.getInstance().getTranslate("SearchType2"));

        btnSearch = new Button(shlFilterDlg, SWT.NONE);
        btnSearch.addSelectionListener(new SelectionAdapter() {
        	@Override
			public void widgetSelected(SelectionEvent arg0) {
				TableItem[] curTableItem = table.getSelection();
				boolean bRet = false;
				if(curTableItem == null)
					bRet = true;
				else if(curTableItem.length == 0)
					bRet = true;
				else if(curTableItem[0] == null)
					bRet = true;
				else if(curTableItem[0].getText().isEmpty())
					bRet = true;
				// Unlike Enter and double-click, an empty selection here shows a message box and
				// keeps the dialog open.
				if(bRet == true){
					MessageBox messageBox = new MessageBox(shlFilterDlg, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(Mytranslator.getInstance().getTranslate("ErrorInfo"));
					messageBox.setMessage(Mytranslator.getInstance().getTranslate("MustSelectFile"));
					messageBox.open();
					
				
				}
				else{
					rfd = new RecentFileData();
					rfd.filename = curTableItem[0].getText(1);
					rfd.fileDate = (String)curTableItem[0].getData();
					rfd.searchKey = curTableItem[0].getText(3);
			        rfd.indexName = curTableItem[0].getText(4);
			        rfd.isContentSearch = curTableItem[0].getText(5);
					shlFilterDlg.close();
				}
				
			}
        	
        });
        btnSearch.setText(Mytranslator.getInstance().getTranslate("Search"));
        btnSearch.setBounds(UtilityClass.scaleForDpi(317),UtilityClass.scaleForDpi(382), UtilityClass.scaleForDpi(79),UtilityClass.scaleForDpi(25));
        
        btnClrHisotry = new Button(shlFilterDlg, SWT.NONE);
        btnClrHisotry.addSelectionListener(new SelectionAdapter() {
        	@Override
			public void widgetSelected(SelectionEvent arg0) {
        		// Empties the table, the list and the saved history file in that order; the dialog
        		// stays open and rfd is reset so a later close returns null.
        		rfd = null;
        		table.removeAll();
				rl.RemoveAll();
				rl.WriteFile();
				
			}
        });
        btnClrHisotry.setText(Mytranslator.getInstance().getTranslate("ClearHistory"));
        btnClrHisotry.setBounds(UtilityClass.scaleForDpi(417),UtilityClass.scaleForDpi(382), UtilityClass.scaleForDpi(86), UtilityClass.scaleForDpi(25));
        
		shlFilterDlg.open();
		// Filling happens after open(), while the shell is already visible.
		InitControlsState();
		display = parent.getDisplay();
		
		// Standard SWT modal loop: it dispatches events, sleeps when idle, and ends once a handler
		// closes and disposes the shell.
		while (!shlFilterDlg.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return rfd;
		
	}

}
