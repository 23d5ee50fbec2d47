/*
 * A search text box that keeps a history of entered keys and shows it in a pulldown popup. The
 * history is a set in insertion order, read from the ".Keys" file (semicolon-separated) at the end
 * of init and written back when the widget is disposed. init must run after the constructor: it
 * creates the popup shell and table and wires the key, modify, mouse, focus and parent-shell
 * listeners. Each text change or click rebuilds the table in OnKeyChanged: the newest matching
 * words first, each with a remove link, then a final row with web-search and remove-all links.
 * Enter or a row pick runs MainUI.Search; typed text also cancels a running search thread and is
 * passed to MainUI.
 */
package ui;

import Interface.Mytranslator;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class SearchText extends Text implements InterfaceSearchTextChange {

	/**
	 * Caps how many history rows one pulldown shows; the stored history is capped separately by
	 * MaxHistoryNum.
	 */
	final int itemMax = 20;
	final int MaxHistoryNum = 200;

	private Table table;
	private LinkedHashSet<String> strHistoryWords = new LinkedHashSet<String>();

	private boolean noShowHistoryList = false;

	/**
	 * Relative path, so the file is resolved against the process working directory.
	 */
	private String strKeyFile = ".Keys";

	/**
	 * SWT's Text rejects subclasses outside its own package through checkSubclass; this empty
	 * override lets SearchText extend it.
	 */
	public void checkSubclass() {
	}

	/**
	 * Set by the arrow-key handler just before it calls setText, so the Modify listener skips one
	 * rebuild and keeps the table and its selection.
	 */
	private boolean arrow_updown = false;
	
	final int REMOVECOLUMNWIDTH = 60;
	final int PULLDOWNHEIGHT = 420;

	CompositeSearchText compositeContainer;
	
	/**
	 * Stays null until init runs, so any call that touches the popup or table before init fails.
	 */
	Shell popupShell = null;

	// Sets the text without showing the history pulldown
	public void SetTextHidePulldow(String text) {
		// setText fires Modify synchronously, so the flag makes OnKeyChanged return early for this
		// one change.
		noShowHistoryList = true;
		this.setText(text);
		noShowHistoryList = false;
	}

	@Override
	public void UpdateSynnonym(String searchkey, String synnonym) {

		String text = this.getText();

		// Replaces every occurrence: "foo bar foo" with foo→baz becomes "baz bar baz".
		text = text.replace(searchkey, synnonym);

		SetTextHidePulldow(text);
		MainUI.Search();
	}

	/**
	 * A true argument suppresses the pulldown, whatever the parameter name suggests.
	 */
	public void noShowHistoryList(boolean bShow) {
		noShowHistoryList = bShow;
	}

	private void ReadKeysFromFile() {
		try {
			File file = new File(strKeyFile);
			if (!file.exists()) {
				return;
			}

			// Reads with the platform default charset; each ";"-separated piece goes through
			// AddHistoryWords in file order, so the first word in the file counts as the oldest.
			String keys = FileUtils.readFileToString(file);
			if (!keys.isEmpty()) {
				String[] strKey = keys.split(";");
				for (String word : strKey) {
					this.AddHistoryWords(word);
				}
			}

		} catch (Exception e) {
			// A read error is logged; words added before it stay in the history.
			if (UtilityClass.DebugMode)
				System.out.println(e.getMessage());
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	/**
	 * Joins the non-empty words with ";", oldest first, and overwrites the file: {"a","","b"} is
	 * written as "a;b".
	 */
	private void WriteKeysFile() {
		try {
			File file = new File(strKeyFile);
			String Keywords = "";
			for (String word : strHistoryWords) {
				if (!word.isEmpty()) {
					if(Keywords.isEmpty()) {
						Keywords = word;
						continue;
					}
					Keywords = Keywords + ";" + word;
				}
			}

			FileUtils.writeStringToFile(file, Keywords);

		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	/**
	 * Only stores the container; the widget cannot be used until init is called.
	 */
	public SearchText(CompositeSearchText container, Composite parent, int style) {
		super(parent, style);
		this.compositeContainer = container;

	}

	public void init(final Display display, final Shell parentShell) {

		// NO_FOCUS keeps keyboard focus in the text box while the popup is shown.
		popupShell = new Shell(display, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		popupShell.setLayout(new FillLayout());

		table = new Table(popupShell, SWT.SINGLE | SWT.FULL_SELECTION);
		// Column 0 holds the word, column 1 the remove link.
		for (int i = 0; i < 2; i++)
			new TableColumn(table, SWT.NONE);

		this.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				int index = 0;
				switch (event.keyCode) {
				case SWT.ARROW_DOWN:
					// The last row is always the web-search row, so one row or fewer means there
					// is no history to walk.
					if (table.getItemCount() <= 1)
						break;
					// Wraps over the history rows only, skipping the last row: with 4 rows, 2 →
					// (3)%3 = 0; with no selection, -1 → 0.
					index = (table.getSelectionIndex() + 1) % (table.getItemCount() - 1);
					table.setSelection(index);
					arrow_updown = true;
					setText(table.getSelection()[0].getText());
					setSelection(getText().length());
					// Stops the text box from also moving its caret on the arrow key.
					event.doit = false;
					break;

				case SWT.ARROW_UP:
					if (table.getItemCount() <= 1)
						break;
					index = table.getSelectionIndex() - 1;
					// Going up from row 0 or from no selection wraps to itemCount-2, the last
					// history row.
					if (index < 0) {
						index = table.getItemCount() - 2;
					}
					table.setSelection(index);
					arrow_updown = true;
					setText(table.getSelection()[0].getText());
					setSelection(getText().length());
					event.doit = false;
					break;
				case SWT.CR:
				case SWT.KEYPAD_CR:
					Search();
					event.doit = false;
					break;
				case SWT.ESC:
					popupShell.setVisible(false);
					break;
				default:

					break;
				}
			}

		});

		this.addListener(SWT.Modify, new Listener() {

			@Override
			public void handleEvent(Event event) {

				if (arrow_updown == true)
					arrow_updown = false;
				else
					OnKeyChanged(popupShell, parentShell, display);
				
				// Only the enabled state of the search label and the visibility of the clear label
				// follow the text being empty; OnKeyChanged has already run above.
				Text text = (Text)event.widget;
				
				if(text.getText().isEmpty())
				{
					compositeContainer.GetlblSearch().setEnabled(false);
					compositeContainer.GetLabelSearchClear().setVisible(false);
					if(popupShell.isVisible())
					{
						popupShell.setVisible(false);
					}
				}
				else
				{
					compositeContainer.GetlblSearch().setEnabled(true);
					compositeContainer.GetLabelSearchClear().setVisible(true);
				}
				
			}

		});

		this.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Clicking in the box rebuilds and shows the pulldown; with empty text it lists
				// the newest history words.
				OnKeyChanged(popupShell, parentShell, display);
			}
		});

		table.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {

				if (table.getSelection().length > 0) {
					String strCurText =  table.getSelection()[0].getText();
					// A row marked as deleted is not copied into the box, but the current text is
					// still searched.
					if(!Mytranslator.getInstance().getTranslate("ItemDeleted").equals(strCurText))
					{
						SearchText.this.setText(strCurText);
					}

					
					String strText = SearchText.this.getText();
					if (!strText.isEmpty()) {
						MainUI.Search();
					}

					popupShell.setVisible(false);
				}

			}
		});

		final Text text = this;
		Listener focusOutListener = new Listener() {
			public void handleEvent(Event event) {

				// Deferred because during FocusOut the display may not yet report the new focus
				// owner; the links are children of the table, so clicking one keeps the popup
				// open.
				display.asyncExec(new Runnable() {
					public void run() {
						if (display.isDisposed())
							return;
						Control control = display.getFocusControl();
						if (control == null || (control != text && control != table && control.getParent() != table))
							popupShell.setVisible(false);
					}
				});
			}
		};
		table.addListener(SWT.FocusOut, focusOutListener);
		this.addListener(SWT.FocusOut, focusOutListener);

		// The popup is placed in display coordinates when shown, so moving, closing or minimising
		// the main shell hides it rather than leaving it in the wrong place.
		parentShell.addListener(SWT.Move, new Listener() {
			public void handleEvent(Event event) {
				popupShell.setVisible(false);
			}
		});

		parentShell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				popupShell.setVisible(false);
			}
		});

		parentShell.addListener(SWT.Iconify, new Listener() {
			public void handleEvent(Event event) {
				popupShell.setVisible(false);
			}
		});

		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent notUsed) {
				// Saves the history whenever the text box is disposed.
				WriteKeysFile();
			}
		});
		// Loaded after the listeners are in place; loading does not rebuild the table.
		ReadKeysFromFile();
	}

	public void AddHistoryWords(String word) {
		// With 201 words stored, the oldest is dropped first, so the set holds at most 201. A word
		// already present is not added again and keeps its old position, but the oldest entry can
		// still be dropped.
		if (strHistoryWords.size() > MaxHistoryNum)
			strHistoryWords.remove(strHistoryWords.iterator().next());

		strHistoryWords.add(word);
	}

	public void RemoveHistoryWords(String word) {
		strHistoryWords.remove(word);
	}

	public void RemoveAllHistory() {
		// Removing the set from itself empties it.
		strHistoryWords.removeAll(strHistoryWords);
	}

	/**
	 * Every row is expected to carry a "remove" TableEditor, since each row built by OnKeyChanged
	 * does. The links are disposed explicitly because removeAll does not dispose controls parented
	 * to the table. Returns the row count before clearing.
	 */
	private int clearHistoryTable() {
		int icount = table.getItemCount();
		for (int i = 0; i < icount; i++) {
			TableItem ti = table.getItem(i);
			TableEditor removeEditor = (TableEditor) ti.getData("remove");
			removeEditor.getEditor().dispose();
			removeEditor.dispose();
			removeEditor = null;

			removeEditor = (TableEditor) ti.getData("remove2");
			if (removeEditor != null) {
				removeEditor.getEditor().dispose();
				removeEditor.dispose();
			}

		}
		table.removeAll();

		return icount;

	}

	private void OnKeyChanged(Shell popupShell, Shell parentShell, Display display) {
		if (noShowHistoryList)
			return;

		String strSearchText = this.getText();
		if (strSearchText.length() == 0) {
			if (UtilityClass.DebugMode)
				System.out.println("text changed: empty");

			clearHistoryTable();

			// newest history words first
			ArrayList<String> reverseList = new ArrayList<>();
			// Copied to a list and reversed so the newest words come first.
			ArrayList<String> words = new ArrayList<>();
			words.addAll(strHistoryWords);
			reverseList.addAll(words);
			Collections.reverse(reverseList);

			int i = 0;
			for (String element : reverseList) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(0, element);

				// i counts created rows and stops at itemMax, so only the first 20 words get rows.
				if (++i >= itemMax)
					break;
			}

			if (table.getItemCount() > 0) {
				TableItem[] items = table.getItems();
				for (int ii = 0; ii < i; ii++) {
					final TableEditor editor = new TableEditor(table);
					Link lnkRemove = new Link(table, SWT.NONE);
					lnkRemove.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
					lnkRemove.setText(Mytranslator.getInstance().getTranslate("remove"));
					// The row index is stored on the link so its handler can find the row; rows
					// are only appended afterwards, so indexes stay valid until the next rebuild.
					lnkRemove.setData(ii);
					lnkRemove.pack();
					final Display d = display;
					lnkRemove.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {

							Link link = ((Link) e.getSource());

							int index = (int) link.getData();
							// The row is not removed; its word leaves the history, its link is
							// disposed, and it shows the translated "ItemDeleted" text in grey
							// until the next rebuild.
							RemoveHistoryWords(table.getItem(index).getText());
							
							
							TableItem ti = table.getItem(index);
							TableEditor b = (TableEditor) ti.getData("remove");
							b.getEditor().dispose();
							
							table.getItem(index).setText(Mytranslator.getInstance().getTranslate("ItemDeleted"));
							table.getItem(index).setForeground(d.getSystemColor(SWT.COLOR_GRAY));

						}
					});

					editor.minimumWidth = lnkRemove.getSize().x;
					editor.horizontalAlignment = SWT.CENTER;
					editor.setEditor(lnkRemove, items[ii], 1);

					items[ii].setData("remove", editor);

				}

				if (UtilityClass.DebugMode)
					System.out.println("show the dialog2");
			}

		} else {
			// Typed text re-enables the search button if MainUI created it and it is disabled.
			if (MainUI.btnSearch!= null && !MainUI.btnSearch.isEnabled()) {
				MainUI.btnSearch.setEnabled(true);
			}

			if (UtilityClass.DebugMode)
				System.out.println("text changed: not empty");

			clearHistoryTable();

			ArrayList<String> reverseList = new ArrayList<>();
			ArrayList<String> words = new ArrayList<>();

			words.addAll(strHistoryWords);
			reverseList.addAll(words);
			Collections.reverse(reverseList);

			int i = 0;
			for (String element : reverseList) {
				// Case-sensitive prefix match: "ja" matches "java" but not "Java".
				if (!element.startsWith(strSearchText)) {
					continue;
				}

				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(0, element);

				if (++i >= itemMax)
					break;
			}

			if (table.getItemCount() > 0) {

				TableItem[] items = table.getItems();
				for (int ii = 0; ii < i; ii++) {
					final TableEditor editor = new TableEditor(table);
					Link lnkRemove = new Link(table, SWT.NONE);
					lnkRemove.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
					lnkRemove.setText(Mytranslator.getInstance().getTranslate("remove"));
					lnkRemove.setData(ii);
					lnkRemove.pack();
					final Display d = display;
					lnkRemove.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {

							Link link = ((Link) e.getSource());

							int index = (int) link.getData();
							RemoveHistoryWords(table.getItem(index).getText());
							

							TableItem ti = table.getItem(index);
							TableEditor b = (TableEditor) ti.getData("remove");
							b.getEditor().dispose();
							
							table.getItem(index).setText(Mytranslator.getInstance().getTranslate("ItemDeleted"));
							table.getItem(index).setForeground(d.getSystemColor(SWT.COLOR_GRAY));

						}
					});

					editor.minimumWidth = lnkRemove.getSize().x;
					editor.horizontalAlignment = SWT.CENTER;
					editor.setEditor(lnkRemove, items[ii], 1);

					items[ii].setData("remove", editor);
				}

				if (UtilityClass.DebugMode)
					System.out.println("show the dialog1");
			}

			
			MainUI.SetsearchKey(strSearchText);
			
			// activeCount is only an estimate, so the count is taken from enumerate. Any thread
			// with the search-thread name is cast to SearchThread and cancelled before the new
			// text is handed to MainUI.
			int threadCnt = Thread.activeCount();
			
			Thread threadArray[] = new Thread[threadCnt];
			
			threadCnt = Thread.enumerate(threadArray);
			
			for(int j =0 ; j < threadCnt; j++)
			{
				if(UtilityClass._threadCreateIndexThreadOrSearch.equals(threadArray[j].getName()))
				{
					//thread is searching and cancel it
					if(UtilityClass.DebugMode)
						System.out.println("searching thread is running and stop it");
					SearchThread th = (SearchThread)threadArray[j];
					th.cancel();
				}
			}
			
			MainUI.SearchTextChange(strSearchText);

		}
		

		// add link web search
		
		final TableItem item = new TableItem(table, 32768);
		// The final row is added on every rebuild, empty text included; it is the row the
		// arrow-key handlers skip.
		final TableEditor editor = new TableEditor(table);
		Link lnkGoogleSearch = new Link(table, SWT.NONE);
		lnkGoogleSearch.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		lnkGoogleSearch.setText(Mytranslator.getInstance().getTranslate("WebSearch"));
		final Text thisText = this;
		final Shell pShell = popupShell;
		lnkGoogleSearch.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				pShell.setVisible(false);
				// Each translated URL is a format string filled with the UTF-8-encoded text ("a b"
				// becomes "a+b"); without GoogleOnly, four pages open, one per URL.
				if(UtilityClass.GoogleOnly)
				{
					Program.launch(String.format(Mytranslator.getInstance().getTranslate("GoogleSearchURL"), URLEncoder.encode(thisText.getText(), StandardCharsets.UTF_8)));
				}
				else
				{
					Program.launch(String.format(Mytranslator.getInstance().getTranslate("WikiSearchURL"), URLEncoder.encode(thisText.getText(), StandardCharsets.UTF_8)));
					Program.launch(String.format(Mytranslator.getInstance().getTranslate("BingSearchURL"), URLEncoder.encode(thisText.getText(), StandardCharsets.UTF_8)));
					Program.launch(String.format(Mytranslator.getInstance().getTranslate("LocalSearchURL"), URLEncoder.encode(thisText.getText(), StandardCharsets.UTF_8)));
					Program.launch(String.format(Mytranslator.getInstance().getTranslate("GoogleSearchURL"), URLEncoder.encode(thisText.getText(), StandardCharsets.UTF_8)));
				}

			}
		});
		// Fixed width scaled for DPI rather than taken from the packed link.
		editor.minimumWidth = UtilityClass.scaleForDpi(100);
		editor.horizontalAlignment = SWT.LEFT;
		editor.setEditor(lnkGoogleSearch, item, 0);

		// Stored under "remove" like the history rows, so clearHistoryTable disposes it; the
		// second editor goes under "remove2".
		item.setData("remove", editor);
		
		
		// add lnkRemoveAll
		final TableEditor editorRemoveAll = new TableEditor(table);
		Link lnkRemoveAll = new Link(table, SWT.NONE);
		lnkRemoveAll.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		lnkRemoveAll.setText(Mytranslator.getInstance().getTranslate("AllDelete"));
		lnkRemoveAll.pack();
		lnkRemoveAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Empties the stored history and the table at once; the file is rewritten only on
				// dispose.
				SearchText.this.RemoveAllHistory();
				SearchText.this.clearHistoryTable();
				pShell.setVisible(false);
				
			}
		});

		
		editorRemoveAll.minimumWidth = lnkRemoveAll.getSize().x;
		editorRemoveAll.horizontalAlignment = SWT.CENTER;
		editorRemoveAll.setEditor(lnkRemoveAll, item, 1);

		item.setData("remove2", editorRemoveAll);
		
		
		Rectangle controlBounds = this.getBounds();
		// Maps the text box bounds to display coordinates so the popup, a separate shell, can sit
		// just below the box.
		Rectangle textBounds = display.map(this, null, controlBounds);

		// Same width as the box and a 420 pixel starting height; the pack calls below then resize
		// both to their content.
		popupShell.setBounds(textBounds.x, textBounds.y + textBounds.height, textBounds.width, PULLDOWNHEIGHT);
		// Column 0 gets the box width minus the 60 pixel remove column and 2 more pixels.
		table.getColumn(0).setWidth(textBounds.width - REMOVECOLUMNWIDTH - 2);
		table.getColumn(1).setWidth(REMOVECOLUMNWIDTH);

		table.pack();
		popupShell.pack();
		

		// The popup is only shown while the main shell is visible, so a rebuild for a hidden
		// window stays hidden.
		if (!popupShell.isVisible() && parentShell.isVisible()) {
			popupShell.setVisible(true);
		}

	}

	public void Search() {
		// Suppresses the pulldown while the chosen row is copied in, so the search is not followed
		// by a popup rebuild.
		noShowHistoryList(true);
		if (popupShell.isVisible()) {
			// A row selected with the arrow keys while the popup is open replaces the typed text
			// before searching.
			if (table.getSelectionIndex() != -1) // there is selection
			{
				SearchText.this.setText(table.getSelection()[0].getText());
				System.out.println("enter key was pressed");
			}
			popupShell.setVisible(false);
		}
		String strText = SearchText.this.getText();
		if (!strText.isEmpty()) {
			MainUI.Search();
		}
		noShowHistoryList(false);
		// Moves the caret to the end of the search text.
		this.setSelection(this.getText().length());
	}

}
