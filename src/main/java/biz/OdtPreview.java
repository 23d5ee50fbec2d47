/*
 * Loads the named file as an ODF text document, throwing if that fails, then creates a file named
 * from a unique temp prefix plus 1.html and returns its path.
 */
package biz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.odftoolkit.odfdom.doc.OdfTextDocument;

import ui.UtilityClass;

public class OdtPreview {
    public OdtPreview()
    {

    }
    public String previewFile(String filename) throws Exception
    {
        File file = new File(filename);
        FileInputStream fis = new FileInputStream(file.getAbsolutePath());
        OdfTextDocument odt = OdfTextDocument.loadDocument(fis);

        String prefix = UtilityClass.GetUniqTempFile(filename);
        String htmlFile = prefix + "1.html";
        FileOutputStream out = new FileOutputStream(new File(htmlFile));
        return htmlFile;
    }
}
