/*
 * Loads or re-displays a file's preview text in the background and switches the text view between
 * full-text, text-range and matched-line layouts. The constructor turns the query into a keyword
 * set for the data provider. run brackets its work with the provider's initThread and endThread.
 * Modes 1 to 3 reopen the current index through SearchBiz and reload hit lines, and modes 1 and 2
 * also reload the file text. Modes 4 to 6 only reset the query and view mode on the content the
 * provider already holds, then redraw.
 */
package ui;

import biz.SearchBiz;
import biz.TextScrollDataProvider;
import biz.searchFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TextPreviewThread extends Thread {
	private MyText _myText;
	private TextScrollDataProvider _dataProvider;
	private int _showMode;
	private boolean _isShowLineChecked;
	/**
	 * Line to scroll to or select. Modes 3 to 5 pass it to MyText, while mode 3 always passes -1
	 * instead.
	 */
	private int iline = -1;
	private searchFolder _sf;
	private String _queryString; // search query keywords
	private String _searchkey2;
	private String _filename;
	private String _fileTime;
	private boolean _bSearchContent; // search option

	public TextPreviewThread(MyText myText, TextScrollDataProvider dataProvider, int showMode,
			boolean isShowLineChecked, int line, searchFolder sf, String queryString, String searchkey2,
			String filename, String fileTime, boolean bSearchContent) {
		_myText = myText;
		_dataProvider = dataProvider;
		_showMode = showMode;
		_isShowLineChecked = isShowLineChecked;
		iline = line;
		_sf = sf;
		_queryString = queryString;
		_searchkey2 = searchkey2;
		_filename = filename;
		_fileTime = fileTime;
		_bSearchContent = bSearchContent;
		// Strips every "*" and splits on "|" or a single space, so "foo*|bar baz" gives "foo",
		// "bar" and "baz".
		String strKeyArrElement[] = queryString.replace("*", "").split("\\|| ");
		ArrayList<String> strList = new ArrayList<String>(Arrays.asList(strKeyArrElement));
		// The set drops repeated keywords, so "a a" is stored once.
		Set<String> strSet = new HashSet<String>();
		strSet.addAll(strList);
		_dataProvider.setSearchKeyWordSet(strSet);
		UtilityClass.ChangeThreadName(UtilityClass._threadTextViewThread,
				UtilityClass._threadTextViewThread + UtilityClass._THREADSTOP);
	}

	public void run() {
		try {
			setName(UtilityClass._threadTextViewThread);
			// The work below must sit between initThread and endThread. An early return or an
			// exception skips endThread.
			_dataProvider.initThread();

			if (_showMode == 1) {
				// switch to fullTextMode from lineMode
				SearchBiz searchBiz = new SearchBiz();
				// A false result ends run at once, before any provider data is replaced.
				if (!searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName())) {
					// stop function if exception happens.
					return;
				}

				MyDetailData[] hitLines = null;

				// Without content search, hitLines stays null and initData receives null for the
				// hit lines.
				if (_bSearchContent) {
					hitLines = searchBiz.searchFileIndex(_filename, _fileTime, _searchkey2);
				}

				_dataProvider.initData(UtilityClass.ViewType.FullTextView, // FullText
						_queryString, _filename, hitLines);

				String[] strFullText = searchBiz.SearchFileFullText(_filename, _fileTime);

				// The view is switched and redrawn only when text came back. A null or empty
				// result leaves the previous view in place.
				if (strFullText != null && strFullText.length != 0) {
					_dataProvider.setFileContent(strFullText);

					_dataProvider.TextModeChanged(UtilityClass.ViewType.FullTextView);

					_myText._DrawFullText(_isShowLineChecked, iline);
				}
			} else if (_showMode == 2) {
				UtilityClass.OutputLogFile("thread run : showabstract : 2");
				// switch to textRangeMode from lineMode
				SearchBiz searchBiz = new SearchBiz();
				if (!searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName())) {
					// stop function if exception happens.
					return;
				}
				// Text-range mode always fetches hit lines, whatever _bSearchContent is.
				MyDetailData hitLines[] = searchBiz.searchFileIndex(_filename, _fileTime, _searchkey2);

				_dataProvider.initData(UtilityClass.ViewType.TextRangeView, // TextRangeView
						_queryString, _filename, hitLines);

				String[] strFullText = searchBiz.SearchFileFullText(_filename, _fileTime);

				_dataProvider.setFileContent(strFullText);

				_dataProvider.TextModeChanged(UtilityClass.ViewType.TextRangeView);

				_myText._ShowSelectedTextRange(iline);
			} else if (_showMode == 3) {
				// switch to lineMode from fullTextMode
				SearchBiz searchBiz = new SearchBiz();
				if (!searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName())) {
					// stop function if exception happens.
					return;
				}
				MyDetailData[] hitLines = searchBiz.searchFileIndex(_filename, _fileTime, _searchkey2);

				_dataProvider.initData(UtilityClass.ViewType.LineView, // LineView
						_queryString, _filename, hitLines);

				_dataProvider.TextModeChanged(UtilityClass.ViewType.LineView);

				// Mode 3 ignores iline and passes -1, while mode 6 passes the stored line.
				_myText._showMatchedLines(-1);
			} else if (_showMode == 4) {
				// Modes 4 to 6 rely on content loaded by an earlier run and only replace the query
				// pattern before switching the view.
				_dataProvider.setQueryRegString(_queryString);
				// fulltext mode
				_myText.setShowLineNo(_isShowLineChecked);
				_dataProvider.TextModeChanged(UtilityClass.ViewType.FullTextView);
				_myText._DrawFullText(_isShowLineChecked, iline);
			} else if (_showMode == 5) {
				UtilityClass.OutputLogFile("thread run : showabstract : 5");

				_dataProvider.setQueryRegString(_queryString);
				_dataProvider.TextModeChanged(UtilityClass.ViewType.TextRangeView);
				_myText._ShowSelectedTextRange(iline);
			} else if (_showMode == 6) {
				_dataProvider.setQueryRegString(_queryString);
				_dataProvider.TextModeChanged(UtilityClass.ViewType.LineView);
				_myText._showMatchedLines(iline);
			}

			_dataProvider.endThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
