package ui;

import Interface.Mytranslator;

import biz.Certificate;
import biz.DocxPreview;
import biz.FilterDlgData;
import biz.HttpServer;
import biz.Notification;
import biz.OdtPreview;
import biz.PDFPreview;
import biz.RecentFileData;
import biz.RecentList;
import biz.SearchBiz;
import biz.Synonym;
import biz.TextScrollDataProvider;
import biz.UnhandledFileListWrapper;
import biz.configclass;
import biz.loggerWrapper;
import biz.searchFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * the main window and start of Search++
 */
public class MainUI implements InterfaceTableEvent, InterfaceUI, InterfaceAsynSearchDisplayEvent,
		InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter {

	public static Button btnSearch;
	// the one instance the static methods work through
	private static MainUI mainUI = null;
	private static Display display;
	private static Shell shell;
	private static configclass config;
	private static searchFolder _sf;
	// the text typed in the search box
	private static String searchKey = "";

	private CompositeSearchText compositeSearchText;
	private Combo comboIndex;
	private Button RdoSearchContent;
	private Button RdoSearchFilename;
	private Composite synonymComposite;
	private Link lnkSynonym;
	private ToolItem tiSortName;
	private ToolItem tiSortExt;
	private ToolItem tiSortDate;
	private ToolItem tiLine;
	private ToolItem tiAbstract;
	private ToolItem tiText;
	private ToolItem tiPreview;
	private ToolItem tiBuy;
	private ToolItem tiRegister;
	private MenuItem mnuRegister;
	private MyCompositeTable compositeTable;
	private Composite previewComposite;
	private StackLayout previewLayout;
	private MyText myText;
	private MyBrowser myBrowser;
	private Label lblStatus;
	private gif gifIndexing;
	private MyProgress progress;

	private boolean AsynStop = false;
	private FilterDlgData filterDlgData = new FilterDlgData();
	private ArrayList<String> fileFilterList = new ArrayList<String>();
	private RecentList recentList;
	// the search shown in the table
	private String strQueryRegString = "";
	private String strResultKey = "";
	private boolean bResultContent = true;
	private String sortField = "filedate";
	private boolean bAscending = UtilityClass.ListOrderIndex == 1;
	// the row shown in the preview
	private String curFile = "";
	private String curFileTime = "";
	private String curDescription = "";
	private UtilityClass.ViewType viewType = UtilityClass.ViewType.LineView;
	private PDFPreview pdfPreview = null;
	private UIGeneral uiGeneral = null;
	private IconShellAdapter iconShellAdapter = null;
	private ShakeMouseDetector shakeMouseDetector = null;

	/**
	 * Entry point.
	 */
	public static void main(String[] args) {
		display = new Display();
		shell = new Shell(display);
		shell.setSize(UtilityClass.scaleForDpi(1100), UtilityClass.scaleForDpi(720));
		UtilityClass.initDpiScaling();

		InitConfig();
		// only one Search++ runs at a time
		if (UtilityClass.IsRunning()) {
			display.dispose();
			return;
		}
		InitLanguage();
		_sf = new searchFolder();
		config.getSearchFolder(_sf);
		UtilityClass.initSecurity();
		Certificate.init(config.getVer());

		ColorManager.setColorTheme(config.getColorTheme());
		ResourceManager.getInstance().initResources(display);
		UtilityClass.keyIndex = Integer.parseInt(config.getMainScreenHotkey());
		UtilityClass.keyboardMonitorEnable = config.getKeyboardMonitorEnable();
		UtilityClass.ListOrderIndex = Integer.parseInt(config.getListOrder());

		mainUI = new MainUI();
		mainUI.recentList = new RecentList();
		mainUI.recentList.ReadFromFile();

		// licence: a trial or an expired trial shows the notice first
		if (mainUI.Licjudge() != UtilityClass.INIT_STATE.VALID_LICENSE) {
			RegisterNoticeDlg dlg = new RegisterNoticeDlg(shell, config.dl4t());
			if (!dlg.open() || mainUI.Licjudge() == UtilityClass.INIT_STATE.TRIAL_OVERDUE) {
				mainUI.exit();
				System.exit(0);
			}
		}

		mainUI.CreateContents();
		SearchBiz.setInterface(mainUI);
		FileOperationsController.getInstance().init(shell, mainUI.compositeTable, mainUI);
		shell.open();

		if ("none".equals(config.getIndexDir())) {
			// first run: the guide sets the index groups, then the index is created
			mainUI.OpenOption(true);
		} else if (config.getLastTimeReturnVal() != 0) {
			// the last index creation stopped: resume it
			int option = config.getSearchOption();
			mainUI.CreateIndexData(option != UtilityClass.SearchOptionResumeIndexByCompareSnapshot
					&& option != UtilityClass.SearchOptionNonRealTimeIndexUpdate, false);
		}

		UpdateStartupLink();
		if ("1".equals(config.getIsTrayProgram())) {
			mainUI.StartResident();
		}
		mainUI.shakeMouseDetector = new ShakeMouseDetector(display, mainUI);
		HttpServer.HttpServerInit(UtilityClass.publicfolder, "/" + UtilityClass.publicfolder, 0);
		HttpServer.HttpServerStart();
		mainUI.CheckNews();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		System.exit(0);
	}

	private static void InitConfig() {
		// check the config file
		try {
			File file = new File(UtilityClass._configfilename);
			// restore config.xml from the last good copy if it is missing or broken
			if (!file.exists() || file.length() < 10L) {
				File newFile = new File(UtilityClass._configfilename + ".tmp");
				if (newFile.exists()) {
					FileUtils.copyFile(newFile, file);
				}
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("InitConfig:" + e.getMessage());
		}
		config = configclass.getInstance(UtilityClass._configfilename);
	}

	private static void InitLanguage() {
		if ("none".equals(config.getIndexDir())) {
			// show dlg to set language
			LangSelectDlg langDlg = new LangSelectDlg(shell, config.getLang());
			String strLang = langDlg.open();
			if ("Japanese".equalsIgnoreCase(strLang)) {
				config.setLang(1);
			} else if ("Chinese Simplified".equalsIgnoreCase(strLang)) {
				config.setLang(0);
			} else if ("Chinese Traditional".equalsIgnoreCase(strLang)) {
				config.setLang(3);
			} else {
				config.setLang(2);
			}
		}
	}

	private String getTranslate(String strKey) {
		return Mytranslator.getInstance().getTranslate(strKey);
	}

	/**
	 * Create contents of the window
	 */
	private void CreateContents() {
		filterDlgData.init();
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = UtilityClass.barMargin;
		gridLayout.marginHeight = UtilityClass.barMargin;
		shell.setLayout(gridLayout);
		shell.addListener(SWT.Close, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// without the tray, closing the window ends the program
				if (iconShellAdapter == null) {
					event.doit = false;
					exit();
				}
			}
		});
		CreateMenu();
		// the client area leaves the menu bar out only when the size is set after it
		shell.setSize(shell.getSize());

		Composite searchBar = new Composite(shell, SWT.NONE);
		searchBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		searchBar.setLayout(new GridLayout(5, false));
		comboIndex = new Combo(searchBar, SWT.READ_ONLY);
		GridData gdCombo = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gdCombo.widthHint = UtilityClass.scaleForDpi(160);
		comboIndex.setLayoutData(gdCombo);
		comboIndex.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				OnCombIndexSelectChange();
			}
		});
		RdoSearchContent = new Button(searchBar, SWT.RADIO);
		RdoSearchContent.setText(getTranslate("RdoSearchContent"));
		RdoSearchContent.setSelection(true);
		RdoSearchFilename = new Button(searchBar, SWT.RADIO);
		RdoSearchFilename.setText(getTranslate("RdoSearchFilename"));
		GridData gdText = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gdText.heightHint = UtilityClass.scaleForDpi(26);
		compositeSearchText = new CompositeSearchText(this, searchBar, gdText, display);
		btnSearch = new Button(searchBar, SWT.NONE);
		btnSearch.setText(getTranslate("Search"));
		btnSearch.setEnabled(false);
		btnSearch.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				compositeSearchText.GetTextControl().Search();
			}
		});

		// synonyms of the typed word, under the search box
		synonymComposite = new Composite(shell, SWT.NONE);
		GridData gdSynonym = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gdSynonym.exclude = true;
		synonymComposite.setLayoutData(gdSynonym);
		synonymComposite.setLayout(new GridLayout(2, false));
		synonymComposite.setVisible(false);
		new Label(synonymComposite, SWT.NONE).setText(getTranslate("Synonym"));
		lnkSynonym = new Link(synonymComposite, SWT.NONE);
		lnkSynonym.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		lnkSynonym.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				String word = (String) lnkSynonym.getData();
				ShowSynonyms(null, null);
				compositeSearchText.GetTextControl().UpdateSynnonym(word, event.text);
			}
		});

		CreateToolBar();

		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		// the results and the preview take the room the other rows leave
		GridData gdSash = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdSash.heightHint = 1;
		gdSash.widthHint = 1;
		sash.setLayoutData(gdSash);
		compositeTable = new MyCompositeTable(sash, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		compositeTable.setInterface(this);
		for (int i = 0; i < 3; i++) {
			new TableColumn(compositeTable.getInnerTable(), SWT.NONE);
		}
		compositeTable.AddEvents();
		compositeTable.getInnerTable().addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				OnTableSelected();
			}
		});
		CreateTableMenu();

		previewComposite = new Composite(sash, SWT.NONE);
		previewLayout = new StackLayout();
		previewComposite.setLayout(previewLayout);
		myText = new MyText(previewComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY | SWT.BORDER,
				this, new TextScrollDataProvider(this));
		myBrowser = new MyBrowser(previewComposite, SWT.BORDER);
		myBrowser.CreateControl(this);
		previewLayout.topControl = myText;
		sash.setWeights(new int[] { 62, 38 });

		Composite statusBar = new Composite(shell, SWT.NONE);
		statusBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		statusBar.setLayout(new GridLayout(3, false));
		lblStatus = new Label(statusBar, SWT.NONE);
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		gifIndexing = new gif(statusBar, SWT.NONE);
		GridData gdGif = new GridData(UtilityClass.scaleForDpi(16), UtilityClass.scaleForDpi(16));
		gifIndexing.setLayoutData(gdGif);
		gifIndexing.setGifImage(MainUI.class.getResourceAsStream("indexing.gif"));
		gifIndexing.setVisible(false);
		progress = new MyProgress(statusBar, SWT.SMOOTH);
		GridData gdProgress = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gdProgress.widthHint = UtilityClass.scaleForDpi(300);
		progress.setLayoutData(gdProgress);
		progress.setVisible(false);

		ApplyTheme();
		initIndexCombo();
		SetMainWindowTitle();
	}

	private MenuItem AddMenuItem(Menu menu, String strKey, Listener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(getTranslate(strKey));
		item.addListener(SWT.Selection, listener);
		return item;
	}

	private void CreateMenu() {
		Menu menuBar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menuBar);

		MenuItem fileItem = new MenuItem(menuBar, SWT.CASCADE);
		fileItem.setText(getTranslate("MenuFile"));
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		fileItem.setMenu(fileMenu);
		AddMenuItem(fileMenu, "MenuOption", e -> OpenOption(false));
		AddMenuItem(fileMenu, "PreviewFont", e -> ChangePreviewFont());
		new MenuItem(fileMenu, SWT.SEPARATOR);
		AddMenuItem(fileMenu, "TrayRecreateIndex", e -> CreateIndexData(true, true));
		AddMenuItem(fileMenu, "UpdateIndex", e -> CreateIndexData(false, false));
		AddMenuItem(fileMenu, "TrayMenuStop", e -> SetStopSignal(true));
		new MenuItem(fileMenu, SWT.SEPARATOR);
		AddMenuItem(fileMenu, "TrayMenuExit", e -> exit());

		MenuItem helpItem = new MenuItem(menuBar, SWT.CASCADE);
		helpItem.setText(getTranslate("MenuHelp"));
		Menu helpMenu = new Menu(shell, SWT.DROP_DOWN);
		helpItem.setMenu(helpMenu);
		mnuRegister = AddMenuItem(helpMenu, "Validate", e -> RegisterOrNot());
		AddMenuItem(helpMenu, "ProxySetting", e -> new ProxyDlg(shell).open());
		new MenuItem(helpMenu, SWT.SEPARATOR);
		AddMenuItem(helpMenu, "AboutMeDlgCaption", e -> AboutMe());
	}

	private ToolItem AddToolItem(ToolBar toolBar, int style, Image image, String strTipKey, Listener listener) {
		ToolItem item = new ToolItem(toolBar, style);
		item.setImage(image);
		item.setText(getTranslate(strTipKey));
		item.setToolTipText(getTranslate(strTipKey));
		item.addListener(SWT.Selection, listener);
		return item;
	}

	private void CreateToolBar() {
		ResourceManager res = ResourceManager.getInstance();
		// one tool bar a group, wrapped to the width of the window
		Composite toolComposite = new Composite(shell, SWT.NONE);
		GridData gdTool = new GridData(SWT.FILL, SWT.CENTER, true, false);
		toolComposite.setLayoutData(gdTool);
		RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
		rowLayout.marginTop = 0;
		rowLayout.marginBottom = 0;
		toolComposite.setLayout(rowLayout);
		ToolBar toolBar = new ToolBar(toolComposite, SWT.FLAT | SWT.RIGHT);

		AddToolItem(toolBar, SWT.PUSH, res.getImgTB_History(), "RecentFile", e -> OpenRecentFile());
		new ToolItem(toolBar, SWT.SEPARATOR);
		tiSortName = AddToolItem(toolBar, SWT.PUSH, res.getImgTB_A2Z(), "SortName", e -> Sort("shortname"));
		tiSortExt = AddToolItem(toolBar, SWT.PUSH, res.getImgTB_ABCSortAsc(), "SortExtension", e -> Sort("extension"));
		tiSortDate = AddToolItem(toolBar, SWT.PUSH, res.getImgTB_ClockWise(), "SortDate", e -> Sort("filedate"));
		AddToolItem(toolBar, SWT.PUSH, res.getImgTB_Filter(), "FilterDlgCaption", e -> OpenFilter());
		AddToolItem(toolBar, SWT.PUSH, res.getImgTB_Rubber(), "ClearFilter", e -> ClearFilter());
		toolBar = new ToolBar(toolComposite, SWT.FLAT | SWT.RIGHT);
		AddToolItem(toolBar, SWT.PUSH, res.getImgFileOpen(), "OpenFile", e -> OpenSelectedFile());
		AddToolItem(toolBar, SWT.PUSH, res.getImgFileCopy(), "FileCopy", e -> FileOperationsController.getInstance().onClickCopyButton());
		AddToolItem(toolBar, SWT.PUSH, res.getImgFileMove(), "FileMove", e -> FileOperationsController.getInstance().onClickMoveButton());
		AddToolItem(toolBar, SWT.PUSH, res.getImgFileDelete(), "Delete", e -> FileOperationsController.getInstance().onClickDeleteButton());
		toolBar = new ToolBar(toolComposite, SWT.FLAT | SWT.RIGHT);
		tiLine = AddToolItem(toolBar, SWT.RADIO, res.getImgLineView(), "LineDisplay", e -> ChangeView(UtilityClass.ViewType.LineView));
		tiAbstract = AddToolItem(toolBar, SWT.RADIO, res.getImgAbstractView(), "DisplayHighlighKey", e -> ChangeView(UtilityClass.ViewType.TextRangeView));
		tiText = AddToolItem(toolBar, SWT.RADIO, res.getImgTextView(), "Opentext", e -> ChangeView(UtilityClass.ViewType.FullTextView));
		tiLine.setSelection(true);
		tiPreview = AddToolItem(toolBar, SWT.CHECK, res.getImgPDFPreview(), "PagePreview", e -> ShowPreview());
		AddToolItem(toolBar, SWT.PUSH, res.getImgFindPrevKey(), "FindPrevKey", e -> myText.findPrev());
		AddToolItem(toolBar, SWT.PUSH, res.getImgFindNextKey(), "FindNextKey", e -> myText.findNext());
		toolBar = new ToolBar(toolComposite, SWT.FLAT | SWT.RIGHT);
		ToolItem tiNotice = AddToolItem(toolBar, SWT.PUSH, res.getImgNotification1(), "News", e -> CheckNews());
		tiNotice.setHotImage(res.getImgNotification1B());
		tiBuy = AddToolItem(toolBar, SWT.PUSH, res.getImgBuynow(), "Buy", e -> Program.launch(getTranslate("onlinebuy")));
		tiBuy.setHotImage(res.getImgBuynowFocus());
		tiRegister = AddToolItem(toolBar, SWT.PUSH, res.getImgRegister(), "Register", e -> RegisterOrNot());
		tiRegister.setHotImage(res.getImgRegisterFocus());
	}

	private void CreateTableMenu() {
		Menu menu = new Menu(shell, SWT.POP_UP);
		AddMenuItem(menu, "OpenFile", e -> OpenSelectedFile());
		AddMenuItem(menu, "OpenFolder", e -> OnclickFileDetail(curFile, curFileTime, false));
		AddMenuItem(menu, "CopyPath", e -> CopyPath());
		compositeTable.setMenu(menu);
	}

	private void ApplyTheme() {
		MyTable table = compositeTable.getInnerTable();
		table.setBackground(ColorManager.GetbkColor());
		table.setForeground(ColorManager.GettextColor());
		myText.setBackground(ColorManager.GetbkColor());
		myText.setForeground(ColorManager.GettextColor());
		compositeSearchText.updateThemeColors();
		table.redraw();
	}

	private void SetMainWindowTitle() {
		String strTitle = getTranslate("Title") + getTranslate("Version");
		if ("1".equals(config.getIndexAgent())) {
			strTitle += getTranslate("TitleAgent");
		} else if ("0".equals(config.getIndexAgent())) {
			strTitle += getTranslate("TitleClient");
		}
		boolean isTrial = Licjudge() != UtilityClass.INIT_STATE.VALID_LICENSE;
		strTitle += " : " + getTranslate(isTrial ? "Trying" : "ValidLic");
		shell.setText(strTitle);
		tiBuy.getParent().setRedraw(false);
		if (isTrial) {
			if (tiBuy.getImage() == null) {
				tiBuy.setImage(ResourceManager.getInstance().getImgBuynow());
				tiRegister.setImage(ResourceManager.getInstance().getImgRegister());
			}
			tiBuy.setText(getTranslate("Buy"));
			tiRegister.setText(getTranslate("Register"));
		} else {
			// the buy / register images show only when not valid
			tiBuy.setImage(null);
			tiBuy.setText("");
			tiRegister.setImage(null);
			tiRegister.setText("");
		}
		tiBuy.setEnabled(isTrial);
		tiRegister.setEnabled(isTrial);
		tiBuy.getParent().setRedraw(true);
		mnuRegister.setText(getTranslate(isTrial ? "Validate" : "DeRegister"));
	}

	private void initIndexCombo() {
		comboIndex.removeAll();
		String strCurIndex = _sf.getCurrentIndexName();
		int cur = 0;
		for (int i = 0; i < _sf.getIndexNumber(); i++) {
			if (_sf.isEnable(i)) {
				comboIndex.add(_sf.getIndexName(i));
				if (strCurIndex.equals(_sf.getIndexName(i))) {
					cur = comboIndex.getItemCount() - 1;
				}
			}
		}
		if (comboIndex.getItemCount() == 0) {
			lblStatus.setText(getTranslate("DataToolNoIndexData"));
			return;
		}
		comboIndex.select(cur);
		OnCombIndexSelectChange();
	}

	private void OnCombIndexSelectChange() {
		String str = comboIndex.getText();
		for (int i = 0; i < _sf.getIndexNumber(); i++) {
			if (str.equals(_sf.getIndexName(i))) {
				_sf.setCurrentIndex(i);
				break;
			}
		}
		comboIndex.setToolTipText(_sf.getTooltipString(_sf.getCurrentIndex()));
	}

	private void asyncExec(final Runnable runnable) {
		if (display == null || display.isDisposed()) {
			return;
		}
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!shell.isDisposed()) {
					runnable.run();
				}
			}
		});
	}

	private void setStatus(final String str) {
		asyncExec(() -> lblStatus.setText(str));
	}

	/**
	 * the search key, the type of search, then a SearchThread
	 */
	public static void Search() {
		mainUI.DoSearch("", "");
	}

	public static void SetsearchKey(String str) {
		searchKey = str;
	}

	/**
	 * the typed text changed: look for its synonyms off the UI thread
	 */
	public static void SearchTextChange(final String str) {
		new Thread() {
			@Override
			public void run() {
				final List<String> synonyms = Synonym.GetSynonym(str);
				mainUI.asyncExec(() -> mainUI.ShowSynonyms(str, synonyms));
			}
		}.start();
	}

	private void ShowSynonyms(String word, List<String> synonyms) {
		boolean bShow = synonyms != null && !synonyms.isEmpty()
				&& compositeSearchText.GetTextControl().getText().equals(word);
		if (bShow) {
			String str = "";
			for (String synonym : synonyms) {
				if (!synonym.isEmpty()) {
					str += "<a>" + synonym + "</a>  ";
				}
			}
			lnkSynonym.setText(str);
			lnkSynonym.setData(word);
		}
		if (synonymComposite.getVisible() != bShow) {
			synonymComposite.setVisible(bShow);
			((GridData) synonymComposite.getLayoutData()).exclude = !bShow;
			shell.layout(true, true);
		}
	}

	private void DoSearch(String strFilename, String strFileTime) {
		String str = compositeSearchText.GetTextControl().getText().trim();
		if (str.isEmpty()) {
			return;
		}
		if (_sf.getIndexNumber() == 0 || "none".equals(config.getIndexDir())) {
			lblStatus.setText(getTranslate("DataToolNoIndexData"));
			return;
		}
		StopOtherCreateIndexThread();
		compositeSearchText.GetTextControl().AddHistoryWords(str);
		ShowSynonyms(null, null);

		boolean bSearchContent = RdoSearchContent.getSelection();
		String strKey = UtilityClass.getSearchKey(UtilityClass.AdjustSearchString(str), bSearchContent);
		// the current group is indexed first if it has no index data yet
		int option = UtilityClass.SearchOptionOnlySearch;
		if (config.getNewestDataIndexFolderLong(_sf.getCurrentIndexName()).isEmpty()) {
			option = UtilityClass.SearchOptionIndexCurrentGroup;
		}
		strResultKey = strKey;
		bResultContent = bSearchContent;
		ClearPreview();
		compositeTable.removeAll();
		lblStatus.setText(getTranslate("Searching"));
		StartSearchThread(strKey, option, bSearchContent, strFilename, strFileTime);
	}

	private void StartSearchThread(String strKey, int option, boolean bSearchContent, String strFilename, String strFileTime) {
		setStop(false);
		btnSearch.setEnabled(false);
		SearchThread aThread = new SearchThread();
		aThread.init(this, _sf, strKey, option, bSearchContent, UtilityClass._threadCreateIndexThreadOrSearch, strFilename,
				strFileTime);
		aThread.SetSort(sortField, bAscending);
		aThread.SetFilter(filterDlgData);
		aThread.start();
	}

	/**
	 * createOrUpd: create the index with SearchThread (forceUpd: every group marked for re-index,
	 * otherwise the changed groups, or a resume after a stop), or update it from the disk
	 */
	public void CreateIndexData(final boolean createOrUpd, final boolean forceUpd) {
		if (_sf.getIndexNumber() == 0 || "none".equals(config.getIndexDir())) {
			lblStatus.setText(getTranslate("DataToolNoIndexData"));
			return;
		}
		StopOtherCreateIndexThread();
		boolean bResume = config.getLastTimeReturnVal() != 0;
		if (!createOrUpd) {
			if (iconTray.monitor != null && !bResume) {
				// resident mode: the monitor runs its queue now
				iconTray.monitor.setRunImediate(true);
				return;
			}
			setStop(false);
			NonRealTimeIndexUpdateThread thread = new NonRealTimeIndexUpdateThread();
			thread.init(this, bResume ? UtilityClass.SearchOptionResumeIndexByCompareSnapshot
					: UtilityClass.SearchOptionNonRealTimeIndexUpdate);
			thread.start();
			return;
		}
		int option;
		if (forceUpd) {
			long lCreatedDate = config.getNewestDataIndexFolderLong();
			if (lCreatedDate != -1 && !config.getNotBotherMe()) {
				// an index exists already: ask before it is created again
				int iRet = new ConfirmingIndexDataDlg(shell).open(lCreatedDate);
				if (iRet == 2) {
					config.setNotBotherMe(true);
					config.Save();
				}
				if (iRet == 3 || iRet == -1) {
					return;
				}
			}
			option = UtilityClass.SearchOptionAllReindex;
		} else if (bResume) {
			option = UtilityClass.SearchOptionResumeIndexByFolder;
		} else {
			option = UtilityClass.SearchOptionReUpdate;
		}
		ClearPreview();
		compositeTable.removeAll();
		config.setProgress("0");
		config.Save();
		StartSearchThread("", option, true, "", "");
	}

	/**
	 * Options (bInit: the guide of the first run), then what changed is applied
	 */
	private void OpenOption(boolean bInit) {
		String strOldIndexDir = config.getIndexDir();
		String strOldFolders = _sf.ToString(false) + _sf.getDirtyList();
		MyOptionDlg dlg = new MyOptionDlg(shell, _sf);
		dlg.open(bInit);
		if (dlg.isCanceled()) {
			return;
		}
		config.Save();
		// the dialog has made the colours of its theme
		ApplyTheme();
		initIndexCombo();
		if (uiGeneral != null) {
			uiGeneral.setsearchFolder(_sf);
		}
		UtilityClass.windowsService();
		UpdateStartupLink();
		// resident mode on or off
		if ("1".equals(config.getIsTrayProgram())) {
			StartResident();
		} else if (iconShellAdapter != null) {
			shell.removeShellListener(iconShellAdapter);
			iconShellAdapter = null;
			iconTray.exitIconTray(false);
		}
		if (!strOldIndexDir.equals(config.getIndexDir()) || !strOldFolders.equals(_sf.ToString(false) + _sf.getDirtyList())) {
			CreateIndexData(true, !strOldIndexDir.equals(config.getIndexDir()));
		}
	}

	// the resident program starts at logon
	private static void UpdateStartupLink() {
		if ("1".equals(config.getIsTrayProgram())) {
			UtilityClass.createShortCut(UtilityClass.getUserStartupPath("Startup"), UtilityClass._iconFilename);
		} else {
			UtilityClass.deleteFile(UtilityClass.getUserStartupPath("Startup"));
		}
	}

	private void StartResident() {
		if (uiGeneral == null) {
			uiGeneral = new UIGeneral();
			uiGeneral.init(_sf);
		}
		if (iconTray.trayItem == null && iconTray.InitIconTray(this, shell, uiGeneral) != null) {
			// minimise or close hides to the tray
			iconShellAdapter = new IconShellAdapter();
			iconShellAdapter.init(shell, this);
			shell.addShellListener(iconShellAdapter);
		}
		iconTray.StartMonitorFolders();
	}

	private void CheckNews() {
		new Thread() {
			@Override
			public void run() {
				final Notification notification = new Notification();
				final String strMsg = notification.AnyNews();
				if (!strMsg.isEmpty()) {
					asyncExec(() -> {
						NotifyDialog dlg = new NotifyDialog(shell);
						dlg.setText(getTranslate("News"));
						dlg.setMessage(strMsg);
						dlg.setLogoFile("Notice.gif");
						dlg.open();
						notification.readcomplete();
					});
				}
			}
		}.start();
	}

	private void Sort(String field) {
		if (field.equals(sortField)) {
			bAscending = !bAscending;
		} else {
			// names start from A, dates in the order set in Options
			sortField = field;
			bAscending = !"filedate".equals(field) || UtilityClass.ListOrderIndex == 1;
		}
		ResourceManager res = ResourceManager.getInstance();
		tiSortName.setImage("shortname".equals(sortField) && !bAscending ? res.getImgTB_Z2A() : res.getImgTB_A2Z());
		tiSortExt.setImage("extension".equals(sortField) && !bAscending ? res.getImgTB_ABCSortDesc() : res.getImgTB_ABCSortAsc());
		tiSortDate.setImage("filedate".equals(sortField) && bAscending ? res.getImgTB_AntiClockWise() : res.getImgTB_ClockWise());
		DoSearch("", "");
	}

	private void OpenFilter() {
		String include = _sf.getIndexNumber() == 0 ? "" : _sf.getIncludeFolder(_sf.getCurrentIndex());
		String exclude = _sf.getIndexNumber() == 0 ? "" : _sf.getExcludeFolder(_sf.getCurrentIndex());
		FilterDlg dlg = new FilterDlg(shell, filterDlgData);
		if (dlg.open(include, exclude)) {
			filterDlgData = dlg.getDlgFilters();
			DoSearch("", "");
		}
	}

	private void ClearFilter() {
		String[] pathFilter = filterDlgData.txtPathFilter;
		filterDlgData.init();
		filterDlgData.txtPathFilter = pathFilter;
		DoSearch("", "");
	}

	private void OpenRecentFile() {
		RecentFileData rfd = new RecentFileListDlg(shell, recentList).open();
		if (rfd == null) {
			return;
		}
		for (int i = 0; i < comboIndex.getItemCount(); i++) {
			if (comboIndex.getItem(i).equals(rfd.indexName)) {
				comboIndex.select(i);
				OnCombIndexSelectChange();
			}
		}
		boolean bContent = getTranslate("RdoSearchContent").equals(rfd.isContentSearch);
		RdoSearchContent.setSelection(bContent);
		RdoSearchFilename.setSelection(!bContent);
		compositeSearchText.GetTextControl().SetTextHidePulldow(rfd.searchKey);
		DoSearch(rfd.filename, rfd.fileDate);
	}

	private void OpenSelectedFile() {
		TableItem[] items = compositeTable.getSelection();
		if (items.length > 0) {
			OnclickIcon(items[0].getText(0), items[0].getText(2));
		}
	}

	private void CopyPath() {
		TableItem[] items = compositeTable.getSelection();
		if (items.length == 0) {
			return;
		}
		String str = "";
		for (TableItem item : items) {
			str += (str.isEmpty() ? "" : System.getProperty("line.separator")) + item.getText(0);
		}
		UtilityClass.copyPathtoClipboard(new Object[] { str });
		new NotifyFileSelected(shell).open(getTranslate("PathCopied"));
	}

	// the font of the text preview, within the sizes it allows
	private void ChangePreviewFont() {
		FontDialog dlg = new FontDialog(shell);
		dlg.setFontList(myText.getFont().getFontData());
		FontData fontData = dlg.open();
		if (fontData != null) {
			myText.setFont(fontData.getName(), Math.max(UtilityClass._minFontSize, Math.min(UtilityClass._maxFontSize, fontData.getHeight())));
		}
	}

	private void ClearPreview() {
		curFile = "";
		curFileTime = "";
		curDescription = "";
		pdfPreview = null;
		myText.Clear();
		previewLayout.topControl = myText;
		previewComposite.layout();
	}

	private void OnTableSelected() {
		TableItem[] items = compositeTable.getSelection();
		if (items.length == 0) {
			return;
		}
		curFile = items[0].getText(0);
		curDescription = items[0].getText(1);
		curFileTime = items[0].getText(2);
		pdfPreview = null;
		ShowPreview();
	}

	private void ChangeView(UtilityClass.ViewType type) {
		if (viewType != type) {
			viewType = type;
			ShowPreview();
		}
	}

	/**
	 * shows the row selected: the page preview of a PDF, DOCX or ODT, or its text in the current view
	 */
	private void ShowPreview() {
		if (curFile.isEmpty()) {
			return;
		}
		boolean bDocx = UtilityClass.isType(curFile, ".docx");
		boolean bOdt = UtilityClass.isType(curFile, ".odt");
		if (tiPreview.getSelection() && (UtilityClass.isType(curFile, ".pdf") || bDocx || bOdt)) {
			try {
				if (bDocx) {
					ShowPage(new DocxPreview().previewFile(curFile));
				} else if (bOdt) {
					ShowPage(new OdtPreview().previewFile(curFile));
				} else if (pdfPreview == null) {
					pdfPreview = new PDFPreview();
					ShowPage(pdfPreview.previewFile(curFile));
				}
			} catch (Exception e) {
				UtilityClass.OutputLogFile(e.getMessage());
			}
			previewLayout.topControl = myBrowser;
			previewComposite.layout();
			return;
		}
		previewLayout.topControl = myText;
		previewComposite.layout();
		if (!bResultContent || viewType == UtilityClass.ViewType.FullTextView) {
			myText.ShowFullText_thread(curFile, strQueryRegString, -1, _sf, strResultKey, curFileTime, bResultContent);
		} else if (viewType == UtilityClass.ViewType.TextRangeView) {
			myText.ShowSelectedTextRanges_thread(curFile, strQueryRegString, -1, _sf, strResultKey, curFileTime, true);
		} else {
			myText.ShowMatchedLines_thread(curFile, strQueryRegString, _sf, strResultKey, curFileTime);
		}
	}

	private void ShowPage(String strPng) {
		if (!strPng.isEmpty()) {
			myBrowser.setURL(new File(strPng).toURI().toString(), curFile);
		}
	}

	public void clearSearchResult() {
		compositeSearchText.GetTextControl().SetTextHidePulldow("");
		compositeTable.removeAll();
		ClearPreview();
		fileFilterList.clear();
		filterDlgData.setPathFilter(null);
		compositeSearchText.UpdateFileFitlerLabel(0);
		lblStatus.setText("");
	}

	public boolean hasPrevious(String file) {
		return pdfPreview != null && file.equals(curFile) && pdfPreview.hasPrevious();
	}

	public boolean hasNext(String file) {
		return pdfPreview != null && file.equals(curFile) && pdfPreview.hasNext();
	}

	public void BrowsePrevious(String file) {
		try {
			ShowPage(pdfPreview.Previous(file));
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	public void BrowseNext(String file) {
		try {
			ShowPage(pdfPreview.Next(file));
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	// InterfaceTableEvent
	@Override
	public void OnclickIcon(String fileName, String fileTime) {
		try {
			recentList.Add(fileName, fileTime, compositeSearchText.GetTextControl().getText(),
					_sf.getCurrentIndexName(), bResultContent ? "1" : "0", true);
			UtilityClass.openFile(bResultContent, strResultKey, fileName, true);
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	@Override
	public void OnclickFileText(String fileName, String fileTime) {
		OnclickIcon(fileName, fileTime);
	}

	@Override
	public void OnclickFileDetail(String filename, String fileTime, boolean fileExists) {
		try {
			UtilityClass.openFolder(new File(filename));
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	@Override
	public void OnPressCtrlA() {
		OnTableSelected();
	}

	@Override
	public boolean isSearchContent() {
		return bResultContent;
	}

	@Override
	public String getSearchKey() {
		return searchKey;
	}

	@Override
	public void OnFilterSearch(String[] exts) {
		fileFilterList.clear();
		for (String str : exts) {
			fileFilterList.add(str);
		}
		compositeSearchText.UpdateFileFitlerLabel(fileFilterList.size());
		filterDlgData.setPathFilter(fileFilterList);
		DoSearch("", "");
	}

	@Override
	public ArrayList<String> getFileFilterList() {
		return fileFilterList;
	}

	@Override
	public void onTableItemChecked(boolean isChecked, String strFile) {
		if (isChecked) {
			if (!fileFilterList.contains(strFile)) {
				fileFilterList.add(strFile);
			}
		} else {
			fileFilterList.remove(strFile);
		}
		compositeSearchText.UpdateFileFitlerLabel(fileFilterList.size());
	}

	// InterfaceUI
	@Override
	public boolean stop() {
		return AsynStop;
	}

	@Override
	public void SetStopSignal(boolean stop) {
		AsynStop = stop;
	}

	@Override
	public searchFolder getSearchFolder() {
		return _sf;
	}

	@Override
	public void OnCompleteUpdateIndex(UtilityClass.TimeMode tm, boolean stopped, boolean updated) {
		if (updated) {
			setStatus(getTranslate("IndexUpdated"));
			asyncExec(() -> {
				iconTray.setTipText(getTranslate("IndexUpdated"), false);
				AutoShutdown();
			});
		}
	}

	@Override
	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode tm, boolean stopped) {
		setStop(true);
		setStatus(getTranslate(stopped ? "IndexStopped" : "IndexUpdated"));
		if (!stopped) {
			asyncExec(() -> AutoShutdown());
		}
	}

	private void AutoShutdown() {
		if (config.getAutoShutdown()) {
			TimerShutDownDlg dlg = new TimerShutDownDlg(shell);
			dlg.open();
			if (dlg.ReturnShutdown()) {
				UtilityClass.shutdown();
			}
		}
	}

	@Override
	public void StopOtherCreateIndexThread() {
		int threadCnt = Thread.activeCount();
		Thread[] threadArray = new Thread[threadCnt];
		threadCnt = Thread.enumerate(threadArray);
		for (int i = 0; i < threadCnt; i++) {
			if (UtilityClass._threadCreateIndexThreadOrSearch.equals(threadArray[i].getName())) {
				SearchThread th = (SearchThread) threadArray[i];
				th.cancel();
				try {
					th.join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
				} catch (InterruptedException e) {
					UtilityClass.OutputLogFile(e.getMessage());
				}
			}
		}
	}

	@Override
	public UtilityClass.INIT_STATE Licjudge() {
		String strLic = config.getl();
		try {
			if (!strLic.isEmpty() && Certificate.ValidateCertificate(strLic)) {
				return UtilityClass.INIT_STATE.VALID_LICENSE;
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return config.dl4t() < 0 ? UtilityClass.INIT_STATE.TRIAL_OVERDUE : UtilityClass.INIT_STATE.TRIAL_PERIOD;
	}

	@Override
	public void AboutMe() {
		new AboutMeDlg(shell).open();
	}

	@Override
	public void RegisterOrNot() {
		if (Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
			String strRet = Certificate.RemoveRegisterCert(config.getl());
			if (!strRet.isEmpty() && !"100".equals(strRet)) {
				config.setl("");
				config.Save();
				FileUtils.deleteQuietly(new File(Certificate.certificate));
			}
		} else {
			new LicDlg(shell).open();
		}
		SetMainWindowTitle();
	}

	@Override
	public void exit() {
		SetStopSignal(true);
		StopOtherCreateIndexThread();
		HttpServer.HttpServerStop();
		if (shakeMouseDetector != null) {
			shakeMouseDetector.end();
		}
		if (gifIndexing != null) {
			gifIndexing.stopThread();
		}
		recentList.WriteFile();
		config.Save();
		// the tray ends the monitor and the hook, closes the logs and the window
		iconTray.exitIconTray(true);
		if (!shell.isDisposed()) {
			iconTray.EndMonitorFolders();
			UtilityClass.KeyboardHookUnInstall();
			CloseLogFile();
			shell.dispose();
		}
		ResourceManager.getInstance().disposeResources();
		ColorManager.Dispose();
		try {
			if (UtilityClass.socket != null) {
				UtilityClass.socket.close();
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	@Override
	public void CloseLogFile() {
		loggerWrapper.DeleteInstance();
		UnhandledFileListWrapper.DeleteInstance();
	}

	@Override
	public InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent() {
		return this;
	}

	@Override
	public void onCreateCurrentImage(String imagepath) {
		setStatus(imagepath);
	}

	// InterfaceAsynSearchDisplayEvent
	@Override
	public void OnBizInit(String bizName) {
	}

	@Override
	public void OnBeginCreateDirIndex() {
		asyncExec(() -> {
			gifIndexing.setVisible(true);
			progress.setText(getTranslate("Indexing"));
		});
	}

	@Override
	public boolean OnFindLineData(MySummaryData lineData, boolean stopSignal) {
		return true;
	}

	@Override
	public void OnBeginCreatedFileIndex(final String strNewLineContent, final int totalFileNum, final int currentNum,
			boolean stopSignal) {
		asyncExec(() -> {
			int percent = totalFileNum > 0 ? Math.min(99, currentNum * 100 / totalFileNum) : 0;
			progress.setSelection(percent + "%", percent);
			lblStatus.setText(getTranslate("Indexing") + ": " + strNewLineContent);
		});
	}

	@Override
	public void OnEndCreatedFileIndex(String strNewLineContent, int totalFileNum, int currentNum, boolean stopSignal) {
		setStatus(getTranslate("Indexing") + ": " + strNewLineContent);
	}

	@Override
	public void OnSkipCreatingFileIndex(String strNewLineContent) {
		UtilityClass.OutputLogFile("skip:" + strNewLineContent);
	}

	@Override
	public boolean OnSearchFinished(int distance, final String keyword, final List<MySummaryData> listData,
			final long elapsedTime, boolean stopSignal, final String strFilename, final String strFileTime) {
		final List<MySummaryData> list = new ArrayList<MySummaryData>(listData);
		asyncExec(() -> {
			strQueryRegString = keyword;
			compositeTable.removeAll();
			int iSelect = -1;
			for (int i = 0; i < list.size(); i++) {
				MySummaryData data = list.get(i);
				TableItem item = compositeTable.CreateTableItem(i);
				item.setText(new String[] { data.fileID, data.description == null ? "" : data.description, data.time });
				if (data.fileID.equals(strFilename) && data.time.equals(strFileTime)) {
					iSelect = i;
				}
			}
			compositeTable.getInnerTable().pageChange(0);
			lblStatus.setText(String.format(getTranslate("SearchResult"), list.size(), elapsedTime));
			if (iSelect != -1) {
				// the recent file searched again
				compositeTable.getInnerTable().setSelection(iSelect);
				OnTableSelected();
			}
		});
		return true;
	}

	@Override
	public void OnCreateDirIndexFinished(final int iRet, final int searchOption) {
		// 0 complete, otherwise stopped and resumed at the next start
		if (iRet == 0) {
			config.setProgress("100");
			config.setLastTimeReturnVal(0);
		} else {
			config.setProgress("0");
			config.setLastTimeReturnVal(iRet);
			config.setSearchOption(searchOption);
		}
		config.Save();
		asyncExec(() -> {
			progress.setSelection("", progress.getMaximum());
			gifIndexing.setVisible(false);
			String strMsg = getTranslate(iRet == 0 ? "IconMsgIndexCreated" : "IndexStopped");
			lblStatus.setText(strMsg);
			iconTray.setTipText(strMsg, false);
			initIndexCombo();
		});
	}

	@Override
	public void OnDeleteIndexFile(String strOldLineContent, boolean stopSignal, int totalFileNum, int currentNum) {
		setStatus(getTranslate("Delete") + ": " + strOldLineContent);
	}

	@Override
	public void NotifyStopAtFile(String fileBeingStopped) {
		// kept for the resume
		config.setStopFile(fileBeingStopped);
		config.setSkipFlag(0);
	}

	@Override
	public void setStop(boolean stopped) {
		AsynStop = stopped;
	}

	@Override
	public void UponThreadEnd() {
		// idle again: the tray offers Recreate, not Stop
		setStop(true);
		asyncExec(() -> {
			btnSearch.setEnabled(!compositeSearchText.GetTextControl().getText().isEmpty());
			gifIndexing.setVisible(false);
			progress.setVisible(false);
		});
	}

	@Override
	public void OnBeforeCreateDirIndex(String strIndir, String strExDir, boolean stopSignal) {
		setStatus(getTranslate("Indexing") + ": " + UtilityClass.tooltip(strIndir, strExDir));
	}

	@Override
	public void OnBeforeSearchDirIndex(String strSearchKey, boolean stopSignal) {
	}

	@Override
	public void OnBeginEstimate(boolean stopSignal) {
		setStatus(getTranslate("Estimating"));
	}

	@Override
	public void OnEndEstimate(boolean stopSignal) {
	}

	@Override
	public void OnHandleFile(final String strCmd, final String filename) {
		final String strKey = "copyCmd".equals(strCmd) ? "FileCopy" : "moveCmd".equals(strCmd) ? "FileMove" : "Delete";
		setStatus(getTranslate(strKey) + ": " + filename);
	}

	@Override
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName) {
		asyncExec(() -> {
			// moved or deleted files leave the table
			TableItem[] items = compositeTable.getItems();
			for (TableItem item : items) {
				if (!new File(item.getText(0)).exists()) {
					fileFilterList.remove(item.getText(0));
					item.dispose();
				}
			}
			compositeSearchText.UpdateFileFitlerLabel(fileFilterList.size());
			if (!curFile.isEmpty() && !new File(curFile).exists()) {
				ClearPreview();
			}
			lblStatus.setText(getTranslate("FileOperationDone"));
			new NotifyFileSelected(shell).open(getTranslate("FileOperationDone"));
		});
	}

	@Override
	public void OnBeginNonRealItemIndexing() {
		asyncExec(() -> gifIndexing.setVisible(true));
	}

	@Override
	public void OnCreateSnapshot(String filename) {
		setStatus(filename);
	}

	@Override
	public void NotifyIndexFolderChange(String oldFolder, String newFolder) {
		setStatus(getTranslate("IndexFolderChanged") + newFolder);
	}

	@Override
	public void NotifyDiskChange(final String indexFolder) {
		asyncExec(() -> UtilityClass.ErrMsgFromShell(shell, getTranslate("IndexDiskNotFound") + indexFolder));
	}

	// InterfaceTextEvent
	@Override
	public void TextModeChange(final UtilityClass.ViewType nNewMode) {
		asyncExec(() -> {
			tiLine.setSelection(nNewMode == UtilityClass.ViewType.LineView);
			tiAbstract.setSelection(nNewMode == UtilityClass.ViewType.TextRangeView);
			tiText.setSelection(nNewMode == UtilityClass.ViewType.FullTextView);
		});
	}

	@Override
	public int GetPageNobyLineNo(int lineNo, String strfile) {
		SearchBiz searchBiz = new SearchBiz();
		searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName());
		return searchBiz.GetPageNobyLineNo(lineNo, strfile);
	}

	@Override
	public boolean EnableRightMenuJumpPDFPage() {
		return UtilityClass.isType(curFile, ".pdf") && curDescription.startsWith(UtilityClass._pageFlage);
	}

	@Override
	public void AddtoSearch(String strAddtext) {
		String str = compositeSearchText.GetTextControl().getText().trim();
		compositeSearchText.GetTextControl().SetTextHidePulldow(str.isEmpty() ? strAddtext : str + " " + strAddtext);
		DoSearch("", "");
	}

	@Override
	public void NewSearch(String strNewText) {
		compositeSearchText.GetTextControl().SetTextHidePulldow(strNewText);
		DoSearch("", "");
	}

	// KeyBoardEventInter: Ctrl + the chosen key shows the window
	@Override
	public void DoubleClickCtrl() {
		asyncExec(() -> {
			ShowWindow();
			UtilityClass.KeyboardHookUnInstall();
		});
	}

	// ShakeMouseEventInter
	@Override
	public void OnMouseShaked() {
		ShowWindow();
	}

	private void ShowWindow() {
		shell.setVisible(true);
		shell.setMinimized(false);
		shell.setActive();
		shell.forceActive();
	}
}
