/*
 * Shows a sliding window of lines from a TextScrollDataProvider in an SWT StyledText, with no more
 * than about UtilityClass.InitViewMax lines at a time. Rolling to the next or previous page adds
 * that page at one end and cuts the excess from the other. It then tells the provider how many
 * lines were removed, reapplies style ranges, re-highlights the marked line and restores the top
 * index so the visible text does not jump. The paging methods dereference m_dataProvider without
 * checks, so it must be set before any of them run.
 */
package ui;

import biz.HighlightWord;
import biz.ScrollDataProvider;
import biz.TextScrollDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class StyledTextScroll extends StyledText{

	

	public StyledTextScroll(Composite parent, int style) {
		super(parent, style);
	}
	static int i = 0;


	
	static ScrollBar vBar;
	
	 protected TextScrollDataProvider m_dataProvider;
	

	public TextScrollDataProvider GetDataProvider() {
		return m_dataProvider;
	}
	
	

	/**
	 * SWT refuses to subclass its widgets unless this check is overridden; leaving it empty allows
	 * this subclass.
	 */
	@Override
	protected void checkSubclass() {
		
	}
	static long bottonEventTime = 0;
	static long topEventTime =0;
	/**
	 * The view index update passes false after trimming the top and true after trimming the
	 * bottom, so the provider's data scope keeps matching the text shown.
	 */
	public void RollInNextPage(){
		
		if(m_dataProvider.getPaginationMode() && m_dataProvider.hasNextPage()){
		
			int topIndex = this.getTopIndex();
			
			System.out.println("before : topIndex= "+ topIndex + " " +this.getLine(0));
			
			ScrollDataProvider.Page page = m_dataProvider.getNextPageIndex();
			
			AppendPage(page);
			
				
			int removeline = this.getLineCount()
			- UtilityClass.InitViewMax;
			
			if (removeline > 0) {
					RemoveTopPage(removeline);

					// update view index, start,end

					m_dataProvider.UpdateViewIndex(false, removeline);	
			}
			ScrollDataProvider.Page activeRangePage = m_dataProvider
					.getActiveRange();
			applyRange(activeRangePage);
			
			
			if ((m_dataProvider.GetHighLineIndex() >= m_dataProvider.getCurrentDataScope().pageStartIndex)
					&& (m_dataProvider
							.GetHighLineIndex() <= m_dataProvider.getCurrentDataScope().pageEndIndex))
			{

				int offset = m_dataProvider
						.GetHighLineIndex()
						- m_dataProvider.getCurrentDataScope().pageStartIndex;
				
				HighlightLine(this, offset, "", false);
			}
			
			// Moves the top index back by the page size so the same text stays in view. Example:
			// topIndex 120 with page 200–249 (50 lines) gives 70; the new index is applied only
			// when it falls inside the control.
			int newIndex = topIndex-(page.pageEndIndex-page.pageStartIndex+1);
			if(newIndex>0 &&
					newIndex<=this.getLineCount()-1){
				this.setTopIndex(newIndex);
			}
		}
	}
	
	public void RemoveTopPage(int lines){
		int offset = this.getOffsetAtLine(lines);
		this.replaceTextRange(0, offset, "");
	}
	
	public void RollInPrevPage(){
		System.out.println("--rolling in the previous top--");		
		if(m_dataProvider.getPaginationMode() && m_dataProvider.hasPrevPage()){
			ScrollDataProvider.Page page = m_dataProvider.getPrevPageIndex();
			InsertPageAtTop(page);
			System.out.println("Insert page: "+ page.pageStartIndex+"-"+page.pageEndIndex);
			int removeline = this.getLineCount()
			- UtilityClass.InitViewMax;
			if (removeline > 0) {
					RemoveBottomPage(removeline);
					// update view index, start,end

					m_dataProvider.UpdateViewIndex(true, removeline);
				
			}
			ScrollDataProvider.Page activeRangePage = m_dataProvider
			.getActiveRange();
			System.out.println("ActiveRange: "+ activeRangePage.pageStartIndex+"-"+activeRangePage.pageEndIndex);
			System.out.println("start ="+m_dataProvider.getCurrentDataScope().pageStartIndex+"end = "+m_dataProvider.getCurrentDataScope().pageEndIndex);
			applyRange(activeRangePage);
			
			if ((m_dataProvider.GetHighLineIndex() >= m_dataProvider
					.getCurrentDataScope().pageStartIndex)
					)
			{
				if(m_dataProvider.GetHighLineIndex() <= m_dataProvider
						.getCurrentDataScope().pageEndIndex){
					int offset = m_dataProvider.GetHighLineIndex()
							- m_dataProvider.getCurrentDataScope().pageStartIndex;
					
					this.HighlightLine(this,offset, "", false);
				}

				
			}
			
			int newIndex = page.pageEndIndex-page.pageStartIndex+1;
			if(newIndex > 0 &&
					newIndex <=this.getLineCount()-1){
				this.setTopIndex(newIndex);
			}
			
		}
	
	}
	public void RemoveBottomPage(int lines)
	{
		int totalCnt = this.getLineCount();
		int rangeStart = totalCnt - lines-1;
		int offsetStart = this.getOffsetAtLine(rangeStart);
		
		int offsetEnd = this.getText().length();
		this.replaceTextRange(offsetStart, offsetEnd-offsetStart, "");
	}
	
	private void AppendPage(ScrollDataProvider.Page page){
		List<String> alldata = m_dataProvider.getTotalData();
		// Lines from pageStartIndex to pageEndIndex inclusive are joined with the platform
		// separator and added in a single append.
		if (page.pageStartIndex < m_dataProvider.getTotalNumberOfLine()) {
			StringBuffer strB = new StringBuffer();
				
			for(int i=page.pageStartIndex; i<=page.pageEndIndex; i++){
				strB.append(alldata.get(i));
				strB.append(System.getProperty("line.separator"));
			}
			this.append(strB.toString());
		}
	}
	
	private void InsertPageAtTop(ScrollDataProvider.Page page){
		List<String> alldata = m_dataProvider.getTotalData();
		if (page.pageStartIndex >=0) {
			StringBuffer strB = new StringBuffer();
				
			for(int i=page.pageStartIndex; i<=page.pageEndIndex; i++){
				strB.append(alldata.get(i));
				strB.append(System.getProperty("line.separator"));
			}
			// Collapsing the selection to offset 0 makes insert place the page at the very top
			// rather than replacing selected text.
			this.setSelection(0);
			this.insert(strB.toString());
		}
	}
	
	/**
	 * Has no behavior here; callers pass lineIndex relative to the first line currently shown, not
	 * to the whole data.
	 */
	public void HighlightLine(StyledText text,int lineIndex, String prefix,
			boolean setTopIndex) {
	}
	
	protected void populateTextControl(int startline, boolean bUnderline){
		// A negative startline loads from 0, but then the first line is not highlighted.
		ScrollDataProvider.Page pageone = m_dataProvider.GetPage1Pos(startline<0?0:startline);
		this.setText("");
		AppendPage(pageone);		
		ScrollDataProvider.Page activeRangePage = m_dataProvider
				.getActiveRange();
		applyRange(activeRangePage);
		if(bUnderline && startline>=0)
			HighlightLine(this, 0, "", false);
	}


	private void applyRange(ScrollDataProvider.Page page) {
		
		// An active range of -1 to -1 means no highlights, and the current styles are left as they
		// are.
		if((page.pageStartIndex ==-1)&&(page.pageEndIndex==-1))
			return;
		List<HighlightWord> allRanges = m_dataProvider.getAllRanges();
		ScrollDataProvider.Page scope = m_dataProvider.getCurrentDataScope();

		final List<StyleRange> arr = new ArrayList<StyleRange>();
		
		System.out.println("linecount in text control ="+this.getLineCount());
		
		
			int rangeEnd = page.pageEndIndex ;
			int rangeStart = page.pageStartIndex;
			
		// The page bounds index into the provider's list of highlight words, not into text lines.
		for (int i = rangeStart; i <= rangeEnd; i++) {
		 	
			
			HighlightWord oneRange = allRanges.get(i);

			StyleRange lineRange = new StyleRange();
			int lineInView = oneRange.lineIndex - scope.pageStartIndex;
			
			lineRange.start = oneRange.offsetLine
					+ this.getOffsetAtLine(lineInView);
			lineRange.length = oneRange.length;
			lineRange.rise = oneRange.rise;

			// the style's overriding properties...
			lineRange.underline = oneRange.underline;
			lineRange.underlineStyle = oneRange.underlineStyle;
			lineRange.background = oneRange.background;
			lineRange.foreground = oneRange.foreground;
			System.out.println(lineRange.toString());
			arr.add(lineRange);
		}
		
		StyleRange[] stylearrays = new StyleRange[arr.size()];
		arr.toArray(stylearrays);
		// Replaces every existing style in the control, so only ranges inside the active range
		// remain styled.
		this.setStyleRanges(stylearrays);
		
	}




}
