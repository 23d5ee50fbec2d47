/*
 * Builds the text shown for one file in three layouts: only the matched lines, the full file, or
 * matched lines with context blocks around them. Each Calculate method writes the text into a
 * StringBuffer and collects HighlightWord styles whose offsets must line up with that buffer. It
 * then hands both to InitScrollPara, which sets the pagination mode; in pagination mode the method
 * returns null instead of the buffer. The layout lives in the static status field, and
 * GetAbsoluteLine maps display rows back to file lines through index lists the Calculate methods
 * fill. Token-based highlighting needs initThread to have created the analyzer first.
 */
package biz;

import Interface.Mytranslator;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

import ui.ColorManager;
import ui.InterfaceTextEvent;
import ui.MyDetailData;
import ui.MyText;
import ui.UtilityClass;

public class TextScrollDataProvider extends ScrollDataProvider{
	private String[] strFileContentArray;	
	
	/**
	 * Matched lines of the file; each lineno is a decimal string parsed as a 1-based line number.
	 */
	private MyDetailData[] hitLines; 
	private String strFilename;
	private Color _LineMarkerColor;
	/**
	 * Current highlight colour; chooseColorBrush overwrites it, so each new HighlightWord takes
	 * whatever colour was chosen last.
	 */
	private Color _highLightColor;
	
	private Boolean iPaginationMode=false;	
	/**
	 * Static, so a mode set through TextModeChanged on one instance is seen by every instance.
	 */
	static UtilityClass.ViewType status=UtilityClass.ViewType.NoView;
	/**
	 * Cursor into the inherited allKeywords list; -1 means nothing is selected.
	 */
	int iCurrentFound=-1;
	/**
	 * Query text; '|' separates keywords, and a first part equal to UtilityClass.nearSearchKey
	 * marks a two-keyword near search.
	 */
	private String m_queryRegString;
	private MyAnalyzer analyzer;
	/**
	 * Range view map from display row to zero-based file line, holding -1 for each separator row.
	 */
	private List<Integer> AbstractLine;
	/**
	 * Line view map from display row to zero-based file line.
	 */
	private List<Integer> lineViewIndex;
	private InterfaceTextEvent _interText;
	private Set<String> strSet=new HashSet<>();
	/**
	 * Display row of the line passed to the last Calculate call, or -1 when that line is not
	 * shown.
	 */
	int hotlineIndex=-1;
	
	public Set<String> searchKeyWordSet()
	{
		return strSet;
	}
	
	public void setSearchKeyWordSet(Set<String> aset)
	{
		this.strSet=aset;
	}	
	
	public boolean getPaginationMode()
	{
		return iPaginationMode;
	}
	
	public int getCurrentSelectedKeyIndex()
	{
		return this.iCurrentFound;
	}
	
	public void setCurrentSelectedKeyIndex(int ifound)
	{
		 this.iCurrentFound=ifound;
	}
	
	/**
	 * Advances to the next entry whose background is set, skipping styles such as the line-number
	 * ones Displayline builds with only a foreground; past the last entry the index ends at
	 * allKeywords.size().
	 */
	public void gotoNextPos(boolean showLineNo)
	{ 			
		if(allKeywords.size()>0)
		{
			do{
			  iCurrentFound++;
			}while(iCurrentFound< allKeywords.size() &&  allKeywords.get(iCurrentFound).background==null);
		}		
	}
	/**
	 * Mirror of gotoNextPos; before the first highlighted entry the index ends at -1.
	 */
	public void gotoPrevPos(boolean showLineNo )
	{
		if(allKeywords.size()>0)
		{
			do{
			  iCurrentFound--;
			}while(iCurrentFound>=0 &&  allKeywords.get(iCurrentFound).background==null);
		}
	}
	
	public int GetHighLineIndex()
	{
		return this.hotlineIndex;
	}
	
	public TextScrollDataProvider(InterfaceTextEvent interText)
	{
		super();
		_interText=interText;
		_LineMarkerColor=Display.getDefault().getSystemColor(SWT.COLOR_GRAY); 
		_highLightColor=Display.getDefault().getSystemColor(SWT.COLOR_YELLOW); 
		hitLines=null;
		strFileContentArray=null;
		strFilename="";
	}
	
	public void   initData( UtilityClass.ViewType mode,String queryString,String filename,MyDetailData[] hitline)
	{
		setQueryRegString(queryString);
		setMatchedLine(hitline);
		this.setFilename(filename);
	}
	
