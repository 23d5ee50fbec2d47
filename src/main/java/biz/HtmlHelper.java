/*
 * Declares one method that takes a POI CellStyle and a Formatter to write its color styles into.
 */
package biz;

import java.util.Formatter;

import org.apache.poi.ss.usermodel.CellStyle;

public interface HtmlHelper {

	void colorStyles(CellStyle style, Formatter out);
}
