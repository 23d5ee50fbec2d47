/*
 * Shows a modal prompt when a copy or move meets a file that already exists, and returns the
 * user's choice as an int code from open(). The caller must call init() first, because open()
 * reads the old and new files and the caption that init() stores in static fields. open() builds
 * the shell, centres it and then runs its own event loop until a button or choice label closes it.
 * The three choice labels get a red one-pixel frame on mouse-over, drawn straight onto the shell
 * by drawLabelBorder() and erased by clearLabelBorder().
 */
package ui;

import Interface.Mytranslator;

import java.io.File;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class CopySameFileDlg extends Dialog 
{
	/**
	 * Not read or written by any method of this class.
	 */
	Object result;
	private Shell confirmShell;
	/**
	 * Shell background colour captured by clearLabelBorder(), so drawLabelBorder() can reset the
	 * GC after painting red.
	 */
	private static Color bkColor;
	private static Label lblOverwrite;
	private static Label lblSkip;
	private static Label lblSerialCreate;
	private static Button chkApplyNexttime;
	
	/**
	 * Set by init() and read by open() for the tooltips, the path labels, the date and size text,
	 * and the icon choice.
	 */
	private static File _oldFile;
	private static File _newFile;
	private static String  _strCaption;
	
	/**
	 * One image loaded from the old file's icon and shown on both icon labels; close() disposes it
	 * when a choice closes the shell.
	 */
	private static  Image image = null;
	
	/**
	 * Must run before open(), since open() dereferences _oldFile and _newFile; isCopyMode picks
	 * the translation key used for the shell title.
	 */
	public void init(boolean isCopyMode,File fileold,File filenew)
	{
		_oldFile = fileold;
		_newFile = filenew;
		if(isCopyMode) {
			_strCaption = "FileCopy";
			
		}else {
			_strCaption = "FileMove";	
		}
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public CopySameFileDlg(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 */
	public CopySameFileDlg(Shell parent) {
		this(parent, 0);
	}

	/**
	 * Paints over a one-pixel margin around each of the three choice labels in the shell's
	 * background, erasing any red frame. Each rectangle grows the label bounds by one pixel on
	 * every side, e.g. (10,186,490,26) becomes (9,185,492,28). The caller owns the returned GC and
	 * must dispose it.
	 */
	private GC clearLabelBorder() {
		GC gc = new GC(confirmShell);
		bkColor = gc.getBackground();
		Rectangle rect = lblSkip.getBounds();
		Rectangle rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);

		rect = lblSerialCreate.getBounds();
		rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);

		rect = lblOverwrite.getBounds();
		rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);
		
		return gc;
	}

	/**
	 * Clears all frames, then fills the chosen label's enlarged rectangle in red. The label paints
	 * over its own area, so only the one-pixel ring stays visible. Here 2 means the skip label, 3
	 * the serial-number label, and any other value the overwrite label.
	 */
	private void drawLabelBorder(int i) {
		GC gc = clearLabelBorder();
		Color red = new Color(null, 255, 0, 0);
		gc.setBackground(red);

		Rectangle rectborder;
		Rectangle rect;
		if(i==2) {
			rect = lblSkip.getBounds();
		}else if(i==3) {
			rect = lblSerialCreate.getBounds();	
		}else {
			rect = lblOverwrite.getBounds();
		}
		rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);
		// Restores the background before disposal; the red Color is created for each call and
		// freed right after use.
		gc.setBackground(bkColor);
		red.dispose();
		gc.dispose();
		
	}

	/**
	 * Frees only the shared icon image; the callers close the shell themselves.
	 */
	private void close() {
		if(image != null) {
			image.dispose();
			image = null;
		}
	}
	
	/**
	 * Centres the shell on the primary monitor. Example: a 1920x1080 monitor at (0,0) and a
	 * 516x380 shell give x = (1920-516)/2 = 702 and y = (1080-380)/2 = 350.
	 */
	private void Centerize() {
		Monitor primary = Display.getDefault().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = confirmShell.getBounds();
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		confirmShell.setLocation(x, y);

	}
	

	/**
	 * Result codes: 0 for Cancel, or if building the dialog throws; -1 for the Skip button; 1, 2
	 * or 3 for the overwrite, skip and serial-number labels. Each label code gains 10 (11, 21, 31)
	 * when the apply-next-time box is checked.
	 */
	static int bRet = 0;
	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public int open() 
	{
		// Reset for every open() call, so a former result never leaks into this one.
		bRet = 0;
		try {
			
		
				
			Shell parent = getParent();
			confirmShell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
			// Moving over the bare shell, outside every label, clears the frames, so a highlight
			// goes away once the pointer leaves its label.
			confirmShell.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent event) {
					clearLabelBorder().dispose();
				}
			});
			confirmShell.setText(Mytranslator.getInstance().getTranslate(_strCaption));
			confirmShell.setSize(UtilityClass.scaleForDpi(516), UtilityClass.scaleForDpi(380));
			Point parentPt = parent.getSize();
			Point parentLoc = parent.getLocation();
			Point shellPt = confirmShell.getSize();
			// Centres on the parent first; Centerize() later moves the shell to the centre of the
			// primary monitor.
			confirmShell.setLocation((parentLoc.x + (parentPt.x / 2)) - (shellPt.x / 2),
					(parentLoc.y + (parentPt.y / 2) - (shellPt.y / 2)));

			
			Button btnSkip = new Button(confirmShell, SWT.NONE);
			btnSkip.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					bRet = -1;
					close();
					confirmShell.close();
				}
			});
			btnSkip.setBounds(UtilityClass.scaleForDpi(308), UtilityClass.scaleForDpi(316), UtilityClass.scaleForDpi(93), UtilityClass.scaleForDpi(26));
			btnSkip.setText(Mytranslator.getInstance().getTranslate("skip"));

			Label lblNotice = new Label(confirmShell, SWT.WRAP);
			lblNotice.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(429), UtilityClass.scaleForDpi(36));
			lblNotice.setText(Mytranslator.getInstance().getTranslate("SameFileConflict"));

			chkApplyNexttime = new Button(confirmShell, SWT.CHECK);
			chkApplyNexttime.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(282), UtilityClass.scaleForDpi(480), UtilityClass.scaleForDpi(18));
			chkApplyNexttime.setText(Mytranslator.getInstance().getTranslate("SameSettingApply"));

			Button btnCancel = new Button(confirmShell, SWT.NONE);
			btnCancel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					bRet = 0;
					close();
					confirmShell.close();
				}
			});
			btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
			btnCancel.setBounds(UtilityClass.scaleForDpi(407), UtilityClass.scaleForDpi(316), UtilityClass.scaleForDpi(93), UtilityClass.scaleForDpi(26));

			// The labels act as clickable choices: mouseUp sets the code and closes the shell, and
			// mouseMove draws the hover frame.
			lblOverwrite = new Label(confirmShell, SWT.SHADOW_NONE | SWT.WRAP | SWT.HORIZONTAL);
			lblOverwrite.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent event) {
					drawLabelBorder(1);
				}
			});
			lblOverwrite.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					// The check box decides between the plain code and the code plus 10 that the
					// caller reads as apply-next-time.
					if (chkApplyNexttime.getSelection()) {
						bRet = 11;
					} else {
						bRet = 1;
					}
					close();
					confirmShell.close();
				}
			});
			lblOverwrite.setAlignment(SWT.LEFT);
			lblOverwrite.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(186), UtilityClass.scaleForDpi(490), UtilityClass.scaleForDpi(26));
			lblOverwrite.setText(Mytranslator.getInstance().getTranslate("OverwriteFile"));

			lblSkip = new Label(confirmShell, SWT.SHADOW_NONE | SWT.WRAP | SWT.HORIZONTAL);
			lblSkip.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					if (chkApplyNexttime.getSelection()) {
						bRet = 21;
					} else {
						bRet = 2;
					}
					close();
					confirmShell.close();
				}
			});
			lblSkip.setText(Mytranslator.getInstance().getTranslate("SkpFile"));
			lblSkip.setAlignment(SWT.LEFT);
			lblSkip.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(218), UtilityClass.scaleForDpi(490), UtilityClass.scaleForDpi(26));
			lblSkip.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent event) {
					drawLabelBorder(2);
				}
			});
			lblSerialCreate = new Label(confirmShell, SWT.WRAP);
			lblSerialCreate.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					if (chkApplyNexttime.getSelection()) {
						bRet = 31;
					} else {
						bRet = 3;
					}
					close();
					confirmShell.close();
				}
			});
			lblSerialCreate.setAlignment(SWT.LEFT);
			lblSerialCreate.setText(Mytranslator.getInstance().getTranslate("CreateSerialNo"));
			lblSerialCreate.setBounds(UtilityClass.scaleForDpi(10), UtilityClass.scaleForDpi(250), UtilityClass.scaleForDpi(490), UtilityClass.scaleForDpi(26));
			lblSerialCreate.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent event) {
					drawLabelBorder(3);
				}
			});

			Label lblOldFileIcon = new Label(confirmShell, SWT.NONE);
			lblOldFileIcon.setToolTipText(_oldFile.getCanonicalPath());
			
			String iconFile = getIconFilename(_oldFile);
			// The icon is a classpath resource resolved against this class and picked by the old
			// file's type; the new-file icon reuses the same image.
			InputStream in = getClass().getResource(iconFile).openStream();
			image = new Image(confirmShell.getDisplay(),in);
			
			lblOldFileIcon.setImage(image);
			in.close();
			lblOldFileIcon.setBounds(UtilityClass.scaleForDpi(111), UtilityClass.scaleForDpi(38), UtilityClass.scaleForDpi(61), UtilityClass.scaleForDpi(64));

			Label lblNewFileIcon = new Label(confirmShell, SWT.NONE);
			lblNewFileIcon.setImage(image);
			lblNewFileIcon.setToolTipText(_newFile.getCanonicalPath());
			lblNewFileIcon.setBounds(UtilityClass.scaleForDpi(340), UtilityClass.scaleForDpi(38), UtilityClass.scaleForDpi(61), UtilityClass.scaleForDpi(64));

			Label lblNewFileName = new Label(confirmShell, SWT.NONE);
			lblNewFileName.setAlignment(SWT.CENTER);
			lblNewFileName.setBounds(UtilityClass.scaleForDpi(257), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(218), UtilityClass.scaleForDpi(18));
			lblNewFileName.setText(_newFile.getCanonicalPath());
			lblNewFileName.setToolTipText(_newFile.getCanonicalPath());

			Label lblOldFileName = new Label(confirmShell, SWT.NONE);
			lblOldFileName.setAlignment(SWT.CENTER);
			lblOldFileName.setText(_oldFile.getCanonicalPath());
			lblOldFileName.setToolTipText(_oldFile.getCanonicalPath());
			lblOldFileName.setBounds(UtilityClass.scaleForDpi(20), UtilityClass.scaleForDpi(108), UtilityClass.scaleForDpi(218), UtilityClass.scaleForDpi(18));

			Label lblOldFile = new Label(confirmShell, SWT.NONE);
			lblOldFile.setAlignment(SWT.CENTER);
			lblOldFile.setBounds(UtilityClass.scaleForDpi(30), UtilityClass.scaleForDpi(132), UtilityClass.scaleForDpi(232), UtilityClass.scaleForDpi(36));

			// Two lines, date then size, joined by the platform line separator and shown in a
			// label 36 units high.
			String str = Mytranslator.getInstance().getTranslate("UpdatedDate")+ UtilityClass.getFileLastModifiedDate(_oldFile) + System.getProperty("line.separator")
					+ Mytranslator.getInstance().getTranslate("Size")+UtilityClass.getFilesize(_oldFile);
			lblOldFile.setText(str);

			Label lblNewFile = new Label(confirmShell, SWT.NONE);
			lblNewFile.setAlignment(SWT.CENTER);
			str = Mytranslator.getInstance().getTranslate("UpdatedDate")+ UtilityClass.getFileLastModifiedDate(_newFile) + System.getProperty("line.separator")
							+ Mytranslator.getInstance().getTranslate("Size")+UtilityClass.getFilesize(_newFile);
			lblNewFile.setText(str);
			lblNewFile.setBounds(UtilityClass.scaleForDpi(278), UtilityClass.scaleForDpi(132), UtilityClass.scaleForDpi(197), UtilityClass.scaleForDpi(36));

			Centerize();
			
			confirmShell.open();
			Display display = parent.getDisplay();
			// Blocks until a choice handler closes confirmShell, so open() returns only after the
			// user picks.
			while (!confirmShell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		}catch(Exception e) {
			if(UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return bRet;
	}
	/**
	 * Directories map to the key "dir" and files without an extension to "nul"; UtilityClass then
	 * maps the key to an icon resource path.
	 */
	private String getIconFilename(File file) throws Exception {
		String fileExtension;
		if (file.isDirectory()) {
			fileExtension = "dir";
		} else {
			fileExtension = UtilityClass.getFileExtension(file.getCanonicalPath());
			if(fileExtension.isEmpty()) fileExtension = "nul";
		} 
		String iconFile = UtilityClass.getIconfromExtension(fileExtension);
		return iconFile;

	}

}