	public boolean isContentEmpty()
	{
		boolean bRet = false;		
		if (strFileContentArray == null|| strFileContentArray.length == 0) {
			bRet = true;
		}

		return bRet;
		
	}
	
	public String[] GetAllContents()
	{
		return strFileContentArray;
	}
	
	public int GetTotalLinesNumber()
	{
		return strFileContentArray.length ;
	}

	public String GetlineContent(int index) {
		return strFileContentArray[index];
	}

	public String getQueryRegString() {
		return m_queryRegString;
	}

	public void setQueryRegString(String queryString) {
		m_queryRegString = queryString;
	}
	
	public String getFilename() {
		return strFilename;
	}

	public void setFilename(String filename) {
		this.strFilename = filename;
	}
	
	public UtilityClass.ViewType getStatus()
	{
		return status;
	}
	
	/**
	 * Finds the page number for a display position, defaulting to 1. Full text view clamps
	 * icurline into the file and scans forward for the next page marker line; line and range views
	 * read the number before the first ':' of the tooltip text, so "  42:  foo" gives 42, and ask
	 * _interText for that line's page.
	 */
	public int   GetLineIndex( int icurline,String mouseTipData )
	{
		int page = 1;	
		if(status==UtilityClass.ViewType.FullTextView && !isContentEmpty())
		{
			if (UtilityClass.DebugMode)
				System.out.println("current line"+icurline);
			if(icurline>= GetTotalLinesNumber())
			{
				icurline= GetTotalLinesNumber()-1;
			}
		
			if(icurline<=0 )
				icurline=0;
			
			String strkey = "^<<--" + Mytranslator.getInstance().getTranslate("Page_") + "([0-9]+)" + "-->>" + "$";
			// search forward for the next page marker line
			for (int i = icurline; i < GetTotalLinesNumber(); i++) {
				if (strFileContentArray[i] == null) 
					continue;

				// A marker line matches the whole anchored pattern and collapses to its digits, so
				// a length change identifies it; with a prefix P, "<<--P7-->>" becomes "7", while
				// other lines come back unchanged.
				String strNew = strFileContentArray[i].replaceAll(strkey, "$1");

				if (strNew.length() != strFileContentArray[i].length()) {
					page = Integer.valueOf(strNew);
					break;
				}
			}
		}
		else if(status==UtilityClass.ViewType.LineView ||status==UtilityClass.ViewType.TextRangeView)
		{
			String strMouseText=mouseTipData;
			int lineNo=1;
			if(!strMouseText.isEmpty())
			{
				int index=strMouseText.indexOf(":");
				if(index!=-1)
				{
					// A non-numeric prefix makes Integer.valueOf throw NumberFormatException.
					lineNo=Integer.valueOf(strMouseText.substring(0, index).trim());
				}
				else
				{
					lineNo = 1;
				}
			}
			System.out.println ("lineNo = " + lineNo);
			if (lineNo != 1) {
				page = _interText.GetPageNobyLineNo(lineNo, strFilename);
			}			
		}
			
		return page;
	}

	/**
	 * Resets the keyword cursor before telling the listener about the new mode.
	 */
	public void TextModeChanged(UtilityClass.ViewType vstatus )
	{		
		status=vstatus;
		iCurrentFound=-1;
		_interText.TextModeChange(status);
	}
	
	
	/**
	 * Converts a display row to a zero-based file line. In pagination mode the row is relative to
	 * the current page, so the page start is added first; the row is then clamped and looked up
	 * for the active layout. In range view a separator row yields -1, and any other status returns
	 * 0.
	 */
	public int GetAbsoluteLine(int iline)
	{
		int iAbsolutline=0;
		
		if(getPaginationMode())
		{
			iline+=this.getCurrentDataScope().pageStartIndex;
		}
		
		System.out.println("absolute line:" + iline);
		
		if(status==UtilityClass.ViewType.LineView  )
		{
			if(iline<0)
				iline=0;
			if(iline>= lineViewIndex.size())
			{
				iline= lineViewIndex.size()-1;
			}
			
			iAbsolutline=lineViewIndex.get(iline);
		}
		else if( status==UtilityClass.ViewType.FullTextView )
		{
			if(iline<0)
				iline=0;
			if(iline>= strFileContentArray.length)
			{
				iline= strFileContentArray.length-1;
			}			
			iAbsolutline=iline;
		}
		else if(status==UtilityClass.ViewType.TextRangeView)
		{
			if(iline<0)
				iline=0;
			if(iline>= AbstractLine.size())
			{
				iline= AbstractLine.size()-1;
			}			
			iAbsolutline=AbstractLine.get(iline);
		}
		
		return iAbsolutline;
	}
	
	
	
