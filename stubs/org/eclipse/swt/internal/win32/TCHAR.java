// Stand-in for the Windows-only SWT internal class org.eclipse.swt.internal.win32.TCHAR (not in the GTK SWT jar):
// a fixed-size, zero-filled UTF-16 character buffer that OS.AssocQueryString and OS.ExpandEnvironmentStrings
// read and fill. The code page is ignored.
package org.eclipse.swt.internal.win32;

public class TCHAR {

	final char[] chars;

	public TCHAR(int codePage, int length) {
		chars = new char[length];
	}

	public TCHAR(int codePage, String string, boolean terminate) {
		chars = new char[terminate ? string.length() + 1 : string.length()];
		string.getChars(0, string.length(), chars, 0);
	}

	public int length() {
		return chars.length;
	}

	public String toString(int start, int length) {
		return new String(chars, start, length);
	}

	// the text up to the first '\0'
	String text() {
		int end = 0;
		while (end < chars.length && chars[end] != 0) {
			end++;
		}
		return new String(chars, 0, end);
	}
}
