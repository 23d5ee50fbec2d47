/*
 * Owner-draws a table of files and forwards user actions to a callback set with setInterface. The
 * constructor removes both scrollbars from the style and hides them again on every resize, and the
 * mouse wheel scrolls by moving the top index instead. AddEvents registers every input, measure,
 * erase, paint and dispose listener, so the table draws and reacts only after it is called, and
 * setInterface must run before the first paint or click. The PaintItem listener writes column 0's
 * text into strFilename just before calling the matching Display method, which reads it back.
 * Column 0 gets a file-type icon and an extension label, column 1 the file name, abstract and full
 * path with the search key underlined, and column 2 the right-aligned date and size.
 */
package ui;

import Interface.Mytranslator;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class MyTable extends Table {

	//Margin of text
	final int TEXT_MARGIN = 1;
	
	final int MAXLINES_INAROW = 4;
	
	final int COLUMN_MAX = 3;
	
	//Maximum length if line is broken
	final int MAXNO_INLINE = 80;

	/**
	 * Full path of the row being painted; the PaintItem listener sets it from column 0 before each
	 * Display method reads it.
	 */
	String strFilename = "";
	
	/**
	 * Receives every click, check, Ctrl+A and search query; stays null until setInterface runs.
	 */
	private InterfaceTableEvent  interfaceEvent;
	
	
	/**
	 * Background colours for the extension label in DisplayIcon, chosen by icon file; only the
	 * dispose listener registered in AddEvents releases them.
	 */
	public Color pdfcolor,wordcolor,xlscolor,htmlcolor,visiocolor,pptcolor,docucolor;

	/**
	 * Left empty because SWT's Table throws from checkSubclass for any subclass outside its own
	 * package.
	 */
	@Override
	protected void checkSubclass() {

	}
	/**
	 * Hides a scrollbar only when it exists and is visible; returns at once on a disposed widget.
	 */
	private void hideScrollbarsInternal() {
		if (isDisposed()) {
			return;
		}

		// コントロール要素が破棄されていない場合のみ処理を続ける
		// コントロールに垂直スクロールバーが存在し、それが可視状態（表示されている状態）であるかどうかを確認
		if (getVerticalBar() != null && getVerticalBar().getVisible()) {
			// 垂直スクロールバーを非表示にする
			getVerticalBar().setVisible(false);
		}

		// 水平スクロールバーが表示されているかを確認し、表示されている場合は隠す
		if (getHorizontalBar() != null && getHorizontalBar().getVisible()) {
			getHorizontalBar().setVisible(false);
		}
	}

	public MyTable(Composite parent, int style) {
		// Clears both scroll bits from the caller's style, so SWT.CHECK | SWT.V_SCROLL becomes
		// plain SWT.CHECK.
		super(parent, style & ~SWT.V_SCROLL & ~SWT.H_SCROLL);

		initTable();
		hideScrollbarsInternal();
		// Hides the bars again after every resize in case one has become visible.
		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event e) {
				hideScrollbarsInternal();
			}
		});

		// A null device makes SWT create each colour on the current display.
		if(pdfcolor == null)
			pdfcolor = new Color(null,234,75,81);
		if(wordcolor == null)
			wordcolor = new Color(null,33,95,172);
		if(xlscolor == null)
			xlscolor = new Color(null,40,158,72);
		if(htmlcolor == null)
			htmlcolor = new Color(null,18,172,243);
		if(visiocolor == null)
			visiocolor = new Color(null,41,82,188);
		if(pptcolor == null)
			pptcolor = new Color(null,239,88,35);
		if(docucolor == null)
			docucolor = new Color(null,52,188,186);

	}

	public void setInterface(MainUI mainobj) {

		interfaceEvent = mainobj;
	}
	
	/**
	 * Ignores curPage and re-applies the check marks from the callback's filter list.
	 */
	public void pageChange(int curPage) {

		setChecked( interfaceEvent.getFileFilterList());
	}
	
	public void onSearch(String searchKey) {
	
	}
	
	/**
	 * For each string, checks the first row whose column 0 text equals it; it only sets checks and
	 * never clears them, and a null or empty list does nothing.
	 */
	private void setChecked(List<String> strArray) {
		
		if (strArray != null && strArray.size() > 0) {

			for (String strItem : strArray) {

				for (TableItem tableItem : this.getItems()) {

					if (tableItem.getText(0).equals(strItem)) {

						tableItem.setChecked(true);
						break;
					}
				}
			}
		}

	}

	private void initTable() {

	}

	/**
	 * Registers all listeners; calling it twice would register each of them twice.
	 */
	public void AddEvents() {

		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {

				// Requires the modifier mask to be exactly Ctrl, so Ctrl+Shift+A does not select
				// all.
				if (e.stateMask == SWT.CTRL && e.keyCode == 'a') {
					MyTable.this.selectAll();
					
					interfaceEvent.OnPressCtrlA();

				}
			}
		});

		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				Point pt = new Point(e.x, e.y);

				// Scans every row from the top visible one to the end and tests the click point
				// against each cell's bounds, so only the cell under the pointer fires.
				int index = getTopIndex();
				int itemCnt = getItemCount();

				while (index < itemCnt) {

					TableItem item = getItem(index);

					for (int i = 0; i < getColumnCount(); i++) {

						Rectangle rect = item.getBounds(i);

						if (rect.contains(pt)) {

							// Column 0 reports an icon click, column 1 a text click, and any other
							// column a detail click; each passes column 0 (the path) and column 2
							// (the timestamp text).
							if (i == 0)
								interfaceEvent.OnclickIcon(item.getText(0),
										item.getText(2));
							else if (i == 1) {

								interfaceEvent.OnclickFileText(item.getText(0),
										item.getText(2));
							} else
								interfaceEvent.OnclickFileDetail(item.getText(0),
										item.getText(2), false);
						}
					}

					index++;
				}

			}
			
			// Set by mouseDown and read by mouseUp in this adapter, so it links one press with its
			// release.
			boolean bmousedown = false;
			@Override
			public void mouseUp(MouseEvent e) {

				//Check box checked
				TableItem ti=getItem( new Point(e.x, e.y));
				// A point left of column 0's bounds lies in the check box area.
				if(ti != null && ti.getBounds(0).x > e.x) {
					TableItem item=getItem( new Point(e.x, e.y));
					boolean b=item.getChecked();
					// After a press in the check box area, the release clears the flag and reports
					// the state as it stands; a release with no such press toggles the check
					// itself before reporting.
					if(bmousedown) {
						bmousedown=false;
					}
					else {
						b = !b;
						item.setChecked(b);
					}
					System.out.println("item:"+item.getText()+(b?" true":" false"));
					interfaceEvent.onTableItemChecked(b, item.getText(0));
				}
				
				super.mouseUp(e);
			}
			
			@Override
			public void mouseDown(MouseEvent e) {

				//Check box checked
				TableItem ti=getItem( new Point(e.x, e.y));
				if(ti != null && ti.getBounds(0).x > e.x) {
					bmousedown = true;					
				}
				
				super.mouseDown(e);
			}
		});

		addMouseWheelListener(new MouseWheelListener() {

			@Override
			public void mouseScrolled(MouseEvent e) {

				if (getItemCount() > 0) {
				
					int currentTopIndex = getTopIndex();
				    // Positive wheel counts move the top row up, so top 10 with count 3 gives 7.
				    int itemsToScroll = -e.count * 1; // 1段あたりの行数を調整
				    int newTopIndex = currentTopIndex + itemsToScroll;

				    // 新しいトップインデックスがテーブルの範囲内に収まるように調整
				    newTopIndex = Math.max(0, Math.min(newTopIndex, getItemCount() - 1));

				    // テーブルのトップインデックスを設定
				    if (newTopIndex != currentTopIndex) {
				        // The value is clamped to 0..itemCount-1 first, so with 5 rows, top 4 and
				        // count -3 the result 7 becomes 4 and nothing changes.
				        setTopIndex(newTopIndex);
				    }
				}
				
			}
		});
		addListener(SWT.MeasureItem, new Listener() {

			@Override
			public void handleEvent(Event event) {

				// Sets the row height to UtilityClass.tableHeight + 2 when measuring column 0.
				if (event.index == 0) {
					if (event.height != UtilityClass.tableHeight + 2)
						event.height = UtilityClass.tableHeight + 2;
				}

			}

		});

		// Paints its own full-width highlight for selected rows and stops the native hot and
		// selection drawing.
		addListener(SWT.EraseItem, new Listener() {

			@Override
			public void handleEvent(Event event) {

				// Disable the hot (mouse over) state
				event.detail &= ~SWT.HOT;

				// Remove foreground to make sure this doesn't count as a set colour.
				event.detail &= ~SWT.FOREGROUND;

				// determine if the row is selected
				if ((event.detail & SWT.SELECTED) == 0)
					return; // item not selected so return

				Table table = (org.eclipse.swt.widgets.Table) event.widget;
				// Fills from x 0 across the whole client width, so the highlight spans every
				// column and not only this cell.
				int clientWidth = table.getClientArea().width;

				GC gc = event.gc;

				Color oldBackground = gc.getBackground();

				gc.setBackground(ColorManager.GethighlightColor());

				gc.fillRectangle(0, event.y, clientWidth, event.height);
				
				if(UtilityClass.DebugMode)	System.out.println("EraseItem::----height=" + event.height);

				// Restores the GC background so the PaintItem drawing that follows does not
				// inherit the highlight colour.
				gc.setBackground(oldBackground);

				// Remove the selected bit so the default selection is not drawn
				event.detail &= ~SWT.SELECTED;

			}
		});

		// Column 0 text is the full path, column 1 the description and column 2 a timestamp as a
		// long; other columns are left to the default drawing.
		addListener(SWT.PaintItem, new Listener() {

			@Override
			public void handleEvent(Event event) {

				
				TableItem item = (TableItem) event.item;
				
				if (event.index == 0) {

					MyTable.this.strFilename = item.getText(0);

					MyTable.this.DisplayIcon(event);
				}
				else if (event.index == 1) {

					MyTable.this.strFilename = item.getText(0);

					String desc = item.getText(event.index);

					MyTable.this.DisplayFileAbstract( desc, event);
				}
				else if(event.index == 2) {
					
					MyTable.this.strFilename = item.getText(0);

					MyTable.this.DisplayFileInfo(event, item);
				}

			}
		});
		
		addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {

				if (!pdfcolor.isDisposed()) {
					pdfcolor.dispose();
				}
				
				if (!wordcolor.isDisposed()) {
					wordcolor.dispose();
				}
				
				if (!xlscolor.isDisposed()) {
					xlscolor.dispose();
				}
				
				if (!htmlcolor.isDisposed()) {
					htmlcolor.dispose();
				}
				
				if (!visiocolor.isDisposed()) {
					visiocolor.dispose();
				}
				
				if (!pptcolor.isDisposed()) {
					pptcolor.dispose();
				}
				
				if (!docucolor.isDisposed()) {
					docucolor.dispose();
				}
				
			}
		});
	}

	/**
	 * Picks an icon from the extension ("dir" for directories, "nul" when there is none), draws it
	 * 6 px below the row top, then overlays the extension in upper case unless the icon is the
	 * folder icon.
	 */
	private void DisplayIcon( Event event) {
		
		File file = new File(strFilename);
		
		String fileExtension;
		
		if(file.isDirectory())
			fileExtension="dir";
		else {
			fileExtension = UtilityClass.getFileExtension(strFilename);
			if (fileExtension.isEmpty())
				fileExtension = "nul";
		}
		
		String iconFile = UtilityClass.getIconfromExtension(fileExtension);

		// アイコンを描画
		Display display = Display.getDefault();

		InputStream in = null;
		Image image = null;

		// Class.getResource returns null for a missing icon, and the NullPointerException that
		// follows is logged by the outer catch.
		try {
			in = this.getClass().getResource(iconFile).openStream();
			image = new Image(display, in);
			event.gc.drawImage(image, event.x + 1, event.y + 6);
			
			// The black foreground set in each branch is replaced by the text colour at the start
			// of the inner try.
			if (!iconFile.equals("newFolder.png")) {
				// Draw extension text with background
				if (iconFile.equals("newPDF.png"))
				{
					event.gc.setBackground(pdfcolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
					
				} 
				else if (iconFile.equals("newDoc.png") || iconFile.equals("newRTF.png") || iconFile.equals("newPST.png"))
				{
					event.gc.setBackground(wordcolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
					}
				else if (iconFile.equals("newExcel.png") || iconFile.equals("newcsv.png") || iconFile.equals("newMsg.png") || iconFile.equals("newEml.png"))
				{
					event.gc.setBackground(xlscolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
					}

				else if (iconFile.equals("newHtml.png") || iconFile.equals("xps.png"))
				{
					event.gc.setBackground(htmlcolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
				else if (iconFile.equals("newVisio.png"))
				{
					event.gc.setBackground(visiocolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
				else if (iconFile.equals("newPpt.png"))
				{
					event.gc.setBackground(pptcolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
				else if (iconFile.equals("docuworks.png"))
				{
					event.gc.setBackground(docucolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
				else if (iconFile.equals("ichitaro.png"))
				{
					event.gc.setBackground(pdfcolor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
					
				} 
				 
				else {
					event.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
	
				// Draws the label, then lays a 20 px band in the chosen colour at alpha 100 over
				// it; when an SWTException occurs, the fallback fills the band opaquely first and
				// draws the text afterwards so it stays readable.
				try {
					event.gc.setForeground(ColorManager.GettextColor());
					
					event.gc.drawText(fileExtension.toUpperCase(), event.x + 1, event.y + 1, true);
					event.gc.setAlpha(100);
					event.gc.fillRectangle(event.x + 1, event.y + 1, event.width, 20);
				}
				catch(org.eclipse.swt.SWTException e)
				{	
					event.gc.setForeground(ColorManager.GettextColor());
					UtilityClass.OutputLogFile(e.getMessage());
					
					event.gc.fillRectangle(event.x + 1, event.y + 1, event.width, 20);
					
					event.gc.drawText(fileExtension.toUpperCase(), event.x + 1, event.y + 1, true);

				}
			}

		} catch (Exception e) {

			UtilityClass.OutputLogFile(e.getMessage());

		} finally {
			// The image is loaded again on every paint and disposed right after drawing.
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					UtilityClass.OutputLogFile("Error closing image stream: " + e.getMessage());
				}
			}
		}

	}

	/**
	 * With a description, it draws the file name one point larger on the first line, the
	 * description on the next one or two lines, and the path below them; with none, only the path
	 * is drawn, on the first line.
	 */
	private void DisplayFileAbstract(String description, Event event) {
	
		FontData[] fd = event.gc.getFont().getFontData();
		float oldFontHeight = fd[0].height;
		fd[0].height += 1;

		String onlyFilename = UtilityClass.getFilename(strFilename);
		
		if (!description.isEmpty()) {
			
			Font f=new Font(Display.getDefault(), fd);
			event.gc.setFont(f);
			event.gc.setForeground(ColorManager.GettextColor());
			event.gc.drawText(onlyFilename, event.x + 1, event.y + 1, true);
			if(!interfaceEvent.isSearchContent()) {
			
				String strKey = interfaceEvent.getSearchKey();
				if(!strKey.isEmpty()) {

					// Searches the lower-cased base name, which is a prefix of the file name, so
					// the index also works on onlyFilename: "Report_report.pdf" with key "report"
					// gives 7.
					int i = FilenameUtils.getBaseName(onlyFilename).toLowerCase().lastIndexOf(strKey.toLowerCase());
					if (i > -1) {

						Point pt0 = event.gc.textExtent(onlyFilename.substring(0, i));
						Point pt1 = event.gc.textExtent(onlyFilename.substring(i, i+strKey.length()));

						event.gc.setForeground(ColorManager.GettextColor());
						int startx = event.x+1 + pt0.x;
						int starty = event.y+1;
						int endx = pt1.x;
						int endy = pt1.y;

						event.gc.setLineWidth(2);
						// Underlines the match 2 px above the bottom of its text extent, with the
						// underline as wide as the matched text.
						event.gc.drawLine(startx, starty + endy - 2, startx + endx, starty + endy - 2);
					}
					
				}
			}
			// Disposes the larger font after use while the GC still holds it; the smaller font
			// replaces it a few lines later.
			f.dispose();
			
			
		}
		event.gc.setForeground(ColorManager.GettextColor());
		
		fd[0].height = oldFontHeight;
		Font oldf=new Font(Display.getDefault(), fd);
		event.gc.setFont(oldf);
		
		int pathStart_x=event.x+1;
		int pathStart_y=event.y+1;

		if (!description.isEmpty()) {
			
			// Removes this marker prefix from the description before drawing it.
			if(description.startsWith("PageInfoExtracted"))
				description=description.substring("PageInfoExtracted".length());
			
			// Splits at 80 characters: a 100-character text puts 0–79 on the second line and 80–99
			// on the third, and the path moves to y + 3 font heights.
			if (description.length() > MAXNO_INLINE) {

				event.gc.drawText(description.substring(0, MAXNO_INLINE), event.x + 1,
						event.y + 2 + event.gc.getFontMetrics().getHeight(), true);

				event.gc.drawText(description.substring(MAXNO_INLINE, description.length()), event.x + 1,
						event.y + 1 + 2 * event.gc.getFontMetrics().getHeight(), true);

				pathStart_y=event.y + 3*event.gc.getFontMetrics().getHeight();
			} else {
				event.gc.drawText(description, event.x + 1, event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
				
                pathStart_y=event.y + 2*event.gc.getFontMetrics().getHeight();
			}
		}

		event.gc.setForeground(ColorManager.GettextColor());

		event.gc.drawText( strFilename, 
				pathStart_x, 
				pathStart_y, true);
		
		if(description.isEmpty() && !interfaceEvent.isSearchContent()) {
			
			String strKey = interfaceEvent.getSearchKey();
			if(!strKey.isEmpty()) {
				
				// Cuts the extension only when the last dot lies in the file name part, so for
				// "C:/a.b/file" the whole path is searched, and for "C:/dir/x.txt" only
				// "C:/dir/x".
				int j=strFilename.lastIndexOf(".");
				int k = FilenameUtils.getName(strFilename).lastIndexOf(".");
				int i=-1;
				if(k > -1) {
					i = strFilename.substring(0,j).toLowerCase().lastIndexOf(strKey.toLowerCase());
					
				}
					
				else
					i = strFilename.toLowerCase().lastIndexOf(strKey.toLowerCase());
				
				if(i > -1) {
					
					Point pt0 = event.gc.textExtent(strFilename.substring(0, i));
					Point pt1 = event.gc.textExtent(strFilename.substring(i, i+strKey.length()));
					
					event.gc.setForeground(ColorManager.GettextColor());
					int startx = pathStart_x + pt0.x;
					int starty = pathStart_y;
					int endx = pt1.x;
					int endy = pt1.y;

					event.gc.setLineWidth(2);
					event.gc.drawLine(startx, starty + endy - 2, startx + endx, starty + endy - 2);
				}
			}
		}

		// Disposed while still set on the GC.
		oldf.dispose();
	}
	
	/**
	 * Right-aligns "updated date" and "size" to the cell's right edge, one under the other; a
	 * non-numeric timestamp throws, is logged, and leaves the cell blank.
	 */
	private void DisplayFileInfo(Event event,TableItem item) {
		
		try {
			File file = new File(strFilename);
			
			String strTime=item.getText(event.index);
	
			// Column 2 must hold epoch milliseconds as decimal text, or Long.valueOf throws
			// NumberFormatException.
			String strDate = UtilityClass.getDatefromLong(Long.valueOf(strTime));
	
			FontData[] fd = event.gc.getFont().getFontData();
			// A copy of the current font at the same size.
			Font oldf=new Font(Display.getDefault(), fd);
			event.gc.setFont(oldf);
			event.gc.setForeground(ColorManager.GettextColor());
	
			String dateText = Mytranslator.getInstance().getTranslate("UpdatedDate") + strDate;
			String sizeText = Mytranslator.getInstance().getTranslate("Size") + UtilityClass.getFilesize(file);
	
			// テキストのサイズを取得
			Point dateSize = event.gc.textExtent(dateText);
			Point sizeSize = event.gc.textExtent(sizeText);
	
			// 列の幅を取得
			Rectangle cellBounds = item.getBounds(event.index);
	
			// 右詰めのX座標を計算
			int rightEdge = cellBounds.x + cellBounds.width;
	
			// 各行を右から左に揃えて表示
			event.gc.drawText(dateText, rightEdge - dateSize.x, event.y + 1, true); // 更新日付
			event.gc.drawText(sizeText, rightEdge - sizeSize.x, event.y + 1 + event.gc.getFontMetrics().getHeight(),
					true); // サイズ
			
			
			 oldf.dispose();
		}
		catch(Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
		}

	}
	

}