	public void setFileContent(String[] strArray) {
		strFileContentArray = strArray;		
	}

	public void setMatchedLine(MyDetailData []matchedData) {

		hitLines = matchedData;
	}

	public MyDetailData[] getMatchedLine() {
		return hitLines;
	}

	public void Clear() {
		hitLines = null;
		strFileContentArray = null;
		strFilename = "";
	}
	
	
	/**
	 * Closes any previous analyzer before creating a new one. TokenSearch needs it; without it the
	 * call throws, and highlightKeyword only logs the error, leaving the line unhighlighted.
	 */
	public void initThread()
	{
		if (analyzer != null)
		{
			analyzer.close();
		}

		analyzer = new MyAnalyzer();
		analyzer.SetMode(configclass.getInstance("config.xml").getLemminationOption());
	}
	

	public void endThread()
	{
		if (analyzer != null)
		{
			analyzer.close();
			analyzer = null;
		}
	}

	public StringBuffer CalculateMatchedLines(int iline, MyText myText)
	{

		hotlineIndex = -1;
		lineViewIndex=new ArrayList<Integer>();		
		String iMax=hitLines[hitLines.length-1].lineno;
		int lineDigitalNumber=iMax.length()+3;
		StringBuffer strBuf=new StringBuffer();
		int i=0;
		ArrayList<HighlightWord> arr= new ArrayList<HighlightWord>();
		String strLine;
		int istartPos=0;
		for (MyDetailData line: hitLines)
		{
			// A stop request is signalled by the worker thread's name ending with _THREADSTOP; the
			// partial result is dropped by returning null.
			if(	Thread.currentThread().getName().endsWith(UtilityClass._THREADSTOP))
			{ 
				return null;
		   }
			strLine=String.format("%"+lineDigitalNumber+"s"+":  %s", line.lineno,line.content);
			strLine=String.format("%s%s",strLine, System.getProperty("line.separator"));
			strBuf.append(strLine);
			if (iline == Integer.valueOf(line.lineno)-1)
			{
				hotlineIndex = i;
			}

			lineViewIndex.add(Integer.valueOf(line.lineno)-1);			
			// The whole formatted row, prefix included, is searched with a prefix width of 0, so
			// match offsets are already relative to istartPos, the row's start in the buffer.
			highlightKeyword(arr, istartPos,0, strLine, i,false,lineViewIndex.size()-1);
			// Running buffer offset; it must equal the length appended so later highlight offsets
			// stay aligned.
			istartPos+=strLine.length();
			i++;
			myText.showProgress(i, 100, hitLines.length);
		}		
		iPaginationMode=InitScrollPara(arr,strBuf);	
		if(iPaginationMode==false)
		{
			return strBuf;
		}		
		else
		{
			return null;
		}
	}
	
	
	
	/**
	 * Builds the full-text view, numbering lines in a field as wide as the digit count of the line
	 * total. Display rows equal file lines, so iline becomes hotlineIndex directly. Each line
	 * calls isMatchedLine, a linear scan of hitLines, so cost grows with lines times hits.
	 */
	public StringBuffer CalculateFullContent( int iline ,boolean showLineNo, MyText myText)
	{
		
		hotlineIndex=-1;
		if(strFileContentArray==null)
		{
			return null;			
		}
		int totalLineNo=strFileContentArray.length;			
		String lenStr= String.valueOf(totalLineNo);
		StringBuffer strBuf=new StringBuffer();		
		int iLineNo=0;
		int iAllLength=0;
		ArrayList<HighlightWord> arr= new ArrayList<HighlightWord>();
		hotlineIndex=iline;		
		for( String strline: strFileContentArray)
		{	
			if(	Thread.currentThread().getName().endsWith(UtilityClass._THREADSTOP)) 
			{
				return null; 
		   }
			iLineNo++;
			boolean bIsMatchedLine=false;		
			bIsMatchedLine=isMatchedLine(iLineNo);
			iAllLength=Displayline(lenStr.length(),iLineNo,iAllLength,strBuf,arr,bIsMatchedLine,showLineNo,iLineNo-1);	
			myText.showProgress(iLineNo, 500, totalLineNo);
		}
		iPaginationMode=InitScrollPara(arr,strBuf);		
		if(iPaginationMode==false)
		{
			return strBuf;
		}		
		else
		{
			return null;
		}
	
	}
	

