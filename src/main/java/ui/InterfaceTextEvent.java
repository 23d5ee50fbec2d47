/*
 * Callbacks from a text view: a mode change, a line-to-page lookup, enabling the PDF jump menu,
 * and starting or extending a search.
 */
package ui;

public interface InterfaceTextEvent {

	public void TextModeChange(UtilityClass.ViewType nNewMode);

	public int GetPageNobyLineNo(int lineNo, String strfile);

	public boolean EnableRightMenuJumpPDFPage();

	public void AddtoSearch(String strAddtext);

	public void NewSearch(String strNewText);
}
