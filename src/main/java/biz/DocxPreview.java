/*
 * Neither method reads the file: previewFile returns its path unchanged and previewFile2 returns
 * an empty string.
 */
package biz;

public class DocxPreview {

	public DocxPreview() {

	}

	public String previewFile(String strFile) throws Exception {
		return strFile;
	}

	public String previewFile2(String strFile) throws Exception {
		return "";
	}
}
