/*
 * Copies or moves a list of paths into one destination folder on a worker thread and reports each
 * path and the final result through the display event interface. init must be called before start.
 */
package ui;

import java.io.File;

public class copyFilesThread extends Thread {
	private InterfaceAsynSearchDisplayEvent inter;
	private String srcfilelist[];
	private String destDirName;
	private boolean bCopyOrNot;

	/**
	 * copyOrNot true copies and false moves. The same flag picks the command tag sent to the
	 * callbacks.
	 */
	public void init(InterfaceAsynSearchDisplayEvent interEvent, String filelist[], String destFolder, boolean copyOrNot) {
		inter = interEvent;
		srcfilelist = filelist;
		bCopyOrNot = copyOrNot;
		destDirName = destFolder;
	}

	public void run() {
		try {
			// The result of each file copy or move is passed into the next call. A return of 0
			// stops the loop early.
			int lastTimeOption = 999;
			File destfolder = new File(destDirName);

			for (String filename : srcfilelist) {
				File file = new File(filename);

				inter.OnHandleFile(getCmdString(), filename);
				if (!file.isDirectory()) {
					if (bCopyOrNot) {
						lastTimeOption = UtilityClass.copyFileToDirectory(file, destfolder, lastTimeOption);

						if (lastTimeOption == 0) {
							// Leaving the loop this way still reaches the completion callback.
							break;
						}
					} else {
						lastTimeOption = UtilityClass.moveFileToDirectory(file, destfolder, lastTimeOption);

						if (lastTimeOption == 0) {
							break;
						}
					}
				} else {
					// Directories neither read nor update lastTimeOption, so they cannot stop the
					// loop.
					if (bCopyOrNot) {
						UtilityClass.copyDirectoryToDirectory(file, destfolder);
					} else {
						UtilityClass.moveDirectoryToDirectory(file, destfolder);
					}
				}
			}

			inter.OnCompleteHandleAllFiles(getCmdString(), destDirName);

		} catch (Exception e) {
			if (UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}

			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	private String getCmdString() {
		String strCmd;

		if (bCopyOrNot) {
			strCmd = "copyCmd";
		} else {
			strCmd = "moveCmd";
		}

		return strCmd;
	}

}
