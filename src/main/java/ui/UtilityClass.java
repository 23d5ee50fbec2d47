/*
 * Collects the static helpers and shared settings used across the search application's interface:
 * DPI and font scaling for SWT drawing, query normalisation and span-query parsing, index-folder
 * and file-type rules, file copy and move with conflict dialogs, opening documents with the
 * keyword highlighted through generated scripts, Windows service and shortcut handling, and a
 * global keyboard hook that fires on a two-key chord. All state lives in static fields, so every
 * caller in the process reads and changes the same values. Many helpers read settings from the
 * configclass instance for config.xml and user-facing text from the Mytranslator instance.
 * initSecurity must run before encrypt or decrypte, and initDpiScaling after a Display exists.
 * Dialogs go through the default Display with syncExec or asyncExec, so worker threads can call
 * these methods.
 */
package ui;

import Interface.Mytranslator;

import biz.UnhandledFileListWrapper;
import biz.configclass;
import biz.loggerWrapper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.crypto.provider.SunJCE;
import com.yovn.labs.KeyBoardMonitor;
import com.yovn.labs.SystemKBListener;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.security.Security;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class UtilityClass {

	public static String verType = "";// Pro Web Standard
	public static String verType_SearchPro = "Search Pro";
	public static String verType_SearchWeb = "Search Web";
	public static String verType_SearchStd = "Search Std";

	public static int BLOCKSize = 250 * 1000;
	public static boolean GoogleOnly = true;
	public static boolean bIsTestVer = false;
	public static int InitViewMax = 150;
	public static int pagelines = 60;
	public static int MaxLenIndexFolder = 20;

	// dpi, margin, barHeight APIs
	public static final int barMarginBase = 5;

	/**
	 * Returns the display's horizontal DPI divided by the 96-DPI baseline, using the current
	 * thread's Display or else the default one; a 144-DPI screen gives 1.5, and 1.0 is returned
	 * when no Display is found.
	 */
	public static float getScale() {
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		if (display != null) {
			int dpi = display.getDPI().x;
			return dpi / 96f;
		}
		return 1.0f;
	}

	/**
	 * Measures a font's pixel height with a drawing context on the display; the GC holds an OS
	 * resource, so it is disposed before returning, and the font must still be undisposed when
	 * passed in.
	 */
	public static int getFontHeight(Font font) {
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		GC gc = new GC(display);
		gc.setFont(font);
		FontMetrics fm = gc.getFontMetrics();
		int height = fm.getHeight();
		gc.dispose();
		return height;
	}

	/**
	 * Same measurement for the display's system font.
	 */
	public static int getFontHeight() {
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		Font systemFont = display.getSystemFont();
		return getFontHeight(systemFont);
	}

	/**
	 * Scales a 96-DPI pixel count to the current screen and rounds to the nearest integer: 5 px at
	 * scale 1.5 is 7.5, which rounds to 8.
	 */
	public static int scaleForDpi(int pixels) {
		return Math.round(pixels * getScale());
	}

	/**
	 * Bar heights in pixels; barHeight starts at NormalBar and barMargin at the unscaled base
	 * until initDpiScaling runs.
	 */
	public static int NormalBar = 75;
	public static int HighBar = 90;
	public static int barMargin = barMarginBase;
	public static int barHeight = NormalBar;

	/**
	 * Recomputes barMargin from barMarginBase for the current DPI; call it once a Display exists,
	 * because nothing else in this class updates the field.
	 */
	public static void initDpiScaling() {
		barMargin = scaleForDpi(barMarginBase);
	}

	public static int _TIKAWRTITELIMIT = 10 * 65536;
	public static String _IFilterExe = "IFilterCheck.exe";
	public static String _TerminateProcess = "_CloseSearch.exe";
	public static String _registerService = "registerService.bat";
	public static String _unregisterService = "unregisterService.bat";
	public static String _runService = "runService.bat";
	public static String _restartService = "restartService.bat";
	public static String _ServiceName = "SearchKunIndexSrv";
	public static boolean _ServiceIndexing = false;
	public static String _MapDrive = "MapDrive.exe";

	public enum INIT_STATE {
		VALID_LICENSE, TRIAL_PERIOD, TRIAL_OVERDUE
	}

	private static long encrypSeed = 1226197100000L;
	/**
	 * Thread names; IsThreadRunning and ChangeThreadName look threads up by exact, case-sensitive
	 * name, so these strings must match the names the threads are given.
	 */
	public static String _threadCreateIndexThreadOrSearch = "THREAD_CREATE_INDEX_DATA_OR_SEARCH";
	public static String _threadTextViewThread = "THREAD_TEXTVIEW";
	public static String _threadMonitorFileHandle = "THREAD_FILE_MONITOR";
	public static String _threadNonRealTimeFileHandle = "THREAD_NONREALTIME_FILE_HANDLE";
	public static String _threadMonitorFolder = "THREAD_FOLDER_MONITOR";
	public static String _threadGifAni = "THREAD_GIF_ANIMATION";
	public static String _THREADSTOP = "stopSignal";
	public static long TIMEOUT_FORINDEXTHREAD = 500;
	public static String _NotExecute1 = "実行できません";
	public static String _NotExecute2 = "開始 できません";
	public static String _NotExecute3 = "cannot execute";

	/**
	 * State for the keyboard chord: time of the last relevant key-down, the key code treated as
	 * CtrlKeyValue, the last relevant key code (0 before any), and the single monitor (null while
	 * uninstalled).
	 */
	private static long ctrlInterval = 0;
	private static int CtrlKeyValue = 17;
	private static int pressKeycode = 0;
	private static KeyBoardMonitor KBmonitor = null;

	/**
	 * Built-in list of "*.ext;" patterns; isExcludeFileType reports files matching it as
	 * NameOnlyIndexable. Each entry must keep its trailing semicolon, because matching looks for
	 * "*.ext;" as a substring.
	 */
	public static final String EXCLUDEFILE = "*.gem;*.xlk;*.wbk;*.tmp;*.bz2;*.bzip;*.gzip;*.tar;*.gz;*.jar;*.zip;*.lzh;"
			+ "*.rar;*.arj;*.ace;*.7z;*.iso;*.dll;*.exe;*.fon;*.ttf;*.cab;*.gca;*.z;*.msi;*.db;*.war;*.data;*.ttc;*.jpg;*.png;*.tif;*.gif;*.bmp;*.mp4;*.mov;*.avi;*.flv;*.fli;*.mp3;*.svn-base;";
	/**
	 * The chord handler reacts only while this is 1; any other value ignores key-downs while the
	 * hook stays installed.
	 */
	public static int keyboardMonitorEnable = 1;

	/**
	 * Display names of the selectable chord keys; keyIndex picks an entry here and the code at the
	 * same position in keyCode, so both arrays must keep equal length and order.
	 */
	public static String[] keyArray = new String[] { "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "0", "a", "b", "c", "d", "e", "f", "g", "h",
			"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
			"v", "w", "x", "y", "z", "Home", "End", "Insert", "Delete",
			"PageUp", "PageDown", "leftArrow", "rightArrow", "upArrow",
			"downArrow", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9",
			"F10", "F11", "F12", "Alt", "Shift", "Tab", "Esc", "Enter" };

	// Windows virtual-key codes, in the order of keyArray
	public static int[] keyCode = new int[] { KeyEvent.VK_1, KeyEvent.VK_2,
			KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6,
			KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_0,
			KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C, KeyEvent.VK_D,
			KeyEvent.VK_E, KeyEvent.VK_F, KeyEvent.VK_G, KeyEvent.VK_H,
			KeyEvent.VK_I, KeyEvent.VK_J, KeyEvent.VK_K, KeyEvent.VK_L,
			KeyEvent.VK_M, KeyEvent.VK_N, KeyEvent.VK_O, KeyEvent.VK_P,
			KeyEvent.VK_Q, KeyEvent.VK_R, KeyEvent.VK_S, KeyEvent.VK_T,
			KeyEvent.VK_U, KeyEvent.VK_V, KeyEvent.VK_W, KeyEvent.VK_X,
			KeyEvent.VK_Y, KeyEvent.VK_Z, KeyEvent.VK_HOME, KeyEvent.VK_END,
			45, 46, KeyEvent.VK_PAGE_UP,
			KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
			KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_F1, KeyEvent.VK_F2,
			KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F6,
			KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F9, KeyEvent.VK_F10,
			KeyEvent.VK_F11, KeyEvent.VK_F12, KeyEvent.VK_ALT,
			KeyEvent.VK_SHIFT, KeyEvent.VK_TAB, KeyEvent.VK_ESCAPE,
			13 };

	/**
	 * Index into keyCode for the chord key; keyDown reads keyCode[keyIndex] on every event, so it
	 * must stay within the array bounds.
	 */
	public static int keyIndex;
	public static int ListOrderIndex;

	/**
	 * Substrings searched for in script error output; createShortcut and the Open* methods report
	 * failure when a stderr line contains ERR_STRING1 or ERR_STRING2.
	 */
	public static String ERR_STRING1 = "error";
	public static String ERR_STRING2 = "エラー";
	public static String ERR_INTERFACE = "interface";
	public static String ERR_Automation = "automation";

	/**
	 * Gates console prints and most log output; OutputLogFile(String) writes only when this is
	 * true.
	 */
	public static boolean DebugMode = false;
	public static String MEMORYOUT = "SEARCHPLUSPLUS_MEMORYOUT";
	public static String GENERALERR = "SEARCHPLUSPLUS_GENERALERR";

	public static int SortWarning = 80;
	public static final String _SearchPlusPlusExe = "searchplusplus.exe";
	public static final String _InnerSearchPlusPlusExe = "_search.exe";
	public static final String _UnhandledFileList = "unhandledFile.log";
	/**
	 * Resolved against the working directory, so the log file lands in its parent folder.
	 */
	public static final String _LogFile = ".." + File.separator
			+ "searchplusplus.log";
	public static final String _LogHook = "hook.log";

	public static final String _strDesc = "SearchPlusPlus link";
	public static final String _iconFilename = "search.ico";
	public static final String _iconFilenameWin8 = "searchWin8.PNG";
	public static final String _RunMainJavaW = "javaw";
	public static final String _AdmToolOption_Jar = "-jar";
	public static final String _AdmToolOption_Admin = "AdminMix.jar";
	public static final String _RunMainJavaWOptionXms = "-Xms64m";
	public static final String _RunMainJavaWOptionXmx = "-Xmx";
	public static final String _RunMainJavaWOptionUTF8 = "-Dfile.encoding=UTF-8";

	public static final String _indexFilename = ".indexdata";
	public static final String _configfilename = "config.xml";
	public static final String _nopara = "nopara";
	public static final String _UnRegister = "_UnRegister";
	/**
	 * Relative path of the bundled runtime, joined to the current folder by getJavaExePath;
	 * written with backslashes, so it fits Windows paths only.
	 */
	private static final String _BundleJavaPath = "JRE\\bin\\javaw.exe";
	public static int tableHeight = 60;
	private static final String _SendMoveMsg2NotificationArea = "RefreshIcon.exe";
	public static final int _minFontSize = 6;
	public static final int _maxFontSize = 50;

	/**
	 * windowsService compares the configured resident mode with SERVICE.ordinal(), so reordering
	 * these constants changes which stored value selects service mode.
	 */
	public enum TimeMode {
		SPECIFIED_INTERVAL, SPECIFIED_TIME, MANUAL, NOTTRAYMODE, SERVICE
	};

	public static int DefaultInterval = 5;
	/**
	 * Set to true by isScheduledTomorrow once a scheduled time has passed; nothing in this class
	 * clears it.
	 */
	public static boolean _runSignal = false;
	// use special string for line feed and page feed
	public static final String _PageFeed1 = "<<--";
	public static final String _PageFeed2 = "-->>";
	// use special string to mark if the pagelabelinfor extracted.
	public static final String _pageFlage = "PageInfoExtracted";

	public static final String IndexDataFolderErr = "IndexDataFolderErr";

	private static final String _shutdownCmd = "shutdown /s /f /t 0";

	/**
	 * Shared AES cipher, null until initSecurity runs; encrypt and decrypte re-initialise it on
	 * every call.
	 */
	private static Cipher cipher;
	public static String _DataIndexSeparator = "_SEARCHPLUSDATASEPARATOR_";
	public static String initNotifyFile = "search.txt";
	public static int _ConnectTime = 5000;
	public static int _ReadTime = 10000;
	/**
	 * Charset used to write the generated script files; init replaces it.
	 */
	private static String _encode = "SJIS";

	public static final String FIELD_CONTENTS = "contents";
	public static final String FIELD_DATE = "filedate";
	public static final String FIELD_FILENO = "fileno";
	public static final String FIELD_SIZE = "filesize";
	public static final String FIELD_LINENO = "lineno";
	public static final String FIELD_LINECONTENT = "linecontent";
	public static final String FIELD_PAGENO = "pageno";
	public static final String FIELD_STARTLINENO = "startlineno";
	public static final String FIELD_FILESUBSTRACT = "filesubstract";
	public static final String FIELD_EXTENSION = "extension";
	// filename without the last extension
	public static final String FIELD_SHORTNAME = "shortname";
	// shortname splitted
	public static final String FIELD_BASENAME_TOKENIZED = "BaseNameTokenized";

	public static int PageSize = 50;
	/**
	 * Search option codes 0 to 7; SearchOptionMax is one past the last code.
	 */
	public static int SearchOptionOnlySearch = 0;
	public static int SearchOptionAllReindex = 1;
	public static int SearchOptionIndexCurrentGroup = 2;
	public static int SearchOptionResumeIndexByFolder = 3;
	public static int SearchOptionResumeIndexByCompareSnapshot = 4;
	public static int SearchOptionReUpdate = 5;
	public static int SearchOptionRealTimeIndexUpdate = 6;
	public static int SearchOptionNonRealTimeIndexUpdate = 7;
	public static int SearchOptionMax = 8;
	public static int RecentFileMax = 30;
	public static String publicfolder = "public";
	public static int _barHeight = 85;

	public enum ViewType {
		NoView, LineView, FullTextView, TextRangeView, PreviewView
	}

	public enum FileExcludedType {
		Excluded, NameOnlyIndexable, NameContentIndexable
	}

	/**
	 * Colours stored as "R;G;B" strings, index 0 for the light theme and 1 for the dark theme, the
	 * same row order as highlightTextClr.
	 */
	public static String[] highlightTableItemClr = { "223;243;253", "38;38;38" };
	public static String[] BkColor = { "250;249;245", "24;24;24" };
	public static String[] TextColor = { "0;0;0", "207;207;207" };
	// default text highlight colors; position in a row is the keyword index,
	// first row for the light theme, second row for the dark theme
	public static RGB[][] highlightTextClr = {
			new RGB[] { new RGB(255, 254, 129), new RGB(128, 255, 0),
					new RGB(151, 201, 255), new RGB(177, 255, 255),
					new RGB(252, 224, 212), new RGB(254, 203, 254),
					new RGB(199, 253, 252), new RGB(196, 211, 230), },
			new RGB[] { new RGB(2, 125, 4), new RGB(2, 125, 120),
					new RGB(77, 55, 155), new RGB(14, 99, 156),
					new RGB(155, 154, 29), new RGB(152, 124, 112),
					new RGB(154, 103, 154), new RGB(99, 153, 52), } };
	/**
	 * Kept open by IsRunning after a successful bind, so the port stays occupied for as long as
	 * this process lives.
	 */
	public static ServerSocket socket = null;
	public static final String oPCreate = "1";
	public static final String oPChange = "1";
	public static final String oPDelete = "0";

	/**
	 * Treats the OS as 64-bit when PROCESSOR_ARCHITECTURE or PROCESSOR_ARCHITEW6432 ends in "64";
	 * the second variable covers a 32-bit JVM on 64-bit Windows, where the first one reports a
	 * 32-bit value.
	 */
	public static boolean is64BitOS() {
		String arch = System.getenv("PROCESSOR_ARCHITECTURE");
		String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
		String realArch = arch != null && arch.endsWith("64") || wow64Arch != null
				&& wow64Arch.endsWith("64") ? "64" : "32";
		return realArch.equals("64");
	}

	public static String AdjustSearchString(String strSearchString) {
		if (!strSearchString.isEmpty()) {
			// The ideographic (full-width) space has no regex meaning, so replaceAll below treats
			// it literally.
			char[] c = { '　' };
			String wspace = new String(c);
			strSearchString = strSearchString.replaceAll(wspace, " ");
			// Collapsing must come after the full-width replacement, so that mixed runs of both
			// kinds of space also shrink to one.
			strSearchString = strSearchString.replaceAll(" +", " ");
			if (strSearchString.startsWith("not ")) {
				strSearchString = "NOT " + strSearchString.substring(4);
			}
			String[] Common_keyword = { " and ", " or ", " not " };
			String[] Capital_keyword = { " AND ", " OR ", " NOT " };
			// Each replacement needs a space on both sides, so an operator at the very start or
			// end is not touched; the leading "not " case is handled above.
			for (int i = 0; i <= 2; ++i) {
				strSearchString = strSearchString.replace(Common_keyword[i],
						Capital_keyword[i]);
			}
			return strSearchString;
		}
		return "";
	}

	/**
	 * Builds the query string used for searching. Name-only searches just lower-case the input.
	 * Content searches with the fixed-keyword setting "1" quote each bare word: splitting on '"'
	 * puts text outside quotes at even indexes and quoted phrases at odd ones, so even parts go
	 * through addQuotation and odd parts are re-wrapped. Example: foo bar "baz qux" gives "foo"
	 * "bar" "baz qux".
	 */
	public static String getSearchKey(String strTextCtrlKey,
			boolean bSearchContents) {
		String strSearchKey = strTextCtrlKey;
		if (!bSearchContents)
			return strSearchKey.toLowerCase();
		if ("1".equals(configclass.getInstance(_configfilename)
				.getIsFixedKeyword())) {
			String[] strsplit = strSearchKey.split("\"");
			for (int i = 0; i < strsplit.length; ++i) {
				if (!strsplit[i].isEmpty()) {
					int imod = i % 2;
					if (imod == 0) { // segment outside quotation marks
						strsplit[i] = addQuotation(strsplit[i].trim());
					} else {
						strsplit[i] = "\"" + strsplit[i] + "\"";
					}
				}
			}
			// An opening quote yields an empty first segment; while the result is still empty the
			// next segment replaces it instead of being appended after a space, so no leading
			// space appears.
			strSearchKey = "";
			for (String str : strsplit) {
				if (strSearchKey.isEmpty())
					strSearchKey = str;
				else
					strSearchKey += " " + str;
			}
		}
		OutputLogFile("strSearchkey:" + strSearchKey);
		return strSearchKey;
	}

	/**
	 * Quotes every space-separated word of an unquoted segment, then unquotes the operators and
	 * wildcard terms. Example: a AND b* becomes "a" "AND" "b*", then "a" AND "b*", and
	 * removeQuatForRegexQuery turns the last term into b*, giving "a" AND b*. Only upper-case
	 * operators are unquoted, which is the form AdjustSearchString produces.
	 */
	private static String addQuotation(String str) {
		str = str.replace(" ", "\" \"");
		str = "\"" + str + "\"";
		str = str.replace("\"AND\"", "AND");
		str = str.replace("\"OR\"", "OR");
		str = str.replace("\"NOT\"", "NOT");
		str = str.replace("\"\"", "\"");
		String[] strArr = removeQuatForRegexQuery(str);
		str = String.join(" ", strArr);
		return str;
	}

	// quotes around terms ending with * or ? are removed
	public static String[] removeQuatForRegexQuery(String str) {
		String[] strarr = str.split(" ");
		for (int i = 0; i < strarr.length; ++i) {
			// Assumes each such term starts with a quote, as addQuotation leaves it; the first and
			// last characters are cut unconditionally.
			if (strarr[i].endsWith("*\"") || strarr[i].endsWith("?\"")) {
				strarr[i] = strarr[i].substring(1, strarr[i].length() - 1);
			}
		}
		return strarr;
	}

	/**
	 * Wraps any object in a JSON envelope with "status", "code" and "data"; Gson serialises
	 * jsonObj into the data member, and a null object becomes a JSON null there.
	 */
	public static String httpResponseInJson(boolean bResult, int code, Object jsonObj) {
		Gson gson = new Gson();
		JsonElement jsonElement = gson.toJsonTree(jsonObj);
		JsonObject res = new JsonObject();
		res.addProperty("status", bResult);
		res.addProperty("code", code);
		res.add("data", jsonElement);
		return gson.toJson(res);
	}

	public static boolean IsRunning() {
		boolean bRet = false;
		try {
			socket = new ServerSocket(
					configclass.getInstance(_configfilename).getPort(), 10,
					InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
		} catch (BindException b) {
			bRet = true;
		} catch (Exception c) {
			OutputLogFile(c.getMessage());
		}
		return bRet;
	}

	/**
	 * Maps a path to the same file name inside a "temp" folder under the working directory,
	 * creating that folder if needed. The result depends only on the file name, so C:\a\x.txt and
	 * D:\b\x.txt map to one temp path; a name with no separator yields the folder path plus a
	 * trailing separator.
	 */
	public static String GetUniqTempFile(String filename) {
		File tempFold = new File("temp");
		if (tempFold.exists() && tempFold.isDirectory()) {
			// already exists.
			System.out.println("..." + tempFold.getAbsolutePath());
		} else {
			tempFold.mkdir();
			System.out.println("creating..." + tempFold.getAbsolutePath());
		}
		String uniqfilename = getFullname(tempFold.getPath(), getFilename(filename));
		File file = new File(uniqfilename);
		return file.getAbsolutePath();
	}

	/**
	 * Sets the charset used when createShortcut and the Open* methods write their scripts.
	 */
	public static void init(String str) {
		_encode = str;
	}

	/**
	 * Puts plain text on the system clipboard; SWT requires this on the default Display's UI
	 * thread, and the Clipboard is disposed afterwards because it holds an OS resource.
	 */
	public static void Copy2ClipBoard(String str) {
		Clipboard clipboard = new Clipboard(Display.getDefault());
		TextTransfer textTransfer = TextTransfer.getInstance();
		clipboard
				.setContents(new String[] { str }, new Transfer[] { textTransfer });
		clipboard.dispose();
	}

	/**
	 * Local host name, or "" when the lookup throws.
	 */
	public static String getPCName() {
		try {
			InetAddress localMachine = InetAddress.getLocalHost();
			if (DebugMode)
				System.out.println("Hostname of local machine: "
						+ localMachine.getHostName());
			return localMachine.getHostName();
		} catch (Exception e) {
			if (DebugMode)
				System.out.println("Excepiton: can't get exception"
						+ e.getMessage());
		}
		return "";
	}

	/**
	 * Builds an http address from the host name, the port and publicfolder, or "" when the host
	 * name is unknown; getPCName runs twice, once for the check and once for the value.
	 */
	public static String getHttpServerlink(int port) {
		if (!getPCName().isEmpty()) {
			return "http://" + getPCName() + ":" + port + "/" + publicfolder;
		}
		return "";
	}

	/**
	 * Tooltip text for included and excluded folders: ("C:\a", "C:\b") gives "(+)C:\a (-)C:\b",
	 * and a null or empty exclude drops the second part.
	 */
	public static String tooltip(String include, String exclude) {
		if (null == exclude || exclude.isEmpty()) {
			exclude = "";
		} else {
			exclude = " (-)" + exclude;
		}
		String tooltip = "(+)" + include + exclude;
		return tooltip;
	}

	/**
	 * Three-way result: 0 for a null or blank path or a folder that cannot be created, 1 when a
	 * temp file can be created and removed inside it, -1 when that probe throws. mkdir creates
	 * only the last path level, so a missing parent folder also gives 0.
	 */
	public static int isWritable(String strFolder) {
		int bRet = -1;
		try {
			if (strFolder == null)
				return 0;
			if (strFolder.trim().isEmpty())
				return 0;
			File file = new File(strFolder);
			if (!file.exists()) {
				boolean success = file.mkdir();
				if (!success)
					return 0;
			}

			File f = File.createTempFile("tmp", null, file);
			f.delete();
			bRet = 1;
		} catch (Exception e) {

		}
		return bRet;
	}

	/**
	 * Returns 0 for a null or blank path, 1 when the path is an existing directory whose listing
	 * succeeds, and -1 otherwise (missing path, a plain file, or a listing that returns null).
	 */
	public static int isReadable(String strFolder) {
		int bRet = -1;
		if (strFolder == null)
			return 0;
		if (strFolder.trim().isEmpty())
			return 0;
		File f = new File(strFolder);
		if (f.isDirectory() && f.exists()) {
			File[] list = f.listFiles();
			if (list != null) {
				bRet = 1;
			}
		}
		return bRet;
	}

	/**
	 * Reachability check: opens a connection to the configured server URL, with a built-in default
	 * passed to getServerURL, using 5-second connect and read timeouts, and treats any exception
	 * as offline. When proxy use is "1", the proxy settings are written to JVM-wide system
	 * properties, so they also apply to every later connection in this process.
	 */
	public static boolean isInternetConnected() {
		boolean bisInternetConnected = true;
		try {
			URL url = new URL(configclass.getInstance(_configfilename).getServerURL("https://www.vendor-home.example"));
			if ("1".equals(configclass.getInstance(_configfilename)
					.getEnableProxyServer())) {
				System.setProperty("http.proxySet", "true");
				System.setProperty("http.proxyHost", configclass.getInstance(
						_configfilename).getProxyServer());
				System.setProperty("http.proxyPort", configclass.getInstance(
						_configfilename).getProxyServerPort());
				System.setProperty("https.proxyHost", configclass.getInstance(
						_configfilename).getProxyServer());
				System.setProperty("https.proxyPort", configclass.getInstance(
						_configfilename).getProxyServerPort());
				if ("1".equals(configclass.getInstance(_configfilename)
						.getEnableProxyAuth())) {
					System.setProperty("http.proxyUser", configclass
							.getInstance(_configfilename).getProxyUser());
					System.setProperty("http.proxyPassword", configclass
							.getInstance(_configfilename).getProxyPass());
				}
			}
			URLConnection con = url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			InputStream in = con.getInputStream();
			if (in != null)
				in.close();
		} catch (Exception e) {
			System.out.println("[isInternetConnected] Exception: "
					+ e.getMessage());
			bisInternetConnected = false;
		}
		return bisInternetConnected;
	}

	/**
	 * Creates and returns baseFoldname/<timestamp>/<indexDataName>. A negative lCreatedDate is
	 * replaced by the current time in milliseconds, a 13-digit number such as 1234567890123, which
	 * is the folder shape isValidIndexDataDir and deleteIndexFolder look for. With bRecreate the
	 * leaf folder is deleted first; failures are logged and the path is returned anyway.
	 */
	public static String CreateBaseFolder(String baseFoldname,
			long lCreatedDate, String indexDataName, boolean bRecreate) {
		String folder = baseFoldname;
		if (lCreatedDate < 0) {
			Date now = new Date();
			lCreatedDate = now.getTime();
		}
		folder = getFullname(folder, String.valueOf(lCreatedDate));
		folder = getFullname(folder, indexDataName);
		try {
			File file = new File(folder);
			if (bRecreate) {
				try {
					FileUtils.deleteDirectory(file);
				} catch (Exception e) {
					if (DebugMode)
						System.out.println(e.getMessage());
					OutputLogFile(e.getMessage());
				}
			}
			FileUtils.forceMkdir(file);
		} catch (Exception e) {
			if (DebugMode)
				System.out.println(e.getMessage());
			OutputLogFile(e.getMessage());
		}
		return folder;
	}

	public static String getCurrentTimeStamp() {
		// A new SimpleDateFormat per call keeps threads from sharing one instance, which that
		// class does not support.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		return strDate;
	}

	/**
	 * Encrypts the platform-default bytes of str with a freshly generated AES key, then writes the
	 * key bytes to .config.1 and the ciphertext to .config.2 in the working directory, replacing
	 * earlier files; decrypte reads that pair back. Requires initSecurity first, since cipher is
	 * null until then; any failure prints a trace and returns an empty array.
	 */
	public static byte[] encrypt(String str) {
		try {
			KeyGenerator keygen = KeyGenerator.getInstance("AES");
			SecretKey deskey = keygen.generateKey();
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] src = str.getBytes();
			byte[] result = cipher.doFinal(src);

			File f1 = new File(".config.1");
			if (f1.exists() && f1.isFile())
				f1.delete();
			FileUtils.writeByteArrayToFile(f1, deskey.getEncoded());

			File f2 = new File(".config.2");
			if (f2.exists() && f2.isFile())
				f2.delete();
			FileUtils.writeByteArrayToFile(f2, result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "".getBytes();
	}

	/**
	 * Reverses encrypt from the two files it wrote; returns "" if either file is missing or is not
	 * a regular file, or if decryption throws. Both directions use the platform default charset,
	 * so text round-trips only under the same default.
	 */
	public static String decrypte() {
		try {
			File f1 = new File(".config.1");
			File f2 = new File(".config.2");
			if (!f1.exists() || !f1.isFile() || !f2.exists() || !f2.isFile())
				return "";
			byte[] key = FileUtils.readFileToByteArray(f1);
			SecretKey keycode = new SecretKeySpec(key, "AES");
			byte[] buff = FileUtils.readFileToByteArray(f2);
			cipher.init(Cipher.DECRYPT_MODE, keycode);
			return new String(cipher.doFinal(buff));
		} catch (Exception e) {
			e.printStackTrace();
			OutputLogFile(e.getMessage());
		}
		return "";
	}

	/**
	 * Registers the JCE provider and creates the shared AES cipher; must run once before encrypt
	 * or decrypte. A failure only prints a trace and leaves cipher null.
	 */
	public static void initSecurity() {
		try {
			Security.addProvider(new SunJCE());
			cipher = Cipher.getInstance("AES");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the OS for an immediate forced power-off (/s shut down, /f close applications without
	 * prompting, /t 0 no delay); a launch error is only logged.
	 */
	public static void shutdown() {
		try {
			Runtime.getRuntime().exec(_shutdownCmd);
		} catch (Exception ee) {
			OutputLogFile(ee.getMessage());
		}
	}

	/**
	 * Once the scheduled time has been reached, sets _runSignal and returns that time one day
	 * (86,400,000 ms) later; otherwise returns it unchanged. Example: a schedule 1 ms in the past
	 * comes back as schedule + 86,400,000. Only one day is added, so a time two days old is
	 * returned still in the past.
	 */
	public static long isScheduledTomorrow(long scheduleTime) {
		Date date = new Date();
		long lcur = date.getTime();
		long newTime = scheduleTime;
		if (lcur >= newTime) {
			_runSignal = true;
			newTime = newTime + (24 * 60 * 60 * 1000);
			if (DebugMode)
				System.out.println("next day,current=" + lcur
						+ ",schdule time=" + scheduleTime + ",newTime"
						+ newTime);
		}
		return newTime;
	}

	/**
	 * Returns true as soon as any char is above 0xFF, so any character outside Latin-1 counts, not
	 * only Japanese ones; an empty string gives false.
	 */
	public static boolean hasJapaneseChar(String str) {
		boolean bHasJapanese = false;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch > 0xFF) {
				bHasJapanese = true;
				break;
			}
		}
		return bHasJapanese;
	}

	/**
	 * Runs the helper exe from the working directory without waiting for it; errors are logged.
	 */
	public static void RefreshNotificationArea() {
		try {
			Runtime.getRuntime().exec(_SendMoveMsg2NotificationArea);
		} catch (Exception ee) {
			OutputLogFile(ee.getMessage());
		}
	}

	/**
	 * Draws a filled circle of radius r whose bounding box starts at (circleX, circleY), then a
	 * three-point tick inside it. For r = 12 the tick runs from (x+6, y+12) down to (x+12, y+18)
	 * and up to (x+20, y+8), with x and y the box corner; integer division drops fractions. The GC
	 * keeps the colours, antialiasing and line width set here.
	 */
	public static void paintTick(GC gc, int circleX, int circleY, int r,
			Color bkcolor, Color fcolor) {

		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		gc.setLineWidth(2);
		gc.setBackground(bkcolor);
		gc.fillOval(circleX, circleY, 2 * r, 2 * r);

		int x1Tick, y1Tick, x2Tick, y2Tick, x3Tick, y3Tick;
		x1Tick = circleX + r / 2;
		y1Tick = circleY + r;
		x2Tick = circleX + r;
		y2Tick = circleY + r + (r / 2);
		x3Tick = circleX + r + ((r * 2) / 3);
		y3Tick = circleY + (r * 2) / 3;

		gc.setLineWidth(3);// tick width.
		gc.setForeground(fcolor);
		gc.drawPolyline(new int[] { x1Tick, y1Tick, x2Tick, y2Tick, x3Tick,
				y3Tick });

		if (DebugMode)
			System.out.println("PaintSomething");
	}

	public static String nearSearchKey = "w__";
	/**
	 * Set by isSpanQueryPattern when it recognises a span query: the words before and after the
	 * distance token.
	 */
	public static String SpanStrKey1 = "";
	public static String SpanStrKey2 = "";
	/**
	 * Results of the copy and move dialogs; they are static because the anonymous Runnable run on
	 * the UI thread cannot assign the method's local variables.
	 */
	static int iCopyFiletoDirectoryRet;
	static int iMoveFiletoDirectoryRet;
	private static Label lblNewLabel_2;

	/**
	 * Returns the text between the first two double quotes, everything after the first quote when
	 * there is no second one, or the input unchanged when it has no quote. Example: x"abc"def
	 * gives abc.
	 */
	public static String removeQuotation(String str) {
		String strKey = str;
		int index1 = str.indexOf("\"");
		int index2 = str.indexOf("\"", index1 + 1);
		if (index1 > -1) {
			if (index2 > -1)
				strKey = strKey.substring(index1 + 1, index2);
			else
				strKey = strKey.substring(index1 + 1);
		}
		return strKey;
	}

	// span query searchstr: strKey1 nearWordsKey strKey2
	public static int isSpanQueryPattern(String searchString) {
		int bRet = -1; // -1 means the middle key is not a number. Otherwise will be the spanwordCount.
		String[] strKeys = searchString.split(" ");
		// Only exactly three space-separated tokens qualify, such as "alpha" w3 "beta", which
		// returns 3 and sets SpanStrKey1 to alpha and SpanStrKey2 to beta.
		if (strKeys.length == 3) {
			String strKey1 = removeQuotation(strKeys[0]);
			String nearWordsKey = removeQuotation(strKeys[1]);
			String strKey2 = removeQuotation(strKeys[2]);
			// A lone "w" is rejected; the token must be w or W followed by an integer, so "w0"
			// returns 0 and "wx" fails parsing and returns -1.
			if (nearWordsKey.length() < 2)
				return bRet;
			if (nearWordsKey.startsWith("w") || nearWordsKey.startsWith("W")) {
				try {
					bRet = Integer.valueOf(nearWordsKey.substring(1));
				} catch (NumberFormatException e) {
					bRet = -1;
					OutputLogFile(e.getMessage());
				} finally {
					// The keys are stored only after a parse that did not give -1; w-1 parses to
					// -1 and is treated like a failure.
					if (bRet != -1) {
						SpanStrKey1 = strKey1;
						SpanStrKey2 = strKey2;
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Returns a header line followed by OS name, version and architecture, each on its own line.
	 */
	public static String getOSInfo() {
		String info = "information of os:" + System.getProperty("line.separator");
		info += System.getProperty("os.name") + System.getProperty("line.separator");
		info += System.getProperty("os.version") + System.getProperty("line.separator");
		info += System.getProperty("os.arch") + System.getProperty("line.separator");
		return info;
	}

	// starts the common admin tool
	public static void StartAdminTool() {
		try {
			// Starts the admin jar with the runtime path from getJavaExePath; the process is not
			// waited for, and launch errors are only logged.
			String strJavaPath = getJavaExePath();
			String[] cmdline;
			if (strJavaPath == null)
				cmdline = new String[] { _RunMainJavaW, _AdmToolOption_Jar, _AdmToolOption_Admin };
			else
				cmdline = new String[] { strJavaPath, _AdmToolOption_Jar, _AdmToolOption_Admin };
			Runtime.getRuntime().exec(cmdline);
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
		}
	}

	/**
	 * Replaces every occurrence in place, searching again from the start after each replacement;
	 * toString must therefore not contain fromString, and fromString must not be empty, or the
	 * loop never ends. Example: "a-b-c" with - replaced by + gives "a+b+c".
	 */
	public static void replaceStringBuffer(StringBuffer buff, String fromString, String toString) {
		int start;
		while ((start = buff.indexOf(fromString)) >= 0) {
			buff.replace(start, start + fromString.length(), toString);
		}
	}

	/**
	 * Writes to the shared logger only when DebugMode is true; otherwise the message is dropped.
	 */
	public static void OutputLogFile(String str) {
		if (DebugMode)
			loggerWrapper.getInstance().info(str);
		else if (DebugMode)
			System.out.println(str);
	}

	/**
	 * Appends a file name to the unhandled-files log whatever DebugMode is.
	 */
	public static void OutputUnhandledFile(String filename) {
		UnhandledFileListWrapper.getInstance().info(filename);
	}

	/**
	 * Logs at info level when bForce or DebugMode is set, so bForce true records the message even
	 * in normal runs.
	 */
	public static void OutputLogFile(String str, boolean bForce) {
		if (bForce || DebugMode)
			loggerWrapper.getInstance().info(str);
	}

	/**
	 * Same gate as the forced OutputLogFile, but logs at SEVERE level.
	 */
	public static void OutputErrLogFile(String str, boolean bForce) {
		if (bForce || DebugMode)
			loggerWrapper.getInstance().log(Level.SEVERE, str);
	}

	/**
	 * Deletes only the direct subfolders of indexBaseDir whose names are 13 digits, the timestamp
	 * folders CreateBaseFolder makes; other files and folders stay, and deletion failures are
	 * ignored.
	 */
	public static void deleteIndexFolder(String indexBaseDir) {
		File file = new File(indexBaseDir);
		if (file.exists() && file.isDirectory()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null) {
				int ilen = fileArray.length;
				for (int i = 0; i < ilen; ++i) {
					if (fileArray[i] != null && fileArray[i].isDirectory()) {
						String foldername = fileArray[i].getName();
						if (isValidIndexDataDir(foldername)) {
							FileUtils.deleteQuietly(fileArray[i]);
						}
					}
				}
			}
		}
	}

	public static boolean isValidIndexDataDir(String strFolderName) {
		boolean bRet = false;
		// True only for a 13-character all-digit name: "1234567890123" passes, while
		// "123456789012" and "12345678901a3" do not.
		if (strFolderName.length() == 13 && AllDigital(strFolderName))
			bRet = true;
		return bRet;
	}

	/**
	 * Character.isDigit also accepts non-ASCII digits such as full-width ones; an empty string
	 * returns true, which the length check in isValidIndexDataDir rules out.
	 */
	private static boolean AllDigital(String strFilename) {
		for (int i = 0; i < strFilename.length(); ++i) {
			if (!Character.isDigit(strFilename.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isWin7() {
		boolean bRet = false;
		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");
		// Both the exact os.name string and version 6.1 must match.
		bRet = ("Windows 7".equals(osName) && "6.1".equals(osVersion));
		return bRet;
	}

	private static int getBlockStart(int A, int N) {
		int Astart = A - N;
		if (Astart < 1)
			Astart = 1;
		return Astart;
	}

	/**
	 * Last line of a context block: N lines after line A, clamped to txtTotallen.
	 */
	private static int getBlockEnd(int A, int N, int txtTotallen) {
		int Aend = A + N;
		if (Aend > txtTotallen)
			Aend = txtTotallen;
		return Aend;
	}

	/**
	 * Merges the context windows around matched lines into groups for a text-range view. Each
	 * group is written as its element count, then its start line, its matched lines and its end
	 * line; a window that starts at or before the previous group's end joins that group. Example:
	 * lines {5, 8, 30}, N = 2, 40 lines gives [4, 3, 5, 8, 10, 3, 28, 30, 32]. Returns null for a
	 * null or empty array, and sorts the caller's array in place.
	 */
	public static Vector<Integer> getTextRange(int[] matchedlines, int N, int txtTotallen) {
		if (matchedlines == null || matchedlines.length == 0)
			return null;
		Arrays.sort(matchedlines);
		Vector<Integer> VectorRange = new Vector<Integer>();
		// we are sorted according to the Acending order: row number[]
		Vector<Integer> VectorTempRange = new Vector<Integer>();
		int MergedStart = 0;
		int MergedEnd = 0;
		for (int i = 0; i < matchedlines.length; ++i) {
			int Astart = getBlockStart(matchedlines[i], N);
			int Aend = getBlockEnd(matchedlines[i], N, txtTotallen);
			if (i == 0) {
				MergedStart = Astart;
				MergedEnd = Aend;
				VectorTempRange.add(MergedStart);
				VectorTempRange.add(matchedlines[i]);
			} else {
				if (MergedEnd >= Astart) {
					// Duplicate matched lines are kept, each appearing again in the group.
					VectorTempRange.add(matchedlines[i]);
					// With sorted input and a fixed N each new end is at least the old one,
					// clamping included, so assigning it keeps the group end correct.
					MergedEnd = Aend;
				} else {
					VectorTempRange.add(MergedEnd);
					VectorRange.add(VectorTempRange.size());
					VectorRange.addAll(VectorTempRange);
					VectorTempRange.removeAllElements();
					MergedStart = Astart;
					MergedEnd = Aend;
					VectorTempRange.add(MergedStart);
					VectorTempRange.add(matchedlines[i]);
				}
			}
		}
		// Closes the last open group, which the loop never flushes.
		VectorTempRange.add(MergedEnd);
		VectorRange.add(VectorTempRange.size());
		VectorRange.addAll(VectorTempRange);

		return VectorRange;
	}

	/**
	 * Extension without the dot via Commons IO; "" when there is none.
	 */
	public static String getFileExtension(String filename) {
		return FilenameUtils.getExtension(filename);
	}

	/**
	 * Text after the last platform separator; returns "" when the path has no separator, so a bare
	 * name like x.txt gives "".
	 */
	public static String getFilename(String strFilename) {
		String onlyFilename = "";
		int lastfileseparatorPos = strFilename.lastIndexOf(File.separator);
		if (lastfileseparatorPos != -1)
			onlyFilename = strFilename.substring(lastfileseparatorPos + 1);
		return onlyFilename;
	}

	// if keyword included in pure filename.
	public static boolean isFilenameInclude(String strFilename, String keyword) {
		// True when the keyword's last case-insensitive occurrence lies after the last separator.
		// Example: C:\abc\xyz.txt with abc gives false, because its only occurrence, at index 3,
		// comes before the separator at index 6.
		boolean bRet = false;
		int lastfileseparatorPos = strFilename.lastIndexOf(File.separator);
		int lastKeywordPos = strFilename.toLowerCase().lastIndexOf(
				keyword.toLowerCase());
		if (lastKeywordPos > lastfileseparatorPos)
			bRet = true;
		return bRet;
	}

	public static String getFileLastModifiedDate(File file) throws IOException {
		long datetime = file.lastModified();
		return getDatefromLong(datetime);
	}

	public static long getFileLastModifiedDatelong(File file)
			throws IOException {
		long datetime = file.lastModified();
		return datetime;
	}

	/**
	 * Human-readable size in 1024-based units: the unit index is the floor of the size's base-1024
	 * logarithm, so 1536 bytes gives index 1 and "1.5 KB", with the decimal separator of the
	 * default locale. A zero or negative length, as for a missing file, returns "0".
	 */
	public static String getFilesize(File file) throws IOException {
		long filesize = file.length();
		if (filesize <= 0)
			return "0";// for invalid file
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(filesize) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(filesize
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	/**
	 * Same formatting for the total size of a folder's contents; a missing or empty folder gives
	 * "0".
	 */
	public static String getFolderSize(File file) {
		long filesize = 0;
		if (file.exists()) {
			filesize = FileUtils.sizeOfDirectory(file);
		}
		if (filesize <= 0)
			return "0";// for invalid file
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(filesize) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(filesize
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	public static String getFileInfo(File file) throws IOException {
		String path = file.getCanonicalPath();
		return path;
	}

	/**
	 * Case-insensitive suffix test on the name, so "A.PDF" matches "pdf".
	 */
	public static boolean isType(String filename, String ext) {
		return filename.toLowerCase().endsWith(ext.toLowerCase());
	}

	/**
	 * Unlike the String overload, this tests whether ext appears anywhere in the canonical path,
	 * not only at its end.
	 */
	public static boolean isType(File file, String ext) throws IOException {
		String path = file.getCanonicalPath();
		return path.toLowerCase().contains(ext.toLowerCase());
	}

	/**
	 * Format yyyy-MM-dd-HH:mm:ss, with a dash between date and time where getCurrentTimeStamp has
	 * a space.
	 */
	public static String getDatefromLong(long l) {
		Date d = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		String dateString = sdf.format(d);
		return dateString;
	}

	/**
	 * Joins with exactly one separator: ("C:\a\", "b") and ("C:\a", "b") both give C:\a\b.
	 */
	public static String getFullname(String dir, String name) {
		String filename;
		if (dir.endsWith(File.separator))
			filename = dir + String.valueOf(name);
		else
			filename = dir + File.separator + String.valueOf(name);
		return filename;
	}

	/**
	 * Adds a trailing separator when missing; IsFileInIncludeList uses it so that a folder name
	 * matches only a whole path segment.
	 */
	public static String getPathwithSlash(String dir) {
		String path = dir;
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}

		return path;
	}

	/**
	 * Derives the per-user application-shortcuts folder from the AppData special folder: the path
	 * is cut just after the first case-insensitive "appdata", the fixed Local subpath is appended,
	 * and the result is returned only if that directory exists, otherwise "".
	 */
	public static String getWin8ShortcutPath() {
		String strWin8ShortcutPath = getUserStartupPath("AppData");
		if (!strWin8ShortcutPath.isEmpty()) {
			int iStart = strWin8ShortcutPath.toLowerCase().indexOf("appdata");
			if (iStart > 0) {
				String strleftPart = strWin8ShortcutPath.substring(0, iStart
						+ "appdata".length());
				String strFull = strleftPart
						+ "\\Local\\Microsoft\\Windows\\Application Shortcuts\\";
				File file = new File(strFull);
				if (file.isDirectory())
					return strFull;
			}
		}
		return "";
	}

	// strFolderNickname is a special folder name such as "StartUp" or "AppData"
	public static String getUserStartupPath(String strFolderNickname) {
		// Writes a temporary script that prints WshShell.SpecialFolders for the given name, runs
		// it with cscript and reads the first output line as Shift_JIS; returns "" if anything
		// throws.
		String startupPath = "";
		try {
			File file = File.createTempFile("getpath", ".vbs");
			FileWriter fw = new java.io.FileWriter(file);
			String vbs = "Set WshShell = WScript.CreateObject(\"WScript.Shell\")\n"
					+ "wscript.echo WshShell.SpecialFolders(\""
					+ strFolderNickname + "\")\n" + "Set WSHShell = Nothing\n";
			fw.write(vbs);
			fw.close();
			Process p = Runtime.getRuntime().exec(
					new String[] { "cscript", "//NoLogo", file.getPath() });

			BufferedReader input = new BufferedReader(new InputStreamReader(
					p.getInputStream(), "Shift_JIS"));
			startupPath = input.readLine();
			input.close();
			file.delete();
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
			e.printStackTrace();
		}
		return startupPath;
	}

	/**
	 * Creates a .lnk through a generated script: each argument is placed in a string literal with
	 * embedded quotes doubled, the script language's escape for a quote. The script is written in
	 * _encode, run with cscript, and stderr is scanned; a line containing ERR_STRING1 or
	 * ERR_STRING2 makes the result false.
	 */
	public static boolean createShortcut(String fullPathExe, String workingPath,
			String linkFilename, String iconPath, String strDesc) {
		boolean bRet = true;
		BufferedReader reader = null;
		try {
			File file = File.createTempFile("createlink", ".vbs");
			// deleteOnExit covers a run that throws before the explicit delete below.
			file.deleteOnExit();
			String vbs = "Set wshShell = WScript.CreateObject(\"WScript.Shell\")\n"
					+ "set shortcut = wshShell.CreateShortcut(\""
					+ linkFilename.replace("\"", "\"\"")
					+ "\")\n"
					+ "shortcut.Description = \""
					+ strDesc.replace("\"", "\"\"")
					+ "\"\n"
					+ "shortcut.TargetPath = \""
					+ fullPathExe.replace("\"", "\"\"")
					+ "\"\n"
					+ "shortcut.IconLocation = \""
					+ iconPath.replace("\"", "\"\"")
					+ "\"\n"
					+ "shortcut.WorkingDirectory=\""
					+ workingPath.replace("\"", "\"\"")
					+ "\"\n" + "shortcut.Save";

			FileUtils.write(file, vbs, _encode);
			OutputLogFile(vbs);
			Process p = Runtime.getRuntime().exec(
					new String[] { "cscript", "//NoLogo", file.getPath() });
			reader = new BufferedReader(new InputStreamReader(
					p.getErrorStream()));
			String BatchResultline;
			while ((BatchResultline = reader.readLine()) != null) {
				if (BatchResultline.contains(ERR_STRING1) || BatchResultline
						.contains(ERR_STRING2)) {
					bRet = false;
					break;
				}
			}
			reader.close();
			file.delete();
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Opens a presentation through a COM script, makes the application visible and colours found
	 * keyword text blue, first in table cells and then in each shape's text frame, walking
	 * paragraphs from last to first. The result comes from the same stderr scan as createShortcut.
	 */
	public static boolean OpenPowerpoint(String filename, String keyword) {
		boolean bRet = true;
		BufferedReader reader = null;
		try {
			File file = File.createTempFile("OpenPpt", ".vbs");
			file.deleteOnExit();
			String vbs = "Set a = CreateObject(\"Powerpoint.Application\")\n"
					+ "a.visible = true\n" + "a.Presentations.Open(\""
					+ filename.replace("\"", "\"\"") + "\")\n"
					+ "For Each sld In a.ActivePresentation.Slides\n"
					+ "For Each shp In sld.Shapes\n" + "If shp.HasTable Then\n"
					+ "rowNum = shp.Table.Rows.Count\n"
					+ "colNum = shp.Table.Columns.Count\n"
					+ "For r = 1 To rowNum Step 1\n"
					+ "For c = 1 To colnum Step 1\n"
					+ "If shp.Table.Cell(r,c).Shape.HasTextFrame Then\n"
					+ "If shp.Table.Cell(r,c).Shape.TextFrame.HasText Then\n"
					+ "For n = shp.Table.Cell(r,c).Shape.TextFrame.TextRange.Count To 1 Step -1\n"
					+ "Set FindText = shp.Table.Cell(r,c).Shape.TextFrame.TextRange.Paragraphs(n)\n"
					+ "Set FoundText = FindText.Find(\"" + keyword.replace("\"", "\"\"") + "\")\n"
					+ "If Not FoundText Is Nothing Then\n"
					+ "FoundText.Font.Color = RGB(0,0,255)\n"
					+ "Set FoundText = Nothing\n" + "End If\n" + "next\n"
					+ "End if\n" + "End if\n" + "next\n" + "next\n" + "End if\n"
					+ "If shp.HasTextFrame Then\n"
					+ "Set OrigText = shp.TextFrame.TextRange\n"
					+ "For n = OrigText.Paragraphs.Count To 1 Step -1\n"
					+ "Set FindText = OrigText.Paragraphs(n)\n"
					+ "Set FoundText = FindText.Find(\"" + keyword.replace("\"", "\"\"") + "\")\n"
					+ "If Not FoundText Is Nothing Then\n"
					+ "FoundText.Font.Color = RGB(0,0,255)\n"
					+ "Set FoundText = Nothing\n" + "End If\n" + "next\n"
					+ "End if\n" + "next\n" + "next\n"
					+ "set OrigText = Nothing\n" + "set FindText = Nothing\n";

			FileUtils.write(file, vbs, _encode);

			Process p = Runtime.getRuntime().exec(
					new String[] { "cscript", "//NoLogo", file.getPath() });
			reader = new BufferedReader(new InputStreamReader(
					p.getErrorStream()));
			String BatchResultline;
			while ((BatchResultline = reader.readLine()) != null) {
				if (BatchResultline.contains(ERR_STRING1) || BatchResultline
						.contains(ERR_STRING2)) {
					bRet = false;
					break;
				}
			}
			reader.close();
			file.delete();
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Opens a document through a COM script, makes the application visible and repeats a forward,
	 * case-insensitive, whole-word search, colouring each match blue until Execute returns false.
	 */
	public static boolean OpenWord(String filename, String keyword) {
		boolean bRet = true;
		BufferedReader reader = null;
		try {
			File file = File.createTempFile("OpenWord", ".vbs");
			file.deleteOnExit();
			String vbs = "Set a = CreateObject(\"Word.Application\")\n"
					+ "Set w = a.Documents.Open(\"" + filename.replace("\"", "\"\"") + "\")\n"
					+ "a.visible = true\n" + "a.Selection.Find.ClearFormatting\n"
					+ "a.Selection.Find.Replacement.ClearFormatting\n"
					+ "With a.Selection.Find\n" + ".Text = \"" + keyword.replace("\"", "\"\"") + "\"\n"
					+ ".Forward = True\n" + ".Wrap = wdFindStop\n"
					+ ".Format = False\n" + ".MatchCase = False\n"
					+ ".MatchWholeWord = True\n" + ".MatchWildcards = False\n"
					+ ".MatchSoundsLike = False\n" + ".MatchAllWordForms = False\n"
					+ "End With\n" + "Do While a.Selection.Find.Execute\n"
					+ "a.Selection.Range.Font.Color = RGB(0,0,255)\n"
					+ "Loop\n";

			FileUtils.write(file, vbs, _encode);

			Process p = Runtime.getRuntime().exec(
					new String[] { "cscript", "//NoLogo", file.getPath() });
			reader = new BufferedReader(new InputStreamReader(
					p.getErrorStream()));
			String BatchResultline;
			while ((BatchResultline = reader.readLine()) != null) {
				if (BatchResultline.contains(ERR_STRING1) || BatchResultline
						.contains(ERR_STRING2)) {
					bRet = false;
					break;
				}
			}
			reader.close();
			file.delete();
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Opens a workbook and, on each sheet, repeats Cells.Find starting after the previous hit,
	 * colouring each found cell blue. The loop stops when Find returns Nothing or when a hit has
	 * the first hit's address again.
	 */
	public static boolean OpenExcel(String filename, String keyword) {
		boolean bRet = true;
		BufferedReader reader = null;
		try {
			File file = File.createTempFile("OpenExcel", ".vbs");
			file.deleteOnExit();
			String vbs = "Set a = CreateObject(\"Excel.Application\")\n"
					+ "Set w = a.Workbooks.Open(\"" + filename.replace("\"", "\"\"") + "\")\n"

					+ "a.visible = true\n"
					+ "for each objWorkSheet in w.Sheets\n"
					+ "objWorkSheet.Activate\n"
					+ "dim objCell\n"
					+ "set objCell = objWorkSheet.Cells(1,\"A\")\n"
					+ "dim firstCell\n"
					+ "set firstCell = Nothing\n"
					+ "Do \n"
					+ " set objCell=objWorkSheet.Cells.Find(\""
					+ keyword.replace("\"", "\"\"")
					+ "\",objCell,-4123,2,1,1,False,False)\n"
					+ "if objCell is Nothing then\n"
					+ "exit do \n"
					+ "end if\n"
					+ "if firstCell is Nothing then\n"
					+ "objCell.Font.Color = RGB(0,0,255)\n"
					+ "set firstCell = objCell\n"
					+ "ElseIf objCell.Address <> firstCell.Address then\n"
					+ "objCell.Font.Color = RGB(0,0,255)\n"
					+ "else \n"
					+ "exit do\n"
					+ "end if\n"
					+ "loop \n" + "next \n";

			FileUtils.write(file, vbs, _encode);
			Process p = Runtime.getRuntime().exec(
					new String[] { "cscript", "//NoLogo", file.getPath() });
			reader = new BufferedReader(new InputStreamReader(
					p.getErrorStream()));
			String BatchResultline;
			while ((BatchResultline = reader.readLine()) != null) {
				if (BatchResultline.contains(ERR_STRING1) || BatchResultline
						.contains(ERR_STRING2)) {
					bRet = false;
					break;
				}
			}
			reader.close();
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			OutputLogFile(e.getMessage());
		}
		return bRet;
	}

	/**
	 * setContents pairs data with transfer types one to one, so objectArr must hold exactly one
	 * String for the single TextTransfer.
	 */
	public static void copyPathtoClipboard(Object[] objectArr) {
		Clipboard cb = new Clipboard(Display.getDefault());
		TextTransfer tx = TextTransfer.getInstance();
		cb.setContents(objectArr, new Transfer[] { tx });
	}

	/**
	 * Opens the file's parent folder in the shell's file browser, or the folder itself when file
	 * is a directory.
	 */
	public static void openFolder(File file) throws Exception {
		String path = file.getParent();
		if (file.isDirectory()) {
			path = file.getCanonicalPath();
		}

		Runtime.getRuntime().exec(new String[] { "explorer", path });
	}

	/**
	 * Opens a search result, trying to highlight the key first. Only a content search with a
	 * single key (no spaces, not just "") qualifies, and surrounding quotes are stripped. PDFs go
	 * to the program associated with .pdf with an /A search= argument, and the three document
	 * families go to OpenWord, OpenPowerpoint and OpenExcel. If none of these ran successfully,
	 * the file opens with its default program.
	 */
	public static void openFile(boolean bSearchContents, String searchKey,
			String filename, boolean isSearch) throws Exception {
		boolean bRet = false;
		if (bSearchContents && isSearch && searchKey != null
				&& !searchKey.contains(" ") && !searchKey.equals("\"\"")) {
			String strKey = searchKey;
			if (strKey.startsWith("\"") && strKey.endsWith("\""))
				strKey = searchKey.substring(1, searchKey.length() - 1);
			if (isType(filename, "pdf") && getPDFExePath() != null) {
				bRet = true;
				String strCmd = getPDFExePath();
				String[] cmdline = new String[] { strCmd, "/A",
						"search=" + strKey, filename };
				// For these two executable names the key is passed with non-ASCII characters
				// escaped by escapeUnicode.
				if (strCmd.toLowerCase().endsWith("acrord32.exe")
						|| strCmd.toLowerCase().endsWith("acrobat.exe")) {
					cmdline = new String[] { strCmd, "/A",
							"search=" + escapeUnicode(strKey), filename };
				}
				Runtime.getRuntime().exec(cmdline);
			} else if (isType(filename, "doc") || isType(filename, "docx")) {
				bRet = OpenWord(filename, strKey);
			} else if (isType(filename, "ppt") || isType(filename, "pptx")) {
				bRet = OpenPowerpoint(filename, strKey);
			} else if (isType(filename, "xls") || isType(filename, "xlsx")) {
				bRet = OpenExcel(filename, strKey);
			}
		}

		if (!bRet) {
			Program.launch(filename);
		}
	}

	private static String escapeUnicode(String input) {
		StringBuilder b = new StringBuilder(input.length());
		Formatter f = new Formatter(b);
		for (char c : input.toCharArray()) {
			if (c < 128) {
				b.append(c);
			} else {
				f.format("\\u%04x", (int) c);
			}
		}

		return b.toString();
	}

	/**
	 * Loads an AWT image from a class-path resource resolved against this class's package, or
	 * absolutely with a leading /; prints to stderr and returns null when it is missing. Toolkit
	 * images load lazily, so pixel data may not be ready on return.
	 */
	public static java.awt.Image createImage(String path) {
		URL imageURL = UtilityClass.class.getResource(path);

		if (imageURL == null) {
			System.err.println("Resource not found: " + path);
			return null;
		} else {
			Toolkit.getDefaultToolkit();
			Image image = Toolkit.getDefaultToolkit().createImage(imageURL);
			return image;
		}
	}

	/**
	 * Decides folder membership by the longest matching folder. An include folder found in the
	 * path with a trailing separator, or equal to the path ignoring case, marks the file included,
	 * and the longest such folder is remembered; an exclude folder longer than that then overrides
	 * it. Example: include C:\docs, exclude C:\docs\tmp, file C:\docs\tmp\a.txt: both match and
	 * the longer exclude wins, so false. indexOf lets a folder match anywhere in the path,
	 * case-sensitively.
	 */
	public static boolean IsFileInIncludeList(String filename,
			String[] strIncludeFolderList, String[] strExcludeFolderList) {
		boolean bIncluded = false;
		String strMax = "";
		for (String includedir : strIncludeFolderList) {
			if (filename.indexOf(getPathwithSlash(includedir)) != -1
					|| filename.equalsIgnoreCase(includedir)) {
				if (includedir.length() > strMax.length()) {
					strMax = includedir;
					bIncluded = true;
				}
			}
		}

		if (strExcludeFolderList == null || strExcludeFolderList.length == 0)
			return bIncluded;

		for (String excludedir : strExcludeFolderList) {
			if (filename.indexOf(getPathwithSlash(excludedir)) != -1) {
				if (excludedir.length() > strMax.length()) {
					strMax = excludedir;
					bIncluded = false;
				}
			}
		}

		return bIncluded;
	}

	/**
	 * Checks the extension against a list like ".txt;.pdf": both sides get a trailing semicolon
	 * and the test is case-insensitive containment, so a.PDF matches. An empty list accepts every
	 * file, and a file without an extension is tested as ".;".
	 */
	public static boolean isSpecifiedExtension(String filename, String strExt) {
		boolean bRet = false;
		if (strExt.isEmpty()) {
			bRet = true;
			return bRet;
		}
		String strFileExtension = "." + getFileExtension(filename) + ";";
		String strExtFileAll = strExt.toLowerCase() + ";";
		if (strExtFileAll.contains(strFileExtension.toLowerCase())) {
			bRet = true;
			return bRet;
		}
		return bRet;
	}

	/**
	 * Exact, case-insensitive folder equality only; subfolders of an excluded folder do not match
	 * here, and a null list gives false.
	 */
	public static boolean IsExcludedFolder(String folder,
			String[] excludedirlist) {
		if (excludedirlist == null)
			return false;
		for (String excludedir : excludedirlist) {
			if (folder.equalsIgnoreCase(excludedir))
				return true;
		}
		return false;
	}

	/**
	 * Case-insensitive prefix test after adding a trailing separator to folder, so C:\Temp2\x is
	 * not treated as under C:\Temp. An empty folder or filename gives false, so an unset
	 * environment variable (passed as "") never excludes anything.
	 */
	private static boolean FileIsUnderFolder(String filename, String folder) {
		if (folder.isEmpty() || filename.isEmpty())
			return false;
		if (!folder.endsWith(File.separator)) {
			folder += File.separator;
		}
		if (filename.toLowerCase().startsWith(folder.toLowerCase()))
			return true;
		return false;
	}

	/**
	 * Classifies a file for indexing, in this order: names starting with ~ are Excluded; unless
	 * OnlySearchOption is set, files under TMP (or TEMP if TMP is unset), WINDIR or the index
	 * folder are Excluded; a match in the user's list is Excluded; a match in EXCLUDEFILE gives
	 * NameOnlyIndexable; anything else is NameContentIndexable. The user list is wrapped in
	 * semicolons so its first and last entries can match whole names.
	 */
	public static FileExcludedType isExcludeFileType(String filename,
			String ExcludedFileTypeString, String strIndexFolder,
			boolean OnlySearchOption) {
		String strPureFilename = getFilename(filename);
		if (strPureFilename != null && strPureFilename.length() != 0
				&& strPureFilename.startsWith("~")) {
			return FileExcludedType.Excluded;
		}
		if (!OnlySearchOption) {
			String strTemp = Objects.toString(System.getenv("TMP"), "");
			strTemp = strTemp.isEmpty() ? Objects.toString(System.getenv("TEMP"), "") : strTemp;
			if (!strTemp.isEmpty() && FileIsUnderFolder(filename, strTemp))
				return FileExcludedType.Excluded;
			if (FileIsUnderFolder(filename, Objects.toString(System.getenv("WINDIR"), "")))
				return FileExcludedType.Excluded;
			// strIndexFolder must not be null when OnlySearchOption is false, since
			// FileIsUnderFolder calls isEmpty on it.
			if (FileIsUnderFolder(filename, strIndexFolder))
				return FileExcludedType.Excluded;
		}

		String excludeFileAll = "";
		if (ExcludedFileTypeString != null
				&& !ExcludedFileTypeString.trim().isEmpty()) {
			excludeFileAll = ";" + ExcludedFileTypeString.toLowerCase() + ";";
		}
		if (isExcludeFileType(filename, excludeFileAll))
			return FileExcludedType.Excluded;

		if (isExcludeFileType(filename, EXCLUDEFILE))
			return FileExcludedType.NameOnlyIndexable;

		return FileExcludedType.NameContentIndexable;
	}

	// this is used to determine the file with/without file extension(filters are
	// "xxx", "*.xxx")
	public static boolean isExcludeFileType(String filename, String allExcludeFile) {
		// Matches the extension as "*.ext;" or the whole file name as ";name;" inside the list,
		// ignoring case. Example: a list holding ";thumbs.db;" excludes C:\x\Thumbs.db by name,
		// and one holding "*.zip;" excludes a.ZIP by extension. A name entry needs a semicolon on
		// both sides to match.
		boolean bRet = false;
		String ext = getFileExtension(filename);
		if (!ext.isEmpty()) {
			ext = "*." + ext.trim() + ";";
			if (allExcludeFile.toLowerCase().contains(ext.toLowerCase()))
				return true;
		}
		String filepurename = ";" + getFilename(filename) + ";";
		if (allExcludeFile.toLowerCase().contains(filepurename.toLowerCase()))
			return true;
		return bRet;
	}

	/**
	 * Removes the startup shortcut, whose file name comes from the translation key StartUpLink, if
	 * it exists in the given folder.
	 */
	public static void deleteFile(String strStartupPath) {
		String destFileLink = getFullname(strStartupPath, Mytranslator.getInstance().getTranslate("StartUpLink"));
		File destFile = new File(destFileLink);
		if (destFile.exists()) {
			FileUtils.deleteQuietly(destFile);
		}
	}

	/**
	 * Index JVM memory as a string: the configured value, or, when that is 0, two thirds of the
	 * InitJVMMem translation value with integer division, so 1024 gives 682. A non-numeric
	 * InitJVMMem throws NumberFormatException.
	 */
	private static String getInitIndexMem() {
		int iMem = configclass.getInstance(_configfilename).getJVMIndexMem();
		String strMem = "";
		if (iMem == 0) {
			// two thirds of the default JVM memory
			int initMem = (2 * Integer.valueOf(
					Mytranslator.getInstance().getTranslate("InitJVMMem"))
					.intValue()) / 3;
			strMem = String.valueOf(initMem);
		} else {
			strMem = String.valueOf(iMem);
		}
		return strMem;

	}

	/**
	 * Brings the service registration in line with the resident-mode setting, using the codes from
	 * CheckWindowsService. In service mode: not installed runs the register batch with the memory
	 * size, then starts the service only if index progress is "100"; installed but stopped starts
	 * it under the same condition; running does nothing. In any other mode an installed service,
	 * stopped or running, is unregistered.
	 */
	public static void windowsService() {
		try {
			// register as a service
			if (configclass.getInstance(_configfilename).getResidentMode() == TimeMode.SERVICE.ordinal()) {
				switch (CheckWindowsService(_ServiceName)) {
				case 0:
					String strCmd = _registerService;
					String memSize = getInitIndexMem();
					Runtime.getRuntime().exec(
							new String[] { "cmd.exe", "/c", "start " + strCmd,
									memSize });
					// the service is started only after index creation completed.
					if ("100".equals(configclass.getInstance(_configfilename)
							.getProgress())) {
						strCmd = _runService;
						Runtime.getRuntime().exec("cmd /c start " + strCmd);
					}
					break;
				case 1:
					if ("100".equals(configclass.getInstance(_configfilename)
							.getProgress())) {
						strCmd = _runService;
						Runtime.getRuntime().exec("cmd /c start " + strCmd);
					}
					break;
				case 2:
					break;
				default:
					break;
				}
			} else {
				// unregister as a service
				String strCmd = _unregisterService;
				switch (CheckWindowsService(_ServiceName)) {
				case 0:// unregistered
					break;
				case 1:
					Runtime.getRuntime().exec("cmd /c start " + strCmd);
					break;
				case 2:
					Runtime.getRuntime().exec("cmd /c start " + strCmd);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recreates the startup shortcut in strStartupPath: any old link is removed, then
	 * createShortcut points the link at the main exe in the parent of the working directory, with
	 * the working directory as start folder and iconFile taken from it. Failures are only logged.
	 */
	public static void createShortCut(String strStartupPath, String iconFile) {
		try {
			String destFileLink = getFullname(strStartupPath,Mytranslator.getInstance().getTranslate("StartUpLink"));
			File destFile = new File(destFileLink);
			if (destFile.exists()) {
				FileUtils.deleteQuietly(destFile);
			}
			String curPath = new File(".").getCanonicalPath();
			String iconPath = UtilityClass.getFullname(curPath, iconFile);
			String curPathPath = new File("..").getCanonicalPath();
			String fullPathExe = UtilityClass.getFullname(curPathPath,_SearchPlusPlusExe);
			UtilityClass.createShortcut(fullPathExe, curPath, destFileLink,iconPath, _strDesc);
		} catch (Exception e) {
			OutputLogFile("failed in copy file to startup folder."+ e.getMessage());
		}
	}

	/**
	 * Installs a global key-down listener once; later calls return at once until
	 * KeyboardHookUnInstall clears KBmonitor. The callback fires inter.DoubleClickCtrl when the
	 * CtrlKeyValue key and keyCode[keyIndex] are pressed one after the other, in either order,
	 * within 900 ms.
	 */
	public static void KeyboardHookInstall(final KeyBoardEventInter inter) {
		final KeyBoardEventInter _inter = inter;
		if (KBmonitor != null) {
			return;
		}
		KBmonitor = KeyBoardMonitor.getInstance();
		KBmonitor.setSystemKBListener(new SystemKBListener() {
			// Only the two chord keys change state; other keys are ignored and do not break a
			// chord. Example: CtrlKeyValue at 0 ms (no previous key, no call), then the chosen key
			// at 300 ms calls DoubleClickCtrl; a repeated key-down of the chosen key equals
			// pressKeycode and does not fire.
			public void keyDown(int keycode) {
				if (keyboardMonitorEnable == 1) {
					if (keycode == CtrlKeyValue
							|| keycode == keyCode[keyIndex]) {
						long ctrlNowInterval = System.currentTimeMillis();
						boolean bKeyPressed = false;
						if (pressKeycode == CtrlKeyValue) {
							if (keycode == keyCode[keyIndex]) {
								bKeyPressed = true;
							}
						} else if (pressKeycode == keyCode[keyIndex]) {
							if (keycode == CtrlKeyValue) {
								bKeyPressed = true;
							}
						}
						if (ctrlNowInterval - ctrlInterval < 900
								&& keycode != pressKeycode && bKeyPressed
								&& pressKeycode != 0) {
							OutputLogFile("keycode:" + keycode);
							_inter.DoubleClickCtrl();
						}
						// Every relevant key-down restarts the timer, so a following key is
						// measured from the latest one: chosen key, then CtrlKeyValue within 900
						// ms, fires again.
						ctrlInterval = ctrlNowInterval;
						pressKeycode = keycode;
					}

				}
			}

			public void keyUp(int keycode) {

			}
		});
		OutputLogFile("Hook Installed.");
		KBmonitor.enableMonitor();
	}

	/**
	 * Disables or re-enables the installed monitor without dropping it; does nothing before
	 * install.
	 */
	public static void KeyboardHookPause(boolean bPause) {
		if (KBmonitor != null) {
			if (bPause) {
				KBmonitor.disableMonitor();
			} else {
				KBmonitor.enableMonitor();
			}
		}
	}

	/**
	 * Disables and forgets the monitor so a later KeyboardHookInstall registers a new listener;
	 * pressKeycode and ctrlInterval keep their values.
	 */
	public static void KeyboardHookUnInstall() {
		if (KBmonitor != null) {
			KBmonitor.disableMonitor();
			KBmonitor = null;
			OutputLogFile("Hook Uninstalled.");
		}
	}

	// detect if a thread is running.
	public static boolean IsThreadRunning(String strThreadName) {
		// Scans a snapshot of the current thread group; Thread.enumerate fills at most the array
		// length, so threads started after activeCount was read may be missed. The name match is
		// exact.
		boolean bRet = false;
		int threadCnt = Thread.activeCount();
		Thread[] threadArray = new Thread[threadCnt];
		threadCnt = Thread.enumerate(threadArray);
		for (int i = 0; i < threadCnt; ++i) {
			if (strThreadName.equals(threadArray[i].getName())) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	public static void ChangeThreadName(String strThreadName,
			String newThreadName) {
		// Renames every thread in the snapshot that has the given name, not only the first.
		int threadCnt = Thread.activeCount();
		Thread[] threadArray = new Thread[threadCnt];
		threadCnt = Thread.enumerate(threadArray);
		for (int i = 0; i < threadCnt; ++i) {
			if (strThreadName.equals(threadArray[i].getName())) {
				threadArray[i].setName(newThreadName);
			}
		}
	}

	/**
	 * Asks the shell for an association string of the given type for key, here a file extension. A
	 * 1024-char buffer is tried first; on E_POINTER the call is repeated with the size the first
	 * call reported. With expand, environment variables such as %SystemRoot% are expanded. The
	 * lengths count the terminating NUL, hence the minus one. Returns null on failure and "" when
	 * expansion fails.
	 */
	private static String assocQueryString(int assocStr, TCHAR key,
			boolean expand) {
		TCHAR pszOut = new TCHAR(0, 1024);
		int[] pcchOut = new int[1];
		pcchOut[0] = pszOut.length();
		int flags = OS.ASSOCF_NOTRUNCATE | OS.ASSOCF_INIT_IGNOREUNKNOWN;
		int result = OS.AssocQueryString(flags, assocStr, key, null, pszOut,
				pcchOut);
		if (result == OS.E_POINTER) {
			pszOut = new TCHAR(0, pcchOut[0]);
			result = OS.AssocQueryString(flags, assocStr, key, null, pszOut,
					pcchOut);
		}
		if (result == OS.S_OK) {
			if (expand) {
				int length = OS.ExpandEnvironmentStrings(pszOut, null, 0);
				if (length != 0) {
					TCHAR lpDst = new TCHAR(0, length);
					OS.ExpandEnvironmentStrings(pszOut, lpDst, length);
					return lpDst.toString(0, Math.max(0, length - 1));
				}
				return "";
			}
			return pszOut.toString(0, Math.max(0, pcchOut[0] - 1));
		}
		return null;
	}

	/**
	 * Path of the program associated with .pdf, cut from its open command: a quoted command like
	 * "C:\P\viewer.exe" "%1" gives C:\P\viewer.exe, and an unquoted one is cut after the first
	 * .exe. Returns null when no association exists; a command without .exe is returned whole.
	 */
	public static String getPDFExePath() {
		String strExePath = null;
		TCHAR key = new TCHAR(0, ".pdf", true);
		// command line associated with .pdf; the exe path is cut out below
		strExePath = assocQueryString(OS.ASSOCSTR_COMMAND, key, true);
		if (strExePath != null && strExePath.length() != 0) {
			if (strExePath.startsWith("\"")) {
				int s = strExePath.toLowerCase().indexOf(".exe\"");
				if (s != -1) {
					strExePath = strExePath.substring(1, s + 4);
				}
			} else {
				int s = strExePath.toLowerCase().indexOf(".exe");
				if (s != -1) {
					strExePath = strExePath.substring(0, s + 4);
				}
			}
		}
		return strExePath;
	}

	/**
	 * Validates a copy or move and reports each problem as an IOException with a translated
	 * message, in this order: source present and of the right kind (file when isSrc_FileType, else
	 * directory), destination an existing writable directory, source and target not the same path,
	 * no existing target, and a target that can be opened for writing. Callers recognise the
	 * writable-existing-target case by comparing the message with the customize_destFile_exist
	 * translation.
	 */
	private static void InvalidCheck(File srcFile, File destDir,
			boolean isSrc_FileType) throws IOException {
		if (srcFile == null) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_src_null"));
		}
		if (!srcFile.exists()) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_src_not_exist"));
		}
		if (isSrc_FileType && srcFile.isDirectory()) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_src_is_directory"));
		}
		if (!isSrc_FileType && !srcFile.isDirectory()) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_src_not_directory"));
		}

		if (destDir == null) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_dest_null"));
		}

		if (!destDir.exists()) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_dest_not_exist"));
		}

		if (!destDir.isDirectory()) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_dest_not_directory"));
		}

		if (!destDir.canWrite()) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_dest_not_writable"));
		}

		// The target is destDir plus the source's name; canonical paths catch one file reached
		// through different spellings.
		File destFile = new File(destDir, srcFile.getName());
		if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_src_dest_same"));
		}

		// A read-only existing target gets its own message, so callers treat it as a plain error
		// rather than a conflict to resolve.
		if (destFile.exists()) {
			if (destFile.canWrite()) {
				throw new IOException(Mytranslator.getInstance().getTranslate("customize_destFile_exist"));
			} else {
				throw new IOException(Mytranslator.getInstance().getTranslate("customize_destFile_exist_readonly"));
			}
		}

		// Creating the target and deleting it again proves write access before any data moves; a
		// FileNotFoundException here becomes the access-denied message.
		FileOutputStream ftest;
		try {
			ftest = new FileOutputStream(destFile);
		} catch (FileNotFoundException ee) {
			OutputLogFile(ee.getMessage());
			throw new IOException(Mytranslator.getInstance().getTranslate("customize_access_denied"));
		}
		if (ftest != null) {
			ftest.close();
			destFile.delete();
		}
	}

	/**
	 * Finds a free name in destDir by appending or raising a number in parentheses: report.txt
	 * becomes report(1).txt, and if that exists the loop reads 1 from report(1) and tries
	 * report(2).txt, and so on until no file has the name. A name already ending in (n) starts
	 * from n+1; non-numeric text in the parentheses is replaced by a counter that starts at 1.
	 */
	private static String FilenameWithSequentialNo(String filename, String destDir) {
		String strFilename;
		File file;
		int i = 0;
		do {
			String path = destDir;
			String strBase = FilenameUtils.getBaseName(filename);
			String strExt = FilenameUtils.getExtension(filename); // no dot inside.
			if (strBase.endsWith(")")) {
				int lastIndex = strBase.lastIndexOf("(");
				String strNo = strBase.substring(lastIndex + 1, strBase.length() - 1);
				try {
					i = Integer.valueOf(strNo);
					++i;
				} catch (Exception e) {
					OutputLogFile(e.getMessage());
					++i;
				}
				strBase = strBase.substring(0, lastIndex) + "(" + i + ")";
			} else {
				strBase = strBase + "(1)";
			}

			if (path.endsWith(File.separator)) {
				if (strExt.isEmpty()) {
					strFilename = path + strBase;
				} else {
					strFilename = path + strBase + "." + strExt;
				}
			} else {
				if (strExt.isEmpty()) {
					strFilename = path + File.separator + strBase;
				} else {
					strFilename = path + File.separator + strBase + "." + strExt;
				}
			}
			filename = strFilename;
			file = new File(strFilename);
		} while (file.exists());
		return strFilename;
	}

	/**
	 * Copies one file into destDir and resolves an existing target by a remembered or asked
	 * choice. lastTimeOption 11, 21 or 31 applies overwrite, skip or save-as without asking; any
	 * other value opens CopySameFileDlg on the UI thread. The returned code is that choice, or
	 * lastTimeOption when no dialog ran, so a caller copying many files can pass it back in.
	 * Save-as copies to a name from FilenameWithSequentialNo; other validation errors and copy
	 * failures appear in a message box.
	 */
	public static int copyFileToDirectory(File srcFile, File destDir,
			int lastTimeOption) {
		iCopyFiletoDirectoryRet = lastTimeOption;
		boolean bContinue = true;
		try {
			try {
				// destFile is the parent not the setting file itself.
				InvalidCheck(srcFile, destDir, true);
			} catch (Exception e) {
				OutputLogFile(e.getMessage());
				if (Mytranslator.getInstance().getTranslate("customize_destFile_exist")
						.equals(e.getMessage())) {
					// check if 11 -> overwrite
					// check if 21 -> cancel
					// check if 31 -> save as
					if (11 == lastTimeOption) {
						// overwrite: continue
					} else if (21 == lastTimeOption) {
						bContinue = false;
					} else if (31 == lastTimeOption) {
						bContinue = false;
						String detFilename = FilenameWithSequentialNo(srcFile.getCanonicalPath(), destDir.getCanonicalPath());
						File destFile = new File(detFilename);
						FileUtils.copyFile(srcFile, destFile);
					} else {
						final File _srcFile = srcFile;
						final File _destDir = destDir;
						// syncExec blocks this thread until the dialog closes, so the result is in
						// the static field when it is read below, even when called off the UI
						// thread.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								Shell shell = new Shell(Display.getDefault());
								CopySameFileDlg dlg = new CopySameFileDlg(shell);
								File destFile = new File(_destDir, _srcFile.getName());
								dlg.init(true, _srcFile, destFile);
								iCopyFiletoDirectoryRet = dlg.open();
							}
						});
						// 1/11 -> overwrite, 2/21 -> cancel, 3/31 -> save as
						if (0 == iCopyFiletoDirectoryRet) {
							// 0 and -1 both stop without copying.
							bContinue = false;
						} else if (-1 == iCopyFiletoDirectoryRet) {
							bContinue = false;
						} else if (1 == iCopyFiletoDirectoryRet
								|| 11 == iCopyFiletoDirectoryRet) {
							// do nothing it will continue
						} else if (2 == iCopyFiletoDirectoryRet
								|| 21 == iCopyFiletoDirectoryRet) {
							bContinue = false;
						} else if (3 == iCopyFiletoDirectoryRet
								|| 31 == iCopyFiletoDirectoryRet) {
							bContinue = false;
							String detFilename = FilenameWithSequentialNo(srcFile.getCanonicalPath(), destDir.getCanonicalPath());
							File destFile = new File(detFilename);
							FileUtils.copyFile(srcFile, destFile);
						}
					}
				} else {
					// any exception from InvalidCheck will be send to
					// Messagebox
					final Exception ee = e;
					bContinue = false;
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							Shell shell = new Shell(Display.getDefault());
							MessageBox messageBox = new MessageBox(shell, 34);
							messageBox.setMessage(ee.getMessage());
							messageBox.open();
						}
					});
				}
			}
			// Reached with no conflict or with overwrite chosen; copyFileToDirectory replaces an
			// existing target.
			if (bContinue)
				FileUtils.copyFileToDirectory(srcFile, destDir);
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
			final Exception ee = e;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, 34);
					messageBox.setMessage(ee.getMessage());
					messageBox.open();
				}
			});
		}
		return iCopyFiletoDirectoryRet;
	}

	// only works for file copy/move to directory.
	public static int moveFileToDirectory(File srcFile, File destDir,
			int lastTimeOption) {
		// Same flow as copyFileToDirectory, except that overwrite first deletes the existing
		// target, because the Commons IO move refuses to replace one, and a failed delete is
		// reported as an error naming the target path. The outer handler here catches IOException
		// only.
		iMoveFiletoDirectoryRet = lastTimeOption;
		boolean bContinue = true;
		try {
			try {
				// destFile is the parent not the setting file itself.
				InvalidCheck(srcFile, destDir, true);
			} catch (Exception e) {
				OutputLogFile(e.getMessage());
				// check if exist and plain file
				if (Mytranslator.getInstance().getTranslate("customize_destFile_exist")
						.equals(e.getMessage())) {
					// check if 11 -> overwrite
					// check if 21 -> cancel
					// check if 31 -> save as
					if (11 == lastTimeOption) {
						File destFile = new File(destDir, srcFile.getName());
						if (!FileUtils.deleteQuietly(destFile)) {
							throw new IOException(Mytranslator.getInstance().getTranslate("deletefailed")
									+ destFile.getCanonicalPath());
						}
					} else if (21 == lastTimeOption) {
						bContinue = false;
					} else if (31 == lastTimeOption) {
						bContinue = false;
						String detFilename = FilenameWithSequentialNo(srcFile.getCanonicalPath(), destDir.getCanonicalPath());
						File destFile = new File(detFilename);
						FileUtils.moveFile(srcFile, destFile);
					} else {
						final File _srcFile = srcFile;
						final File _destDir = destDir;
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								Shell shell = new Shell(Display.getDefault());
								CopySameFileDlg dlg = new CopySameFileDlg(shell);
								File destFile = new File(_destDir, _srcFile.getName());
								dlg.init(false, _srcFile, destFile);
								iMoveFiletoDirectoryRet = dlg.open();
							}
						});
						// 1/11 -> overwrite, 2/21 -> cancel, 3/31 -> save as
						if (0 == iMoveFiletoDirectoryRet) {
							bContinue = false;
						} else if (-1 == iMoveFiletoDirectoryRet) {
							bContinue = false;
						} else if (1 == iMoveFiletoDirectoryRet
								|| 11 == iMoveFiletoDirectoryRet) {
							// remove the existing file so that the move can continue
							File destFile = new File(_destDir, _srcFile
									.getName());
							boolean bDeleted = FileUtils
									.deleteQuietly(destFile);
							if (!bDeleted) {
								throw new IOException(
										Mytranslator.getInstance().getTranslate(
												"deletefailed")
												+ destFile
														.getCanonicalPath());
							}
						} else if (2 == iMoveFiletoDirectoryRet
								|| 21 == iMoveFiletoDirectoryRet) {
							bContinue = false;
						} else if (3 == iMoveFiletoDirectoryRet
								|| 31 == iMoveFiletoDirectoryRet) {
							bContinue = false;
							String detFilename = FilenameWithSequentialNo(srcFile.getCanonicalPath(), destDir.getCanonicalPath());
							File destFile = new File(detFilename);
							FileUtils.moveFile(srcFile, destFile);
						}
					}
				} else {
					// any exception from InvalidCheck will be send to
					// Messagebox
					final Exception ee = e;
					bContinue = false;
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							Shell shell = new Shell(Display.getDefault());
							MessageBox messageBox = new MessageBox(shell, 34);
							messageBox.setMessage(ee.getMessage());
							messageBox.open();
						}
					});
				}
			}

			// With false the destination is not created; InvalidCheck has already required it to
			// exist.
			if (bContinue)
				FileUtils.moveFileToDirectory(srcFile, destDir, false);
		} catch (IOException e) {
			final Exception ee = e;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, 34);
					messageBox.setMessage(ee.getMessage());
					messageBox.open();
				}
			});
		}

		return iMoveFiletoDirectoryRet;
	}

	/**
	 * Copies a whole folder into destFolder as a subfolder after InvalidCheck with isSrc_FileType
	 * false; any failed check, including an existing target folder, is shown in a message box and
	 * nothing is copied.
	 */
	public static void copyDirectoryToDirectory(File srcFolder, File destFolder) {
		try {
			try {
				InvalidCheck(srcFolder, destFolder, false);
			} catch (Exception ee) {
				final Exception temp = ee;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						Shell shell = new Shell(Display.getDefault());
						MessageBox messageBox = new MessageBox(shell, 34);
						messageBox.setMessage(temp.getMessage());
						messageBox.open();
					}
				});
				return;
			}
			FileUtils.copyDirectoryToDirectory(srcFolder, destFolder);
		} catch (IOException e) {
			final Exception ee = e;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, 34);
					messageBox.setMessage(ee.getMessage());
					messageBox.open();
				}
			});
		}
	}

	/**
	 * Same checks as copyDirectoryToDirectory, then moves the folder; destFolder must already
	 * exist, since false stops it being created.
	 */
	public static void moveDirectoryToDirectory(File srcFolder, File destFolder) {
		try {
			try {
				InvalidCheck(srcFolder, destFolder, false);
			} catch (Exception ee) {
				final Exception temp = ee;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						Shell shell = new Shell(Display.getDefault());
						MessageBox messageBox = new MessageBox(shell, 34);
						messageBox.setMessage(temp.getMessage());
						messageBox.open();
					}
				});
				return;
			}

			FileUtils.moveDirectoryToDirectory(srcFolder, destFolder, false);
		} catch (IOException e) {
			final Exception ee = e;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, 34);
					messageBox.setMessage(ee.getMessage());
					messageBox.open();
				}
			});
		}
	}

	/**
	 * Deletes a file or folder tree quietly and shows the translated deletefailed message when the
	 * delete returns false.
	 */
	public static void ReMoveFile(File file) {
		try {
			boolean bDeleted = FileUtils.deleteQuietly(file);
			if (!bDeleted) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						Shell shell = new Shell(Display.getDefault());
						MessageBox messageBox = new MessageBox(shell, 34);
						messageBox.setMessage(Mytranslator.getInstance().getTranslate("deletefailed"));
						messageBox.open();
					}
				});
			}
		} catch (Exception e) {
			OutputLogFile(e.getMessage());
			final Exception ee = e;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, 34);
					messageBox.setMessage(ee.getMessage());
					messageBox.open();
				}
			});
		}
	}

	/**
	 * Posts the error dialog to the UI thread with asyncExec, so the calling worker does not wait;
	 * inside, ErrMsgFromShell's syncExec runs at once because it is already on the UI thread.
	 */
	public static void ErrMsgfromThread(String strEr) {
		final String strErr = strEr;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				Display display = Display.getCurrent();
				if (display == null) {
					display = new Display();
				}
				Shell shell = new Shell(display);
				ErrMsgFromShell(shell, strErr);
			}
		});
	}

	/**
	 * Shows a modal message box owned by shl and waits until it is closed; any thread may call it,
	 * because the box is opened through syncExec.
	 */
	public static void ErrMsgFromShell(final Shell shl, String strEr) {
		final String strErr = strEr;
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageBox messageBox = new MessageBox(shl, 162);
				messageBox.setMessage(strErr);
				messageBox.open();
			}
		});
	}

	/**
	 * For the main thread: creates a Display if this thread has none, then a new Shell to own the
	 * box.
	 */
	public static void ErrMsgFromMain(String strEr) {
		Display display = Display.getCurrent();
		if (display == null) {
			display = new Display();
		}
		Shell shell = new Shell(display);
		ErrMsgFromShell(shell, strEr);
	}

	/**
	 * Canonical path of the working directory; on failure shows an error dialog and returns "".
	 */
	public static String getCurFolder() {
		String strfolder = "";
		try {
			File dir1 = new File(".");
			strfolder = dir1.getCanonicalPath();
			OutputLogFile("current folder:" + strfolder);
		} catch (Exception e) {
			ErrMsgFromMain("下記例外が発生しました:" + e.getMessage());
			OutputLogFile(e.getMessage());
		}
		return strfolder;
	}

	/**
	 * Bundled runtime path under the current folder; whether the file exists is not checked here.
	 */
	public static String getJavaExePath() {
		String strExePath = null;
		strExePath = getFullname(getCurFolder(), _BundleJavaPath);
		return strExePath;
	}

	// not installed,stopped, running
	public static int CheckWindowsService(String serviceName) {
		// Runs sc.exe query and classifies its text: no STATE gives 0 (not installed), STATE
		// without RUNNING gives 1, and RUNNING gives 2. An IOException while starting or reading
		// the command also gives 0. The output is read to the end of the stream before it is
		// inspected.
		try {
			// Get the status of the service
			Process process = new ProcessBuilder("sc.exe", "query", serviceName).start();
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			String scOutput = "";
			String line;

			while ((line = br.readLine()) != null) {
				scOutput += line + "\n";
			}

			if (!scOutput.contains("STATE")) {
				return 0;
			} else {
				if (!scOutput.contains("RUNNING")) {
					return 1;
				} else {
					return 2;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}

	}

	// get icon resource file given a file extension.
	public static String getIconfromExtension(String fileExt) {
		// Colour theme 1 selects the _dark variant of each icon; extensions match ignoring case,
		// "dir" is the key for folders, and any unlisted extension gets the unknown-file icon.
		String iconFile;
		int iColorTheme = configclass.getInstance(_configfilename).getColorTheme();
		boolean isDarkMode = (iColorTheme == 1);
		if ("txt".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newTxt_dark.png" : "newTxt.png";
		} else if ("msg".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newMsg_dark.png" : "newMsg.png";
		} else if ("pst".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newPST_dark.png" : "newPST.png";
		} else if ("eml".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newEml_dark.png" : "newEml.png";
		} else if ("csv".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newcsv_dark.png" : "newcsv.png";
		} else if ("xls".equalsIgnoreCase(fileExt) || "xlt".equalsIgnoreCase(fileExt) || "xlsx".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newExcel_dark.png" : "newExcel.png";
		} else if ("ppt".equalsIgnoreCase(fileExt) || "pptx".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newPpt_dark.png" : "newPpt.png";
		} else if ("html".equalsIgnoreCase(fileExt) || "htm".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newHtml_dark.png" : "newHtml.png";
		} else if ("pdf".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newPDF_dark.png" : "newPDF.png";
		} else if ("rtf".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newRTF_dark.png" : "newRTF.png";
		} else if ("vsd".equalsIgnoreCase(fileExt) || "vss".equalsIgnoreCase(fileExt) || "vst".equalsIgnoreCase(fileExt) || "vsx".equalsIgnoreCase(fileExt)
				|| "vtx".equalsIgnoreCase(fileExt) || "vdx".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newVisio_dark.png" : "newVisio.png";
		} else if ("doc".equalsIgnoreCase(fileExt) || "docx".equalsIgnoreCase(fileExt) || "dot".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newDoc_dark.png" : "newDoc.png";
		} else if ("dir".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newFolder_dark.png" : "newFolder.png";
		} else if ("xdw".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "docuworks_dark.png" : "docuworks.png";
		} else if ("jtd".equalsIgnoreCase(fileExt) || "jtdc".equalsIgnoreCase(fileExt) || "jfw".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "ichitaro_dark.png" : "ichitaro.png";
		} else if ("oas".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "newOas_dark.png" : "newOas.png";
		} else if ("xps".equalsIgnoreCase(fileExt)) {
			iconFile = isDarkMode ? "xps_dark.png" : "xps.png";
		} else {
			iconFile = isDarkMode ? "newUnknown_dark.png" : "newUnknown.png";
		}
		return iconFile;
	}
}