	private int[] setLines(MyDetailData[] hitlines) {
		int[] s=new int[hitlines.length]; 
		int i=0;
		for (MyDetailData matchedline:hitlines)
		{
			s[i]=Integer.valueOf(matchedline.lineno);
			i++;
		}
		return s;
		
	}
	
	private boolean isMatchedLine(int iLineNo) {
		boolean bMatchedLine = false;
		MyDetailData[] hitLines = this.getMatchedLine();
		if (hitLines != null && hitLines.length != 0) {
			for (MyDetailData iline : hitLines) {
				if (Integer.valueOf(iline.lineno).intValue() == iLineNo) {
					bMatchedLine = true;
					break;
				}
			}			
		} 
		return bMatchedLine;
	}

	/**
	 * Builds the range view: blocks of context around matched lines, each preceded by a separator
	 * row, with one more separator after the last block. Returns null unless the status is full
	 * text or range view.
	 */
	public StringBuffer CalculateRange(int iline, MyText myText)
	{
		
		hotlineIndex=-1;
		AbstractLine=new ArrayList<Integer>();		
		UtilityClass.OutputLogFile("call showSelectedTextRange()"); 
		if(status==UtilityClass.ViewType.FullTextView || status==UtilityClass.ViewType.TextRangeView)
		{		
			int totalLineNo=strFileContentArray.length;					
			String lenStr= String.valueOf(totalLineNo);
			int[] matchedLine=setLines(hitLines);		        
			int range=configclass.getInstance("config.xml").getAbstractDisplayLines();	 	
			// A config value of -1 falls back to 5 context lines.
			if(-1==range)
			{
				range= 5;
			}
	    	// As the loop below reads it, the vector is a run of segments, each a count followed
	    	// by that many line numbers; the first and last numbers bound a block and the ones
	    	// between are its matched lines.
	    	Vector<Integer> blockVector=UtilityClass.getTextRange(matchedLine,range,totalLineNo);    	
	    	Integer[] fullSegment = blockVector.toArray (new Integer[blockVector.size()]); 
	    	int i=0;
	    	int j=0;
	    	int seg_cnt= fullSegment[0] ; 
	    	int[] seg=new int[seg_cnt];    	
	    	StringBuffer strBuf=new StringBuffer();		
	    	ArrayList<HighlightWord> arr= new ArrayList<HighlightWord>();
	    	int iAllLength=0; 
	    	String strAbstract= Mytranslator.getInstance().getTranslate("AbstractLine")+System.getProperty("line.separator");
	    	int iLenAbstract=strAbstract.length();
			// Each pass either fills the current segment or, once it is full, emits it and reads
			// the next count from the same position. With [3,1,4,9,3,20,25,30], positions 1 to 3
			// fill [1,4,9], position 4 emits that block and sets the count to 3, and positions 5
			// to 7 fill [20,25,30].
			do {
				if (Thread.currentThread().getName().endsWith(UtilityClass._THREADSTOP)) {
					return null;
				}

				i++;
				if (j < seg_cnt) {
					seg[j++] = fullSegment[i];
				} else  {
					strBuf.append(strAbstract);// {Abstract}
					AbstractLine.add(-1);
					iAllLength += iLenAbstract;
					for (int k = seg[0]; k <= seg[seg.length - 1]; k++) {						
						boolean bIsMatchedLine = isMatchedLine(k, seg);
						// The last argument is the display row this line will occupy, since
						// AbstractLine.size() is read before the line is added.
						iAllLength = Displayline(lenStr.length(), k, iAllLength, strBuf, arr, bIsMatchedLine, true, AbstractLine.size());
						AbstractLine.add(k - 1);
						if (iline == k - 1) {
							hotlineIndex = AbstractLine.size() - 1;
						}
					}
					seg_cnt = fullSegment[i];
					seg = new int[seg_cnt];
					j = 0;
				}
				
				myText.showProgress(i, 100, fullSegment.length);
			} while (i < fullSegment.length - 1);
			
			strBuf.append(strAbstract);
			iAllLength+=iLenAbstract;
			AbstractLine.add(-1);
			// Emits the final segment, which the loop fills but never reaches its emitting branch
			// for.
			for (int k = seg[0]; k <= seg[seg.length - 1]; k++)
			{
				//Table records begin at 0,so minus 1 here.
				boolean bIsMatchedLine= isMatchedLine(k,seg);
				iAllLength=Displayline(lenStr.length(),k,iAllLength, strBuf,arr,bIsMatchedLine,true,AbstractLine.size());
				AbstractLine.add(k-1);
				if(iline==k-1)
				{
					hotlineIndex=AbstractLine.size()-1;
				}
			}
			strBuf.append(strAbstract);// {Abstract}
			iAllLength+=iLenAbstract;
			AbstractLine.add(-1);
			
			iPaginationMode=InitScrollPara(arr,strBuf);		
			if(iPaginationMode==false)
			{
				return strBuf;
			}		
			else
			{
				return null;
			}
		}
		
		return null;	
	}
	
