package biz;

import java.nio.file.Files;
import java.nio.file.Paths;

// volume serial numbers of the disks, to follow the index disk when its drive letter changes.
// Windows answers the FileStore attribute "volume:vsn"; where the platform has none the serial is ""
public class HardDiskMap {

	public static void saveIndexHDVolume() {
		configclass config = configclass.getInstance("config.xml");
		String strSerialNo = getVolumeSerial(config.getIndexDir());
		if (!strSerialNo.equals(config.getIndexDataHDSerialNo())) {
			config.setIndexDataHDSerialNo(strSerialNo);
			config.Save();
		}
	}

	// serial of drive "letter:", "" if there is none
	public static String getSerialNumber(String driveLetter) {
		return getVolumeSerial(driveLetter + ":\\");
	}

	private static String getVolumeSerial(String path) {
		try {
			return String.valueOf(Files.getFileStore(Paths.get(path)).getAttribute("volume:vsn"));
		} catch (Exception e) {
			return "";
		}
	}
}
