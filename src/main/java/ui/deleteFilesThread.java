/*
 * Deletes each listed path on a worker thread. It notifies the interface before each removal and
 * once at the end with an empty destination. An exception stops the remaining deletions and skips
 * the completion call.
 */
package ui;

import java.io.File;

public class deleteFilesThread extends Thread {
	private InterfaceAsynSearchDisplayEvent inter;
	private String srcfilelist[];
	private String _strCmd = "deleteCmd";

	public void init(InterfaceAsynSearchDisplayEvent interEvent, String filelist[]) {
		inter = interEvent;
		srcfilelist = filelist;
	}

	public void run() {
		try {
			for (String filename : srcfilelist) {
				File file = new File(filename);

				inter.OnHandleFile(_strCmd, filename);
				UtilityClass.ReMoveFile(file);
			}

			inter.OnCompleteHandleAllFiles(_strCmd, "");
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

}
