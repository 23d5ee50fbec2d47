/*
 * Wraps a MyTable in its own Composite, so layout data goes on that composite while selection,
 * items, menu and disposal calls are passed straight to the inner table. AddEvents registers the
 * table's own events and a resize listener. On each resize, that listener makes the table fill the
 * composite's client area. It also splits the width across columns 0 to 2: a fixed first column,
 * two thirds for the second, and the rest for the third.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableItem;

public class MyCompositeTable {
	
	private MyTable innerTable;
	private Composite innerComposite;
	/**
	 * Fixed width of column 0, taken through UtilityClass.scaleForDpi once when the object is
	 * built.
	 */
	final int ICONCOLUMNWIDTH = UtilityClass.scaleForDpi(99);
	public void selectAll() {
		innerTable.selectAll();
	}
	
	public void deSelectAll() {
		innerTable.deselectAll();
	}
	
	public MyCompositeTable(Composite comp, int style) {
		innerComposite = new Composite(comp, SWT.NONE);
		innerTable = new MyTable(innerComposite, style);
	}
	
	public Composite getInnerComposite() {
		return innerComposite;
	}
	
	public MyTable getInnerTable() {
		return innerTable;
	}
	
	public void setMenu(Menu menu) {
		innerTable.setMenu(menu);
	}
	
	public void setInterface(MainUI mainobj) {
		innerTable.setInterface(mainobj);
	}
	
	public boolean isDisposed() {
		return innerTable.isDisposed();
	}
	
	/**
	 * Layout data goes on the wrapping composite because that composite, not the table, is the
	 * child of the caller's parent.
	 */
	public void setLayoutData(Object layoutData) {
		innerComposite.setLayoutData(layoutData);
	}
	
	/**
	 * Call only after the table has at least three columns, since the resize handler reads columns
	 * 0, 1 and 2 and SWT throws for a missing index.
	 */
	public void AddEvents() {
		innerTable.AddEvents();
		innerComposite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = innerComposite.getClientArea();
				innerTable.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				
				// Example, taking ICONCOLUMNWIDTH as 99: area width 600 and border 1 give width
				// 598. Column 1 gets 398 and column 2 gets 598 - 99 - 398 = 101.
				int width = area.width - 2 * innerTable.getBorderWidth();
				Point oldSize = innerTable.getSize();
				
				// Both branches give the same result. When shrinking, the columns are narrowed
				// before the table; when growing, the table is enlarged first.
				if (oldSize.x > area.width) {
					innerTable.getColumn(0).setWidth(ICONCOLUMNWIDTH);
					innerTable.getColumn(1).setWidth(width * 2 / 3);
					innerTable.getColumn(2).setWidth(width - ICONCOLUMNWIDTH - innerTable.getColumn(1).getWidth());
					innerTable.setSize(area.width, area.height);
				} else {
					innerTable.setSize(area.width, area.height);
					innerTable.getColumn(0).setWidth(ICONCOLUMNWIDTH);
					innerTable.getColumn(1).setWidth(width * 2 / 3);
					innerTable.getColumn(2).setWidth(width - ICONCOLUMNWIDTH - innerTable.getColumn(1).getWidth());
				}
			}
		});
	}
	
	public void removeAll() {
		innerTable.removeAll();
		
	}
	
	public TableItem[] getSelection() {
		return innerTable.getSelection();
	}
	
	public TableItem[] getItems() {
		return innerTable.getItems();
	}
	
	/**
	 * The new item is inserted at index i, which SWT requires to be between 0 and the current item
	 * count.
	 */
	public TableItem CreateTableItem(int i) {
		return new TableItem(innerTable, SWT.NONE, i);
	}
	
}