	/**
	 * Only interior entries count as matched lines; the first and last are block bounds, so they
	 * count only if they also appear inside.
	 */
	private boolean isMatchedLine(int k, int[] seg)
	{
		boolean bret=false;
		for(int i=1;i<  seg.length-1;i++)
		{
			if(seg[i]==k)
			{
				bret=true;
				break;
			}
		}
		return bret;
	}	
	
	/**
	 * Picks the highlight strategy from the query. A near search becomes the lazy regex
	 * key1.*?key2 in one colour; a query containing '*' becomes a regex with each '*' turned into
	 * .*?, where any '|' acts as alternation; otherwise the line is tokenized and matched against
	 * strSet. Pattern errors are logged and rethrown; any other failure is only logged.
	 */
	private void highlightKeyword(ArrayList<HighlightWord> arr,int istartPos, int linedigitalNumber, String strLineContent,int iLineIndex,boolean showLineNo,int hightlightIndex) 
	{
		try {
			String[] strKeyArr = this.m_queryRegString.split("\\|");
			if (UtilityClass.nearSearchKey.equals(strKeyArr[0])) // 有两个关键词的nearsearch
			{
				String strRegSearchkey = "";
				strRegSearchkey = strKeyArr[1] + ".*?" + strKeyArr[2];
				this.RegularSearch(strRegSearchkey, arr, istartPos, linedigitalNumber, strLineContent, iLineIndex, showLineNo, hightlightIndex, true);
			} else if (this.m_queryRegString.indexOf('*') >= 0) {
				String strRegSearchkey = this.m_queryRegString;
				strRegSearchkey=strRegSearchkey.replace("*", ".*?");
				this.RegularSearch(strRegSearchkey, arr, istartPos, linedigitalNumber, strLineContent, iLineIndex, showLineNo, hightlightIndex, false);
			} else {
				TokenSearch(this.strSet, arr, istartPos, linedigitalNumber, strLineContent, iLineIndex, showLineNo, hightlightIndex);
			}

		} catch (PatternSyntaxException e) {
			UtilityClass.OutputLogFile(e.getMessage());
			throw e;
		} catch (Exception ee) {
			UtilityClass.OutputLogFile(ee.getMessage());
		}
	}

	
	  /**
	   * Matches case-insensitively with Unicode case folding. Outside span search each match takes
	   * the colour of the strSet key equal to it ignoring case, counting from 0 in set iteration
	   * order; with no equal key the previous colour stays. With prefix width 3, a row at 100 and
	   * a match at 5, start is 108 and offsetLine 8, the 3 covering ":  ".
	   */
	  private void RegularSearch(String strRegSearchkey, ArrayList<HighlightWord> arr, int istartPos, int linedigitalNumber, String strLineContent, int iLineIndex,  boolean showLineNo, int hightlightIndex,boolean isSpanSearch)
	  {
	   Pattern p = Pattern.compile(strRegSearchkey,Pattern.CASE_INSENSITIVE 
			   |Pattern.UNICODE_CASE );
	   Matcher match=p.matcher(strLineContent);

	   if(isSpanSearch)
	   {
		   chooseColorBrush(0);
	   }
	   while(match.find())
	   {  

		   int i=0;
		   if(!isSpanSearch)
		   {
			   for (String strKey: this.strSet)
			   {
				   if(strKey.equalsIgnoreCase(match.group()))
				   {
					   chooseColorBrush(i);
					   break;
				   }
				   i++;
			   }
		   }
	    HighlightWord styleHighlight=new HighlightWord();
	    if (showLineNo) {
	     styleHighlight.start=istartPos+linedigitalNumber+3+match.start();
	     styleHighlight.offsetLine=linedigitalNumber+3+match.start();
	     styleHighlight.lineIndex=hightlightIndex;      
	    } else {
	     styleHighlight.start=istartPos+ match.start();
	     styleHighlight.offsetLine= match.start();   
	     styleHighlight.lineIndex=hightlightIndex;
	    }
	    
	    styleHighlight.length=match.end()-match.start();
	    styleHighlight.background=this._highLightColor;
	    arr.add(styleHighlight);
	   }
   }
	
