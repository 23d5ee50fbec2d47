/*
 * Holds one lazily created Logger named "UnhandledFileList" that writes INFO and above to
 * unhandledFile.log through UnhandledFileFormat. Both methods are synchronized; when setup fails
 * the error is reported and null is returned. DeleteInstance closes the file, and the next
 * getInstance call builds a new handler.
 */
package biz;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import ui.UtilityClass;

public class UnhandledFileListWrapper {
	private static Logger UnhandledFilelog = null;
	private static FileHandler fhandle = null;

	private UnhandledFileListWrapper() {

	}

	public synchronized static Logger getInstance() {
		try {
			if (UnhandledFilelog == null) {
				fhandle = new FileHandler("unhandledFile.log");
				fhandle.setLevel(Level.INFO);
				// 关联格式化器，格式化显示日志输出内容
				fhandle.setFormatter(new UnhandledFileFormat());
				UnhandledFilelog = Logger.getLogger("UnhandledFileList");
				UnhandledFilelog.addHandler(fhandle);
			}

		} catch (Exception e) {
			UtilityClass.ErrMsgFromMain(e.getMessage());
		}

		return UnhandledFilelog;
	}

	public synchronized static void DeleteInstance() {
		try {
			if (UnhandledFilelog != null) {
				fhandle.close();
				fhandle = null;
				UnhandledFilelog = null;
			}

		} catch (Exception e) {
			UtilityClass.ErrMsgFromMain(e.getMessage());
		}
	}

}
