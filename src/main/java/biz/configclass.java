package biz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

// settings of Search++, kept in config.xml (java.util.Properties XML) of the working folder
public class configclass {
	private static configclass SINGLE_Config = null;
	// trial period of the main program, counted from the first run
	public static final long TRIAL_DAYS = 30;
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	private String _filename;
	private Properties prop = new Properties();

	private configclass(String filename) {
		_filename = filename;
		// no file means first run: every value keeps its default
		File file = new File(filename);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				prop.loadFromXML(in);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("failed in reading " + filename + ":" + e.getMessage());
			}
		}
	}

	public static synchronized configclass getInstance(String filename) {
		if (SINGLE_Config == null) {
			SINGLE_Config = new configclass(filename);
		}
		return SINGLE_Config;
	}

	// Save writes config.xml.tmp first, then config.xml; the .tmp stays as the last good copy
	public synchronized void Save() {
		writeXmlFile(_filename);
	}

	public synchronized void writeXmlFile(String filename) {
		File tmp = new File(filename + ".tmp");
		try (OutputStream out = new FileOutputStream(tmp)) {
			prop.storeToXML(out, "Search++ settings", "UTF-8");
		} catch (Exception e) {
			UtilityClass.OutputLogFile("failed in writing " + tmp + ":" + e.getMessage());
			return;
		}
		try {
			FileUtils.copyFile(tmp, new File(filename));
		} catch (Exception e) {
			UtilityClass.OutputLogFile("failed in writing " + filename + ":" + e.getMessage());
		}
	}

	private String getString(String key, String def) {
		return prop.getProperty(key, def);
	}

	private void setString(String key, String value) {
		prop.setProperty(key, value == null ? "" : value);
	}

	private int getInt(String key, int def) {
		try {
			return Integer.parseInt(prop.getProperty(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private long getLong(String key, long def) {
		try {
			return Long.parseLong(prop.getProperty(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private boolean getBool(String key, boolean def) {
		return Boolean.parseBoolean(prop.getProperty(key, String.valueOf(def)).trim());
	}

	// language: 0 Chinese Simplified, 1 Japanese, 2 English, 3 Chinese Traditional
	public synchronized String getLang() {
		return getString("Lang", "2");
	}

	public synchronized void setLang(int lang) {
		setString("Lang", String.valueOf(lang));
	}

	// edition: 0 client, 1 index agent, other standalone
	public synchronized String getIndexAgent() {
		return getString("IndexAgent", "2");
	}

	public synchronized String getVer() {
		return getString("Ver", Certificate.ver);
	}

	public synchronized int getPort() {
		return getInt("Port", 27683);
	}

	public synchronized String getIndexDir() {
		return getString("IndexDir", "none");
	}

	public synchronized void setIndexDir(String dir) {
		setString("IndexDir", dir);
	}

	// the newest index data folder IndexDir/<epoch ms>, -1 when there is none
	public synchronized long getNewestDataIndexFolderLong() {
		long lNewest = -1;
		File[] list = new File(getIndexDir()).listFiles();
		if (list != null) {
			for (File file : list) {
				if (file.isDirectory() && UtilityClass.isValidIndexDataDir(file.getName())) {
					lNewest = Math.max(lNewest, Long.parseLong(file.getName()));
				}
			}
		}
		return lNewest;
	}

	// the index data folder of indexName inside the newest one, "" when it does not exist
	public synchronized String getNewestDataIndexFolderLong(String indexName) {
		long lNewest = getNewestDataIndexFolderLong();
		if (lNewest == -1) {
			return "";
		}
		String folder = UtilityClass.getFullname(UtilityClass.getFullname(getIndexDir(), String.valueOf(lNewest)), indexName);
		return new File(folder).isDirectory() ? folder : "";
	}

	public synchronized long getIndexDataFolderlong() {
		return getLong("IndexDataFolderlong", -1);
	}

	public synchronized void SetIndexDataFolderlong(long l) {
		setString("IndexDataFolderlong", String.valueOf(l));
	}

	public synchronized String getIndexDataHDSerialNo() {
		return getString("IndexDataHDSerialNo", "");
	}

	public synchronized void setIndexDataHDSerialNo(String serialNo) {
		setString("IndexDataHDSerialNo", serialNo);
	}

	public synchronized void getSearchFolder(searchFolder sf) {
		sf.init();
		int count = getInt("searchFolder.count", 0);
		int current = getInt("searchFolder.current", 0);
		for (int i = 0; i < count; i++) {
			String key = "searchFolder." + i + ".";
			sf.initData(getString(key + "name", ""), getString(key + "include", ""), getString(key + "exclude", ""),
					getBool(key + "enable", true), i == current, getInt(key + "dirty", 0));
		}
	}

	public synchronized void setSearchFolder(searchFolder sf) {
		for (int i = getInt("searchFolder.count", 0) - 1; i >= sf.getIndexNumber(); i--) {
			for (String item : new String[] { "name", "include", "exclude", "enable", "dirty" }) {
				prop.remove("searchFolder." + i + "." + item);
			}
		}
		setString("searchFolder.count", String.valueOf(sf.getIndexNumber()));
		setString("searchFolder.current", String.valueOf(sf.getCurrentIndex()));
		for (int i = 0; i < sf.getIndexNumber(); i++) {
			String key = "searchFolder." + i + ".";
			setString(key + "name", sf.getIndexName(i));
			setString(key + "include", sf.getIncludeFolder(i));
			setString(key + "exclude", sf.getExcludeFolder(i));
			setString(key + "enable", String.valueOf(sf.isEnable(i)));
			setString(key + "dirty", String.valueOf(sf.dirtyList.get(i)));
		}
	}

	// "1": each word of the key is searched as a phrase
	public synchronized String getIsFixedKeyword() {
		return getString("IsFixedKeyword", "1");
	}

	public synchronized boolean getOrOperator() {
		return getBool("OrOperator", false);
	}

	public synchronized void setOrOperator(boolean b) {
		setString("OrOperator", String.valueOf(b));
	}

	public synchronized boolean getLemminationOption() {
		return getBool("LemminationOption", true);
	}

	public synchronized int getMaxLine() {
		return getInt("MaxLine", 5000);
	}

	public synchronized int getAbstractDisplayLines() {
		return getInt("AbstractDisplayLines", -1);
	}

	public synchronized void setAbstractDisplayLines(int i) {
		setString("AbstractDisplayLines", String.valueOf(i));
	}

	// "0" time descending, "1" time ascending
	public synchronized String getListOrder() {
		return getString("ListOrder", "0");
	}

	public synchronized void setListOrder(int i) {
		setString("ListOrder", String.valueOf(i));
	}

	public synchronized String getExcludedFileType() {
		return getString("ExcludedFileType", "");
	}

	public synchronized void setExcludedFileType(String str) {
		setString("ExcludedFileType", str);
	}

	public synchronized String getObjectFileExt() {
		return getString("ObjectFileExt", "");
	}

	public synchronized void setObjectFileExt(String str) {
		setString("ObjectFileExt", str);
	}

	public synchronized long getMaxFileSize() {
		return getLong("MaxFileSize", 0);
	}

	// "1": the extension is extracted through the IFilter helper
	public synchronized String getIFilter(String ext) {
		return getString("IFilter." + ext, "0");
	}

	public synchronized String getIsTrayProgram() {
		return getString("IsTrayProgram", "0");
	}

	public synchronized void setIsTrayProgram(String str) {
		setString("IsTrayProgram", str);
	}

	// ordinal of UtilityClass.TimeMode
	public synchronized int getResidentMode() {
		return getInt("ResidentMode", UtilityClass.TimeMode.MANUAL.ordinal());
	}

	public synchronized void setResidentMode(int i) {
		setString("ResidentMode", String.valueOf(i));
	}

	public synchronized long getScheduledTime() {
		return getLong("ScheduledTime", 0);
	}

	public synchronized void setScheduledTime(long l) {
		setString("ScheduledTime", String.valueOf(l));
	}

	public synchronized int getIndexCreateInterval() {
		return getInt("IndexCreateInterval", UtilityClass.DefaultInterval);
	}

	public synchronized void setIndexCreateInterval(int i) {
		setString("IndexCreateInterval", String.valueOf(i));
	}

	public synchronized boolean getAutoShutdown() {
		return getBool("AutoShutdown", false);
	}

	public synchronized void setAutoShutdown(boolean b) {
		setString("AutoShutdown", String.valueOf(b));
	}

	// "100" index creation finished, "0" not finished or stopped
	public synchronized String getProgress() {
		return getString("Progress", "0");
	}

	public synchronized void setProgress(String str) {
		setString("Progress", str);
	}

	public synchronized int getJVMMem() {
		return getInt("JVMMem", 0);
	}

	public synchronized int getJVMIndexMem() {
		return getInt("JVMIndexMem", 0);
	}

	public synchronized int getErrFileIndex() {
		return getInt("ErrFileIndex", 0);
	}

	public synchronized void setErrFileIndex(int i) {
		setString("ErrFileIndex", String.valueOf(i));
	}

	public synchronized int getSkipFlag() {
		return getInt("SkipFlag", 0);
	}

	public synchronized void setSkipFlag(int i) {
		setString("SkipFlag", String.valueOf(i));
	}

	public synchronized String getStopFile() {
		return getString("StopFile", "");
	}

	public synchronized void setStopFile(String str) {
		setString("StopFile", str);
	}

	public synchronized int getLastTimeReturnVal() {
		return getInt("LastTimeReturnVal", 0);
	}

	public synchronized void setLastTimeReturnVal(int i) {
		setString("LastTimeReturnVal", String.valueOf(i));
	}

	public synchronized int getSearchOption() {
		return getInt("SearchOption", 0);
	}

	public synchronized void setSearchOption(int i) {
		setString("SearchOption", String.valueOf(i));
	}

	// 0 white, 1 black
	public synchronized int getColorTheme() {
		return getInt("ColorTheme", 0);
	}

	public synchronized void setColorTheme(int i) {
		setString("ColorTheme", String.valueOf(i));
	}

	public synchronized int getFontsize() {
		return getInt("Fontsize", 0);
	}

	public synchronized void setFontsize(int i) {
		setString("Fontsize", String.valueOf(i));
	}

	public synchronized String getFontName() {
		return getString("FontName", "");
	}

	public synchronized void setFontName(String str) {
		setString("FontName", str);
	}

	// index into UtilityClass.keyArray
	public synchronized String getMainScreenHotkey() {
		return getString("MainScreenHotkey", "0");
	}

	public synchronized void setMainScreenHotky(int i) {
		setString("MainScreenHotkey", String.valueOf(i));
	}

	// 0 none, 1 Ctrl+key, 2 mouse shake
	public synchronized int getKeyboardMonitorEnable() {
		return getInt("KeyboardMonitorEnable", 1);
	}

	public synchronized void setKeyboardMonitorEnable(int i) {
		setString("KeyboardMonitorEnable", String.valueOf(i));
	}

	// the index is created again without asking (ConfirmingIndexDataDlg "NotBotherMe")
	public synchronized boolean getNotBotherMe() {
		return getBool("NotBotherMe", false);
	}

	public synchronized void setNotBotherMe(boolean b) {
		setString("NotBotherMe", String.valueOf(b));
	}

	public synchronized int getResizeWindows() {
		return getInt("ResizeWindows", 1);
	}

	public synchronized String getEnableProxyServer() {
		return getString("EnableProxyServer", "0");
	}

	public synchronized void setEnableProxyServer(String str) {
		setString("EnableProxyServer", str);
	}

	public synchronized String getProxyServer() {
		return getString("ProxyServer", "");
	}

	public synchronized void setProxyServer(String str) {
		setString("ProxyServer", str);
	}

	public synchronized String getProxyServerPort() {
		return getString("ProxyServerPort", "");
	}

	public synchronized void setProxyServerPort(String str) {
		setString("ProxyServerPort", str);
	}

	public synchronized String getEnableProxyAuth() {
		return getString("EnableProxyAuth", "0");
	}

	public synchronized void setEnableProxyAuth(String str) {
		setString("EnableProxyAuth", str);
	}

	public synchronized String getProxyUser() {
		return getString("ProxyUser", "");
	}

	public synchronized void setProxyUser(String str) {
		setString("ProxyUser", str);
	}

	public synchronized String getProxyPass() {
		return getString("ProxyPass", "");
	}

	public synchronized void setProxyPass(String str) {
		setString("ProxyPass", str);
	}

	// licence key of the main program
	public synchronized String getl() {
		return getString("l", "");
	}

	public synchronized void setl(String str) {
		setString("l", str);
	}

	// days left for the trial, counted from the first-run date kept in .config.1/.config.2
	public synchronized long dl4t() {
		long lStart;
		if (!new File(".config.1").exists() && "none".equals(getIndexDir())) {
			lStart = System.currentTimeMillis();
			UtilityClass.encrypt(String.valueOf(lStart));
		} else {
			try {
				lStart = Long.parseLong(UtilityClass.decrypte().trim());
			} catch (NumberFormatException e) {
				// an unreadable date does not start a new trial
				lStart = 0;
			}
		}
		return TRIAL_DAYS - (System.currentTimeMillis() - lStart) / ONE_DAY;
	}

	public synchronized String getNotifyFile() {
		return getString("NotifyFile", UtilityClass.initNotifyFile);
	}

	public synchronized void setNotifyFile(String str) {
		setString("NotifyFile", str);
	}

	// ServerURL, e.g. http://127.0.0.1:8080, replaces the https://host part of the connectivity probe,
	// the notice server and the synonym server; "" keeps the real hosts
	public synchronized String getServerURL(String url) {
		String strServer = getString("ServerURL", "");
		if (strServer.isEmpty()) {
			return url;
		}
		int iPath = url.indexOf('/', "https://".length());
		return strServer + (iPath < 0 ? "" : url.substring(iPath));
	}

	// DataTool licence
	public synchronized String getD_L() {
		return getString("D_L", "");
	}

	public synchronized void setD_L(String str) {
		setString("D_L", str);
	}
}
