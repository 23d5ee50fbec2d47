/*
 * Plain record for one highlighted text range: its position fields plus SWT colors and style
 * values.
 */
package biz;

import org.eclipse.swt.graphics.Color;

//ハイライト対象位置
public class HighlightWord {
	public int offsetLine;
	public int start;
	public int lineIndex;
	public int length;
	public Color background;
	public Color foreground;
	public int rise;
	public int fontStyle;
	public boolean underline;
	public int underlineStyle;
	@Override
	public String toString(){
		// The output leaves out both colors and fontStyle.
		return "offsetLine: "+ offsetLine +" start:"+start+" lineIndex:"+lineIndex+" length:" +length + " rise:" +rise + " underline"+underline + " underlineStyle"+underlineStyle;
	}
}
