package biz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.custom.StyleRange;

import ui.UtilityClass;

public class ScrollDataProvider {	
	protected List<String> allData = new ArrayList<String>();
	protected List<HighlightWord> allKeywords = new ArrayList<HighlightWord>();
	
	private int curViewStartIndex = -1;
	private int curViewEndIndex=-1;
	
	// true when the text is longer than InitViewMax lines and is shown page by page
	private boolean iPaginationMode = false;
	
	private int countLines(StringBuffer strBuffer) {
	    String checkWord = System.getProperty("line.separator");
	    Matcher m = Pattern.compile(checkWord).matcher(strBuffer);
	    int lines=0;
	    while (m.find()){
	     lines ++;
	    }
	    return lines;
	}
	
	public boolean InitScrollPara(List<HighlightWord> allWords, StringBuffer strBuff) {
		int lines = countLines(strBuff);
		allKeywords = allWords;
		
		if (lines > UtilityClass.InitViewMax) {
			// pagination 
			String[] tempArrary = strBuff.toString().split(System.getProperty("line.separator")); 
			allData = Arrays.asList(tempArrary);
			iPaginationMode = true;
			return true;
		} 
		
		// not enough lines for pagination
		iPaginationMode = false;
		return false;
	}
	
	public boolean isPaginationMode() {
		return iPaginationMode;
	}

	/**
	 * Class of Pages
	 *
	 */
	public class Page {		
		public int pageStartIndex; // start line index, to display
		public int pageEndIndex; 
		
		public void setPage(int start, int end){
			pageStartIndex = start;
			pageEndIndex = end;		
		}
		
		/**
		 * Get page range
		 *
		 * @return number of lines in the page
		 */
		public int pageRange() {
			return pageEndIndex - pageStartIndex + 1;
		}
	}
	
	/**
	 * Default constructor without a data source.
	 */
	public ScrollDataProvider() {
	}

	public ScrollDataProvider(List<String> all) {
		setDataSource(all);
	}
	
	public ScrollDataProvider(List<String> all, List<HighlightWord> allRanges) {
		setDataSource(all, allRanges);
	}

	/**
	 * Sets the wrapped <code>List</code> to provide data for the viewer.
	 *
	 * @param all
	 *            the data to set
	 */
	public void setDataSource(List<String> all) {
		allData = all;
		curViewStartIndex = -1; // view start index of screen
		curViewEndIndex = -1;  // end index of screen
	}
	
	/**
	 * Sets the wrapped line and highlight lists to provide data for the viewer.
	 *
	 * @param all
	 *            the row data to set
	 * @param allRanges
	 * 			  the range data to set
	 */
	public void setDataSource(List<String> all, List<HighlightWord> allRanges) {
		setDataSource(all);
		allKeywords = allRanges;
	}

	public List<String> getTotalData() {
		return allData;
	}
	
	public List<HighlightWord> getAllRanges() {
		return allKeywords;
	}
	
	
	public StyleRange[] GetAllStyleRange() {
		if (allKeywords.size() == 0)
			return null;
		
		StyleRange[] SR = new StyleRange[allKeywords.size()];
		int i = 0;
		
		for (HighlightWord wd:allKeywords) {
			SR[i] =  new StyleRange();
			SR[i].background = wd.background;
			SR[i].start = wd.start;
			SR[i].length = wd.length;
			SR[i].foreground = wd.foreground;
			SR[i].rise = wd.rise;
			SR[i].fontStyle = wd.fontStyle;
			SR[i].underline = wd.underline;
			SR[i].underlineStyle = wd.underlineStyle;
			i++;
		}
		
		return SR;
	}

	public int getTotalNumberOfLine() {
		return allData.size();
	}
	
	public void setCurrentDataScope(int viewStart, int viewEnd) {
		curViewStartIndex = viewStart;
		curViewEndIndex = viewEnd;
	}
	
	public Page getCurrentDataScope()
	{
		Page allScope = new Page();
		allScope.setPage(curViewStartIndex, curViewEndIndex);
		return allScope;
	}
	
