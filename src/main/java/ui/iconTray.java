/*
 * Sets up and tears down the application's system-tray icon, keeping all its state in static
 * fields shared by every call. InitIconTray has to run first: it stores the InterfaceUI and
 * UIGeneral that the menu handlers call into, creates the balloon tooltip and tray item, and hooks
 * a listener that builds a fresh pop-up menu on each click. Each menu item carries the key it was
 * built with and uses it to route a selection to a handler that forwards to baseUI, uiGen or the
 * parent shell. StartMonitorFolders and EndMonitorFolders manage the folder-change monitor through
 * FolderMonitorManager, and exitIconTray removes the icon and ends monitoring.
 */
package ui;

import Interface.Mytranslator;

import biz.FolderMonitorManager;
import biz.configclass;
import biz.searchFolder;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public class iconTray {
	/**
	 * Set by InitIconTray only when a system tray exists; OnSearchMenu and exitIconTray use it.
	 */
	static Shell parentShell;
	static UIGeneral uiGen;
	/**
	 * Replaced by StartMonitorFolders and reset to null by EndMonitorFolders, so at most one
	 * monitor is held here at a time.
	 */
	static MyFileAlterationMonitor monitor = null;
	/**
	 * These constants are translation keys, not display text: AddMenu passes them to Mytranslator
	 * for the label and compares against them to choose the selection handler.
	 */
	public static String ITEMTEXT_STATUS   = "TrayMenuStatus";
	public static String ITEMTEXT_IFILTERSTATUS   = "TrayMenuIFilterStatus";

	public static String ITEMTEXT_SEARCH   = "TrayMenuSearch";
	public static String ITEMTEXT_RECREATE   = "TrayRecreateIndex";	
	public static String ITEMTEXT_EXIT     = "TrayMenuExit";
	public static String ITEMTEXT_STOP     = "TrayMenuStop";
	public static String ITEMTEXT_REGISTERORNOT     = "RegisterOrNot";
	public static String ITEMTEXT_REGISTER     = "Validate";
	public static String ITEMTEXT_REMOVELIC     = "DeRegister";
	public static String ITEMTEXT_ABOUTME     = "othermenu_Help";

	public static TrayItem  trayItem = null;
	static Listener menuListener = null;
	static ToolTip tip = null;
	static InterfaceUI baseUI = null;
	static boolean reIndex = false;
	
	/**
	 * Polling period in milliseconds (5 * 1000 = 5000) given to each new MyFileAlterationMonitor.
	 */
	final static long pollingInterval = 5*1000;
	
	public static void setTipVisible(boolean bVisible) {
		tip.setVisible(bVisible);
	}
	
	/**
	 * With isBooloon set, the balloon's title and body both become strMsg; otherwise only the tray
	 * item's hover text changes. Each branch returns silently if InitIconTray has not created its
	 * widget.
	 */
	public static void setTipText(String strMsg,boolean isBooloon) {
		if(isBooloon) {
			if(tip == null) return;
			tip.setMessage(strMsg);
			tip.setText(strMsg);
			setTipVisible(true);
		} else {
			if(trayItem == null) return;
			trayItem.setToolTipText(strMsg);
			trayItem.setVisible(true); 
		}
	}
	
	/**
	 * 功能：初始化任务栏
	 */
	public static TrayItem InitIconTray(InterfaceUI main,Shell Parentshell,UIGeneral uiGenn) {
		// These are stored before the tray check, so the menu handlers can reach them even if tray
		// creation fails.
		uiGen = uiGenn;
		baseUI = main;
		
		try{
			final Tray tray = Display.getDefault().getSystemTray();
			String iconFile="note_2add.png";

			if(tray != null) {
				parentShell = Parentshell;
				tip = new ToolTip(Parentshell,SWT.BALLOON | SWT.ICON_INFORMATION);
				String strMsg;
				// A stored progress of exactly "100" selects the "index created" message; any
				// other value, including null, selects the "recreate" message.
				if("100".equals(configclass.getInstance("config.xml").getProgress()))
					strMsg = Mytranslator.getInstance().getTranslate("BalloonMsg")+Mytranslator.getInstance().getTranslate("IconMsgIndexCreated");
				else
					strMsg = Mytranslator.getInstance().getTranslate("BalloonMsg")+Mytranslator.getInstance().getTranslate("IconMsgIndexRecreate");
				tip.setMessage(strMsg);
				tip.setText(Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version"));

				// The icon is looked up relative to this class's package; the stream can be closed
				// once the Image has been built from it.
				final InputStream in = iconTray.class.getResource(iconFile).openStream();
				final Image image = new Image(Display.getDefault(), in);
				in.close();
				trayItem = new TrayItem(tray, SWT.NONE);
				trayItem.setImage(image);
				trayItem.setToolTipText(strMsg);
				trayItem.setToolTip(tip);
				tip.setVisible(true);
				
				menuListener = new Listener() {

					@Override
					public void handleEvent(Event e) {
						// A throwaway shell is created on every event so that each pop-up gets its
						// own parent and can be thrown away once it closes.
						Shell s = new Shell(e.display);
						Menu menu = null;

			
							if (menu == null) {
								menu = new Menu(s, SWT.POP_UP);
							}
							// the shell and its menu are released once the menu has closed and its item has run
							menu.addListener(SWT.Hide, h -> e.display.asyncExec(s::dispose));
							AddMenu(menu, ITEMTEXT_SEARCH);

							new MenuItem(menu, SWT.SEPARATOR);
							AddMenu(menu, ITEMTEXT_STATUS);

							// An index agent of "0" hides both the filter-status item and the
							// recreate item; the same check is repeated for the recreate item
							// further down.
							if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
							{
								AddMenu(menu, ITEMTEXT_IFILTERSTATUS);
							}
							MenuItem stopMenu = AddMenu(menu, ITEMTEXT_STOP);
							MenuItem recreateMenu = null ;
							if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
							{
								recreateMenu = AddMenu(menu, ITEMTEXT_RECREATE);
							}

							new MenuItem(menu, SWT.SEPARATOR);
							AddMenu(menu, ITEMTEXT_REGISTERORNOT);

							new MenuItem(menu, SWT.SEPARATOR);
							AddMenu(menu, ITEMTEXT_ABOUTME);
							
							new MenuItem(menu, SWT.SEPARATOR);
							AddMenu(menu, ITEMTEXT_EXIT);  
							menu.setVisible(true);
							// When baseUI.stop() is true, Stop is disabled and Recreate (if shown)
							// is enabled; otherwise the reverse, so only one of the two can be
							// chosen.
							if(baseUI.stop()) {
								if(recreateMenu!=null) {
									recreateMenu.setEnabled(true);
								}
								stopMenu.setEnabled(false);
							} else {
								if(recreateMenu!=null) {
									recreateMenu.setEnabled(false);
								}
								stopMenu.setEnabled(true);
							}
					}
	 
				};
	 
				// The same listener handles both the context-menu gesture and a plain selection,
				// so either click on the icon opens the menu.
				trayItem.addListener(SWT.MenuDetect, menuListener);
				trayItem.addListener(SWT.Selection, menuListener);
			}else{
				UtilityClass.OutputLogFile("Tray is Null");
			} 			
		}catch(Exception e){
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return trayItem;
	}
	 /**
	 * 功能：初始化Menu。
	 * @param menu
	 * @param strMenu
	 */
	private static MenuItem AddMenu(final Menu menu,final String strMenu) {
		
		final String strMenuText = strMenu;
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		// The register item's label depends on the license state at the moment the menu is built:
		// a valid license offers DeRegister, anything else offers Validate.
		if(ITEMTEXT_REGISTERORNOT.equals(strMenuText)) {
			if(baseUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
				menuItem.setText(Mytranslator.getInstance().getTranslate(ITEMTEXT_REMOVELIC));
			} else {
				menuItem.setText(Mytranslator.getInstance().getTranslate(ITEMTEXT_REGISTER));
			}
		} else{
			menuItem.setText(Mytranslator.getInstance().getTranslate(strMenuText));
		}

		// strMenuText is captured per item, so each listener's if-chain runs the handler that
		// matches its own key; a key with no branch does nothing.
		menuItem.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (ITEMTEXT_EXIT.equals(strMenuText)) {
					OnExitMenu();
				} else if (ITEMTEXT_SEARCH.equals(strMenuText)) {
					OnSearchMenu();
				} else if (ITEMTEXT_RECREATE.equals(strMenuText)) {
					OnRecreateMenu();
				} else if (ITEMTEXT_STATUS.equals(strMenuText)) {
					OnStatusMenu();
				}else if (ITEMTEXT_IFILTERSTATUS.equals(strMenuText)) {
					OnIFilterStatusMenu();
				}else if (ITEMTEXT_STOP.equals(strMenuText)) {
					OnStopMenu();
				}else if (ITEMTEXT_REGISTERORNOT.equals(strMenuText)) {
					OnRegisterOrNotMenu();
				}else if (ITEMTEXT_ABOUTME.equals(strMenuText)) {
					OnAboutMeMenu();
				} 
			}
		});
		
		return menuItem;
	}	
	 private static void OnAboutMeMenu(){
		 baseUI.AboutMe();
	 }
	 private static void OnRegisterOrNotMenu(){
		 baseUI.RegisterOrNot();
	 }
	 /**
	  * 功能：“退出”菜单触发。
	  */
	 private static void OnExitMenu(){
		 baseUI.exit();
	 }
	 /**
	  * 功能：“IFilter状态”菜单触发。
	  */
	 private static void OnIFilterStatusMenu(){
		 try {
			 // The command is started through cmd /c start, so it runs detached and exec returns
			 // without waiting; launch failures are only logged.
			 String strCmd = "cmd /c start "+ UtilityClass._IFilterExe;
			 Runtime.getRuntime().exec(strCmd);
		 } catch (Exception ee) {
			 UtilityClass.OutputLogFile(ee.getMessage());
		 }
	 }
	 
	 /**
	  * 功能：退出任务栏。
	  */
	 public static void exitIconTray(boolean isEnd){
		 // Index-creation threads are stopped before the tray item goes away, even when isEnd is
		 // false.
		 if(baseUI != null) {
			 baseUI.StopOtherCreateIndexThread();
		 }
		 if(trayItem!=null && !trayItem.isDisposed()){
			 trayItem.removeListener(SWT.MenuDetect, menuListener);
			 trayItem.dispose();
			 trayItem = null;
		 }
		 EndMonitorFolders();
		 // Only a full shutdown also removes the keyboard hook, disposes the parent shell and
		 // closes the log; with isEnd false the shell stays alive.
		 if(isEnd) {
			 UtilityClass.KeyboardHookUnInstall();
			 if(parentShell!=null&&!parentShell.isDisposed()) {
				 parentShell.dispose();
				 parentShell = null;
			 }
			 if(baseUI!=null){
				 baseUI.CloseLogFile();
			 }
		 }
	 }
	 /**
	  * 结束文件夹监控线程。
	  */
	 public synchronized static void EndMonitorFolders(){
		 // Synchronized because StartMonitorFolders also calls it, so ending and clearing the
		 // shared monitor cannot interleave.
		 FolderMonitorManager.EndMonitorFolders(monitor);
		 monitor = null;
	 }
	 
	 
	 private static void OnSearchMenu(){
		 parentShell.setVisible(true);
		 parentShell.setMinimized(false);
		 parentShell.setActive();
	 }
	 
	 
	 private static void OnRecreateMenu(){
		 baseUI.CreateIndexData(true,true);
	 }
	 
	 private static void OnStopMenu(){
		 baseUI.SetStopSignal(true);
	 }
	 public static void OnStatusMenu() {
		 uiGen.DisplayStatus();
	 }
	 
	 /**
	  * 功能：启动文件夹监控线程。 
	  */
	 public static MyFileAlterationMonitor StartMonitorFolders(){
		 try {
			// 获取config.xml配置信息
			if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())&&(configclass.getInstance("config.xml").getResidentMode() != UtilityClass.TimeMode.SERVICE.ordinal())) {
				// Ending the previous monitor first keeps two monitors from polling the same
				// folders.
				EndMonitorFolders();

				searchFolder sf = baseUI.getSearchFolder();
				String strAllIncludePath = sf.getAllIncludePath();
				// Paths are separated by ';', e.g. "C:\a;;D:\b" gives three entries, and the empty
				// middle one is skipped below.
				String[] strIncludeList = strAllIncludePath.split(";");
				
				// 新建一个FileAlterationMonitor文件夹监视线程
				monitor = new MyFileAlterationMonitor(baseUI,pollingInterval);
				
				// 建立文件夹监听
				for (int i = 0; i < strIncludeList.length; i++) {
					// 跳过空路径
					if (strIncludeList[i] == null||strIncludeList[i].trim().isEmpty())
						continue;
					if (UtilityClass.DebugMode)
						System.out.println(strIncludeList[i]);
					// 开始监控每一个索引文件夹
					int nWatch = FolderMonitorManager
							.startMonitorFolder(strIncludeList[i]);
					// 在监控列表中将该监控Id放入watchList中
					FolderMonitorManager.getWatchList().add(nWatch);
				}

				// 开始新线程监控上述文件夹
				if (monitor != null
						&& FolderMonitorManager.getWatchList().size() > 0) {

					UtilityClass.OutputLogFile("Monitor starting...");
					if (UtilityClass.DebugMode)
						System.out.println("Monitor starting...");
					// The thread starts only if at least one watch id is registered; otherwise the
					// new monitor is still returned but never started.
					FolderMonitorThread folderMonitorThread = new FolderMonitorThread();
					folderMonitorThread.init(monitor, true);
					folderMonitorThread.start();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
		// If an exception occurs after EndMonitorFolders, the result may be null or a monitor
		// whose folder loop did not finish.
		return monitor;
	 }
}
