/*
 * A text widget that previews search results from a file in several views: matched lines,
 * highlighted text ranges and full text. It hands the work to a TextScrollDataProvider, running it
 * on TextPreviewThread workers, and each entry point passes its own mode number. The worker either
 * returns a whole buffer with style ranges, or null, in which case pagination starts at the
 * highlight line; both paths reach the widget through Display.asyncExec. Wheel, key, scrollbar and
 * resize events pull in the next or previous page at the edges. A right-click records the clicked
 * file line, which the context-menu actions use.
 */
package ui;

import Interface.Mytranslator;

import biz.HighlightWord;
import biz.ScrollDataProvider;
import biz.TextScrollDataProvider;
import biz.configclass;
import biz.searchFolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public class MyText extends StyledTextScroll {
	/**
	 * Passed to every worker thread and to the provider's keyword navigation; _DrawFullText
	 * overwrites it, so later launches reuse the last full-text setting.
	 */
	private boolean showLineNo = false;
	/**
	 * Callback used by the menu for "add to search", "new search" and whether a PDF page jump is
	 * allowed; the Show handler dereferences it without a null check.
	 */
	private InterfaceTextEvent _interText = null;
	/**
	 * Absolute file line of the last right-click, zero until the first one; menu actions and
	 * GotoCurPage read it.
	 */
	private int _curline = 0;
	/**
	 * True while the current font was not created by setFont, so that font is not disposed when it
	 * is replaced; the first setFont call makes it false.
	 */
	private boolean isSystemFont = true;

	public void setShowLineNo(boolean b) {
		this.showLineNo = b;
	}

	@Override
	protected void checkSubclass() {
		// 允许子类化 StyledText
	}

	@Override
	public void dispose() {
		// The font disposed here is the one setFont created, because the constructor always goes
		// through initFont and setFont.
		Font ft = getFont();
		ft.dispose();
		super.dispose();
	}

	/**
	 * Item positions are fixed: 0 LineDisplay, 1 DisplayHighlighKey, 2 Opentext, 3 separator, 4
	 * SelectAll, 5 Copy, 6 separator, 7 GotoPDFPage, 8 AddtoSearch, 9 NewSearch. The Show handler
	 * addresses items by these indices, so adding or reordering items means updating it too.
	 */
	private void createPopupMenu() {
		final Menu rightmenu = new Menu(this);
		rightmenu.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event event) {
				// First pass enables every item only if the provider has matched lines; the later
				// steps override individual items, so this loop must run first.
				for (int i = 0; i < rightmenu.getItemCount(); i++) {
					rightmenu.getItem(i).setEnabled(m_dataProvider.getMatchedLine() != null);

				}
				if (getText().isEmpty()) {
					rightmenu.getItem(4).setEnabled(false);
				} else {
					rightmenu.getItem(4).setEnabled(true);
				}
				if (getSelectionCount() != 0) {
					rightmenu.getItem(5).setEnabled(true);
					rightmenu.getItem(8).setEnabled(true);
					rightmenu.getItem(9).setEnabled(true);
				} else {
					rightmenu.getItem(5).setEnabled(false);
					rightmenu.getItem(8).setEnabled(false);
					rightmenu.getItem(9).setEnabled(false);

				}
				// gotopdf page
				boolean bhasPageInfo = false;
				// Page jump needs an active view and the callback's consent; with NoView the
				// callback is not consulted.
				if (m_dataProvider.getStatus() != UtilityClass.ViewType.NoView) {
					if (_interText.EnableRightMenuJumpPDFPage()) {
						bhasPageInfo = true;
					}
				}
				rightmenu.getItem(7).setEnabled(bhasPageInfo);

				System.out.println("ViewType.mode = " + m_dataProvider.getStatus().toString());

				// Disables the entry for the view already on screen, e.g. LineView disables item
				// 0; NoView and any other status fall into the last branch and disable item 1.
				if (m_dataProvider.getStatus() == UtilityClass.ViewType.LineView) {
					rightmenu.getItem(0).setEnabled(false);
				} else if (m_dataProvider.getStatus() == UtilityClass.ViewType.FullTextView) {
					rightmenu.getItem(2).setEnabled(false);
				} else {
					rightmenu.getItem(1).setEnabled(false);
				}

			}
		});
		MenuItem MnuItemShowLineDisplay = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemShowLineDisplay.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ShowSelectedLinesRightMenu_thread(m_dataProvider.getQueryRegString(), _curline);
			}
		});
		MnuItemShowLineDisplay.setText(Mytranslator.getInstance().getTranslate("LineDisplay"));

		MenuItem MnuItemShowTextRangeDisplay = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemShowTextRangeDisplay.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ShowSelectedTextRangesRightMenu_thread(m_dataProvider.getQueryRegString(), _curline);
			}
		});
		MnuItemShowTextRangeDisplay.setText(Mytranslator.getInstance().getTranslate("DisplayHighlighKey"));

		MenuItem MnuItemDisplayFullText = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemDisplayFullText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showLineNo_thread(showLineNo, m_dataProvider.getQueryRegString(), _curline);

			}
		});
		MnuItemDisplayFullText.setText(Mytranslator.getInstance().getTranslate("Opentext"));

		new MenuItem(rightmenu, SWT.SEPARATOR);

		MenuItem MnuItemDisplaySelectAll = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemDisplaySelectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectAll();
			}
		});
		MnuItemDisplaySelectAll.setText(Mytranslator.getInstance().getTranslate("SelectAll"));

		MenuItem MnuItemDisplayCopy = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemDisplayCopy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				copy();
			}
		});
		MnuItemDisplayCopy.setText(Mytranslator.getInstance().getTranslate("Copy"));

		new MenuItem(rightmenu, SWT.SEPARATOR);

		MenuItem MnuItemGotoPDFPage = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemGotoPDFPage.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A false result covers no configured opener, a rejected executable and a launch
				// failure; all show the same NeedPDFOpener message.
				if (!GotoCurPage()) {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
					messageBox.setMessage(Mytranslator.getInstance().getTranslate("NeedPDFOpener"));
					messageBox.open();
					shell.close();
				}
			}
		});
		MnuItemGotoPDFPage.setText(Mytranslator.getInstance().getTranslate("GotoPDFPage"));

		MenuItem MnuItemSearchText = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemSearchText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_interText.AddtoSearch(getSelectionText());
			}
		});
		MnuItemSearchText.setText(Mytranslator.getInstance().getTranslate("AddtoSearch"));

		this.setMenu(rightmenu);

		MenuItem MnuItemNewSearchText = new MenuItem(rightmenu, SWT.PUSH);
		MnuItemNewSearchText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_interText.NewSearch(getSelectionText());
			}
		});
		MnuItemNewSearchText.setText(Mytranslator.getInstance().getTranslate("NewSearch"));
		this.setMenu(rightmenu);

	}

	/**
	 * The page number comes from the provider, given the clicked line and the "N: text" string the
	 * right-click stored as widget data. The opener is started as an argument array, so no shell
	 * parsing happens, and the process is not waited on. It returns false when no path is
	 * configured, when the path ends with either of the two listed executable names (compared in
	 * lower case), or when launching throws.
	 */
	public boolean GotoCurPage() {
		int page = m_dataProvider.GetLineIndex(_curline, (String) getData());
		try {
			String strCmd = UtilityClass.getPDFExePath();
			if (strCmd == null)
				return false;
			if (strCmd.toLowerCase().endsWith("chrome.exe") || strCmd.toLowerCase().endsWith("iexplore.exe"))
				return false;
			final String[] cmdline = { strCmd, "/A", "page=" + page, m_dataProvider.getFilename() };
			Runtime.getRuntime().exec(cmdline);
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Mouse and wheel listeners are added first, then the callback, the font, the menu and the
	 * scrollbar hooks. The menu must come after initFont and textInter, because its Show handler
	 * uses _interText.
	 */
	public MyText(Composite parent, int style, InterfaceTextEvent textInter, TextScrollDataProvider dataProvider) {
		super(parent, style);
		m_dataProvider = dataProvider;

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				// Button 3 is the right button; getLineIndex maps the pixel y to a view line, and
				// a click below the last line is pulled back one, e.g. 10 lines and index 10
				// becomes 9.
				if (e.button == 3) {// right mouse button
					int iIndex = getLineIndex(e.y);
					if (iIndex >= getLineCount())
						iIndex = iIndex - 1;
					_curline = getAbsolutLineIndex(iIndex);
					// the mouse tip data "line number: line" of the clicked line, for its PDF page
					setData((_curline + 1) + ": " + getLine(iIndex));
				}
			}
		});

		// A positive e.count means the wheel moved up, so one notch gives -3 lines. For example, a
		// top line of 2 scrolled up one notch gives -1, which is clamped to 0.
		addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseScrolled(MouseEvent e) {
				if (getLineCount() > 0) {
					int currentTopLine = getTopIndex();
					int linesToScroll = -e.count * 3; // Adjust scroll speed
					// Calculate new top line but limit to valid range
					int newTopLine = currentTopLine + linesToScroll;

					// At an edge in pagination mode the event loads the neighbouring page and
					// returns without moving the top index; with no neighbour page it falls
					// through to the normal clamped scroll.
					if (m_dataProvider.getPaginationMode()) {
						int visibleHeight = getClientArea().height;
						int bottomVisibleLineIndex = getLineIndex(visibleHeight);
						boolean atBottom = bottomVisibleLineIndex >= getLineCount() - 1;
						boolean tryingToScrollDown = linesToScroll > 0;
						boolean atTop = currentTopLine <= 0;
						boolean tryingToScrollUp = linesToScroll < 0;

						if (atBottom && tryingToScrollDown) {
							if (m_dataProvider.hasNextPage()) {
								RollInNextPage();
								return;
							}
						} else if (atTop && tryingToScrollUp) {
							if (m_dataProvider.hasPrevPage()) {
								RollInPrevPage();
								return;
							}
						}
					}
					newTopLine = Math.max(0, Math.min(newTopLine, getLineCount() - 1));
					// Only update if the position actually changed
					if (newTopLine != currentTopLine) {
						setTopIndex(newTopLine);
						// Use asyncExec to ensure hiding occurs after the scroll is complete
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								// The runnable runs later on the UI thread, by which time the
								// widget may have been disposed.
								if (!isDisposed()) {
									// Force hide scrollbars if they're visible
									if (getVerticalBar() != null && getVerticalBar().getVisible()) {
										getVerticalBar().setVisible(false);
									}
									if (getHorizontalBar() != null && getHorizontalBar().getVisible()) {
										getHorizontalBar().setVisible(false);
									}
								}
							}
						});
					}
				}
			}
		});

		_interText = textInter;
		initFont();

		createPopupMenu();
		ScrollBar hBar = null;
		if ((getStyle() & SWT.H_SCROLL) != 0) {
			hBar = getHorizontalBar();
		}

		// vBar is an inherited field shared with the key listener below; it stays null when the
		// style has no vertical scrollbar, and the listener checks for that.
		if ((getStyle() & SWT.V_SCROLL) != 0) {
			vBar = getVerticalBar();
		} else
			vBar = null;

		// One listener serves key release and both scrollbars' selection events. It rolls in the
		// next page when bar height plus selection equals the maximum, and the previous page when
		// the selection is 0. The two checks are independent.
		Listener keyListener = new Listener() {
			public void handleEvent(Event e) {
				if (vBar != null) {
					if (!vBar.isDisposed()) {
						if ((vBar.getSize().y + vBar.getSelection() == vBar.getMaximum())) {
							RollInNextPage();
						}
						if (vBar.getSelection() == 0) {
							RollInPrevPage();
						}
					}
				}
			}

		};
		addListener(SWT.KeyUp, keyListener);
		if (hBar != null)
			hBar.addListener(SWT.Selection, keyListener);
		if (vBar != null)
			vBar.addListener(SWT.Selection, keyListener);
		// When the last line is already visible at the bottom of the client area after a resize,
		// and there is more than one line, the next page is loaded so the larger area gets more
		// content.
		Listener resizeListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				int y = getClientArea().height;
				int bottomIndex = getLineIndex(y);
				int cnt = getLineCount();
				if (cnt > 1 && bottomIndex == cnt - 1) {
					RollInNextPage();
				}
			}
		};
		addListener(SWT.Resize, resizeListener);
	}

	/**
	 * View lines are relative to the loaded page; the provider adds the page offset to give the
	 * line in the file.
	 */
	private int getAbsolutLineIndex(final int iline) {
		int iAbsolutline = m_dataProvider.GetAbsoluteLine(iline);
		return iAbsolutline;
	}

	/**
	 * A configured size outside 6..50 falls back to the widget's current font height (e.g. 4
	 * becomes the current height), and an empty name falls back to the current font's first
	 * FontData name.
	 */
	private void initFont() {
		int iSize = configclass.getInstance("config.xml").getFontsize();
		String fontName = configclass.getInstance("config.xml").getFontName();
		if (iSize < 6 || iSize > 50) {
			iSize = getFontsize();
		}
		if (fontName.equals("")) {
			FontData[] fd = getFont().getFontData();
			fontName = fd[0].getName();
		}
		setFont(fontName, iSize);
	}

	/**
	 * Replaces the widget font and disposes the old one only when this method created it. Each
	 * call also writes the size and name to config.xml and saves, including the call made during
	 * construction.
	 */
	public void setFont(String fontName, int size) {
		Font myFont = new Font(Display.getDefault(), fontName, size, SWT.NORMAL);
		Font oldFont = getFont();
		setFont(myFont);
		if (!isSystemFont)
			oldFont.dispose();
		isSystemFont = false;

		configclass.getInstance("config.xml").setFontsize(size);
		configclass.getInstance("config.xml").setFontName(fontName);
		configclass.getInstance("config.xml").Save();
	}

	/**
	 * Height in points of the first FontData of the current font.
	 */
	public int getFontsize() {
		FontData[] fontData = getFont().getFontData();
		int iSize = fontData[0].getHeight();
		return iSize;
	}

	/**
	 * Like the other *_thread methods, it starts a worker and returns at once; the result arrives
	 * later through the _show/_Draw methods and asyncExec.
	 */
	public void ShowMatchedLines_thread(String filename, String queryRegString, searchFolder sf, String searchKey, String fileTime) {
		TextPreviewThread thread = new TextPreviewThread(this, m_dataProvider, 3, showLineNo, -1, sf, queryRegString, searchKey, filename, fileTime, true);
		thread.start();
	}

	/**
	 * Callable from a worker thread: only every interval-th call posts an update, so interval must
	 * be nonzero. For example, icurrent 50, interval 10, total 200 gives 25.00, shown as the
	 * translated "processing" text followed by "(25.00%)".
	 */
	public void showProgress(final int icurrent, final int interval, final int total) {
		final StyledText textControl = this;
		if (icurrent % interval == 0) {
			final float per = (float) icurrent / total * 100;
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					String str = String.format("(%,.2f%%)", per);
					if (textControl != null && !textControl.isDisposed())
						textControl.setText(Mytranslator.getInstance().getTranslate("processing") + str);
				}
			});
		}
	}

	/**
	 * Runs on the worker; a non-null buffer is shown whole with its styles, while null means the
	 * content is paged and pagination starts on the UI thread at the provider's highlight line.
	 */
	public void _showMatchedLines(int iline) {
		final StringBuffer strBuf = m_dataProvider.CalculateMatchedLines(iline, this);
		final int highlightLine = m_dataProvider.GetHighLineIndex();
		if (strBuf != null) {
			StyleRange[] stylearrays = m_dataProvider.GetAllStyleRange();
			ShowAllContents(strBuf, stylearrays);
		} else {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					StartPagination(highlightLine);

				}
			});
		}

	}

	/**
	 * Loads the page containing startline; the true flag is also used by SelectKeyword when it
	 * needs the target near the bottom.
	 */
	private void StartPagination(int startline) {
		populateTextControl(startline, true);
	}

	public void Clear() {
		setText("");
		// Clears the provider's cached content as well as the visible text.
		m_dataProvider.Clear();// need to clean all the cache
	}

	public void showLineNo_thread(boolean showNo, String queryRegString, int iline) {
		TextPreviewThread thread = new TextPreviewThread(this, m_dataProvider, 4, showLineNo, iline, null, queryRegString, "", "", "", true);
		thread.start();
	}

	public void ShowFullText_thread(String filename, String queryRegString, int iline, searchFolder sf, String searchKey, String fileTime, boolean bSearchContent) {
		TextPreviewThread thread = new TextPreviewThread(this, m_dataProvider, 1, showLineNo, iline, sf, queryRegString, searchKey, filename, fileTime, bSearchContent);
		thread.start();
	}

	/**
	 * The highlight index is read on the calling thread before posting, so later provider changes
	 * do not affect this update. With a null or empty style array the runnable returns right after
	 * setText, with no line highlight and no explicit redraw.
	 */
	private void ShowAllContents(final StringBuffer content, final StyleRange[] stylearrays) {
		final StyledText textControl = this;
		final int highlightLine = m_dataProvider.GetHighLineIndex();
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				textControl.setText(content.toString());
				if (stylearrays == null)
					return;
				if (stylearrays.length == 0)
					return;
				textControl.setStyleRanges(stylearrays);
				if (highlightLine >= 0) {
					HighlightLine(textControl, highlightLine, "", true);
				}
				textControl.redraw();
			}
		});
	}

	/**
	 * Same pattern as _showMatchedLines, but exceptions from the provider are logged instead of
	 * reaching the thread.
	 */
	public void _ShowSelectedTextRange(int iline) {
		try {
			final StringBuffer strBuf = m_dataProvider.CalculateRange(iline, this);
			final int highlightLine = m_dataProvider.GetHighLineIndex();
			if (strBuf != null) {
				StyleRange[] stylearrays = m_dataProvider.GetAllStyleRange();
				ShowAllContents(strBuf, stylearrays);
			} else {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						StartPagination(highlightLine);

					}
				});
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	public void ShowSelectedTextRanges_thread(String filename, String queryRegString, int iline, searchFolder sf, String searchKey, String fileTime, boolean bSearchContent) {
		UtilityClass.OutputLogFile("new ShowSelectedTextRange_Thread");
		TextPreviewThread thread = new TextPreviewThread(this, m_dataProvider, 2, showLineNo, iline, sf, queryRegString, searchKey, filename, fileTime, bSearchContent);

		thread.start();
	}

	/**
	 * Stores the query in the provider before starting the worker, unlike the other right-menu
	 * actions.
	 */
	public void ShowSelectedTextRangesRightMenu_thread(String queryRegString, int iline) {
		m_dataProvider.setQueryRegString(queryRegString);
		UtilityClass.OutputLogFile("new ShowSelectedTextRange_Thread right menu");
		TextPreviewThread thread = new TextPreviewThread(this, m_dataProvider, 5, showLineNo, iline, null, queryRegString, "", "", "", true);

		thread.start();
	}

	public void ShowSelectedLinesRightMenu_thread(String queryRegString, int iline) {
		TextPreviewThread thread = new TextPreviewThread(this, m_dataProvider, 6, showLineNo, iline, null, queryRegString, "", "", "", true);
		thread.start();
	}

	@Override
	public void HighlightLine(final StyledText text, final int lineIndex, String prefix, boolean setTopIndex) {
		int offset = text.getOffsetAtLine(lineIndex);
		text.setCaretOffset(offset);
		text.insert(prefix);
		int len = text.getLine(lineIndex).length();
		StyleRange[] st = text.getStyleRanges();
		List<StyleRange> overlappedRange = new ArrayList<StyleRange>();
		for (StyleRange aRange : st) {
			if (aRange.start >= offset && aRange.start < offset + len) {
				// overlapped range
				overlappedRange.add(aRange);
			}
			if (aRange.start >= offset + len)
				break;
		}
		final StyleRange lineRange = new StyleRange();
		lineRange.start = offset;
		lineRange.length = len;
		lineRange.underline = true;
		lineRange.underlineStyle = SWT.UNDERLINE_LINK;
		lineRange.rise = 2;
		text.setStyleRange(lineRange);
		for (StyleRange overlappedStyle : overlappedRange) {
			text.setStyleRange(overlappedStyle);
		}
		if (setTopIndex)
			text.setTopIndex(lineIndex);

	}

	/**
	 * The provider moves the keyword index before selection; any exception is logged and the
	 * widget text is replaced by the translated "invalidchar" message.
	 */
	public void findPrev() {
		try {
			m_dataProvider.gotoPrevPos(showLineNo);
			SelectKeyword(false);

		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
			ShowErrorMsg("invalidchar");
		}
	}

	public void findNext() {
		try {
			m_dataProvider.gotoNextPos(showLineNo);
			SelectKeyword(true);
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
			ShowErrorMsg("invalidchar");
		}
	}

	/**
	 * An index below 0 offers to wrap to the end: OK sets it to the list size and searches
	 * backwards. An index at or past the size offers to wrap to -1 and search forward. Cancel
	 * leaves the index as it is.
	 */
	private void SelectKeyword(boolean forward) throws Exception {
		List<HighlightWord> allHighlightWords = m_dataProvider.getAllRanges();
		int iCurrentFound = m_dataProvider.getCurrentSelectedKeyIndex();
		if (allHighlightWords != null && allHighlightWords.size() > 0) {

			if (iCurrentFound < allHighlightWords.size()) {
				if (iCurrentFound < 0) {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
					messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
					messageBox.setMessage((Mytranslator.getInstance().getTranslate("StartofFile")));
					if (SWT.OK == messageBox.open()) {
						m_dataProvider.setCurrentSelectedKeyIndex(allHighlightWords.size());
						findPrev();
					}
					shell.dispose();

				} else {
					System.out.println(allHighlightWords.get(iCurrentFound));
					HighlightWord highWord = allHighlightWords.get(iCurrentFound);
					if (!m_dataProvider.isPaginationMode()) {
						// Without pagination the whole file is in the widget, so the keyword's
						// line index is used directly: start equals that line's offset plus the
						// offset inside the line.
						int istart = highWord.offsetLine + getOffsetAtLine(highWord.lineIndex);
						setSelection(istart, istart + highWord.length);
					} else {
						// pagination mode
						ScrollDataProvider.Page activeRangePage = m_dataProvider.getActiveRange();
						// Keyword indices are compared with the active range, while the line to
						// select is mapped through the data scope's first line.
						if (iCurrentFound >= activeRangePage.pageStartIndex && iCurrentFound <= activeRangePage.pageEndIndex) {
							// current view:
							ScrollDataProvider.Page scope = m_dataProvider.getCurrentDataScope();
							int lineInView = highWord.lineIndex - scope.pageStartIndex;
							int istart = highWord.offsetLine + getOffsetAtLine(lineInView);
							System.out.println("still in the view:" + lineInView);
							setSelection(istart, istart + highWord.length);
						} else {
							System.out.println("loading the new page" + highWord.lineIndex);
							if (forward) {
								// highlight the top line:
								populateTextControl(highWord.lineIndex, false);
							} else {
								// highlight the bottom line
								int startline = highWord.lineIndex - UtilityClass.pagelines;
								if (startline < 0) {
									startline = 0;
								}
								populateTextControl(startline, true);
							}
							int istart = 0;
							ScrollDataProvider.Page scope = m_dataProvider.getCurrentDataScope();
							int lineInView = highWord.lineIndex - scope.pageStartIndex;
							istart = highWord.offsetLine + getOffsetAtLine(lineInView);
							System.out.println("still in the view:" + lineInView);
							setSelection(istart, istart + highWord.length);
						}
					}
				}
			} else {
				final Shell shell = new Shell(Display.getDefault());
				MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
				messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
				messageBox.setMessage((Mytranslator.getInstance().getTranslate("EndofFile")));
				if (SWT.OK == messageBox.open()) {
					m_dataProvider.setCurrentSelectedKeyIndex(-1);
					findNext();
				}
				shell.dispose();

			}
		}
	}

	/**
	 * Sets showLineNo for later launches as well as this drawing; exceptions are logged and the
	 * widget is left unchanged.
	 */
	public void _DrawFullText(boolean bIsShowLine, int iline) {
		try {
			showLineNo = bIsShowLine;
			final StringBuffer strBuf = m_dataProvider.CalculateFullContent(iline, showLineNo, this);
			final int highlightLine = m_dataProvider.GetHighLineIndex();
			if (strBuf != null) {
				StyleRange[] stylearrays = m_dataProvider.GetAllStyleRange();
				ShowAllContents(strBuf, stylearrays);
			} else {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {

						StartPagination(highlightLine);

					}
				});
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	/**
	 * Posts to the UI thread so worker threads can call it; the message replaces the whole widget
	 * text.
	 */
	public void ShowErrorMsg(final String key) {
		final MyText textControl = this;
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				textControl.setText(Mytranslator.getInstance().getTranslate(key));
			}
		});
	}
}
