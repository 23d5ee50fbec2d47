/*
 * Holds SWT colors in static fields: background, text, table highlight and an eight-slot array of
 * text highlight colors. setColorTheme fills them for a theme index from "r;g;b" strings and RGB
 * tables in UtilityClass. The three single-color setters dispose the color they replace, and
 * Dispose releases every stored color and clears its field. ShowColorDialog lets the user pick a
 * color through a short-lived shell.
 */
package ui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ColorManager { 

	private static Color  bkColor = null;
	private static Color  textColor = null;
	private static Color  highlightColor = null;
	/**
	 * Number of text highlight slots, reported by GetTextHighlightColorNumber and used as the
	 * array length.
	 */
	private static int MAX_TEXTHIGHLIHGHTCOLOR=8;
	private static Color  texthighlightColor[]= new Color[MAX_TEXTHIGHLIHGHTCOLOR];

	public static int GetTextHighlightColorNumber(){
		return MAX_TEXTHIGHLIHGHTCOLOR;
	}
	public static String GetColorString(Color color){
		// Red 255, green 128, blue 0 becomes "255;128;0", the form String2RGB parses back.
		String colorStr=color.getRed()+";"+color.getGreen()+";"+color.getBlue();
		return colorStr;
	}
	public static RGB String2RGB(String rgbString)
	{
		// Needs at least three ";"-separated integers; fewer parts or non-numeric text throws an
		// exception.
		String[] rgbArray=rgbString.split(";");
		return new RGB(Integer.valueOf(rgbArray[0]),Integer.valueOf(rgbArray[1]),Integer.valueOf(rgbArray[2]));
		
	}
	public static String RGB2String(RGB rgb)
	{
		return rgb.red+";"+rgb.green+";"+rgb.blue;
		
	}
	public static void setColorTheme(int iColorTheme){
		RGB rgbTextColor= String2RGB(UtilityClass.TextColor[iColorTheme]);
		Color textColor = new Color(null,rgbTextColor);
		SettextColor(textColor);
		
		RGB rgbBKTextColor= String2RGB(UtilityClass.BkColor[iColorTheme]);
		Color textBKColor = new Color(null,rgbBKTextColor);
		SetbkColor(textBKColor);
		
		RGB rgbHighlightColor= String2RGB(UtilityClass.highlightTableItemClr[iColorTheme]);
		Color texHighlighttColor = new Color(null,rgbHighlightColor);
		SethighlightColor(texHighlighttColor);
	    
	    int length = UtilityClass.highlightTextClr[iColorTheme].length;
	    // Copies the theme's RGB row into a new array that setTextHighlightColor turns into Color
	    // objects.
	    RGB rgb[] = new RGB[length];
	    for(int i = 0;i<length;i++)
	    {
	    	RGB rgbTemp = UtilityClass.highlightTextClr[iColorTheme][i];
	    	rgb[i]=rgbTemp;
	    }
	    setTextHighlightColor(rgb);
	}
	public static void Dispose(){
		if(bkColor!=null){
			bkColor.dispose();
			bkColor=null;
		}
		if(textColor!=null){
			textColor.dispose();
			textColor=null;
		}
		if(highlightColor!=null){
			highlightColor.dispose();
			highlightColor=null;
		}
		for(int i=0;i<texthighlightColor.length;i++){
			// Skips slots that are empty or already disposed.
			if(texthighlightColor[i]!=null&&(!texthighlightColor[i].isDisposed())){
				texthighlightColor[i].dispose();
				texthighlightColor[i]=null;
			}
		}
	}

	public static void SetbkColor(Color clr)
	{
		// The previous color is disposed before the new one is stored, so callers must not keep
		// using the old Color.
		if(bkColor!=null&&(!bkColor.isDisposed()))
		{
			bkColor.dispose();
			bkColor=null;
		}
		bkColor=clr;	
	}
	public static Color GetbkColor()
	{
		return bkColor;
	}
	public static void SettextColor(Color clr)
	{
		if(textColor!=null&&(!textColor.isDisposed()))
		{
			textColor.dispose();
			textColor=null;
		}
		textColor=clr;	
	}
	public static Color GettextColor()
	{
		return textColor;
	}
	public static void SethighlightColor(Color clr)
	{
		if(highlightColor!=null&&(!highlightColor.isDisposed()))
		{
			highlightColor.dispose();
			highlightColor=null;
		}
		highlightColor=clr;	
	}
	public static Color  GethighlightColor()
	{
		return highlightColor;
	}

	/**
	 * No bounds check; valid indexes are 0 to 7.
	 */
	public static Color getTextHighlightColor(int i){
		return texthighlightColor[i];
	}
	
	public static void setTextHighlightColor(Color clr,int index){
		// Indexes outside 0 to 7 are ignored.
		if ((index < MAX_TEXTHIGHLIHGHTCOLOR) && index>=0){
			texthighlightColor[index]=clr;
		}
	}
	public static void setTextHighlightColor(RGB rgb[]){
		if(rgb != null && rgb.length>0) {
			// All eight slots are filled; with three RGB values, slots 0 to 2 use them and slots 3
			// to 7 repeat rgb[0].
			for (int i=0;i< MAX_TEXTHIGHLIHGHTCOLOR; i++){
				if(rgb.length > i){
					texthighlightColor[i]=new Color(null,rgb[i].red,rgb[i].green,rgb[i].blue);
				}
				else{
					texthighlightColor[i]=new Color(null,rgb[0].red,rgb[0].green,rgb[0].blue);
				}
			}
		}
		else {
			System.out.println("TextHighlightColor is not set correctly");
		}
	}
	
    public static Color ShowColorDialog() {
    	Shell sh = new Shell(Display.getDefault());
    	ColorDialog dlg = new ColorDialog(sh);
    	
    	// open returns null when the dialog is cancelled, and then null is returned; otherwise a
    	// new Color is built on the default display after the shell is disposed.
    	RGB rgb = dlg.open();
    	sh.dispose();
    	Color clr = rgb == null ? null : new Color(Display.getDefault(), rgb);
		
    	return clr;
    	}

}
