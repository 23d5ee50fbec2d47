// Stand-in for the Windows-only SWT internal class org.eclipse.swt.internal.win32.OS (not in the GTK SWT jar),
// with the two calls ui.UtilityClass.assocQueryString/getPDFExePath make to find the program that opens .pdf.
// AssocQueryString answers from this machine's own association (SWT Program.findProgram): the path of the
// associated executable, which GTK's Program keeps in its package-private "command" field; without an
// association it returns an error code. ExpandEnvironmentStrings expands %VAR% from the environment.
package org.eclipse.swt.internal.win32;

import java.io.File;
import java.lang.reflect.Field;

import org.eclipse.swt.program.Program;

public class OS {

	public static final int S_OK = 0;
	public static final int E_POINTER = 0x80004003;
	// HRESULT_FROM_WIN32(ERROR_NO_ASSOCIATION)
	private static final int E_NO_ASSOCIATION = 0x80070483;
	public static final int ASSOCF_NOTRUNCATE = 0x00000020;
	public static final int ASSOCF_INIT_IGNOREUNKNOWN = 0x00000400;
	public static final int ASSOCSTR_COMMAND = 1;

	// out receives the executable and '\0'; outLength[0] is the room in out, then the length written
	public static int AssocQueryString(int flags, int assocStr, TCHAR key, TCHAR extra, TCHAR out, int[] outLength) {
		String command = findExecutable(key.text());
		if (command == null) {
			return E_NO_ASSOCIATION;
		}
		int needed = command.length() + 1;
		if (outLength[0] < needed || out.length() < needed) {
			outLength[0] = needed;
			return E_POINTER;
		}
		command.getChars(0, command.length(), out.chars, 0);
		out.chars[command.length()] = 0;
		outLength[0] = needed;
		return S_OK;
	}

	// the length of the result with its '\0'; written into dst when it has the room
	public static int ExpandEnvironmentStrings(TCHAR src, TCHAR dst, int length) {
		String text = src.text();
		StringBuilder result = new StringBuilder();
		int pos = 0;
		int start;
		while ((start = text.indexOf('%', pos)) >= 0 && text.indexOf('%', start + 1) >= 0) {
			int end = text.indexOf('%', start + 1);
			String value = System.getenv(text.substring(start + 1, end));
			result.append(text, pos, value == null ? end : start).append(value == null ? "" : value);
			pos = value == null ? end : end + 1;
		}
		result.append(text.substring(pos));
		int needed = result.length() + 1;
		if (dst != null && length >= needed && dst.length() >= needed) {
			result.getChars(0, result.length(), dst.chars, 0);
			dst.chars[result.length()] = 0;
		}
		return needed;
	}

	// the absolute path of the executable associated with the extension, or null
	private static String findExecutable(String extension) {
		try {
			Program program = Program.findProgram(extension);
			if (program == null) {
				return null;
			}
			Field field = Program.class.getDeclaredField("command");
			field.setAccessible(true);
			String command = ((String) field.get(program)).trim();
			if (command.indexOf(File.separatorChar) >= 0) {
				return new File(command).canExecute() ? command : null;
			}
			for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
				File file = new File(dir, command);
				if (file.canExecute()) {
					return file.getAbsolutePath();
				}
			}
		} catch (Throwable e) {
			// no association that can be run
		}
		return null;
	}
}
