/*
 * A modal SWT options dialog that reads settings from configclass for "config.xml", lets the user
 * edit them across six panels, and writes them back only when OK passes validation. createControls
 * places a Tree of six entries beside one shared Composite. The CreateTabN methods build the
 * controls of every panel into that Composite up front and tag each control with a "tabData" value
 * from "0" to "5". A tree selection hides all children and shows the ones whose tag matches. open
 * builds the shell, wires OK and Cancel, centres it and runs the event loop until the shell is
 * disposed. The searchFolder passed to the constructor is shared state: picking an index in the
 * combo sets its current index at once, and OK hands it to the configuration.
 */
package ui;

import Interface.Mytranslator;

import biz.FilterDlgData;
import biz.HttpServer;
import biz.configclass;
import biz.searchFolder;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Only the parent shell and style come from the Dialog base; the shell itself is created in open,
 * so open must run before any CreateTab method or handler, all of which dereference shlOption or
 * composite.
 */
public class MyOptionDlg extends Dialog {
	
	
	/**
	 * Upper and lower bounds of the context-lines spinner on the UI panel; both also appear in
	 * that panel's label, so with 1 and 50 the label ends in ": (1-50)".
	 */
	final int MAXContentLines = 50;
	final int MINContentLines = 1;
	Object result;
	/**
	 * Created afresh on every open call; its disposal is what ends the event loop in open.
	 */
	private Shell shlOption;
	/**
	 * Shared with the caller and with SearchPathDlg; the index combo writes the current index into
	 * it directly, and OK passes it to setSearchFolder.
	 */
	private searchFolder _sf;
	/**
	 * Set from the trimmed index data folder text on every OK click, whether or not validation
	 * passes, and returned by open; it stays null if OK is never clicked.
	 */
	private String strfolder;
	private String strExcludedFile;
	/**
	 * Starts true so that closing the window with its title bar button reports a cancel; only an
	 * OK click that passes validation sets it false.
	 */
	private boolean isCanceled = true;	
	/**
	 * Right-hand container that holds the controls of all six panels at once; the panels are told
	 * apart by the "tabData" value set on each child.
	 */
	private Composite composite;
	private Label lblSearch_0 = null;
	private Label lblSearchFolder_0 = null;
	/**
	 * Lists only enabled indexes, each as "name:tooltip", so a combo position need not equal the
	 * index number in _sf.
	 */
	private CCombo cbxDir_0 = null;
	/**
	 * Index data folder path; OK trims it, validates it and stores it as the index directory.
	 */
	private Text txtIndexingDataFolder_0 = null;
	private Button btnSearchFolder_0 = null;
	private Button btnIndexingFolder_0 = null;
	private Group grpOperator_0 = null;
	// Search folder
	private Label lblIndex_0 = null;
	private Button operatorAND_0 = null;
	private Button operatorOR_0 = null;
	private Label lblSearch_1;
	private Label lblSearchType_1;
	private Label lblSearchMultiType_1;

//	Search FileType (Tab 1)
	
	private Label lblSearchMultiTypeE_1;
	/**
	 * Holds a ";"-separated extension list read from getObjectFileExt and saved back as typed by
	 * OK.
	 */
	private Text txtSearchFileType_1;
	private Label lblSearch_2;
	private Label lblSearchType_2;
	private Label lblSearchTypeMulti_2;
	/**
	 * Holds the ";"-separated excluded file types; blank text is saved as an empty string.
	 */
	private Text txtExclude_2;

	// UI
	private Label lblSearch_3;

	/**
	 * Radio choice that OK writes to keyboardMonitorEnable: 1 for the Ctrl combination, 2 for
	 * mouse shake, 0 for no shortcut.
	 */
	private Group  grpSearchHotkey_3;
	private Button RdoCtrl_3;
	private Combo  comboKey_3;
	private Button RdoMouse_3;
	private Button RdoNoShortCut_3;
	private Label lblMatchLines_3;
	/**
	 * Number of context lines, bounded by MINContentLines and MAXContentLines.
	 */
	private Spinner spnLineNo_3;
	
	private Label lblColorTheme_3;
	private Combo  comboColorTheme_3;
	private Label  lblSortBy_3;
	private Combo  comboSortBy_3;

	//Indexing
	private Label lblSearch_4;
	
	private Button rdoManualIndexing_4;
	private Button rdoAutoIndexing_4;
	private Group  grp_4;
	private  Button grpRdoIdleTime_4;
	/**
	 * Interval value for the interval schedule; editing it selects that schedule.
	 */
	private  Spinner grpSpinnerIdleTime_4;
	private  Button grpRdoTime_4;
	private  DateTime grpTimestamp_4;
	private  Button grpShutdown_4;
	private  Button grpRdoManual_4;
	/**
	 * Stays null unless the index agent setting is "1", so every use of it is null-checked.
	 */
	private  Button grpRdoService_4 = null;
	
	/**
	 * A plain Label even though it is given the SWT.CHECK style; it only titles the panel and is
	 * enabled on every call.
	 */
	private Label chkSearch_5;
	private Label lblPort_5;
	private Label lblPortValue_5;
	private Label lblURL_5;
	private Link  lblPublicURL;
	private Label lblOpenFolder;
	private Link  lblOpenFolderValue;


	private Button btnOK;
	private Button btnCancel;

	/**
	 * Keeps the searchFolder for later use; no widget is created until open.
	 */
	public MyOptionDlg(Shell parent, int style,searchFolder sf) {
		super(parent, style);	
		_sf = sf;
	}
	public MyOptionDlg(Shell parent,searchFolder sf) {
		// Uses SWT.NONE as the Dialog style.
		this(parent, SWT.NONE,sf);		
	}

	private void Centerize()
	{
		// Centres the shell on the primary monitor using its current bounds, e.g. a 1920x1080
		// monitor at 0,0 and a 600x400 shell give location 660,340; the result depends on the
		// shell size at the moment of the call.
		Monitor primary = Display.getDefault().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = shlOption.getBounds();

		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		shlOption.setLocation(x, y);
	}

	public boolean isCanceled() {
		// Tells the caller whether the last open ended without an accepted OK; open's return value
		// alone cannot show this, since it may hold text from a rejected OK click.
		return isCanceled;
	}
	
