/*
 * Browser widget with a right-click menu for stepping to the previous or next result and zooming
 * the page. The shown file lives in a static field that setNotSupportText and setURL set and
 * setUrlNoCache clears; the menu hands it to MainUI. Zoom is a static factor that is reapplied
 * after each page load. CreateControl must be called to attach the menu.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MyBrowser extends Browser {
	/**
	 * Zoom in divides by ratio (1.0 becomes 1.25) and zoom out multiplies by it (1.0 becomes 0.8).
	 * Being static, the level carries across pages and instances.
	 */
	private static double zoom = 1.0;
	private static double ratio = 0.8;
	// file shown in the browser, used by the previous/next page menu items
	private static String _file = "";
	private MainUI mainU;

	/**
	 * SWT forbids subclassing its widgets by default; this override allows
	 * extending Browser.
	 */
	@Override
	protected void checkSubclass() {
	}

	public MyBrowser(Composite parent, int style) {
		super(parent, style);
	}

	public void setNotSupportText(String str, String srcfile) {
		setText(str);
		_file = srcfile;
	}

	public void setURL(String str, String srcfile) {
		setUrl(str);
		_file = srcfile;
	}

	/**
	 * 加载 URL 时避免缓存，确保修改后刷新能看到新页面
	 */
	public void setUrlNoCache(String url) {
		// Picks & when the URL already has a query, so page.html?a=1 becomes
		// page.html?a=1&_t=<millis>.
		String separator = url.contains("?") ? "&" : "?";
		String noCacheUrl = url + separator + "_t=" + System.currentTimeMillis();
		setUrl(noCacheUrl);
		_file = "";
	}

	public void CreateControl(final MainUI _mainUI) {
		Menu menu = new Menu(this);
		menu.addListener(SWT.Show, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Items 0 and 1 are Previous and Next, so the creation order below must stay.
				menu.getItem(0).setEnabled(mainU.hasPrevious(_file));
				menu.getItem(1).setEnabled(mainU.hasNext(_file));
			}

		});
		setMenu(menu);

		this.mainU = _mainUI;

		MenuItem PreviousPage = new MenuItem(menu, SWT.NONE);
		PreviousPage.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mainU.BrowsePrevious(_file);

			}
		});
		PreviousPage.setText(Mytranslator.getInstance().getTranslate("PreviousPage"));

		MenuItem NextPage = new MenuItem(menu, SWT.NONE);
		NextPage.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mainU.BrowseNext(_file);
			}
		});
		NextPage.setText(Mytranslator.getInstance().getTranslate("NextPage"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem zoomIn = new MenuItem(menu, SWT.NONE);
		zoomIn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				zoom = zoom / ratio;
				evaluate("window.parent.document.body.style.zoom = " + zoom + ";");
			}
		});
		zoomIn.setText(Mytranslator.getInstance().getTranslate("zoomIn"));

		MenuItem ZoomOut = new MenuItem(menu, SWT.NONE);
		ZoomOut.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				zoom = zoom * ratio;
				evaluate("window.parent.document.body.style.zoom = " + zoom + ";");
			}
		});
		ZoomOut.setText(Mytranslator.getInstance().getTranslate("zoomOut"));
		addLocationListener(new LocationListener() {
			@Override
			public void changed(LocationEvent event) {
			}

			@Override
			public void changing(LocationEvent event) {

				addProgressListener(new ProgressListener() {
					@Override
					public void changed(ProgressEvent event) {
					}

					@Override
					public void completed(ProgressEvent event) {
						evaluate("window.parent.document.body.style.zoom = " + zoom + ";");
						removeProgressListener(this);
					}
				});
			}
		});

	}
}
