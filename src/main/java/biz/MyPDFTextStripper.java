/*
 * Extracts PDF text, appending a translated page marker after every page and recording how many
 * non-blank lines each page produced. GetPageLines returns these counts in page order, filled as
 * extraction proceeds.
 */
package biz;

import Interface.Mytranslator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.text.PDFTextStripper;
import org.codehaus.plexus.util.StringUtils;

public class MyPDFTextStripper extends PDFTextStripper{
    int lastPageCharNumber = 0;
    ArrayList<Integer> pageLines = new ArrayList<>();
    public MyPDFTextStripper() throws IOException{
        super();
    }
    public ArrayList<Integer> GetPageLines()
    {
        return pageLines;
    }
    @Override
    protected void writePageStart()
            throws IOException
    {
        super.writePageStart();
    }
    @Override
    protected void writePageEnd() throws IOException {
        output.write(System.getProperty("line.separator"));
        output.write("<<--" + Mytranslator.getInstance().getTranslate("Page_") + getCurrentPageNo() + "-->>");
        output.write(System.getProperty("line.separator"));
        // Assumes that output's toString returns all text written so far, as a StringWriter does;
        // lastPageCharNumber marks where this page began. Example: page text
        // "A\n\nB\n<<--P1-->>\n" loses its blank line and counts 3 separators, the marker line
        // included.
        String str = output.toString();
        String strPageText = str.substring(lastPageCharNumber);
        String adjusted = strPageText.replaceAll("(?m)^[ \t]*\r?\n", "");
        int iPageLines = StringUtils.countMatches(adjusted, System.getProperty("line.separator"));
        lastPageCharNumber += strPageText.length();
        System.out.println("Page=" + getCurrentPageNo() + " PageText :" + strPageText + " No. of lines=" + iPageLines);
        pageLines.add(iPageLines);
        super.writePageEnd();
    }
}