	/**
	 * Runs the line through the analyzer and keeps tokens whose analysed term equals a strSet key
	 * exactly, colouring by the key's 1-based position in set iteration. Offsets come from the
	 * token attributes, shifted as in RegularSearch when a prefix is shown. Lucene requires reset
	 * before the first incrementToken and close afterwards. Each hit also records its keyword and
	 * token position so MergeSelection can join multi-word keys.
	 */
	private void TokenSearch(Set<String> strSet, ArrayList<HighlightWord> arr, int istartPos, int linedigitalNumber, String strLineContent, int iLineIndex,  boolean showLineNo, int hightlightIndex) throws Exception
	{
		HighlightWord highword;
		StringReader sr = new StringReader(strLineContent);
		TokenStream tokens = analyzer.tokenStream("field", sr);
		OffsetAttribute offsetAttribute = tokens.addAttribute(OffsetAttribute.class);
		CharTermAttribute charTermAttribute = tokens.addAttribute(CharTermAttribute.class);
		tokens.reset(); // 让流的读取指针返回到初始状态
		
		ArrayList<HighlightWord> arrList = new ArrayList<HighlightWord>();
		ArrayList<KeyElmentInfo> keyElementList = new ArrayList<KeyElmentInfo>();	
		int iTokenIndex= 0;
		while (tokens.incrementToken())// 返回下一个令牌
		{
			int startOffset = offsetAttribute.startOffset();// 当前的token在句子中起始位置
			int endOffset = offsetAttribute.endOffset();
			// 当前的token结束位置
			String term = charTermAttribute.toString();
			int i = 0;
			for (String strKey : strSet) {
				System.out.println(strKey);
				i++;
				if (term.equals(strKey)) {
					chooseColorBrush(i);
					highword = new HighlightWord();

					if (showLineNo) {
						highword.start = istartPos + startOffset + linedigitalNumber + 3;
						highword.offsetLine = startOffset + linedigitalNumber + 3;
						highword.lineIndex = hightlightIndex;
					} else {
						highword.start = istartPos + startOffset;
						highword.offsetLine = startOffset;
						highword.lineIndex = hightlightIndex;
					}

					highword.length = endOffset - startOffset;
					highword.background = _highLightColor;
					arrList.add(highword);
					KeyElmentInfo temp=new KeyElmentInfo();
					temp.keyword=strKey;
					temp.tokenIndex=iTokenIndex;
					keyElementList.add(temp);
					break;
				}
			}
			iTokenIndex++;
		}
		tokens.close();
		sr.close();
	
	     String[] strKeyArr=this.m_queryRegString.split("\\|");
	     MergeSelection(arrList,strKeyArr,keyElementList);
		arr.addAll(arrList);
	}
	
