/*
 * Provides one shared translator that maps text keys to strings from a language properties file
 * chosen by the lang setting in config.xml. The first getInstance call, under the class lock,
 * creates the instance and loads the file, and later calls return the same object. Missing keys
 * and failed loads both fall back to returning the key itself.
 */
package Interface;

import biz.configclass;

import java.io.FileInputStream;
import java.util.Properties;

import ui.UtilityClass;

public class Mytranslator implements InterfaceTranslate {

	private static Mytranslator SINGLE_Translater = null;
	private static Properties prop = null;

	private Mytranslator() {
	}

	public static synchronized Mytranslator getInstance() {
		if (SINGLE_Translater == null) {
			SINGLE_Translater = new Mytranslator();
			prop = new Properties();
			InitLangPack();
		}

		return SINGLE_Translater;
	}

	@Override
	public String getTranslate(String strKey) {
		if (prop == null) {
			System.out.println("transalater : prop is null");
			return strKey;
		}
		// The key doubles as the default, so an untranslated key such as "Search" comes back as
		// "Search".
		return prop.getProperty(strKey, strKey);
	}

	private static void InitLangPack() {
		String strLangType = configclass.getInstance("config.xml").getLang();
		FileInputStream in;
		try {
			// 中国語ファイル読み込み
			if ("0".equals(strLangType)) {
				in = new FileInputStream("chinese.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("GBK");
			}
			// 日本語ファイル読み込み
			else if ("1".equals(strLangType)) {
				in = new FileInputStream("japanese.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("SJIS");
			}
			// 英語ファイル読み込み
			else if ("2".equals(strLangType)) {
				in = new FileInputStream("english.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("SJIS");
			}
			// 中国語(繁体字)ファイル読み込み
			else if ("3".equals(strLangType)) {
				in = new FileInputStream("chinese_FT.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("BIG5");
			}
			// 未設定時は英語
			else {
				in = new FileInputStream("english.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("SJIS");
			}
		} catch (Exception e) {
			// If the file is missing or unreadable, prop stays an empty Properties, so every
			// getTranslate call returns its key unchanged.
			UtilityClass.OutputLogFile("initlanguage:" + e.getLocalizedMessage());
		}
	}
}
