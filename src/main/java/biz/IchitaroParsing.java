package biz;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Text extraction for Ichitaro (.jtd/.jfw) files without Ichitaro installed.
 *
 * Newer Ichitaro files (version 8 and later) are OLE2 compound files. The body text is taken
 * from the "DocumentText" stream, read as UTF-16 runs of text between control codes:
 * - byte order: a BOM if there is one, otherwise the order whose code units look more like
 *   Japanese/ASCII text (see plausibility()); big-endian on a tie, as the known notes say UTF-16BE
 * - every code unit then goes through the code table of initJTDDict(): printable characters
 *   (Japanese included) are kept, the control codes that separate runs become one line break,
 *   the other control codes are dropped
 * Older .jfw and Ichitaro 4-6 files are not OLE2 and give "".
 * The format is not documented; this decoding is a best guess to check against real samples.
 */
public class IchitaroParsing {

	// name of the stream holding the body text
	static final String TEXT_STREAM = "DocumentText";

	// code table values other than a code point to write
	static final int JTD_DROP = -1;
	static final int JTD_BREAK = 0x0A;
	// size of the code table: one entry per UTF-16 code unit
	static final int JTD_DICT_SIZE = 0x10000;
	// code units looked at to decide the byte order
	private static final int SAMPLE_UNITS = 32768;

	/**
	 * Builds the code table used by ExtractJTD.
	 * Index = UTF-16 code unit read from the DocumentText stream,
	 * value = Unicode character to write, JTD_BREAK (line feed) for a code that separates
	 * text runs, or JTD_DROP for a code that gives no text.
	 *
	 * @return a table of JTD_DICT_SIZE entries, never null or empty
	 */
	static ArrayList<Integer> initJTDDict() {
		ArrayList<Integer> dict = new ArrayList<Integer>(JTD_DICT_SIZE);
		for (int code = 0; code < JTD_DICT_SIZE; code++) {
			dict.add(code);
		}

		// C0 and C1 control codes give no text, except the run separators below
		for (int code = 0x00; code <= 0x1F; code++) {
			dict.set(code, JTD_DROP);
		}
		for (int code = 0x7F; code <= 0x9F; code++) {
			dict.set(code, JTD_DROP);
		}
		// codes that separate text runs: NUL, line and page breaks, file/group/record/unit separators
		int[] breaks = {0x0000, 0x000A, 0x000B, 0x000C, 0x000D, 0x001C, 0x001D, 0x001E, 0x001F, 0x0085, 0x2028, 0x2029};
		for (int code : breaks) {
			dict.set(code, JTD_BREAK);
		}
		// keep tabs
		dict.set(0x09, 0x09);

		// byte order mark / zero width no-break space, ruby annotation marks, non-characters
		int[] drops = {0xFEFF, 0xFFF9, 0xFFFA, 0xFFFB, 0xFFFE, 0xFFFF};
		for (int code : drops) {
			dict.set(code, JTD_DROP);
		}
		// ideographic space as a plain space, as OASParser does
		dict.set(0x3000, 0x20);
		// user-defined characters (gaiji) cannot be shown: write the geta mark
		for (int code = 0xE000; code <= 0xF8FF; code++) {
			dict.set(code, 0x3013);
		}
		return dict;
	}

	/**
	 * Extracts the body text of an Ichitaro file.
	 *
	 * @param filename path of the .jtd/.jfw file
	 * @param dict code table from initJTDDict()
	 * @return the text, or "" when the file cannot be read (not OLE2, no DocumentText stream, any error)
	 */
	static String ExtractJTD(String filename, ArrayList<Integer> dict) {
		try {
			byte[] data;
			// a file that is not OLE2 (or missing, or empty) throws here
			try (POIFSFileSystem fs = new POIFSFileSystem(new File(filename), true)) {
				DocumentEntry entry = findTextStream(fs.getRoot());
				if (entry == null)
					return "";
				data = new byte[entry.getSize()];
				try (DocumentInputStream dis = new DocumentInputStream(entry)) {
					dis.readFully(data);
				}
			}
			return decode(data, dict);
		} catch (Exception e) {
			// not an Ichitaro file we can read
			return "";
		}
	}