	/**
	 * Builds the file type filter data from a semicolon separated extension list.
	 */
	private FilterDlgData SetFilterDlgData(String str)
	{
		// Works on a lowercased copy split on ";", so "*.XLSX;;*.log" sets chkXlsx, skips the
		// empty middle entry and puts "*.log" in txtFileType with chkOther set; blank input
		// returns the freshly initialised data at once.
		FilterDlgData data = new FilterDlgData();
		data.init();
		if(str.trim().isEmpty())
			return data;
		String strFileExtension = str.toLowerCase();
		String[] strFileExt = strFileExtension.split(";");
		int i;
		boolean bFound;
		for(i=0;i<strFileExt.length;i++)
		{
			if(strFileExt[i].trim().isEmpty())
				continue;
			bFound = false;
			// The checks use contains, so their order matters: .xlsx, .docx, .pptx and .html are
			// tested before .xls, .doc, .ppt and .htm, because otherwise "*.xlsx" would match
			// ".xls" and set chkXls instead.
			if(strFileExt[i].contains(".xlsx"))
			{
				data.chkXlsx = true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".docx"))
			{
				data.chkDocx = true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".pptx"))
			{
				data.chkPPTx = true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".xls"))
			{
				data.chkXls = true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".doc"))
			{
				data.chkDoc = true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".ppt"))
			{
				data.chkPPT= true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".wri"))
			{
				data.chkWri = true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".pdf"))
			{
				data.chkPDF= true;
				bFound = true;
			}							
			else if(strFileExt[i].contains(".txt"))
			{
				data.chkTxt = true;
				bFound = true;
			}
	
			else if(strFileExt[i].contains(".csv"))
			{
				data.chkcsv= true;
				bFound = true;
			}
			else if(strFileExt[i].contains(".html"))
			{
				// Both .html and .htm set the same single flag.
				data.chkhtmhtml= true;
				bFound = true;
			}
			
			else if(strFileExt[i].contains(".htm"))
			{
				data.chkhtmhtml= true;
				bFound = true;
			}
			
			else if(strFileExt[i].contains(".rtf"))
			{
				data.chkrtf= true;
				bFound = true;
			}
			// An entry not matched above is kept as it is, lowercased but untrimmed, and joined
			// with ";" onto txtFileType, e.g. "*.log" followed by " *.md" gives "*.log; *.md".
			if(!bFound)
			{
				data.chkOther =true;
				if(data.txtFileType.isEmpty())
					data.txtFileType = strFileExt[i];
				else
					data.txtFileType = data.txtFileType + ";" + strFileExt[i];
			}
		}
		return data;
	}
	private void CreateTab0Controls()
	{
		// Builds the index folder panel, tag "0". Each control is created only while its field is
		// still null, and its enabled state and tag are reapplied on every call. The labels,
		// combo, text field, buttons and operator group are disabled when the index agent setting
		// is "0". Each control hangs below the one above it through FormAttachment, so removing
		// one means reattaching the next.
		if(lblSearch_0==null)
		{
			// A heading label gets no FormData, so FormLayout puts it at the composite's top-left
			// margin, where every panel's heading sits.
			lblSearch_0 = new Label(composite, SWT.NONE);
			lblSearch_0.setText(Mytranslator.getInstance().getTranslate("SearchPathDlg"));
		}
		lblSearch_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblSearch_0.setData("tabData", "0");
		
		if(lblSearchFolder_0 == null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearch_0, UtilityClass.scaleForDpi(10));
			lblSearchFolder_0 = new Label(composite, SWT.NONE);
			lblSearchFolder_0.setText(Mytranslator.getInstance().getTranslate("SpecIncludeFolder"));
			lblSearchFolder_0.setLayoutData(formData);
		}
		lblSearchFolder_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblSearchFolder_0.setData("tabData", "0");

		if(cbxDir_0 == null)
		{	
			cbxDir_0 = new CCombo(composite, SWT.BORDER );  
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearchFolder_0,UtilityClass.scaleForDpi(10));		

			// Read-only, so the text is always one of the listed entries, which
			// OnCombIndexSelectChange relies on to find the index name.
			cbxDir_0.setEditable(false);    
			cbxDir_0.removeAll();
			String strCurIndex = _sf.getCurrentIndexName();
			int i;
			int j = 0;
			int iCnt;
			int cur = 0;
			iCnt = _sf.getIndexNumber();
			// j counts only enabled indexes, so cur is a combo position; e.g. indexes A (enabled),
			// B (disabled) and C (enabled, current) give the entries A and C and a cur of 1. If
			// the current index is not enabled, the first entry is selected.
			for(i=0;i<iCnt;i++)
			{
				if(_sf.isEnable(i))
				{
					String strIndex = _sf.getIndexName(i);
					cbxDir_0.add(strIndex + ":" + _sf.getTooltipString(i,UtilityClass.MaxLenIndexFolder));
					if(strCurIndex.equals(strIndex))
						cur = j;
					j++;
				}		
			}
			cbxDir_0.select(cur);    
			// Syncs _sf with the preselected entry right away; the listener below then applies
			// each later pick to _sf at once, not on OK, so Cancel does not undo it.
			OnCombIndexSelectChange();
			cbxDir_0.addListener(SWT.Selection, event -> OnCombIndexSelectChange());

			cbxDir_0.setLayoutData(formData);
		}
		cbxDir_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		cbxDir_0.setData("tabData", "0");

		if(btnSearchFolder_0== null)
		{
			FormData formData = new FormData();
			formData.left = new FormAttachment(cbxDir_0, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(cbxDir_0,0,SWT.CENTER);
			btnSearchFolder_0 = new Button(composite, SWT.PUSH);
			btnSearchFolder_0.setText(Mytranslator.getInstance().getTranslate("SearchFolder"));
			btnSearchFolder_0.setLayoutData(formData);	
			// Opens SearchPathDlg on the same _sf; only when it returns true is the combo rebuilt
			// with the same enabled-only numbering as above and the current index reapplied, while
			// the composite is repacked in either case.
			btnSearchFolder_0.addListener(SWT.Selection, event -> {
				SearchPathDlg pathDlg = new SearchPathDlg(shlOption,SWT.NONE, _sf);
				Boolean bOKRet = pathDlg.open();
				if(bOKRet){
					cbxDir_0.removeAll();
					int iCnt = _sf.getIndexNumber();
					String strIndexName = _sf.getCurrentIndexName();
					int i,j=0,cur=0;
					for(i=0;i<iCnt;i++){		
						if(_sf.isEnable(i)){		
							String strActiveIndexName = _sf.getIndexName(i);
							cbxDir_0.add(strActiveIndexName + ":"+_sf.getTooltipString(i,UtilityClass.MaxLenIndexFolder));
							if(strIndexName.equals(strActiveIndexName))	
								cur = j;
							j++;
						}
					}
					cbxDir_0.pack();
					cbxDir_0.select(cur);  
					OnCombIndexSelectChange();
				}
				composite.pack();	
			});
		}			
		
		btnSearchFolder_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		btnSearchFolder_0.setData("tabData", "0");
		
		if(lblIndex_0==null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(btnSearchFolder_0, UtilityClass.scaleForDpi(10));
			lblIndex_0 = new Label(composite, SWT.NONE);
			lblIndex_0.setText(Mytranslator.getInstance().getTranslate("IndexDataLocation"));
			lblIndex_0.setLayoutData(formData);

		}
		lblIndex_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblIndex_0.setData("tabData", "0");
		
		
		if(txtIndexingDataFolder_0==null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblIndex_0, UtilityClass.scaleForDpi(10));
			txtIndexingDataFolder_0 = new Text(composite, SWT.BORDER);
			txtIndexingDataFolder_0.setLayoutData(formData);
		}
		txtIndexingDataFolder_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		txtIndexingDataFolder_0.setData("tabData", "0");
		
		// The value "none" marks an unset folder; in the non-agent case the proposed folder is
		// filled in only when isWritable returns 1, otherwise the field stays empty and OK will
		// reject it.
		if("none".equals(configclass.getInstance("config.xml").getIndexDir())){
			if("1".equals(configclass.getInstance("config.xml").getIndexAgent())){//for agent program, the default index folder is empty
				txtIndexingDataFolder_0.setText("");		
			}
			else{//for none agent program, the default index folder is MyDocuments/IndexData
				String strInitDoc = UtilityClass.getUserStartupPath("MyDocuments");
				strInitDoc = UtilityClass.getFullname(strInitDoc, "IndexData");				
				if(UtilityClass.isWritable(strInitDoc) == 1){
					txtIndexingDataFolder_0.setText(strInitDoc);	
				}	
			}	
		}
		else{
			txtIndexingDataFolder_0.setText(configclass.getInstance("config.xml").getIndexDir());
		}

		if(btnIndexingFolder_0== null)
		{
			FormData formData = new FormData();
			formData.left = new FormAttachment(txtIndexingDataFolder_0, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(txtIndexingDataFolder_0,0,SWT.CENTER);
			btnIndexingFolder_0 = new Button(composite, SWT.PUSH);
			btnIndexingFolder_0.setText(Mytranslator.getInstance().getTranslate("Folder"));
			btnIndexingFolder_0.setLayoutData(formData);
			btnIndexingFolder_0.addListener(SWT.Selection, event ->{
				// Starts the directory chooser at the current text when there is any; cancelling
				// the chooser returns null and leaves the field unchanged.
				DirectoryDialog fd = new DirectoryDialog(shlOption);	
				if(!txtIndexingDataFolder_0.getText().isEmpty())
					fd.setFilterPath(txtIndexingDataFolder_0.getText());
				String selected = fd.open();
				if(selected!=null)
					txtIndexingDataFolder_0.setText(selected);
			});
		}			
		btnIndexingFolder_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		btnIndexingFolder_0.setData("tabData", "0");
		
		if(grpOperator_0 == null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(btnIndexingFolder_0, UtilityClass.scaleForDpi(10));
			grpOperator_0 = new Group(composite, SWT.NONE);
			grpOperator_0.setText(Mytranslator.getInstance().getTranslate("IsOrJoin"));  
			grpOperator_0.setLayoutData(formData);	
			RowLayout rowLayout = new RowLayout();
			rowLayout.marginTop = UtilityClass.scaleForDpi(10);
			rowLayout.marginBottom = UtilityClass.scaleForDpi(10);
			rowLayout.spacing = 10; // set spacing
			grpOperator_0.setLayout(rowLayout);
		}
		grpOperator_0.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		grpOperator_0.setData("tabData", "0");

		if(operatorAND_0 == null){
			operatorAND_0 = new Button(grpOperator_0, SWT.RADIO);
			operatorAND_0.setText(Mytranslator.getInstance().getTranslate("OrOperatorAND"));           		
			operatorAND_0.setSelection(true);	
		}
		operatorAND_0.setData("tabData", "0");
		
		if(operatorOR_0 == null){
			operatorOR_0 = new Button(grpOperator_0, SWT.RADIO);
			operatorOR_0.setText(Mytranslator.getInstance().getTranslate("OrOperatorOR"));           		
		}
		operatorOR_0.setData("tabData", "0");
		
		// Overrides the creation-time default on every call; both radios are set explicitly
		// because a programmatic setSelection on one SWT radio does not clear its sibling.
		if(configclass.getInstance("config.xml").getOrOperator())
		{
			operatorAND_0.setSelection(false);	
			operatorOR_0.setSelection(true);	
		}
		else
		{
			operatorAND_0.setSelection(true);	
			operatorOR_0.setSelection(false);	
		}

	}
	private void CreateTab1Controls()
	{

		// Builds the file type panel, tag "1"; every control here is disabled when the index agent
		// setting is "0".
		if(lblSearch_1==null)
		{
			lblSearch_1 = new Label(composite, SWT.NONE);
			lblSearch_1.setText(Mytranslator.getInstance().getTranslate("SearchFileType"));
		}
		lblSearch_1.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblSearch_1.setData("tabData", "1");
		
		if(lblSearchType_1 == null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearch_1, UtilityClass.scaleForDpi(10));
			lblSearchType_1 = new Label(composite, SWT.NONE);
			lblSearchType_1.setText(Mytranslator.getInstance().getTranslate("SearchFileType2"));
			lblSearchType_1.setLayoutData(formData);
		}
		lblSearchType_1.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblSearchType_1.setData("tabData", "1");
		
		if(lblSearchMultiType_1== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearchType_1, UtilityClass.scaleForDpi(10));
			lblSearchMultiType_1 = new Label(composite, SWT.NONE);
			lblSearchMultiType_1.setText(Mytranslator.getInstance().getTranslate("Multifiles"));
			lblSearchMultiType_1.setLayoutData(formData);
		}

		lblSearchMultiType_1.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblSearchMultiType_1.setData("tabData", "1");
		
		
		if(lblSearchMultiTypeE_1== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearchMultiType_1, UtilityClass.scaleForDpi(10));
			lblSearchMultiTypeE_1 = new Label(composite, SWT.NONE);
			lblSearchMultiTypeE_1.setText(Mytranslator.getInstance().getTranslate("AllFiles"));
			lblSearchMultiTypeE_1.setLayoutData(formData);
		}

		lblSearchMultiTypeE_1.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		lblSearchMultiTypeE_1.setData("tabData", "1");

		if(txtSearchFileType_1==null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearchMultiTypeE_1, UtilityClass.scaleForDpi(10));
			txtSearchFileType_1 = new Text(composite, SWT.BORDER);
			txtSearchFileType_1.setText(configclass.getInstance("config.xml").getObjectFileExt());
			txtSearchFileType_1.setMessage(Mytranslator.getInstance().getTranslate("FileSelectMsg"));
			txtSearchFileType_1.setLayoutData(formData);
			// A double click parses the current text into FilterDlgData, opens FileTypeSelectDlg
			// on it, and only on a true result replaces the text with fileExtString; the field can
			// also be edited by typing.
			txtSearchFileType_1.addListener(SWT.MouseDoubleClick, event -> {
				FilterDlgData data = SetFilterDlgData(txtSearchFileType_1.getText());	
				FileTypeSelectDlg dlg = new FileTypeSelectDlg(shlOption,data);
				if(dlg.open())
				{
					data.chkFileFilter = true;
					txtSearchFileType_1.setText(data.fileExtString());
				}
			});
		}
		txtSearchFileType_1.setData("tabData", "1");
		
		
		txtSearchFileType_1.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

	}
	private void CreateTab2Controls()
	{

		// Builds the excluded files panel, tag "2", in the same way as the file type panel,
		// including the double-click chooser and the agent-dependent enabling.
		if(lblSearch_2==null)
		{
			lblSearch_2 = new Label(composite, SWT.NONE);
			lblSearch_2.setText(Mytranslator.getInstance().getTranslate("ExcludeFiles"));
		}
		lblSearch_2.setData("tabData", "2");
		lblSearch_2.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

		if(lblSearchType_2 == null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearch_2, UtilityClass.scaleForDpi(10));
			lblSearchType_2 = new Label(composite, SWT.NONE);
			lblSearchType_2.setText(Mytranslator.getInstance().getTranslate("ExcludeFiles2"));
			lblSearchType_2.setLayoutData(formData);
		}
		lblSearchType_2.setData("tabData", "2");
		lblSearchType_2.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

		if(lblSearchTypeMulti_2== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearchType_2, UtilityClass.scaleForDpi(10));
			lblSearchTypeMulti_2 = new Label(composite, SWT.NONE);
			lblSearchTypeMulti_2.setText(Mytranslator.getInstance().getTranslate("Multifiles"));
			lblSearchTypeMulti_2.setLayoutData(formData);
		}
		lblSearchTypeMulti_2.setData("tabData", "2");
		lblSearchTypeMulti_2.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

		if(txtExclude_2==null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearchTypeMulti_2, UtilityClass.scaleForDpi(10));
			txtExclude_2 = new Text(composite, SWT.BORDER);
			String strExcludedFile = configclass.getInstance("config.xml").getExcludedFileType();
			txtExclude_2.setText(strExcludedFile);
			txtExclude_2.setMessage(Mytranslator.getInstance().getTranslate("FileSelectMsg"));
			txtExclude_2.setLayoutData(formData);
			txtExclude_2.addListener(SWT.MouseDoubleClick, event -> {	
				String str = txtExclude_2.getText();
				FilterDlgData data = SetFilterDlgData(str);	
				FileTypeSelectDlg dlg = new FileTypeSelectDlg(shlOption,data);
				if(dlg.open())
				{
					data.chkFileFilter = true;
					txtExclude_2.setText(data.fileExtString());
				}
			});
		}
		txtExclude_2.setData("tabData", "2");
		txtExclude_2.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

	}
	
	
	private void CreateTab3Controls()
	{
		// Builds the UI panel, tag "3": hotkey choice, context line count, colour theme and,
		// outside the SearchWeb version, the initial list order. None of these controls depends on
		// the index agent setting, and none is disabled.
		if(lblSearch_3==null)
		{
			lblSearch_3 = new Label(composite, SWT.NONE);
			lblSearch_3.setText(Mytranslator.getInstance().getTranslate("UI"));
		}
		lblSearch_3.setData("tabData", "3");
		if(grpSearchHotkey_3== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearch_3, UtilityClass.scaleForDpi(10));	
			grpSearchHotkey_3 = new Group(composite, SWT.NONE);
			grpSearchHotkey_3.setText(Mytranslator.getInstance().getTranslate("HotKey"));  
			grpSearchHotkey_3.setLayoutData(formData);	
			RowLayout rowLayout = new RowLayout();
			rowLayout.marginTop = UtilityClass.scaleForDpi(10);
			rowLayout.marginBottom = UtilityClass.scaleForDpi(10);
			rowLayout.spacing = 10; // set spacing
			rowLayout.center = true;
			grpSearchHotkey_3.setLayout(rowLayout);
		}
		grpSearchHotkey_3.setData("tabData", "3");
		if(RdoCtrl_3 == null){
			RdoCtrl_3 = new Button(grpSearchHotkey_3, SWT.RADIO);
			RdoCtrl_3.setText("Ctrl+");
		}

		// keyboardMonitorEnable holds the current shortcut mode, with 1 meaning the Ctrl radio;
		// each radio is set explicitly since selecting one does not clear the others.
		if (UtilityClass.keyboardMonitorEnable == 1){		    
			RdoCtrl_3.setSelection(true);	
		}else{
			RdoCtrl_3.setSelection(false);	    
		}
		RdoCtrl_3.setData("tabData", "3");
		
		if(comboKey_3== null)
		{	
			comboKey_3 = new Combo (grpSearchHotkey_3,SWT.NONE);
			comboKey_3.setText("Shift");
			comboKey_3.setItems(UtilityClass.keyArray);
			// The stored hotkey is an index into UtilityClass.keyArray, parsed with
			// Integer.parseInt, so a non-numeric value throws NumberFormatException here.
			comboKey_3.select(Integer.parseInt(configclass.getInstance("config.xml").getMainScreenHotkey()));
		}
		comboKey_3.setData("tabData", "3");

		if(RdoMouse_3 == null){
			RdoMouse_3 = new Button(grpSearchHotkey_3, SWT.RADIO);
			RdoMouse_3.setText(Mytranslator.getInstance().getTranslate("MouseShake"));
		}

		if (UtilityClass.keyboardMonitorEnable == 2){		    
			RdoMouse_3.setSelection(true);	
		}else{
			RdoMouse_3.setSelection(false);	    
		}
		RdoMouse_3.setData("tabData", "3");
		

		// Unlike the two radios above, this one gets its selection only when it is first created.
		if(RdoNoShortCut_3 == null){
			RdoNoShortCut_3 = new Button(grpSearchHotkey_3, SWT.RADIO);
			RdoNoShortCut_3.setText(Mytranslator.getInstance().getTranslate("Nokey"));

			if (UtilityClass.keyboardMonitorEnable == 0){		    
				RdoNoShortCut_3.setSelection(true);	
			}else{
				RdoNoShortCut_3.setSelection(false);	    
			}
		}
		RdoNoShortCut_3.setData("tabData", "3");
		
		
		if(lblMatchLines_3== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(grpSearchHotkey_3, UtilityClass.scaleForDpi(10));
			lblMatchLines_3 = new Label(composite, SWT.NONE);
			// Builds the range suffix, e.g. ": (1-50)" with the current bounds, which is appended
			// to the translated label.
			StringBuffer strRangebuffer = new StringBuffer();
			strRangebuffer.append(": ("); 
			strRangebuffer.append(String.valueOf(MINContentLines));
			strRangebuffer.append("-");
			strRangebuffer.append(String.valueOf(MAXContentLines));
			strRangebuffer.append(")");

			lblMatchLines_3.setText(Mytranslator.getInstance().getTranslate("DisplayContextLines")+strRangebuffer.toString());
			lblMatchLines_3.setLayoutData(formData);
		}
		lblMatchLines_3.setData("tabData", "3");
		if(spnLineNo_3 == null)
		{
			FormData formData = new FormData();
			formData.left = new FormAttachment(lblMatchLines_3, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(lblMatchLines_3,0,SWT.CENTER);
			spnLineNo_3 = new Spinner(composite, SWT.BORDER);
			spnLineNo_3.setMaximum(MAXContentLines);
			spnLineNo_3.setMinimum(MINContentLines);
			spnLineNo_3.setLayoutData(formData);
			// A stored value of 0 or less is replaced by 5 and written back to the configuration
			// at once, before OK or Cancel; a value above 50 is pulled into range by the spinner's
			// setSelection, so 80 shows as 50.
			int lines = configclass.getInstance("config.xml").getAbstractDisplayLines();
			if(lines<=0)//default 
			{
				lines = 5;
				configclass.getInstance("config.xml").setAbstractDisplayLines(lines);
			}
			spnLineNo_3.setSelection(lines);
		}
		spnLineNo_3.setData("tabData", "3");
		
		if(lblColorTheme_3== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblMatchLines_3, UtilityClass.scaleForDpi(10));
			lblColorTheme_3 = new Label(composite, SWT.NONE);
			lblColorTheme_3.setText(Mytranslator.getInstance().getTranslate("colorTheme"));
			lblColorTheme_3.setLayoutData(formData);
		}
		lblColorTheme_3.setData("tabData", "3");
		
		if(comboColorTheme_3 == null)
		{
			FormData formData = new FormData();
			formData.left = new FormAttachment(lblColorTheme_3, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(lblColorTheme_3,0,SWT.CENTER);
			comboColorTheme_3 = new Combo(composite, SWT.BORDER);
			// Item order fixes the theme number: 0 is white and 1 is black, both for selecting the
			// stored value here and for what OK saves.
			String[] str= new String[] {Mytranslator.getInstance().getTranslate("white"),Mytranslator.getInstance().getTranslate("black")};
			comboColorTheme_3.setItems(str);
			comboColorTheme_3.setLayoutData(formData);
			
			int colorTheme = configclass.getInstance("config.xml").getColorTheme();
			comboColorTheme_3.select(colorTheme);
		}
		comboColorTheme_3.setData("tabData", "3");
		
		if(!UtilityClass.verType_SearchWeb.equals(UtilityClass.verType))//not SearchWeb version
		{
			// Only in this branch are lblSortBy_3 and comboSortBy_3 created, so they stay null in
			// the SearchWeb version, and OK guards its use of comboSortBy_3 with the same check.
			if(lblSortBy_3== null)
			{
				FormData formData = new FormData();
				formData.top = new FormAttachment(lblColorTheme_3, UtilityClass.scaleForDpi(10));
				lblSortBy_3 = new Label(composite, SWT.NONE);
				lblSortBy_3.setText(Mytranslator.getInstance().getTranslate("ListOrderInit"));
				lblSortBy_3.setLayoutData(formData);
			}
			lblSortBy_3.setData("tabData", "3");
			if(comboSortBy_3 == null)
			{
				FormData formData = new FormData();
				formData.left = new FormAttachment(lblSortBy_3, UtilityClass.scaleForDpi(10));
				formData.top = new FormAttachment(lblSortBy_3,0,SWT.CENTER);
				comboSortBy_3 = new Combo(composite, SWT.BORDER);
				// Index 0 sorts by time descending and 1 ascending; the stored list order string
				// is parsed with Integer.valueOf to select the matching item.
				String[] str= new String[] {Mytranslator.getInstance().getTranslate("SortbyTimeDescending"),Mytranslator.getInstance().getTranslate("SortbyTimeAscending")};
				comboSortBy_3.setItems(str);
				comboSortBy_3.setLayoutData(formData);
				String listOrder = configclass.getInstance("config.xml").getListOrder();
				comboSortBy_3.select(Integer.valueOf(listOrder));
			}
			comboSortBy_3.setData("tabData", "3");
		}
	}
	
	

	private void CreateTab4Controls()
	{
		// Builds the indexing panel, tag "4": a manual/automatic pair of radios on the composite
		// and, inside grp_4, the automatic schedule choices. The group's children are enabled only
		// while the automatic radio is selected. Their listeners switch that radio on whenever a
		// schedule value is edited.
		if(lblSearch_4==null)
		{
			lblSearch_4 = new Label(composite, SWT.NONE);
			lblSearch_4.setText(Mytranslator.getInstance().getTranslate("Mode"));
		}
		lblSearch_4.setData("tabData", "4");
		lblSearch_4.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

		
		
		if(rdoManualIndexing_4== null)
		{
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblSearch_4, UtilityClass.scaleForDpi(10));
			rdoManualIndexing_4 = new Button(composite, SWT.RADIO);
			rdoManualIndexing_4.setText(Mytranslator.getInstance().getTranslate("OptionNotDynamicIndex"));
			rdoManualIndexing_4.setLayoutData(formData);
		}
		// IsTrayProgram "0" selects manual indexing and "1" automatic; with any other value
		// neither radio is selected.
		rdoManualIndexing_4.setSelection("0".equals(configclass.getInstance("config.xml").getIsTrayProgram()));
		rdoManualIndexing_4.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		rdoManualIndexing_4.setData("tabData", "4");
		
		
		if(rdoAutoIndexing_4== null){		
			FormData formData = new FormData();
			formData.top = new FormAttachment(rdoManualIndexing_4, UtilityClass.scaleForDpi(10));
			rdoAutoIndexing_4= new Button(composite, SWT.RADIO);
			rdoAutoIndexing_4.setText(Mytranslator.getInstance().getTranslate("OptionIsDynamicIndex"));
			rdoAutoIndexing_4.setLayoutData(formData);
			
		}
		rdoAutoIndexing_4.setData("tabData", "4");
		if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			rdoAutoIndexing_4.setSelection("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()));	
		else
			rdoAutoIndexing_4.setSelection("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()));	
		
		rdoAutoIndexing_4.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		
		if(grp_4== null)		
		{	
			FormData formData = new FormData();
			formData.top = new FormAttachment(rdoAutoIndexing_4, UtilityClass.scaleForDpi(10));
			grp_4 = new Group(composite, SWT.NONE);
			grp_4.setText(Mytranslator.getInstance().getTranslate("DynamicIndex"));
			grp_4.setLayoutData(formData);	
			FormLayout frmlayout = new FormLayout();
			frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
			frmlayout.marginTop = UtilityClass.scaleForDpi(10);
			frmlayout.marginRight = UtilityClass.scaleForDpi(10);
			frmlayout.marginBottom = UtilityClass.scaleForDpi(10);
			grp_4.setLayout(frmlayout);

		}
		grp_4.setData("tabData", "4");
		grp_4.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
		
		if(grpRdoIdleTime_4== null)
		{	
			grpRdoIdleTime_4 = new Button(grp_4, SWT.RADIO);
			grpRdoIdleTime_4 .setText(Mytranslator.getInstance().getTranslate("IndexInterval"));
		}
		grpRdoIdleTime_4.setData("tabData", "4");		
		// Read after the automatic radio's selection has been set above, so the group controls
		// start enabled exactly when automatic indexing is on.
		grpRdoIdleTime_4.setEnabled(rdoAutoIndexing_4.getSelection());
		if(grpSpinnerIdleTime_4== null)
		{	
			FormData formData = new FormData();
			formData.left = new FormAttachment(grpRdoIdleTime_4, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(grpRdoIdleTime_4,0,SWT.CENTER);
			grpSpinnerIdleTime_4 = new Spinner(grp_4, SWT.BORDER); 
			grpSpinnerIdleTime_4.setLayoutData(formData);
			grpSpinnerIdleTime_4.setIncrement(5);
			// Steps of 5 from 5 up to 60*10*60 = 36000; setSelection pulls the stored interval
			// into that range.
			grpSpinnerIdleTime_4.setMaximum(60*10*60);
			grpSpinnerIdleTime_4.setMinimum(5);
			grpSpinnerIdleTime_4.setSelection(configclass.getInstance("config.xml").getIndexCreateInterval());	
			// Editing the interval implies that schedule, so the listener selects the automatic
			// and interval radios and clears the rest by hand, because setSelection on one radio
			// does not clear its siblings.
			grpSpinnerIdleTime_4.addListener(SWT.Selection, event -> {
				if(UtilityClass.DebugMode)
					System.out.println("mins is selected");
				
				rdoAutoIndexing_4.setSelection(true);
				rdoManualIndexing_4.setSelection(false);
				grpRdoIdleTime_4.setSelection(true);
				grpRdoManual_4.setSelection(false);
				if(grpRdoService_4!=null)
					grpRdoService_4.setSelection(false);
				grpRdoTime_4.setSelection(false);
			});
		}
		grpSpinnerIdleTime_4.setData("tabData", "4");
		grpSpinnerIdleTime_4.setEnabled(rdoAutoIndexing_4.getSelection());
		
		if(grpRdoTime_4== null)
		{	
			FormData formData = new FormData();
			formData.top = new FormAttachment(grpRdoIdleTime_4, UtilityClass.scaleForDpi(10));
			grpRdoTime_4 = new Button(grp_4, SWT.RADIO);
			grpRdoTime_4 .setText(Mytranslator.getInstance().getTranslate("IndexTime"));
			grpRdoTime_4.setLayoutData(formData);
		}
		grpRdoTime_4.setData("tabData", "4");
		grpRdoTime_4.setEnabled(rdoAutoIndexing_4.getSelection());
		
		if(grpTimestamp_4 == null)
		{	
			FormData formData = new FormData();
			formData.left = new FormAttachment(grpRdoTime_4, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(grpRdoTime_4, 0, SWT.CENTER);
			grpTimestamp_4 = new DateTime(grp_4,  SWT.TIME);
			// Only the hour, minute and second of the stored scheduled time are used, read in the
			// local time zone through Calendar; the date part is dropped.
			Calendar  now = Calendar.getInstance();
			now.setTimeInMillis(configclass.getInstance("config.xml").getScheduledTime());
			int hour= now.get(Calendar.HOUR_OF_DAY);
			int min = now.get(Calendar.MINUTE);
			int second = now.get(Calendar.SECOND);
			grpTimestamp_4.setTime(hour, min,second);
			grpTimestamp_4.setLayoutData(formData);
			// Changing the time selects the automatic and specified-time radios and clears the
			// others, in the same way as the interval spinner.
			grpTimestamp_4.addListener(SWT.Selection, event -> {
				if(UtilityClass.DebugMode)
					System.out.println("indexTime is selected");		
				rdoAutoIndexing_4.setSelection(true);
				rdoManualIndexing_4.setSelection(false);
				grpRdoTime_4.setSelection(true);
				grpRdoIdleTime_4.setSelection(false);
				grpRdoManual_4.setSelection(false);
				if(grpRdoService_4!=null)
					grpRdoService_4.setSelection(false);
			});
		}
		grpTimestamp_4.setData("tabData", "4");
		grpTimestamp_4.setEnabled(rdoAutoIndexing_4.getSelection());
		
		if(grpShutdown_4 == null)
		{	
			FormData formData = new FormData();
			formData.left = new FormAttachment(grpTimestamp_4, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(grpTimestamp_4, 0, SWT.CENTER);
			grpShutdown_4 = new Button(grp_4, SWT.CHECK);
			grpShutdown_4.setText(Mytranslator.getInstance().getTranslate("shutdownOnComplete"));
			grpShutdown_4.setSelection(configclass.getInstance("config.xml").getAutoShutdown());
			grpShutdown_4.setLayoutData(formData);
		}
		grpShutdown_4 .setData("tabData", "4");
		grpShutdown_4 .setEnabled(rdoAutoIndexing_4.getSelection());
		
		if(grpRdoManual_4== null)
		{	
			FormData formData = new FormData();
			formData.top = new FormAttachment(grpRdoTime_4, UtilityClass.scaleForDpi(10));
			grpRdoManual_4 = new Button(grp_4, SWT.RADIO);
			grpRdoManual_4 .setText(Mytranslator.getInstance().getTranslate("IndexManual"));
			grpRdoManual_4.setLayoutData(formData);
			// The checkbox sits beside the time picker, and toggling it also switches to the
			// specified-time schedule; this listener and the one below are added inside this
			// creation block, so each is attached only once.
			grpShutdown_4.addListener(SWT.Selection, event -> {
				rdoAutoIndexing_4.setSelection(true);
				rdoManualIndexing_4.setSelection(false);
				grpRdoTime_4.setSelection(true);
				grpRdoIdleTime_4.setSelection(false);
				grpRdoManual_4.setSelection(false);
				if(grpRdoService_4!=null)
					grpRdoService_4.setSelection(false);
			});
			// SWT sends a Selection event to a radio both when it becomes selected and when it is
			// cleared by a click on its sibling, so this listener also runs when manual indexing
			// is chosen and then disables the whole schedule group.
			rdoAutoIndexing_4.addListener(SWT.Selection, event -> {
				grpRdoIdleTime_4.setEnabled(rdoAutoIndexing_4.getSelection());
				grpRdoTime_4.setEnabled(rdoAutoIndexing_4.getSelection());
				grpRdoManual_4.setEnabled(rdoAutoIndexing_4.getSelection());
				if(grpRdoService_4!=null)
					grpRdoService_4.setEnabled(rdoAutoIndexing_4.getSelection());
				grpTimestamp_4.setEnabled(rdoAutoIndexing_4.getSelection());
				grpShutdown_4.setEnabled(rdoAutoIndexing_4.getSelection());
				grpSpinnerIdleTime_4.setEnabled(rdoAutoIndexing_4.getSelection());
	
			});
		}
		grpRdoManual_4 .setData("tabData", "4");
		grpRdoManual_4 .setEnabled(rdoAutoIndexing_4.getSelection());

		// The service choice exists only for the agent setting "1", with UtilityClass._ServiceName
		// filled into the translated format string.
		if(grpRdoService_4== null) 
		{		
			if("1".equals(configclass.getInstance("config.xml").getIndexAgent())){//for agent program
				FormData formData = new FormData();
				formData.top = new FormAttachment(grpRdoManual_4, UtilityClass.scaleForDpi(10));
				grpRdoService_4  = new Button(grp_4, SWT.RADIO);
				grpRdoService_4.setText(String.format(Mytranslator.getInstance().getTranslate("Service"),UtilityClass._ServiceName));
				grpRdoService_4.setLayoutData(formData);
			}
		}
		
		if(grpRdoService_4!=null){		
			grpRdoService_4.setData("tabData", "4");
			grpRdoService_4.setEnabled(rdoAutoIndexing_4.getSelection());
		}
		// Maps the stored resident mode onto the four radios; any value other than the manual,
		// interval and time ordinals selects the service radio, and when that radio does not exist
		// no schedule radio is selected.
		if(configclass.getInstance("config.xml").getResidentMode()==UtilityClass.TimeMode.MANUAL.ordinal()){
			grpRdoManual_4.setSelection(true);
			if(grpRdoService_4!=null)
				grpRdoService_4.setSelection(false);
			grpRdoIdleTime_4.setSelection(false);
			grpRdoTime_4.setSelection(false);
		}
		else if(configclass.getInstance("config.xml").getResidentMode() ==UtilityClass.TimeMode.SPECIFIED_INTERVAL.ordinal()  ){
			grpRdoManual_4.setSelection(false);
			if(grpRdoService_4!=null)
				grpRdoService_4.setSelection(false);
			grpRdoIdleTime_4.setSelection(true);
			grpRdoTime_4.setSelection(false);
		}
		else if(configclass.getInstance("config.xml").getResidentMode()==UtilityClass.TimeMode.SPECIFIED_TIME.ordinal() ){
			grpRdoManual_4.setSelection(false);
			grpRdoIdleTime_4.setSelection(false);
			grpRdoTime_4.setSelection(true);
			if(grpRdoService_4!=null)
				grpRdoService_4.setSelection(false);
		}
		else { //service	
			grpRdoManual_4.setSelection(false);
			grpRdoIdleTime_4.setSelection(false);
			grpRdoTime_4.setSelection(false);
			if(grpRdoService_4!=null)
				grpRdoService_4.setSelection(true);
		}
	}

	private void CreateTab5Controls()
	{
		// Builds the file server panel, tag "5"; its rows are enabled only while the server status
		// is "STARTED".
		if(chkSearch_5==null)
		{
			chkSearch_5 = new Label(composite, SWT.CHECK);
			chkSearch_5.setText(Mytranslator.getInstance().getTranslate("StartHttpServer"));
		}
		// The status is read on every call, but the port, link and folder texts only when their
		// controls are first created.
		boolean bServerStatus = "STARTED".equals(HttpServer.getHttpServerStatus());
		chkSearch_5.setData("tabData", "5");
		chkSearch_5.setEnabled(true);

		if(lblPort_5 == null)
		{
			lblPort_5 = new Label(composite, SWT.NONE);	  
			FormData formData = new FormData();
			formData.top = new FormAttachment(chkSearch_5, UtilityClass.scaleForDpi(10));
			lblPort_5.setText(Mytranslator.getInstance().getTranslate("Port"));
			lblPort_5.setLayoutData(formData);
		}		
		lblPort_5.setData("tabData", "5");
		lblPort_5.setEnabled(bServerStatus);

		if(lblPortValue_5 == null)
		{	
			FormData formData = new FormData();
			formData.left = new FormAttachment(lblPort_5, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(lblPort_5,0,SWT.CENTER);
			lblPortValue_5 = new Label(composite, SWT.NONE);	  
			lblPortValue_5.setLayoutData(formData);
			lblPortValue_5.setText(String.valueOf(HttpServer.getHttpServerPort()));
		}
		lblPortValue_5.setData("tabData", "5");
		lblPortValue_5.setEnabled(bServerStatus);
		
		if(lblURL_5 == null)
		{	
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblPort_5, UtilityClass.scaleForDpi(10));
			lblURL_5 = new Label(composite, SWT.NONE);
			lblURL_5.setLayoutData(formData);
			lblURL_5.setText(Mytranslator.getInstance().getTranslate("URL"));
		}
		lblURL_5.setData("tabData", "5");
		lblURL_5.setEnabled(bServerStatus);
		
		if(lblPublicURL == null)
		{	
			FormData formData = new FormData();
			formData.left = new FormAttachment(lblURL_5, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(lblURL_5,0,SWT.CENTER);
			lblPublicURL = new Link(composite, SWT.NONE);
			lblPublicURL.setLayoutData(formData);
			// The markup shows and targets the same server link; a click opens it with
			// Program.launch and also copies it to the clipboard through UtilityClass.
			lblPublicURL.setText("<a href=\"" + HttpServer.getHttpServerlink() + "\">" + HttpServer.getHttpServerlink() + "</a>");
			lblPublicURL.addListener(SWT.Selection, event -> {
				Program.launch(HttpServer.getHttpServerlink());
				UtilityClass.Copy2ClipBoard(HttpServer.getHttpServerlink());
			});
		}
		lblPublicURL.setData("tabData", "5");
		lblPublicURL.setEnabled(bServerStatus);

		if(lblOpenFolder == null)
		{	
			FormData formData = new FormData();
			formData.top = new FormAttachment(lblURL_5, UtilityClass.scaleForDpi(10));
			lblOpenFolder = new Label(composite, SWT.NONE);
			lblOpenFolder.setLayoutData(formData);
			lblOpenFolder.setText(Mytranslator.getInstance().getTranslate("PublicFolder"));
		}
		lblOpenFolder.setData("tabData", "5");
		lblOpenFolder.setEnabled(bServerStatus);

		if(lblOpenFolderValue == null)
		{	
			FormData formData = new FormData();
			formData.left = new FormAttachment(lblOpenFolder, UtilityClass.scaleForDpi(10));
			formData.top = new FormAttachment(lblOpenFolder,0,SWT.CENTER);
			lblOpenFolderValue = new Link(composite, SWT.NONE);
			lblOpenFolderValue.setLayoutData(formData);
			lblOpenFolderValue.setText("<a href=\"" + HttpServer.getPublicFolder() + "\">" + HttpServer.getPublicFolder() + "</a>");
			// A click opens the public folder with the system's default handler.
			lblOpenFolderValue.addListener(SWT.Selection, event -> Program.launch(HttpServer.getPublicFolder()));
		}
		lblOpenFolderValue.setData("tabData", "5");
		lblOpenFolderValue.setEnabled(bServerStatus);

	}
	private void CreateTabControls()
	{
		// Each method needs composite to exist, which createControls ensures by calling this only
		// after creating it.
		CreateTab0Controls();
		CreateTab1Controls();
		CreateTab2Controls();
		CreateTab3Controls();
		CreateTab4Controls();
		CreateTab5Controls();
	}
	

	/**
	 * Create contents of the dialog.
	 * 
	 */
	private void createControls() {

		// Two columns: the tree on the left, the panel composite on the right, and the OK/Cancel
		// bar spanning both below.
		shlOption.setLayout(new GridLayout(2, false));
		Tree tree = new Tree(shlOption, SWT.BORDER);		
		tree.setLayoutData(new GridData(SWT.LEFT,SWT.FILL, false, false, 1, 1));
		TreeItem treeItem0 = new TreeItem(tree,SWT.NONE);
		treeItem0.setText( (Mytranslator.getInstance().getTranslate("IndexFolder")));
		TreeItem treeItem1 = new TreeItem(tree,SWT.NONE);
		treeItem1.setText( (Mytranslator.getInstance().getTranslate("SearchType3")));
		TreeItem treeItem2 = new TreeItem(tree,SWT.NONE);
		treeItem2.setText( (Mytranslator.getInstance().getTranslate("ExcludeFiles")));
		
		TreeItem treeItem3 = new TreeItem(tree,SWT.NONE);
		treeItem3.setText( (Mytranslator.getInstance().getTranslate("UI")));
		
		TreeItem treeItem4 = new TreeItem(tree,SWT.NONE);
		treeItem4.setText( (Mytranslator.getInstance().getTranslate("Indexing")));
		
		TreeItem treeItem5 = new TreeItem(tree,SWT.NONE);
		treeItem5.setText( (Mytranslator.getInstance().getTranslate("FileServer")));

		// Panels are chosen by comparing the clicked item's text with the same translations that
		// label the items. The handler hides every child first and then shows the matching tag. It
		// then lays out and packs the shell, so the window resizes to the panel shown.
		tree.addListener(SWT.Selection, event -> {
			final TreeItem item = (TreeItem) event.item;
			String text  = item.getText();
			setAllchildVisible(composite,false);
			if ((Mytranslator.getInstance().getTranslate("IndexFolder")).equals(text)) {
				TreeItemClickedSearchFolderOption();
			}		
			else if ((Mytranslator.getInstance().getTranslate("SearchType3")).equals(text)) {				
				TreeItemClickedSearchTypeOption();
			}
			else if ((Mytranslator.getInstance().getTranslate("ExcludeFiles")).equals(text)) {				
				TreeItemClickedSearchExcludedOption();
			}
			else if ((Mytranslator.getInstance().getTranslate("UI")).equals(text)) {				
				TreeItemClickedUISetting();
			}
			else if ((Mytranslator.getInstance().getTranslate("Indexing")).equals(text)) {
				TreeItemClickedIndexingOption();
			}
			else if ((Mytranslator.getInstance().getTranslate("FileServer")).equals(text)) {
				TreeItemClickedshareFildOption();
			}
			
			composite.layout();	
			shlOption.layout(true,true);
			shlOption.pack();
		});
		tree.setCursor(shlOption.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		// Must be assigned before CreateTabControls, since every panel control uses it as parent;
		// the tree listener above reads the field only when an item is clicked.
		composite = new Composite(shlOption, SWT.NONE);
		GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Fixes the preferred height of the panel area at 300 DPI-scaled pixels.
		gd_composite.heightHint = UtilityClass.scaleForDpi(300);
		composite.setLayoutData(gd_composite);		
		FormLayout frmlayout = new FormLayout();
		frmlayout.marginLeft = UtilityClass.scaleForDpi(10);
		frmlayout.marginTop = UtilityClass.scaleForDpi(10);
		frmlayout.marginRight = UtilityClass.scaleForDpi(10);
		frmlayout.marginBottom = UtilityClass.scaleForDpi(10);
		composite.setLayout(frmlayout);
		CreateTabControls();

		Composite group = new Composite(shlOption, SWT.NONE);
		
		group.setLayout(new RowLayout(SWT.HORIZONTAL));
		GridData gd_group = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1);
		gd_group.heightHint = UtilityClass.scaleForDpi(36);
		group.setLayoutData(gd_group);
		

		btnOK = new Button(group, SWT.NONE);
		// The width is scaled for DPI, and -1 keeps the button's default height.
		btnOK.setLayoutData(new RowData(UtilityClass.scaleForDpi(109), -1));
		btnOK.setText("OK");

		btnCancel = new Button(group, SWT.NONE);
		btnCancel.setLayoutData(new RowData(UtilityClass.scaleForDpi(87), -1));
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the index data folder entered by the user
	 */

	public String open(boolean bInit) {
		// bInit chooses only the title suffix, "Guide" or "Option"; the dialog is otherwise the
		// same. The call blocks in its own event loop until the shell is disposed by OK, Cancel or
		// the window's close button.
		Shell parent = getParent();
		int style = SWT.TITLE | SWT.CLOSE | SWT.BORDER |  SWT.APPLICATION_MODAL;
		// The window is resizable only when getResizeWindows is greater than 0.
		if(configclass.getInstance("config.xml").getResizeWindows()>0){
			style |= SWT.RESIZE;
		}
		shlOption = new Shell(parent, style);
		String str = "";
		// The title prefix depends on the index agent setting: "1" adds the agent suffix, "0" the
		// client suffix, anything else neither.
		if("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			str = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version")+Mytranslator.getInstance().getTranslate("TitleAgent");

		}
		else if("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			str = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version")+Mytranslator.getInstance().getTranslate("TitleClient");

		}
		else
			str = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version");

	
		String strCaption;
		if(bInit){
			strCaption = str+Mytranslator.getInstance().getTranslate("Guide");
		}
		else	{
			strCaption = str+Mytranslator.getInstance().getTranslate("Option");;
		}

		shlOption.setText(strCaption);

		createControls();		

		// Validation runs first; on failure a message is shown, the shell stays open and
		// isCanceled stays true. Both checks can fail on the same click, which shows two messages
		// one after the other.
		btnOK.addListener(SWT.Selection, event -> {
				
					boolean bInput = true;
					// strfolder is assigned before validation, so open returns this text even if
					// OK was rejected and the user then cancelled.
					strfolder = txtIndexingDataFolder_0.getText().trim();				
					strExcludedFile = txtExclude_2.getText();
		
					//check the index folder, if the index folder is none			
					if("none".equals(strfolder)||strfolder.isEmpty()){	
						MessageBox messageBox = new MessageBox(shlOption, SWT.ICON_INFORMATION | SWT.OK);
						messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
						messageBox.setMessage(Mytranslator.getInstance().getTranslate("NeedIndexDataFolder"));
						messageBox.open(); 	
						bInput = false;
					}

					if(!("0".equals(configclass.getInstance("config.xml").getIndexAgent())))//agent or service
					{					
						// For any mode other than "0" a searchable index must be chosen; an empty
						// combo or an entry reading "none" or "(+)none" is rejected.
						if(("(+)none".equals(cbxDir_0.getText())||"none".equals(cbxDir_0.getText()))||(cbxDir_0.getText()==null)||(cbxDir_0.getText().trim().isEmpty())){
							MessageBox messageBox = new MessageBox(shlOption, SWT.ICON_INFORMATION | SWT.OK);
							messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
							messageBox.setMessage(Mytranslator.getInstance().getTranslate("NeedSearchDataFolder"));
							messageBox.open(); 	
							bInput = false;
						}
					}

					// Writes the values of every panel into the configuration, then closes;
					// nothing is written when validation fails.
					if(bInput){		
						configclass.getInstance("config.xml").setIndexDir(strfolder);		
						if(strExcludedFile!=null && !strExcludedFile.trim().isEmpty()){
							configclass.getInstance("config.xml").setExcludedFileType(strExcludedFile);
						} else{						
							configclass.getInstance("config.xml").setExcludedFileType("");
						}	
						
						configclass.getInstance("config.xml").setSearchFolder(_sf);	
						
						// The mapping differs by mode: for "0" the value is "1" unless manual is
						// selected, otherwise it is "1" only when automatic is selected, so with
						// neither radio selected the two modes store "1" and "0" respectively.
						if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
							configclass.getInstance("config.xml").setIsTrayProgram(rdoManualIndexing_4.getSelection()? "0":"1"); //not agent
						else
							configclass.getInstance("config.xml").setIsTrayProgram(rdoAutoIndexing_4.getSelection()? "1":"0"); //agent
						
						// The first selected radio wins, in the order interval, time, service;
						// with none of them selected the mode is MANUAL.
						int iMode;
						if(grpRdoIdleTime_4.getSelection()){
							iMode=UtilityClass.TimeMode.SPECIFIED_INTERVAL.ordinal();
						}
						else if(grpRdoTime_4.getSelection()){
							iMode=UtilityClass.TimeMode.SPECIFIED_TIME.ordinal();
							
						}
						else if(grpRdoService_4!=null && grpRdoService_4.getSelection()){
							iMode=UtilityClass.TimeMode.SERVICE.ordinal();
						}
						else{
							iMode=UtilityClass.TimeMode.MANUAL.ordinal();
						}
						configclass.getInstance("config.xml").setResidentMode(iMode);
						
						//set indexing time
						Calendar cal = Calendar.getInstance();
						// Combines today's date with the chosen hour, minute and second; the
						// millisecond value is then passed through isScheduledTomorrow before it
						// is stored.
						cal.set(Calendar.HOUR_OF_DAY,grpTimestamp_4.getHours());
						cal.set(Calendar.MINUTE,grpTimestamp_4.getMinutes());
						cal.set(Calendar.SECOND,grpTimestamp_4.getSeconds());	
						if(UtilityClass.DebugMode)
							System.out.println("---indexing.gettime=" + cal.getTime());
						long timeStamp = cal.getTimeInMillis();
						timeStamp = UtilityClass.isScheduledTomorrow(timeStamp);
						configclass.getInstance("config.xml").setScheduledTime(timeStamp);
						//set time span
						configclass.getInstance("config.xml").setIndexCreateInterval(grpSpinnerIdleTime_4.getSelection());
						
						// The configuration and UtilityClass.keyIndex both receive the hotkey's
						// combo position, the same index used to select it from keyArray when the
						// panel is built.
						configclass.getInstance("config.xml").setMainScreenHotky(comboKey_3.getSelectionIndex());
						
						// Starts at 1 (Ctrl) and changes only if the no-shortcut or mouse radio is
						// selected, matching the values read back when the UI panel is built.
						int KeyorMouse = 1;
						if(RdoNoShortCut_3.getSelection())
							KeyorMouse = 0;
						else if(RdoMouse_3.getSelection())
							KeyorMouse = 2;
						
						configclass.getInstance("config.xml").setKeyboardMonitorEnable(KeyorMouse);
						// Also updates the static value in UtilityClass, which is what the UI
						// panel reads when it next builds its radios.
						UtilityClass.keyboardMonitorEnable = KeyorMouse;
						
						configclass.getInstance("config.xml").setAutoShutdown(grpShutdown_4.getSelection());
						UtilityClass.keyIndex = comboKey_3.getSelectionIndex();	
						
						configclass.getInstance("config.xml").setAbstractDisplayLines(spnLineNo_3.getSelection());
												
						String strExt= txtSearchFileType_1.getText();
						configclass.getInstance("config.xml").setObjectFileExt(strExt);
						
						configclass.getInstance("config.xml").setOrOperator(operatorOR_0.getSelection());
						
						int colorTheme = comboColorTheme_3.getSelectionIndex(); 
						System.out.println("colorTheme="+colorTheme);
						configclass.getInstance("config.xml").setColorTheme(colorTheme);
						// The theme is passed to ColorManager right away, as well as being stored.
						ColorManager.setColorTheme(colorTheme);
						
						if(!UtilityClass.verType_SearchWeb.equals(UtilityClass.verType))//not SearchWeb version
						{
							// Guarded by the same version check as on creation, because
							// comboSortBy_3 is null in the SearchWeb version.
							int sortOrder = comboSortBy_3.getSelectionIndex(); 
							configclass.getInstance("config.xml").setListOrder(sortOrder);
							UtilityClass.ListOrderIndex = sortOrder;
						}
					
						// Closing disposes the shell, which ends the event loop in open.
						shlOption.close();
					}
				
				// Set after the checks, so an accepted OK leaves isCanceled false and a rejected
				// one leaves it true.
				isCanceled = !bInput;
		});
		btnCancel.addListener(SWT.Selection, event -> {
				// Cancel writes nothing, so the only changes that remain are those controls made
				// directly, such as the index combo and the default line count.
				isCanceled = true;
				shlOption.close();
		});
		// Centred before opening, using the shell's size at this point.
		Centerize();

		shlOption.open();
		Display display = shlOption.getDisplay();
		// Dispatches pending events and sleeps when none are left, until the shell is disposed.
		while (!shlOption.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}


		// Null if OK was never clicked; isCanceled tells whether the values were accepted.
		return strfolder;
	}	
	
	private void OnCombIndexSelectChange() 
	{
		// Takes the text before the first ":" as the index name and makes the first _sf index with
		// exactly that name current, e.g. "Docs:C:\docs" gives "Docs"; if no name matches, the
		// current index is left as it was.
		String str = cbxDir_0.getText();
		String[] strr = str.split(":");
		int i;
		for(i=0;i<_sf.getIndexNumber();i++)
		{
			if(strr[0].equals(_sf.getIndexName(i)))
			{
				_sf.setCurrentIndex(i);
				break;
			}
		}								
	}

	private void setAllchildVisible(Composite ctrl,boolean bVisible)
	{
		// Hides or shows every direct child of the given composite, whatever its tag.
		for(Control ct : ctrl.getChildren())
		{
			ct.setVisible(bVisible);		
		}
	}

	
	private void TreeItemClickedSearchFolderOption()
	{
		// Shows the index folder controls, tag "0"; the caller has hidden all children first, so
		// only this panel stays visible.
		for(Control ct : composite.getChildren())
		{
			if("0".equals(ct.getData("tabData")))
			{
				ct.setVisible(true);	
			}
		}

	}

	private void TreeItemClickedSearchTypeOption()
	{
		// Shows the file type controls, tag "1", after the caller has hidden everything.
		for(Control ct : composite.getChildren())
		{
			if("1".equals(ct.getData("tabData")))
			{
				ct.setVisible(true);

			}
		}
	}
	private void TreeItemClickedSearchExcludedOption()
	{
		// Shows the excluded files controls, tag "2".
		for(Control ct : composite.getChildren())
		{
			if("2".equals(ct.getData("tabData")))
			{		
				ct.setVisible(true);
			}
		}
	}
	
	private void TreeItemClickedUISetting()
	{
		// Shows the UI controls, tag "3"; in the SearchWeb version the sort row was never created,
		// so it cannot appear.
		for(Control ct : composite.getChildren())
		{
			if("3".equals(ct.getData("tabData")))
			{		
				ct.setVisible(true);
			}
		}		
	}
	
	private void TreeItemClickedIndexingOption()
	{
		// Shows the indexing controls, tag "4"; the children of grp_4 follow the visibility of the
		// group itself.
		for(Control ct : composite.getChildren())
		{
			if("4".equals(ct.getData("tabData")))
			{		
				ct.setVisible(true);
			}
		}	
	}
	private void TreeItemClickedshareFildOption()
	{

		// Shows the file server controls, tag "5".
		for(Control ct : composite.getChildren())
		{
			if("5".equals(ct.getData("tabData")))
			{		
				ct.setVisible(true);

			}
		}	}
}
