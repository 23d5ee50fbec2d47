/*
 * Builds and manages a search bar made of one bordered SWT composite with four columns: a
 * file-filter label, a SearchText field, a clear label and a search label. The constructor creates
 * the theme colours, loads the three icons, adds the children and wires the mouse handlers: search
 * runs the text's search, clear asks MainUI to clear results, and filter opens a FileFilterWindow.
 * UpdateFileFitlerLabel and updateThemeColors restyle the finished widgets later. A dispose
 * listener on the composite frees the colours and icons this object created.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;

import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class CompositeSearchText 
{
	Boolean bOriginalImage = true;
	Image searchImage = null;
	Image clearImage = null;
	Image filterImage = null;
	Label lblFileFilter;
	SearchText text;
	Label lblClear;
	Label lblSearch;
	MainUI mainUI;
	Composite baseComposite;
	/**
	 * The filter label's own foreground and background, read right after construction and
	 * reapplied when the filter count drops back to zero.
	 */
	Color  lblFileFilterclr;
	Color  lblFileFilterBKclr;
	/**
	 * Owned by this object: replaced in updateThemeColors and freed when baseComposite is
	 * disposed; the paint listener reads borderColor at each paint.
	 */
	Color borderColor = null;
	Color bgColor = null;
	
	public SearchText GetTextControl()
	{
		return text;
	}
	public Label GetlblSearch()
	{
		return lblSearch;
	}
	public Label GetlblFileFilter() {
		return lblFileFilter;
	}
	public Label GetLabelSearchClear()
	{
		return lblClear;
	}
	public Composite getBaseComposite() {
		return baseComposite;
	}
	public void UpdateFileFitlerLabel(int cnt)
	{
		try
		{
	     	// Zero restores the idle look: captured colours, funnel icon, a "no file" tooltip and
	     	// a disabled label.
	     	if (cnt == 0) 
				{
					lblFileFilter.setForeground(lblFileFilterclr);
					lblFileFilter.setBackground(lblFileFilterBKclr);
					lblFileFilter.setImage(filterImage);
					lblFileFilter.setToolTipText(Mytranslator.getInstance().getTranslate("FilterTipNoFile"));
					lblFileFilter.setEnabled(false);
				}
				else {
					// Any non-zero count, negatives included, shows the number instead of the
					// icon. For example, cnt = 3 gives white "3" on dark green and the "FilterTip"
					// text formatted with 3.
					lblFileFilter.setEnabled(true);
                    lblFileFilter.setImage(null);
					lblFileFilter.setText("");
					Display display  = baseComposite.getShell().getDisplay();
					lblFileFilter.setBackground(display.getSystemColor(SWT.COLOR_DARK_GREEN));
					lblFileFilter.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
					lblFileFilter.setAlignment(SWT.CENTER);
					lblFileFilter.setText(Integer.toString(cnt)); //$NON-NLS-1$
					lblFileFilter.setToolTipText(String.format(Mytranslator.getInstance().getTranslate("FilterTip"),cnt));
				}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		

		
	}
	/**
	 * 更新 border / background 顏色以符合目前主題。
	 */
	public void updateThemeColors() {
		// Returns quietly once the composite is gone, so a theme change that arrives after
		// disposal does nothing.
		if (baseComposite == null || baseComposite.isDisposed()) {
			return;
		}
		
		try {
			// Theme 1 is the dark palette; every other value falls back to the light one, the same
			// rule the constructor uses.
			int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
			Display display = baseComposite.getDisplay();
			
			// 釋放舊的顏色資源
			if (borderColor != null && !borderColor.isDisposed()) {
				borderColor.dispose();
			}
			if (bgColor != null && !bgColor.isDisposed()) {
				bgColor.dispose();
			}
			
			// 依主題設定邊框與背景顏色
			if (iColorTheme == 1) {
				borderColor = new Color(display, new RGB(87, 87, 87));
				bgColor = new Color(display, new RGB(37, 37, 38));
			} else {
				borderColor = new Color(display, new RGB(204, 204, 204));
				bgColor = new Color(display, new RGB(255, 255, 255));
			}
			
			// 更新背景色
			baseComposite.setBackground(bgColor);
			
			// 更新文字框的背景色
			if (text != null && !text.isDisposed()) {
				if (iColorTheme == 1) {
					text.setBackground(bgColor);
				} else {
					text.setBackground(bgColor);
				}
			}
			
			// 重新繪製
			baseComposite.redraw();
		} catch (Exception e) {
			UtilityClass.OutputLogFile("CompositeSearchText.updateThemeColors error: " + e.getMessage());
		}
	}
	
	/**
	 * The layout has four columns to match the four children added below, in this order.
	 */
	public CompositeSearchText(MainUI mainU,Composite parent,GridData gd,Display display) {
		mainUI = mainU;
		baseComposite = new Composite(parent, SWT.NONE);
		baseComposite.setLayoutData(gd);
		
		// 設定 GridLayout 以留出邊框空間
		final GridLayout baseCompositeGridLayout = new GridLayout(4, false);
		// The 2-pixel margins keep the children off the 1-pixel border line drawn around the
		// composite.
		baseCompositeGridLayout.marginHeight = 2;
		baseCompositeGridLayout.marginWidth = 2;
		baseComposite.setLayout(baseCompositeGridLayout);
		
		// 根據當前主題設定邊框顏色
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		if (iColorTheme == 1) {
			// 深色主題：灰色邊框 (RGB 87, 87, 87)
			borderColor = new Color(parent.getDisplay(), new RGB(87, 87, 87));
		} else {
			// 淺色主題：淡灰色邊框 (RGB 204, 204, 204)
			borderColor = new Color(parent.getDisplay(), new RGB(204, 204, 204));
		}
		
		// 設定深色主題背景色
		if (iColorTheme == 1) {
			bgColor = new Color(parent.getDisplay(), new RGB(37, 37, 38)); // 深灰色 like #252526
		} else {
			bgColor = new Color(parent.getDisplay(), new RGB(255, 255, 255)); // 白色
		}
		baseComposite.setBackground(bgColor);
		
		// 新增 paint listener 來繪製邊框
		baseComposite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				if (baseComposite.isDisposed() || borderColor == null || borderColor.isDisposed()) {
					return;
				}
				
				Rectangle bounds = baseComposite.getBounds();
				// The rectangle covers width and height plus one pixel, so 1 is subtracted. For
				// example, bounds of 200x24 draw from 0,0 to 199,23, inside the control.
				e.gc.setForeground(borderColor);
				e.gc.setLineWidth(1);
				
				// 繪製邊框，扣除邊框寬度
				e.gc.drawRectangle(0, 0, bounds.width - 1, bounds.height - 1);
			}
		});
		
		// 當 composite 被釋放時，釋放顏色資源
		baseComposite.addDisposeListener(new DisposeListener() {
			// Frees only resources this object created; the hand cursor comes from the display and
			// is not freed here.
			public void widgetDisposed(DisposeEvent e) {
				if (borderColor != null && !borderColor.isDisposed()) {
					borderColor.dispose();
				}
				if (bgColor != null && !bgColor.isDisposed()) {
					bgColor.dispose();
				}
				if (searchImage != null) searchImage.dispose();
				if (clearImage != null) clearImage.dispose();
				if (filterImage != null) filterImage.dispose();
			}
		});
		
		baseComposite.setBackground(bgColor);
		// INHERIT_FORCE makes the labels paint with bgColor too.
		baseComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		final Cursor cursor = Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND);
		
        
        InputStream in = null;
        // Icons are looked up next to this class's package. If a lookup fails, the general catch
        // keeps any icons already loaded and the rest stay null; the labels below then skip
        // setImage, so the widgets are still built.
        try {
           
            
            in = getClass().getResource("searchmag.gif").openStream();
        	searchImage = new Image(parent.getDisplay(), in);
        	in.close();
        	in = getClass().getResource("SearchDelete.gif").openStream();
        	clearImage = new Image(parent.getDisplay(), in);
         	in.close();
         	in = getClass().getResource("SearchFilter.gif").openStream();
        	filterImage = new Image(parent.getDisplay(), in);
         	in.close();
       
        } catch (MalformedURLException e) {
            searchImage = null;
            clearImage = null;
            filterImage = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whatever stream was open when a failure cut the sequence short.
            IOUtils.closeQuietly(in);
        }
		
        lblFileFilter =new Label(baseComposite, SWT.NONE);
        lblFileFilter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        if (filterImage != null) {
            lblFileFilter.setImage(filterImage);
        }
	
		// The SearchText receives this object as its owner, and init runs before the layout data
		// is set.
		text = new SearchText(this, baseComposite, 	SWT.SINGLE);
		text.init(display,baseComposite.getShell());
		text.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true));
		
		if (iColorTheme == 1) {
			text.setBackground(bgColor); // 深灰色
		} else {
			text.setBackground(bgColor);
		}


		lblClear = new Label(baseComposite, SWT.NONE);
		lblClear.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		
        if (clearImage != null) {
            lblClear.setImage(clearImage);
        }
		
		lblSearch = new Label(baseComposite, SWT.NONE);
		lblSearch.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		if (searchImage != null) {
		    lblSearch.setImage(searchImage);
        }
		// The actions fire on mouseUp, not mouseDown, so a press that moves off the label and is
		// released elsewhere does not trigger them.
		lblSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
                text.Search();
            }
        });
		
		lblClear.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
                mainUI.clearSearchResult();
            }
        });
		// A new FileFilterWindow is made on each click, with mainUI passed to open.
		lblFileFilter.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
            	FileFilterWindow w = new FileFilterWindow();
            	w.open(mainUI);
            }
        });
		// Read after the label is created and before any count update, so these hold the label's
		// default look, not the green count style.
		lblFileFilterBKclr = lblFileFilter.getBackground();
		lblFileFilterclr = lblFileFilter.getForeground();
		
		
		// The cursor is set on first hover and then stays on the label; each of the three labels
		// gets the same shared hand cursor.
		lblSearch.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblSearch.setCursor(cursor);
			}
		});

		lblClear.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblClear.setCursor(cursor);
			}
		});
		lblFileFilter.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblFileFilter.setCursor(cursor);
			}
		});
	
	
    	
	}
	
	
}
