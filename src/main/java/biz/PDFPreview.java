/*
 * Renders PDF pages to PNG images one page at a time and keeps a 1-based current page for stepping
 * forward and back. previewFile renders page 1 and sets the page count. Until it has run, the
 * count is 0, so hasNext is false. Each Next or Previous step reopens the file and writes a new
 * PNG.
 */
package biz;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import ui.UtilityClass;

public class PDFPreview implements iFilePreview{
    private int iCur = 1;
    private int sheetCnt = 0;
    private String prefix;
    /**
     * A multiplier of 72 DPI; the value 1 renders each page at 72 DPI.
     */
    private int resolution = 1;
    public PDFPreview()
    {

    }
    public int getSheetNumber(){
        return sheetCnt;
    }
    public int getCurSheetNo(){
        return iCur;
    }
    @Override
    public boolean hasNext() {
        if(iCur < sheetCnt)
            return true;
        return false;
    }

    @Override
    public boolean hasPrevious() {
        if(iCur > 1)
            return true;
        return false;
    }

    @Override
    public String Next(String filename) throws Exception {
        // The cursor moves before the range check; past the last page, an empty string comes back
        // and no image is made.
        iCur ++;
        if(iCur <= sheetCnt){
            CreatePreview(filename, iCur,iCur);
            return prefix + iCur + ".png";
        }
        return "";
    }

    @Override
    public String Previous(String filename) throws Exception {
        iCur --;
        if(iCur >= 1){
            CreatePreview(filename, iCur,iCur);
            return prefix + iCur + ".png";
        }
        return "";
    }

    @Override
    public String previewFile(String filename) throws Exception {
        String str = CreatePreview(filename, 1,1);
        return str;
    }
    /**
     * Stacks pages startPage to endPage (1-based, inclusive) vertically in one image sized from
     * the first page. It writes the image as prefix plus the current page number plus .png,
     * refreshing prefix and sheetCnt. On any failure it prints the trace, closes the document
     * quietly and returns an empty string.
     */
    private String CreatePreview(String filename, int startPage, int endPage)
    {
        PDDocument document = null;
        try {
            File file = new File(filename);
            document = PDDocument.load(file);
            PDFRenderer renderer = new PDFRenderer(document);
            prefix = UtilityClass.GetUniqTempFile(filename);
            BufferedImage combinedImage= null;
            int combinedHeight=0;
            int combinedWidth = 0;
            sheetCnt = document.getNumberOfPages();
            int pages = endPage - startPage + 1;
            for(int pageNum = 0;pageNum < pages;pageNum++){
                // PDFBox counts pages from 0, so with startPage 3 and endPage 4, pages is 2, and
                // 0-based pages 2 and 3 are drawn at heights 0 and one page height.
                int curPage = pageNum + startPage - 1;
                BufferedImage image = renderer.renderImageWithDPI(curPage , resolution*72, ImageType.RGB);
                if(combinedImage == null){
                    combinedHeight = image.getHeight();
                    combinedWidth = image.getWidth();
                    combinedImage = new BufferedImage(combinedWidth, combinedHeight * pages, BufferedImage.TYPE_INT_RGB );
                }
                combinedImage.createGraphics().drawImage(image,0,combinedHeight * pageNum,null);
            }
            ImageIO.write(combinedImage, "png", new File( prefix + iCur + ".png"));
            document.close();
            return prefix + iCur +   ".png";

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            IOUtils.closeQuietly(document);
        }
        return "";
    }
}
