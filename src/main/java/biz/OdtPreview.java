/*
 * Converts an OpenDocument text file into a plain HTML file, with one <p> for each paragraph or
 * heading. It returns that file's path, built from a unique temp prefix plus "1.html".
 */
package biz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.text.TextParagraphElementBase;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextExtractor;
import org.w3c.dom.NodeList;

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
        // the text of the document, paragraph by paragraph (headings too)
        NodeList nodes = odt.getContentRoot().getElementsByTagName("*");
        try (Writer writer = new OutputStreamWriter(out, "UTF-8")) {
            writer.write("<html><head><meta charset=\"UTF-8\"></head><body>\n");
            for (int i = 0; i < nodes.getLength(); i++) {
                // getElementsByTagName("*") lists every descendant element in document order, so
                // paragraphs nested inside tables or lists are written too, in reading order.
                if (nodes.item(i) instanceof TextParagraphElementBase) {
                    String paragraph = OdfTextExtractor.newOdfTextExtractor((TextParagraphElementBase) nodes.item(i)).getText();
                    // & is escaped first, so the &lt; and &gt; added after it are not escaped
                    // again.
                    writer.write("<p>" + paragraph.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>\n");
                }
            }
            writer.write("</body></html>\n");
        }
        odt.close();
        fis.close();
        return htmlFile;
    }
}