	public Page getActiveRange() {
		Page activeRange = new Page();
		int startIndex = -1;
		int endIndex = -1;		
		boolean bFound = false;

		for (int i = 0; i < allKeywords.size(); i++) {
			if (allKeywords.get(i).lineIndex < curViewStartIndex) {
				continue;
			} else {
				if (allKeywords.get(i).lineIndex <= curViewEndIndex) {
					startIndex =  i;
					bFound = true;
				}
				break;
			}
		}
		
		if (bFound) {
			for (int i = startIndex; i < allKeywords.size(); i++) {
				if (allKeywords.get(i).lineIndex > curViewEndIndex) {
					endIndex = i-1;
					break;
				}
			}
			if (endIndex == -1)
				endIndex = allKeywords.size() - 1;
		} 
		activeRange.setPage(startIndex, endIndex);
		return activeRange;
	}

	/** 
	 * Gets the page with a specified line index as the center
	 * @param lineIndex
	 * @return the page around the line
	 *
	 */
	public Page getSpecifiedlinePage(int lineIndex){
		
		Page newAllData = new Page();
		
		curViewStartIndex = lineIndex - UtilityClass.InitViewMax/2; 
		curViewEndIndex = lineIndex + UtilityClass.InitViewMax/2;
		
		setCurrentDataScope(validatelineIndex(curViewStartIndex),validatelineIndex(curViewEndIndex));
        
		newAllData.setPage(curViewStartIndex, curViewEndIndex);
		return newAllData;			
	}
	
	/**
	 * 
	 * @param startline  first line index of the page
	 * @return the first page; it starts at line 0 when the text fits in one view
	 * 
	 */
	public Page GetPage1Pos(int startline) {

		Page PageOne = new Page();
		if(getTotalNumberOfLine()>UtilityClass.InitViewMax){			 
			int iEnd = UtilityClass.InitViewMax-1+startline;
			if(UtilityClass.InitViewMax+startline>getTotalNumberOfLine()){
				iEnd = getTotalNumberOfLine()-1;
			}
			setCurrentDataScope(startline, iEnd);
		}else{
			setCurrentDataScope(0, getTotalNumberOfLine()-1);
		}
		PageOne.setPage(curViewStartIndex, curViewEndIndex);
		return PageOne;
	}
	
	private int validatelineIndex(int lineIndex) {
		  int lineIndexWithinScope = lineIndex;
		  if (lineIndex >= allData.size()) {
			  lineIndexWithinScope = allData.size() - 1;
		  }
		  else if (lineIndex < 0) {
			  lineIndexWithinScope = 0;
		  }
		  return lineIndexWithinScope;
	}

	/**
	 * has previous or next page 
	 * @return true if there are lines after the current view
	 */
	public boolean hasNextPage() {
		
		if (curViewEndIndex >= allData.size()-1 ) {		
			return false;
		} 
		return true;
	}
	
	public boolean hasPrevPage() {
		
		if (curViewStartIndex <= 0) {
			return false;
		}	
		return true;
	}
	
	/**
	 * 
	 * obtain next Page range
	 * @return the next page
	 */
	public Page getNextPageIndex() {
		
		Page nextPage = new Page();

		if(hasNextPage()) {
			nextPage.pageStartIndex = curViewEndIndex + 1;
			nextPage.pageEndIndex = nextPage.pageStartIndex + UtilityClass.pagelines; 
			nextPage.pageEndIndex = validatelineIndex(nextPage.pageEndIndex);
			curViewEndIndex =nextPage.pageEndIndex; 
		} else {
			// if there is no next page, its range is (size,size)
			nextPage.setPage(allData.size(), allData.size());
		}

		return nextPage;
	}
	
	public void UpdateViewIndex(boolean deleteBottom, int range) {
		if (deleteBottom) 
			curViewEndIndex -= range;
		else 
			curViewStartIndex += range;
	}
	
	/**
	 * obtain previous Page
	 * @return the previous page
	 */
	
	public Page getPrevPageIndex() {
		Page prevPage = new Page();
 
		if(hasPrevPage()) {
			prevPage.pageEndIndex = curViewStartIndex-1;
			prevPage.pageStartIndex = prevPage.pageEndIndex - UtilityClass.pagelines;			
			prevPage.pageStartIndex = validatelineIndex(prevPage.pageStartIndex);
			curViewStartIndex = prevPage.pageStartIndex ;
		} else {
			// if prev page is null, its range is (-1,-1)
			prevPage.setPage(-1, -1);
		}
				
		return prevPage;
	}	

}
