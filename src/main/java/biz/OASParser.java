package biz;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OASParser {

    // Vendor-specific character map: 2-byte JIS7 pair -> Unicode string
    private static final Map<String, String> VENDOR_CHARS = new HashMap<>();
    static {
        VENDOR_CHARS.put("2F3E", "【");   // Black lenticular left
        VENDOR_CHARS.put("2F3F", "】");   // Black lenticular right
        VENDOR_CHARS.put("2F38", "《");   // Double angle bracket left
        VENDOR_CHARS.put("2F39", "》");   // Double angle bracket right
        VENDOR_CHARS.put("2F2B", "※");   // Reference mark
        VENDOR_CHARS.put("2A4F", "㊲");   // Circled 37
        VENDOR_CHARS.put("2A55", "㊱");   // Circled 36
        VENDOR_CHARS.put("287A", "■");    // Solid black square
    }

    private static String decodeJis7Pair(int b1, int b2) {
        String key = String.format("%02X%02X", b1, b2);
        if (VENDOR_CHARS.containsKey(key)) return VENDOR_CHARS.get(key);
        // Shift the JIS7 pair into the EUC-JP range and decode
        byte[] eucBytes = new byte[]{ (byte)(b1 | 0x80), (byte)(b2 | 0x80) };
        try { 
            String str = new String(eucBytes, "EUC-JP");
            if(str.equals("\u3000"))
                return " ";
            else
                return str;
            } 
        catch (Exception e) { 
            return String.format("[%02X%02X]", b1, b2); 
        }
    }

    // Find where body starts: first 0x2C marker followed by A, C or F after the header region
    private static int findDocStart(byte[] data, int searchFrom) {
        for (int i = searchFrom; i < data.length - 1; i++)
            if (data[i]==0x2C && (data[i+1]==0x41 || data[i+1]==0x43 || data[i+1]==0x46)) 
                return i;
        return searchFrom;
    }

    // Returns List<List<String>> — one inner List per row, one String per cell
    private static List<List<String>> parseBody(byte[] data, int start) {
        List<List<String>> rows = new ArrayList<>();
        List<String>       currentRow  = new ArrayList<>();
        StringBuilder      currentCell = new StringBuilder();

        int i = start, n = data.length;
        while (i < n - 1) {
            int b1 = data[i] & 0xFF;
            int b2 = data[i+1] & 0xFF;

            if (b1 == 0x2C && b2 >= 0x40 && b2 <= 0x7A) {
                char marker = (char) b2;

                if (marker == 'F') {
                    // marker F : row delimiter
                    String cell = currentCell.toString().trim();
                    if (!cell.isEmpty()) currentRow.add(cell);
                    if (!currentRow.isEmpty()) { rows.add(currentRow); currentRow = new ArrayList<>(); }
                    currentCell = new StringBuilder();

                } else if (marker == 'f') {
                    // marker f : cell delimiter
                    // Even empty cells matter for column alignment
                    String cell = currentCell.toString().trim();
                    currentRow.add(cell);   // add cell whether empty or not
                    currentCell = new StringBuilder();

                } else {
                    // All other marker sequences: skip
                }
                i += 2;

            } else if (b1 == 0x00) {
                i++;

            } else if (b1 >= 0x21 && b1 <= 0x7E && b2 >= 0x21 && b2 <= 0x7E && b1 != 0x2C) {
                String charStr = decodeJis7Pair(b1, b2);
                currentCell.append(charStr);
                i += 2;

            } else {
                i++;
            }
        }

        if (currentCell.length() > 0) {
            String cell = currentCell.toString().trim();
            if (!cell.isEmpty()) currentRow.add(cell);
        }
        if (!currentRow.isEmpty()) rows.add(currentRow);
        return rows;
    }

    public static String extractText(String filename) throws IOException {
        File file = new File(filename);
        byte[] data = Files.readAllBytes(file.toPath());

        int docStart = findDocStart(data, 512);
        List<List<String>> rows = parseBody(data, docStart);

        StringBuilder result = new StringBuilder();
        int nonEmpty = 0;
        for (List<String> row : rows) {
            String joined = String.join("\t", row);
            if (!joined.trim().isEmpty()) {
                result.append(joined).append("\n");
                nonEmpty++;
            }
       }
       return result.toString();
    }
}