	// the DocumentText stream: at the root, otherwise the first one found in a storage below
	private static DocumentEntry findTextStream(DirectoryEntry dir) {
		if (dir.hasEntry(TEXT_STREAM)) {
			try {
				Entry entry = dir.getEntry(TEXT_STREAM);
				if (entry instanceof DocumentEntry)
					return (DocumentEntry) entry;
			} catch (Exception e) {
				// fall through to the search below
			}
		}
		Iterator<Entry> it = dir.getEntries();
		while (it.hasNext()) {
			Entry entry = it.next();
			if (entry instanceof DocumentEntry && TEXT_STREAM.equalsIgnoreCase(entry.getName()))
				return (DocumentEntry) entry;
			if (entry instanceof DirectoryEntry) {
				DocumentEntry found = findTextStream((DirectoryEntry) entry);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// decodes the stream bytes as UTF-16 through the code table
	private static String decode(byte[] data, ArrayList<Integer> dict) {
		int start = 0;
		boolean bigEndian;
		if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
			bigEndian = true;
			start = 2;
		} else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
			bigEndian = false;
			start = 2;
		} else {
			bigEndian = plausibility(data, true, dict) >= plausibility(data, false, dict);
		}

		StringBuilder sb = new StringBuilder(data.length / 2);
		boolean pendingBreak = false;
		int units = (data.length - start) / 2;
		for (int i = 0; i < units; i++) {
			int unit = codeUnit(data, start + i * 2, bigEndian);
			int mapped = dict.get(unit);
			if (mapped == JTD_DROP)
				continue;
			if (mapped == JTD_BREAK) {
				// a run of separators gives one line break
				pendingBreak = true;
				continue;
			}

			int low = -1;
			if (mapped >= 0xD800 && mapped <= 0xDBFF) {
				// keep a surrogate pair only when it is complete
				if (i + 1 >= units)
					continue;
				low = codeUnit(data, start + (i + 1) * 2, bigEndian);
				if (low < 0xDC00 || low > 0xDFFF)
					continue;
				i++;
			} else if (mapped >= 0xDC00 && mapped <= 0xDFFF) {
				continue;
			}

			if (pendingBreak && sb.length() > 0)
				sb.append('\n');
			pendingBreak = false;
			sb.appendCodePoint(mapped);
			if (low >= 0)
				sb.append((char) low);
		}
		return sb.toString();
	}

	private static int codeUnit(byte[] data, int pos, boolean bigEndian) {
		int b1 = data[pos] & 0xFF;
		int b2 = data[pos + 1] & 0xFF;
		return bigEndian ? (b1 << 8) | b2 : (b2 << 8) | b1;
	}

	/**
	 * Scores how much the start of the stream looks like text in one byte order.
	 * ASCII, kana, CJK punctuation and full-width forms count most; kanji count less,
	 * since byte-swapped ASCII also falls among them; C0 control codes (the run separators
	 * of this format) count a little; other dropped codes, user-defined characters and
	 * unassigned codes count against.
	 */
	private static int plausibility(byte[] data, boolean bigEndian, ArrayList<Integer> dict) {
		int score = 0;
		int units = Math.min(data.length / 2, SAMPLE_UNITS);
		for (int i = 0; i < units; i++) {
			int unit = codeUnit(data, i * 2, bigEndian);
			int mapped = dict.get(unit);
			if ((unit >= 0x20 && unit <= 0x7E) || (unit >= 0x3000 && unit <= 0x30FF) || (unit >= 0xFF01 && unit <= 0xFF9F))
				score += 2;
			else if (unit >= 0x4E00 && unit <= 0x9FFF)
				score += 1;
			else if (unit < 0x20 || mapped == JTD_BREAK)
				score += 1;
			else if (mapped == JTD_DROP || (unit >= 0xE000 && unit <= 0xF8FF) || Character.getType(unit) == Character.UNASSIGNED)
				score -= 1;
		}
		return score;
	}
}