	/**
	 * Walks hits from last to first, growing a window leftwards. Match returning 0 merges the
	 * window into one highlight and -1 deletes it; 1 keeps growing only if the previous hit is the
	 * directly preceding token, otherwise, or at the start, the partial window is deleted.
	 * Removals only touch indices at or above iStart, so keyElementList still lines up with
	 * unvisited hits. For key "new york" with new at token 3 and york at token 4, "york" is a
	 * suffix, the tokens are adjacent, and "new york" matches, so both merge.
	 */
	private void MergeSelection(ArrayList<HighlightWord> arrList,String[] strKeyArr, ArrayList<KeyElmentInfo> keyElementList)
	{
		int iCnt=arrList.size();
		int iEnd=iCnt-1;
		int iStart=iEnd;
		
		while(iStart>=0)
		{			
			String strRange="";
			for(int i=iStart; i<=iEnd;i++)
			{
				if(strRange.isEmpty())
				{
					strRange=keyElementList.get(i).keyword;
				}
				else
				{
					strRange=strRange+" "+keyElementList.get(i).keyword;
				}
			}			
			int matched=Match(strRange,strKeyArr);
			if(matched==0 )   //match
			{
				MergeRange(arrList,iStart,iEnd,strRange);
				iStart--;
				iEnd=iStart;
				continue;
			}
			else if( matched==-1)  //does not match 
			{
				DeleteRange(arrList,iStart,iEnd);
				iStart--;
				iEnd=iStart;
				continue;
			}

			iStart--;
			if(iStart>=0)
			{
				if(keyElementList.get(iStart).tokenIndex+1!= keyElementList.get(iStart+1).tokenIndex)
				{
					DeleteRange(arrList,iStart+1,iEnd);
					iEnd=iStart;
				}
			}
			else
			{
				DeleteRange(arrList,iStart+1,iEnd);
			}
		}
	}
	
	/**
	 * Returns 0 when some query part equals the phrase, 1 when a part only ends with it so a
	 * longer phrase could still match, and -1 otherwise.
	 */
	private int Match(String keyElement,String[] strKeyArr)
	{
		int bRet=-1;
		for(String strKey :strKeyArr)
		{
			if(strKey.endsWith(keyElement))
			{
				bRet=1;
				if(strKey.equals(keyElement))
				{
					bRet=0;
					break;
				}
			}
		}		
		return bRet;
	}
	
	/**
	 * Removes from the high end down so lower indices don't shift during removal.
	 */
	private void DeleteRange(ArrayList<HighlightWord> arrList,int iStart,int iEnd)
	{
		for(int i=iEnd;i>=iStart;i--)
		{
			arrList.remove(i);
		}		
	}
	
	/**
	 * Stretches the first highlight to the end of the last one and drops the others.
	 */
	private void MergeRange(ArrayList<HighlightWord> arrList,int iStart,int iEnd,String strRange)
	{
        HighlightWord startStyle= arrList.get(iStart);
        startStyle.length= (arrList.get(iEnd).start+arrList.get(iEnd).length) - startStyle.start;
        for(int i=iEnd;i>=iStart+1;i--)
		{
			arrList.remove(i);
		}		
	}

	/**
	 * Wraps the index around the palette; with four colours, index 5 gives colour 1.
	 */
	private void chooseColorBrush(int i)
	{
		int j=i%ColorManager.GetTextHighlightColorNumber();
		_highLightColor=ColorManager.getTextHighlightColor(j);
	}
	
	/**
	 * Appends one file line, optionally prefixed by its number in a field of lineDigitalNumber
	 * plus 3 for ":  " styled grey, highlights keywords on matched lines, and returns the buffer
	 * offset after the line. The returned length must match what is appended; with width 3, 10
	 * content characters and a one-character separator it adds 17. iLineNo is 1-based.
	 */
	private int Displayline(int lineDigitalNumber, int iLineNo, int  istartPos, StringBuffer strTextBuffer, ArrayList<HighlightWord> arr, boolean isMatchedLine,boolean showLineNo, int highlightlineIndex)
	{
		int nTotallLength=0;
		
		if(showLineNo)
		{
			String strLineNo=String.format("%"+lineDigitalNumber+"s"+":  ", iLineNo);
			strTextBuffer.append(strLineNo);	
			HighlightWord style=new HighlightWord();
			style.start=istartPos; 
			style.offsetLine=0;
			style.lineIndex=highlightlineIndex;
			style.length=lineDigitalNumber+3;
			style.foreground=_LineMarkerColor;
			arr.add(style);
		}		

		String strLineContent=strFileContentArray[iLineNo-1];
		if(isMatchedLine)
		{
			highlightKeyword(arr, istartPos,lineDigitalNumber, strLineContent,iLineNo-1,showLineNo,highlightlineIndex);
		}
		
		if(showLineNo)
		{
			nTotallLength=istartPos+strLineContent.length()+lineDigitalNumber+3+System.getProperty("line.separator").length();
		}
		else
		{
			nTotallLength=istartPos+strLineContent.length()+System.getProperty("line.separator").length();
		}
		
		strTextBuffer.append(strLineContent);
		strTextBuffer.append(System.getProperty("line.separator"));
		return nTotallLength;
	}
}
