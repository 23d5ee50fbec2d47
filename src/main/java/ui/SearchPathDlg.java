/*
 * Runs a modal SWT dialog for editing the index configuration held in a searchFolder. open builds
 * one tab per stored index from that object, pumps the event loop until the shell is disposed, and
 * returns whether OK was accepted. Each tab is a TabContents that pairs an index-name field with a
 * checkbox tree of local folders: checked folders form the include list, and folders unchecked
 * under a checked parent form the exclude list, both mirrored as semicolon-joined path text. On
 * OK, every tab's fields are handed back to the searchFolder in tab order before validation runs,
 * so those calls happen even when a check then keeps the dialog open.
 */
package ui;

import Interface.Mytranslator;

import biz.searchFolder;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SearchPathDlg extends Dialog {
	/**
	 * Becomes true only after the OK handler passes all four checks; open returns it, so Cancel
	 * and the map-drive link leave it false.
	 */
	boolean bOKRet = false;
    private Shell shlOption;
    CTabFolder tabFolder;
    /**
     * Preferred pixel size given to the tab folder's FormData; the shell is packed around it, so
     * these set the dialog's overall size.
     */
    private int tabFolderWidth = 700;
    private int tabFolderHeight = 500;
    /**
     * Source of the tabs built in open and target of SetSearchFolderData; it is the caller's
     * object, so writes through it change that object directly.
     */
    private searchFolder _sf;
	/**
	 * Tool-bar icons loaded by InitResource; each stays null if its load fails, and open only sets
	 * an image when it is non-null.
	 */
	private Image addImage = null;
	private Image deleteImage = null;
	private Image resetImage = null;
	
    public SearchPathDlg(Shell parent, int style, searchFolder sf) {
        super(parent, style);
        this._sf = sf; 
        InitResource(parent);
    }
    
	/**
	 * Copies every tab back into _sf: init is called once first, then initData once per tab in
	 * visual tab order, with the re-index checkbox passed as 1 or 0. The selected tab index is
	 * stored last so the next open can reselect it through getCurrentIndex.
	 */
	private void SetSearchFolderData()  {
		_sf.init();
		int iCnt= tabFolder.getItemCount();
		int iCurrent = tabFolder.getSelectionIndex(); 
		for(int i=0; i<iCnt; ++i) {
			CTabItem tbm=tabFolder.getItem(i);
			TabContents tb=(TabContents)tbm.getData();
			String strIndex=tb.getIndexDataName(); 
			String strInclude =tb.getIncludePath();
			String strExclude =tb.getExcludePath();
			boolean active = tb.getActive();
			_sf.initData(strIndex, strInclude, strExclude, active, false, tb.getReIndex() ? 1: 0);  
		}
		_sf.setCurrentIndex(iCurrent);
	}
	
	/**
	 * Loads the three icons from resources beside this class. One try block covers all three, so a
	 * failure on the first leaves the later ones null too; the exception is swallowed and open
	 * falls back to text-only tool items.
	 */
	private void InitResource(Shell shell){
		try {
			InputStream in = this.getClass().getResource("addicon.gif").openStream();
			addImage = new Image(shell.getDisplay(), in);
			in.close();
			
			in = this.getClass().getResource("reseticon.gif").openStream();
			resetImage = new Image(shell.getDisplay(), in);
			in.close();
			
			in = this.getClass().getResource("deleteicon.gif").openStream();
			deleteImage = new Image(shell.getDisplay(), in);
			in.close();
		} catch (Exception e) {
		}
		
	}
	/**
	 * Disposes whichever icons were loaded. It runs from the Cancel, OK and map-drive handlers and
	 * once more after the event loop in open.
	 */
	private void ReleaseResource(){
		if (addImage != null) {
			addImage.dispose();
		}
		if (resetImage != null) {
			resetImage.dispose();
		}
		if (deleteImage != null) {
			deleteImage.dispose();
		}
    }
	
    /**
     * Builds the whole dialog, blocks in its own event loop until the shell is disposed, then
     * returns bOKRet. It must run on the UI thread, since it relies on Display.getCurrent and the
     * parent's display.
     */
    public boolean open() {
    	String strCaption = Mytranslator.getInstance().getTranslate("SearchPathDlg");
        Shell parent = getParent();
        // No SWT.CLOSE style is given, so no close box is requested for this title-only modal
        // shell.
        shlOption = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
        shlOption.setText(strCaption);

        final FormLayout frmlayout =new FormLayout();;
        frmlayout.marginLeft = 1; 
        frmlayout.marginTop = 1; 
        frmlayout.marginRight = 1; 
        frmlayout.marginBottom = 1; 
        shlOption.setLayout(frmlayout);

		tabFolder = new CTabFolder(shlOption, SWT.BORDER);
		tabFolder.setSimple(false);
		tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		tabFolder.setTabHeight(26);
		ToolBar toolBar = new ToolBar(tabFolder, SWT.FLAT | SWT.RIGHT);
		
		ToolItem toolItem1 = new ToolItem(toolBar, SWT.PUSH);
		toolItem1.setText(Mytranslator.getInstance().getTranslate("Add"));
		if (addImage != null){ 
			toolItem1.setImage(addImage);
		}

		ToolItem toolItem2 = new ToolItem(toolBar, SWT.PUSH);
		toolItem2.setText(Mytranslator.getInstance().getTranslate("Delete"));
		if (deleteImage != null) {
			toolItem2.setImage(deleteImage);
		}
		
		ToolItem toolItem3 = new ToolItem(toolBar, SWT.PUSH);
		toolItem3.setText(Mytranslator.getInstance().getTranslate("Reset"));
		if (resetImage != null) {
			toolItem3.setImage(resetImage);
		}
		
		tabFolder.setTopRight(toolBar);
		// Grows the tab row to the tool bar's preferred height so the buttons in the top-right
		// corner are not clipped; the row stays at 26 when the bar is shorter.
		tabFolder.setTabHeight(Math.max(toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, tabFolder.getTabHeight()));
		
		// One listener serves all three tool items and tells them apart by comparing the clicked
		// item's text with the translated captions. The Add, Delete and Reset translations must
		// therefore differ, and anything matching neither Add nor Delete is treated as Reset.
		Listener toolbarListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				ToolItem toolItem = (ToolItem) event.widget;
				String caption = toolItem.getText();
				if (Mytranslator.getInstance().getTranslate("Add").equals(caption)) {
					CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
					// An empty name makes TabContents derive one from the other tabs' titles
					// through getUniqueName. The new tab starts active, with re-index set and
					// empty include and exclude paths.
					TabContents tabContent = new TabContents(tbtmNewItem, "", null, null, true, 1);
					tbtmNewItem.setData(tabContent);
					tabFolder.setSelection(tbtmNewItem); 
				} else if (Mytranslator.getInstance().getTranslate("Delete").equals(caption)) {
					int iItem=tabFolder.getSelectionIndex(); 
					int iCount = tabFolder.getItemCount();
					// The last tab is never removed; with one tab or fewer, only an information
					// box is shown.
					if (iCount <=1) {
						if (UtilityClass.DebugMode) {
							System.out.println("can't delete last tab");
						}
						MessageBox messageBox = new MessageBox(shlOption, SWT.OK | SWT.ICON_INFORMATION);
						messageBox.setText("Info");
						messageBox.setMessage(Mytranslator.getInstance().getTranslate("LastTabDeleteNot"));
						messageBox.open();
					} else {
						tabFolder.getItem(iItem).dispose();
					}
				} else {
					// Reset clears the selected tab's title and, through ResetList, its name, both
					// path lists and its tree checks; the tab itself stays.
					int i = tabFolder.getSelectionIndex();
					if (UtilityClass.DebugMode) {
						System.out.println("i=" + String.valueOf(i));
					}
					CTabItem tbm = tabFolder.getItem(i);
					tbm.setText(""); 
					TabContents tb=(TabContents)tbm.getData();
					tb.ResetList();
				}
			}
		};

		toolItem1.addListener(SWT.Selection, toolbarListener);
		toolItem2.addListener(SWT.Selection, toolbarListener);
		toolItem3.addListener(SWT.Selection, toolbarListener);
		

		// Creates one tab per stored index, in stored order. The "NewItem" title set first is
		// replaced at once by setIndexDataName inside the TabContents constructor, which also
		// de-duplicates the name against tabs already built.
		for(int i=0; i< _sf.getIndexNumber(); ++i) {
			String strIndexname=_sf.getIndexName(i);
			String strInclude =_sf.getIncludeFolder(i);
			String strExclude =_sf.getExcludeFolder(i);
			boolean enabled = _sf.isEnable(i);
			int isDirty = _sf.getDirty(i);
			CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
			tbtmNewItem.setText(Mytranslator.getInstance().getTranslate("NewItem"));
			tbtmNewItem.setData(new TabContents(tbtmNewItem, strIndexname, strInclude, strExclude, enabled, isDirty));
		}

		// When isEmpty reports true, one default tab is added, named with the translated "NewItem"
		// text, active and marked for re-index.
		if(_sf.isEmpty() == true) {
			CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
			tbtmNewItem.setText(Mytranslator.getInstance().getTranslate("NewItem"));
			tbtmNewItem.setData( new TabContents(tbtmNewItem, Mytranslator.getInstance().getTranslate("NewItem"), null, null, true, 1));
		} 

		// Reselects the tab whose index SetSearchFolderData stored through setCurrentIndex.
		tabFolder.setSelection(_sf.getCurrentIndex());

		Button btnCancel = new Button(shlOption, SWT.NONE);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		// Cancel closes without writing to _sf, so bOKRet stays false.
		btnCancel.addListener(SWT.Selection, e -> {
			ReleaseResource();
			shlOption.close();
		});
		
		Button btnOK = new Button(shlOption, SWT.NONE);
		// Tabs are written into _sf before the checks run. Each failed check shows a message and
		// returns, leaving the dialog open with _sf already holding the edited data. The checks
		// run in a fixed order (name list, path list, size, path validity), so only the first
		// failure is reported.
		btnOK.addListener(SWT.Selection, e -> {
			SetSearchFolderData() ;
			_sf.replaceInvalidChar();
			if (_sf.isIndexNameListEmpty()) {
				MessageBox messageBox = new MessageBox(shlOption, SWT.OK | SWT.ICON_INFORMATION);
				messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
				messageBox.setMessage(Mytranslator.getInstance().getTranslate("IndexNameListEmpty"));
				messageBox.open();
				return;
			}
			if (_sf.isIndexPathListEmpty()) {
				MessageBox messageBox = new MessageBox(shlOption, SWT.OK | SWT.ICON_INFORMATION);
				messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
				messageBox.setMessage(Mytranslator.getInstance().getTranslate("IndexPathListEmpty"));
				messageBox.open();
				return;
			}
			if (!_sf.isSizeCorrect()) {
				MessageBox messageBox = new MessageBox(shlOption, SWT.OK | SWT.ICON_INFORMATION);
				messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
				messageBox.setMessage(Mytranslator.getInstance().getTranslate("SizeCorrect"));
				messageBox.open();
				return;
			}
			
			// The returned text is empty when nothing is reported; otherwise it is appended to the
			// message.
			String strErrPath = _sf.IsIndexPathValid();
			if (!strErrPath.isEmpty()) {
				MessageBox messageBox = new MessageBox(shlOption, SWT.OK | SWT.ICON_INFORMATION);
				messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
				messageBox.setMessage(Mytranslator.getInstance().getTranslate("IndexPathValid")+strErrPath);
				messageBox.open();
				return;
			}
			bOKRet = true;
			
			ReleaseResource();
			shlOption.close();
		});
		btnOK.setText("OK");
		
		Link lnkMapDrive = new Link(shlOption, SWT.NONE);
		lnkMapDrive.setVisible(true);
		// Starts the command in UtilityClass._MapDrive through cmd /c start and closes the dialog
		// with bOKRet still false. If exec throws, the error is swallowed and the dialog stays
		// open.
		lnkMapDrive.addListener(SWT.Selection, e -> {
				try {
					String strCmd = "cmd /c start " + UtilityClass._MapDrive;
					Runtime.getRuntime().exec(strCmd);
					ReleaseResource();
					shlOption.close();
				} catch (Exception e1) {
				}
		});
		
		lnkMapDrive.setText("<a>"+Mytranslator.getInstance().getTranslate("MapDrive")+"</a>");
		FormData formData = new FormData();
		formData.width = tabFolderWidth; ;
		formData.height = tabFolderHeight;
		tabFolder.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(tabFolder, 0, SWT.CENTER);
		formData.right = new FormAttachment(tabFolder, 0, SWT.RIGHT);
		toolBar.setLayoutData(formData);
		
		formData = new FormData();
		// The link sits below the tab folder with a DPI-scaled gap of 10, and both buttons are
		// centred vertically on it.
		formData.top = new FormAttachment(tabFolder,UtilityClass.scaleForDpi(10));
	
		lnkMapDrive.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(lnkMapDrive, 0, SWT.CENTER);
		formData.right = new FormAttachment(tabFolder,0, SWT.RIGHT);
		formData.width = 80;
		btnCancel.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(lnkMapDrive, 0, SWT.CENTER);
		formData.width = 80;
		// Attaching OK's left edge to Cancel's left edge with offset -(10+80) = -90 places the
		// 80-wide OK button 10 pixels left of Cancel.
		formData.left = new FormAttachment(btnCancel, -10-formData.width, SWT.LEFT);
		btnOK.setLayoutData(formData);
		
		shlOption.pack(true);
        Point parentPt = parent.getSize();
        Point parentLoc = parent.getLocation();
        Point shellPt = shlOption.getSize();
        // Centres the packed shell over the parent. For a parent at (100,100) sized 800x600 and a
        // shell of 702x560, x = 100+400-351 = 149 and y = 100+300-280 = 120.
        shlOption.setLocation(parentLoc.x + parentPt.x / 2 - shellPt.x / 2, parentLoc.y + parentPt.y / 2 - shellPt.y / 2);
		shlOption.open();

		final Display display = parent.getDisplay();
		// Local event loop. It ends when a handler closes the shell, after which the images are
		// released and the OK flag is returned.
		while (!shlOption.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		ReleaseResource();

		return bOKRet;
    }
	
	/**
	 * Propagates a check state down the visible part of a subtree. It returns at once for a
	 * collapsed item and otherwise sets each child that has data and recurses into it. Children of
	 * collapsed items are left alone; the tree-expansion listener sets their state when they are
	 * shown.
	 */
	void CheckExpandedChildren(TreeItem ti, boolean state ) {
		if(ti.getExpanded() == false)  {
			return;
		}
		
		TreeItem[] items= ti.getItems();
		if (items == null) {
			return;
		}
		
		for (int i =0; i<items.length; i++ ) {
			Item it = items[i];
			// Items without data, such as the placeholder children JFace puts under unexpanded
			// nodes, carry no File and are skipped.
			if (it.getData() == null) {
				continue;
			}
			if ( (it instanceof TreeItem) == true)  {
				TreeItem treeItem=(TreeItem)it;
				treeItem.setChecked(state);
				CheckExpandedChildren(treeItem, state);
			}
		}
	}
	
	/**
	 * Per-tab editor state. includeList and excludeList hold the tree items chosen as include and
	 * exclude roots. TxtInclude and TxtExclude show those lists as semicolon-joined absolute
	 * paths, and it is these two texts, not the lists, that getIncludePath and getExcludePath hand
	 * to SetSearchFolderData.
	 */
	class TabContents {
		Text txtIndexData;
		CheckboxTreeViewer tv;
		CTabItem _tabItem;
		Text TxtInclude ;
		Text TxtExclude;
		Button ChkActive;
		Button ChkReIndex;
		ArrayList<TreeItem> includeList = new ArrayList<TreeItem>();
		ArrayList<TreeItem> excludeList = new ArrayList<TreeItem>();
		
		/**
		 * Compares strText once with each other tab, in tab order, and appends "_Data" on a
		 * case-insensitive match. An empty strText takes the first other tab's title plus "_Data".
		 * With tabs "Docs" and "Docs_Data" and a new empty tab, the first pass gives "Docs_Data"
		 * and the second, matching it, gives "Docs_Data_Data". With no other tab, an empty name
		 * stays empty.
		 */
		public String getUniqueName(CTabFolder tabFold, CTabItem curItem, String strText)  {
			for (CTabItem tabItem : tabFold.getItems()) {
				if (curItem != tabItem) {
					if (strText.isEmpty()) {
						 strText = tabItem.getText() + "_Data";
					} else if (strText.equalsIgnoreCase(tabItem.getText())) {
						 strText = strText + "_Data";	
					}
				}
		    }
			return strText;
		}
		
		/**
		 * Enables or disables every input of the tab except the Active checkbox itself, so the tab
		 * can always be reactivated; each control is checked before use.
		 */
		private void ActivateControls(boolean isEnable) {
			if ((txtIndexData != null) && (!txtIndexData.isDisposed())) {
				txtIndexData.setEnabled(isEnable);
			}
			if ((TxtInclude != null) && (!TxtInclude.isDisposed())) {
		    	 TxtInclude.setEnabled(isEnable);
			}
		      
	         if ((TxtExclude != null) && (!TxtExclude.isDisposed())) {
        	 	TxtExclude.setEnabled(isEnable);
	         }
	         if (tv != null) {
	        	 tv.getTree().setEnabled(isEnable);
	         }
			if ((ChkReIndex != null) && (!ChkReIndex.isDisposed())) { 
				ChkReIndex.setEnabled(isEnable);
	        }
			return;
		}

		/**
		 * Unchecks all listed items, empties both lists and blanks the exclude text. The include
		 * text is kept because the caller is about to read it.
		 */
		private void initTree(){
			for (TreeItem ti : includeList) {
		    	ti.setChecked(false);
		    }
		    for (TreeItem ti : excludeList) {
		    	ti.setChecked(false);
		    }
		    includeList.clear();
		    excludeList.clear();
		    TxtExclude.setText("");
		}
			
		/**
		 * Builds one tab's controls inside the tab folder. The CTabItem must already belong to
		 * tabFolder so that getUniqueName skips it. The tree is filled from the file-system roots,
		 * the stored include and exclude strings are applied through InitIncludeExcludeList, and
		 * the initial active state is set last.
		 */
		public TabContents(CTabItem tbtmNewItem, String indexName, String strInclude, String strExclude, boolean bEnable, int bIsDirty) {
			_tabItem = tbtmNewItem;
			final FillLayout fillLayout = new FillLayout();
			fillLayout.type = SWT.HORIZONTAL | SWT.VERTICAL;
			tabFolder.setLayout(fillLayout);
			Composite composite_1 = new Composite(tabFolder, SWT.NONE);
			composite_1.setLayout(new FormLayout());

			Label lblNewLabel = new Label(composite_1, SWT.NONE);
			lblNewLabel.setText(Mytranslator.getInstance().getTranslate("IndexName"));

			txtIndexData = new Text(composite_1, SWT.BORDER);
			String strText = indexName;
			strText = getUniqueName(tabFolder,tbtmNewItem, indexName );
			setIndexDataName(strText);
			txtIndexData.setMessage(Mytranslator.getInstance().getTranslate("SetIndexData"));
			txtIndexData.addKeyListener(new  KeyAdapter(){
				@Override
				public void keyReleased(KeyEvent e) {
					// On Enter, the characters : \ / ? * < > and " in the typed name become
					// underscores. "_Data" is then appended for each other tab whose title matches
					// case-insensitively, and the result goes to both the field and the tab title;
					// an empty name is written back unchanged. Example: "a:b" with another tab
					// "A_b" becomes "a_b_Data".
					if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)	{
			    		  String strText = txtIndexData.getText();
			    		  if (!strText.isEmpty()) {
			    			  String strInvalidChar = "[\\:\\\\/?/*<>\"]";
				    		  strText = strText.replaceAll(strInvalidChar, "_");
				    		  
				    		  for (CTabItem tabItem : tabFolder.getItems()) {
								if (_tabItem != tabItem) {
										if (strText.equalsIgnoreCase(tabItem.getText())) {
					    					 strText = strText + "_Data";		
										}
								}
				    		  }
			    		  }
			    		  txtIndexData.setText(strText);
			    		  _tabItem.setText(strText);
			    	}
				}
			});
			
			ChkActive = new Button(composite_1, SWT.CHECK);
			// The checkbox text names the action, not the state: "Deactive" means the tab is
			// active. The handler switches on that text rather than on the selection. An inactive
			// tab is enabled and gets re-index set; an active one is disabled and has re-index
			// cleared.
			ChkActive.addListener(SWT.Selection, e -> {
				String strTextt = ChkActive.getText();		         
		         if (Mytranslator.getInstance().getTranslate("Active").equals(strTextt)) {
		        	 ChkActive.setText(Mytranslator.getInstance().getTranslate("Deactive"));
		        	 ActivateControls(true);
		        	 ChkReIndex.setSelection(true);
		         } else  {
		        	 ChkActive.setText(Mytranslator.getInstance().getTranslate("Active"));
		        	 ActivateControls(false);
		        	 ChkReIndex.setSelection(false);
		         }
			});
			
			 ChkReIndex = new Button(composite_1,  SWT.CHECK);
			 ChkReIndex.setText(Mytranslator.getInstance().getTranslate("DlgBtnReIndex"));
			
			tv = new CheckboxTreeViewer(composite_1, SWT.BORDER);
			 Tree tree = tv.getTree();
			
			// Dropped files are accepted as a copy operation, and each dropped path is handed to
			// dropFiletoTreeView, which selects and checks its folder.
			DropTarget target = new DropTarget(tree, DND.DROP_DEFAULT|DND.DROP_COPY);
			FileTransfer fileTransfer = FileTransfer.getInstance();
			Transfer[] tt = new Transfer[] {fileTransfer};
       		target.setTransfer(tt);
       		target.addDropListener(new DropTargetAdapter(){
       			@Override
       			public void dragEnter(DropTargetEvent evt) {
       				evt.detail = DND.DROP_COPY;
       			}

       			@Override
       			public void drop(DropTargetEvent evt) {
       				String[] files = (String[]) evt.data;
       				
       				for (String dropFile : files) {
       					dropFiletoTreeView(dropFile);
       				}
       			}
       		});
	    	
			tv.setContentProvider(new FileTreeContentProvider());
			tv.setLabelProvider(new FileTreeLabelProvider());
			// The input object is ignored, because FileTreeContentProvider always returns the
			// file-system roots.
			tv.setInput("root");
			 
			Label includeText = new Label(composite_1, SWT.BORDER);
			TxtInclude = new Text(composite_1, SWT.BORDER);
		    TxtInclude.setMessage(Mytranslator.getInstance().getTranslate("DoDrop"));
		    TxtInclude.addKeyListener(new  KeyAdapter(){
			  	   @Override
			  	   public void keyReleased(KeyEvent e) {
			  		 // Enter rebuilds the include list from the typed text. Existing checks and
			  		 // both lists are cleared first, then the trimmed text is split on ";" and
			  		 // each part is resolved as if dropped. Each accepted folder rewrites
			  		 // TxtInclude from includeList, so unresolved entries drop out of the text
			  		 // once any entry is accepted, and all exclusions are lost.
			  		 if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
			  			 for (TreeItem it : includeList) {
			  				it.setChecked(false); 
			  			 }
			  			 initTree();
							
			  			String str = TxtInclude.getText();
			  			str = str.trim();
			  			if (UtilityClass.DebugMode) System.out.println("--" + str);
			  			if( str.contains(";")) {
			  				String[] dropfiles = str.split(";");
			  				for (String aFile : dropfiles) {
			  					dropFiletoTreeView(aFile);
			  				}
			  			} else {
			  				dropFiletoTreeView(str);
			  			}
			  		}
			    }
		    });
		    
			Label excludeText = new Label(composite_1,SWT.BORDER);
			TxtExclude = new Text(composite_1, SWT.BORDER);
		    // Exclusions can only be made by unchecking folders in the tree, not by typing.
		    TxtExclude.setEditable(false);
			includeText.setText(Mytranslator.getInstance().getTranslate("JIAN_FULL"));
			excludeText.setText(Mytranslator.getInstance().getTranslate("PAI_FULL"));
	     	tbtmNewItem.setControl(composite_1);
	     	
	    	InitIncludeExcludeList(strInclude, strExclude);
		    // Fires when the user toggles a box: the lists are updated for the item first, then
		    // the new state is copied to its visible descendants. Programmatic setChecked calls do
		    // not trigger it, which is why dropFiletoTreeView updates the lists itself.
		    tv.addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(final CheckStateChangedEvent event) {
					TreeItem ti =(TreeItem)tv.testFindItem(event.getElement());
					In_Ex_cludeItem(ti, event.getChecked());
					if (ti.getExpanded() == true )  {
						CheckExpandedChildren(ti, event.getChecked());
					}
				}
			});
		    
		    tv.addTreeListener(new ITreeViewerListener() {
				public void treeCollapsed(TreeExpansionEvent event) {
				}
				// When a node opens, its shown children inherit the node's check state, unless a
				// child is already in the opposite list. Under a checked node, excluded children
				// stay unchecked; under an unchecked node, included children stay checked.
				public void treeExpanded(TreeExpansionEvent event) {
					TreeItem ti =(TreeItem)tv.testFindItem(event.getElement());
					TreeItem[] items= ti.getItems();
					if (items == null) {
						return;
					}
					
					for (int i =0; i<items.length; i++ ) {
						Item it = items[i];
						if (it.getData() == null) {
							continue;
						}
						if ( (it instanceof TreeItem) == true)  {
							TreeItem treeItem=(TreeItem)it;
							if (ti.getChecked()) {
								if (!excludeList.contains(treeItem)) {
								   treeItem.setChecked(true);
								}
							} else {
								if (!includeList.contains(treeItem)) {
									treeItem.setChecked(false);
								}
							}
						}
					}
				}
		    });

			// Uses the same inverted convention as the checkbox handler: an enabled index shows
			// "Deactive" with the box cleared.
			if (bEnable) {
				ChkActive.setText(Mytranslator.getInstance().getTranslate("Deactive"));
				ChkActive.setSelection(false);
				ActivateControls(true);
			} else {
				ChkActive.setText(Mytranslator.getInstance().getTranslate("Active")); 
				ChkActive.setSelection(true);
				ActivateControls(false);
			}
			// Only a dirty value of exactly 1 checks re-index.
			ChkReIndex.setSelection(bIsDirty ==1); 

			// The name row sits at the top, with re-index at the far right and Active to its left.
			// The exclude row is pinned to the bottom with the include row above it, and the tree
			// fills the space between the name row and the include row.
			FormData formData = new FormData();
			lblNewLabel.setLayoutData(formData); 

			formData = new FormData();
			formData.top = new FormAttachment(lblNewLabel, 0, SWT.CENTER);
			formData.right = new FormAttachment(100,0);
			ChkReIndex.setLayoutData(formData);

			formData = new FormData();
			formData.top = new FormAttachment(lblNewLabel, 0, SWT.CENTER);
			formData.right = new FormAttachment(ChkReIndex,-10, SWT.LEFT);
			ChkActive.setLayoutData(formData);

			formData = new FormData();
			formData.top = new FormAttachment(lblNewLabel,0, SWT.CENTER);
			formData.right = new FormAttachment(ChkActive, -10, SWT.LEFT);
			formData.left = new FormAttachment(lblNewLabel, 10, SWT.RIGHT);
			txtIndexData.setLayoutData(formData);
			
			formData = new FormData();
			formData.bottom = new FormAttachment(100,-5); 
			 
			excludeText.setLayoutData(formData);

			formData = new FormData();
			formData.top = new FormAttachment(excludeText, 0, SWT.CENTER);
			formData.left = new FormAttachment(excludeText, 10, SWT.RIGHT);
			formData.right = new FormAttachment(100,0);
			TxtExclude.setLayoutData(formData);
			
			formData = new FormData();
			formData.bottom = new FormAttachment(excludeText, -10, SWT.TOP);
			includeText.setLayoutData(formData);
			
			formData = new FormData();
			formData.top = new FormAttachment(includeText, 0, SWT.CENTER);
			formData.left = new FormAttachment(includeText, 10, SWT.RIGHT);
			formData.right = new FormAttachment(100,0);
			TxtInclude.setLayoutData(formData); 

			formData = new FormData();
			formData.top = new FormAttachment(lblNewLabel, 2);
			formData.left = new FormAttachment(lblNewLabel, 0, SWT.LEFT);
			formData.right = new FormAttachment(100,0);
			formData.bottom = new FormAttachment(includeText, -5,SWT.TOP);
			tree.setLayoutData(formData);
		}
		
		/**
		 * Resolves a typed or dropped path to its tree item and checks it. Anything that is not an
		 * existing directory gets a message and null, and a path whose item cannot be found
		 * returns null silently. An already-checked item is only selected; otherwise the lists are
		 * updated through In_Ex_cludeItem before the box is set, as the check-state listener does
		 * for a click.
		 */
		TreeItem dropFiletoTreeView(String dropFile)  {
			File file = new File(dropFile);
			TreeItem tis =null;
			if ((!file.isDirectory()) || (!file.exists())) { 
				MessageBox messageBox = new MessageBox(shlOption, SWT.OK | SWT.ICON_INFORMATION);
				messageBox.setText("Info");
				messageBox.setMessage(Mytranslator.getInstance().getTranslate("FolderNotExist") + " " + dropFile);
				messageBox.open();
				return tis;
			}
			 
			if (UtilityClass.DebugMode) System.out.println(dropFile);
			TreeItem ti =findTreeItemByFolderName(dropFile);
			if (ti == null) {
				return tis;
			}
			tv.getTree().setSelection(ti);
			if (ti.getChecked() == false) {
				In_Ex_cludeItem(ti, true);
				ti.setExpanded(false);
				ti.setChecked(true);
			} 
			 
			 tis = ti;
			 return tis;
		 }
		 
		/**
		 * Include paths are applied before exclude paths, then the whole tree is collapsed after
		 * the expanding done by findTreeItemByFolderName. The text fields receive the strings
		 * exactly as stored, with null shown as empty, rather than being rebuilt from the lists.
		 */
		void InitIncludeExcludeList(String strIncludeList, String strExcludeList) {
			_InitTreeItemList(strIncludeList, includeList, true);
			if ( (strExcludeList != null) &&(!strExcludeList.isEmpty()) ){
		        _InitTreeItemList(strExcludeList,excludeList, false );
	        }
	       
	        tv.collapseAll();
	        if (strIncludeList == null) {  
		       	 TxtInclude.setText("");
	        } else { 
		         TxtInclude.setText(strIncludeList);
	        }
	         
	        if (strExcludeList == null) { 
		       	 TxtExclude.setText("");
	        } else { 
		         TxtExclude.setText(strExcludeList);
	        }
	     }
		
		/**
		 * Finds the tree item for a folder by walking down from its root. The path's ancestors are
		 * pushed on a stack so the root comes off first. Each level except the last is expanded
		 * one step so its child items exist for the next lookup. For C:\a\b the lookups are C:\,
		 * then C:\a, then C:\a\b; null is returned at the first level not found.
		 */
		private TreeItem findTreeItemByFolderName(String pathname)  {
			File file = new File(pathname);
	    	Stack<File> tempFileStack = new Stack<File>();
	    	tempFileStack.push(file);
	    	while (file.getParentFile() != null) { 
	    		file = file.getParentFile();
	    		tempFileStack.push(file);
	    	}
	    	
	    	int size = tempFileStack.size();
	    	TreeItem ti = null;
	    	for (int i = 0; i < size; i++) {
	    		File filemember = tempFileStack.pop();
	    		// The lookup depends on File equality between the stack entries and the Files the
	    		// content provider returned.
	    		ti = (TreeItem)tv.testFindItem(filemember);
	    		if (ti == null) { 
	    			break; 
	    		}
	    		if (i < (size - 1)) {
	    			tv.expandToLevel(filemember, 1);
	    		}
	    	}
	    	return ti;
	    }

		/**
		 * Parses a semicolon-separated path list. For each path it finds the folder's item,
		 * collapses and selects it, records it in the given list and sets its box to bcheck. Paths
		 * that cannot be found are skipped without a message, and null or empty input does
		 * nothing.
		 */
		private void _InitTreeItemList(String pathString,ArrayList<TreeItem> arraylist, boolean bcheck) {
	        if ((pathString == null) || (pathString.isEmpty()))  {
	        	return;
	        }
	        String[] path = pathString.split(";");
	        for (String pathname: path) {
	                TreeItem ti = findTreeItemByFolderName(pathname);
	                if (ti != null) {
	                	ti.setExpanded(false);
	                	tv.getTree().setSelection(ti);
	                	arraylist.add(ti);
	                	if ((bcheck && (ti.getChecked() == false)) || ((!bcheck && ti.getChecked() == true))) { 
	                		ti.setChecked(bcheck);
	                	}
	                }
	        }
	     }
   
		/**
		 * Keeps the two lists consistent after ti's box changes to state. Any listed descendant of
		 * ti is dropped from both lists first, because ti's new state now covers them. Example:
		 * with C:\data included and open, unchecking C:\data\tmp gives exclude text "C:\data\tmp"
		 * while the include text stays "C:\data".
		 */
		private void In_Ex_cludeItem(TreeItem ti, boolean state) {
	    	//  initial state, True->checked, False-> unchecked
	    	boolean bCurItemBeforeState  = !state; 
	 		TreeItem parentItem = ti.getParentItem();
	 		// Only the direct parent's check state decides between the exclude case and the
	 		// include case.
	 		if ((parentItem !=null) && parentItem.getChecked()) {
	 			// Under a checked parent, unchecking adds ti to excludeList.
	 			if (bCurItemBeforeState) {
	 				 
	 				RemoveChildren(ti, includeList);
					RemoveChildren(ti, excludeList);
					excludeList.add(ti);
		 			
					displaylist(includeList, true);
					displaylist(excludeList, false);

		 		} else { 
		 			// Under a checked parent, rechecking removes ti from excludeList.
		 			RemoveChildren(ti, includeList);
					RemoveChildren(ti, excludeList);
		 			excludeList.remove(ti);
		 			
		 			displaylist(includeList, true);
					displaylist(excludeList, false);
		 		}
	 		} else {
		     	 // With no checked parent, unchecking removes ti from includeList.
		     	 if (bCurItemBeforeState) {
		     		 RemoveChildren(ti, includeList);
		     		 RemoveChildren(ti, excludeList);
		     		 includeList.remove(ti);
				     	 
		     		 displaylist(includeList,true );
					 displaylist(excludeList,   false);
		     	} else {
		     		 // With no checked parent, checking adds ti to includeList.
		     		 RemoveChildren(ti, includeList);
		     		 RemoveChildren(ti, excludeList);
		     		 includeList.add(ti);
				     	 
                     displaylist(includeList, true);
					 displaylist(excludeList, false);
		     	}
		    }
	    }
	     
		/**
		 * Collects every descendant of parentItem from list, at any depth, and removes them in one
		 * step after the loop; removing inside the for-each loop would throw
		 * ConcurrentModificationException.
		 */
		void RemoveChildren(TreeItem parentItem,ArrayList<TreeItem> list) {
		     	ArrayList<TreeItem> excludelistdelete = new ArrayList<TreeItem>(); 
		     	for (TreeItem tChild : list) {
		    		 if (true == IsParent(parentItem, tChild)) {
		    			 excludelistdelete.add(tChild);
		    		 }
		        }
		      list.removeAll(excludelistdelete);
		}
	     
		/**
		 * Walks up childItem's ancestors and reports whether parentItem is among them. An item is
		 * never its own parent, and a top-level item has no parent.
		 */
		private boolean IsParent(TreeItem parentItem,  TreeItem childItem) {
	    		if (childItem.getParentItem() == null) {
	    			return false;
	    		}
	    		if (childItem.getParentItem() == parentItem){
	    			return true;
	    		}
	    		return IsParent(parentItem, childItem.getParentItem());
	     }
	     
		/**
		 * Joins the absolute paths of the listed items with ";" and strips the final separator:
		 * [C:\a, D:\b] gives "C:\a;D:\b", and an empty list gives "". _InitTreeItemList splits
		 * this same format when a tab is built.
		 */
		private void displaylist(ArrayList<TreeItem> arrlist, boolean isIncludeArray) {
			String str = "";
			for (TreeItem telement: arrlist) {
				// Each listed item must hold a File as its data, as the content provider supplies.
				str += ((File)telement.getData()).getAbsolutePath();
				str += ";" ;
			}
			
			if (str.endsWith(";")) {
				str = str.substring(0,str.length()-1);
			}
			if (isIncludeArray == true ) {
				TxtInclude.setText(str);
			} else {
				TxtExclude.setText(str);
			}
		}
 
		/**
		 * Returns the tab to a blank state: include items are unchecked, both lists and all three
		 * text fields are cleared, and the tree is collapsed.
		 */
		private void ResetList() {
			for (TreeItem item : includeList) {
				item.setChecked(false);
			}
			excludeList.clear();
			includeList.clear();
			TxtInclude.setText("");
			TxtExclude.setText("");
			txtIndexData.setText("");
			tv.collapseAll();
		}
		
		public CTabItem getTabItem() {
			return _tabItem;
		}
		public String getIndexDataName() {
			return txtIndexData.getText();
		}
		public void setIndexDataName(String str) {
			txtIndexData.setText(str);
			_tabItem.setText(str);
		}
		public String getIncludePath() {
			return TxtInclude.getText();
		}
		public String getExcludePath() {
			return TxtExclude.getText();
		}
		/**
		 * The tab is active when the checkbox is cleared, matching the inverted convention set in
		 * the constructor.
		 */
		public boolean getActive() {
			return !ChkActive.getSelection();
		}
		public boolean getReIndex() {
			return ChkReIndex.getSelection();
		}
    }
		
	/**
	 * Presents the local file system as a folder-only tree. The roots come from File.listRoots
	 * whatever the viewer input is, and each node's children are its subdirectories, with files
	 * filtered out.
	 */
	class  FileTreeContentProvider implements ITreeContentProvider {
        public Object[] getChildren(Object parentElement) {
        	// listFiles returns null for unreadable folders; null is also returned here when a
        	// folder has no subdirectories.
        	File[] fileArray =((File) parentElement).listFiles();
        	ArrayList<File> subfolderlist = new ArrayList<File>();
        	if (fileArray !=null) {
        		for (int i = 0; i <fileArray.length; i++) {
        			if (fileArray[i].isDirectory() == true) {
        				subfolderlist.add(fileArray[i]);
        			}
        		}
        		if (subfolderlist.isEmpty() == false) {
        			File[] subfolders = new File[subfolderlist.size()];
        			subfolderlist.toArray(subfolders);
        			return subfolders;
        		}
        	}
        	return null;
        }

        /**
         * Roots have no parent file, so they yield null.
         */
        public Object getParent(Object element) {
                return ((File)element).getParentFile();
        }

        /**
         * Lists the folder again and stops at the first subdirectory, so the expand arrow appears
         * only for folders with a readable subfolder. The listing is repeated on every call.
         */
        public boolean hasChildren(Object element) {
               File[] fileArray =((File) element).listFiles();
               if (fileArray !=null) {
        	   		for (int i = 0; i <fileArray.length; i++) {
        	   			if (fileArray[i].isDirectory() == true) {
        	   				return true;
        	   			}
                }
               }
               return false;
        }

        public Object[] getElements(Object inputElement) {
        	return File.listRoots();
        }

        public void dispose() {
        }
         
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
	}

	/**
	 * Labels every node with one shared folder icon and its name. The icon is loaded once per
	 * provider; if loading fails, the message is logged and nodes show no image.
	 */
	class  FileTreeLabelProvider implements ILabelProvider {
		private List listeners;
        private Image dir;

        public FileTreeLabelProvider() {
            this.listeners = new ArrayList();
            try {
            	dir = new Image(Display.getCurrent(), this.getClass().getResource("folder20.png").openStream());
            } catch (Exception e) {
            	UtilityClass.OutputLogFile(e.getMessage());
            }
        } public Image getImage(Object element) {
            return dir;
        }

        /**
         * Drive roots have an empty name, so their full path, such as C:\, is shown instead.
         */
        public String getText(Object element) {
            String text = ((File) element).getName();
             if (text.length() == 0) {
                  text =((File) element).getPath();
            }
			return text;
        }

        public void addListener(ILabelProviderListener listener) {
             this.listeners.add(listener);
		}

        /**
         * Frees the folder icon when the viewer disposes its label provider.
         */
        public void dispose() {
            if (dir != null) {
            	dir.dispose();
            }
        }

        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        public void removeListener(ILabelProviderListener listener) {
            this.listeners.remove(listener);
        }
    }

}
