/*
 * Loads the GIF images used by the SWT interface from resources found next to MainUI, keeps one of
 * each in a single shared object, and frees them on request. Callers get the shared object from
 * getInstance and must call initResources with the Display before any getter returns an image.
 * They may then call loadLogoImages to add the two logo images, and should call disposeResources
 * when done. A getter returns null for any image that was not loaded, and disposed images stay in
 * their fields after disposeResources.
 */
package ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ResourceManager {
	
	/**
	 * Created on the first call to getInstance and reused by every later call.
	 */
	private static ResourceManager instance;
	/**
	 * Device the images are created on. It is set by initResources and also read by
	 * loadLogoImages, so initResources must run first.
	 */
	private Display display;
	
	private Image imgBuynow;
	private Image imgBuynowFocus;
	private Image imgRegister;
	private Image imgRegisterFocus;
	
	private Image logoImage;
	private Image logoImageTouched;
	
	// Toolbar items
	private Image imgTB_History;
	private Image imgTB_A2Z;
	private Image imgTB_Z2A;
	private Image imgTB_ABCSortAsc;
	private Image imgTB_ABCSortDesc;
	private Image imgTB_ClockWise;
	private Image imgTB_AntiClockWise;
	private Image imgTB_Filter;
	private Image imgTB_Rubber;
	private Image imgFileDelete;
    private Image imgFileOpen;
    private Image imgFileMove;
    private Image imgFileCopy;
    private Image imgPDFPreview;
    private Image imgTextView;
    private Image imgAbstractView;
    private Image imgLineView;
    private Image imgFindNextKey;
    private Image imgFindPrevKey;
    private Image imgNotification1;
    private Image imgNotification1B;
    private Image imgNotification2;
    private Image imgNotification2B;
	
	/**
	 * Private, so the only instance is the one getInstance hands out.
	 */
	private ResourceManager() {}

	public static ResourceManager getInstance() {
		if (instance == null) instance = new ResourceManager();
		return instance;
	}
	
	//Interface Resources
	public void initResources(Display display) {
		// Stored before any load because loadImage reads this field to build each Image.
		this.display = display;
		// All loads share one try block. The first failure is logged and skips every later load in
		// the block, leaving those fields null while earlier images stay loaded. For example, if
		// "Filter.gif" is missing, the filter, rubber, file, view, find and notice images all stay
		// null.
		try {
			this.imgBuynow = loadImage("buy.gif");
			this.imgRegister = loadImage("register.gif");
			this.imgBuynowFocus = loadImage("buyFocus.gif");
			this.imgRegisterFocus = loadImage("registerFocus.gif");
			// Toolbar items
			this.imgTB_History = loadImage("History.gif");
			this.imgTB_A2Z = loadImage("AZ1.gif");
			this.imgTB_Z2A = loadImage("ZA1.gif");
			this.imgTB_ABCSortAsc = loadImage("ABCS1.gif");
			this.imgTB_ABCSortDesc = loadImage("ABCS2.gif");
			
			this.imgTB_ClockWise = loadImage("ClockWise1.gif");
			this.imgTB_AntiClockWise = loadImage("ClockWise2.gif");
			this.imgTB_Filter = loadImage("Filter.gif");
			this.imgTB_Rubber =  loadImage("Rubber.gif");
			
			this.imgFileDelete = loadImage("deletefile.gif");
            this.imgFileCopy = loadImage("copyfile.gif");
            this.imgFileMove = loadImage("movefile.gif");
            this.imgFileOpen = loadImage("openfile.gif");
            this.imgPDFPreview = loadImage("Preview.gif");
            this.imgTextView = loadImage("Text.gif");
            this.imgAbstractView = loadImage("Abstract.gif");
            this.imgLineView = loadImage("Line.gif");
            
            this.imgFindNextKey = loadImage("NextKey.gif");
            this.imgFindPrevKey = loadImage("PrevKey.gif");
            
            this.imgNotification1 = loadImage("Notice.gif");
            this.imgNotification1B = loadImage("NoticeB.gif");
            this.imgNotification2 = loadImage("Notice2.gif");
            this.imgNotification2B = loadImage("Notice2B.gif");
            
		} catch (Exception e) {
			UtilityClass.OutputLogFile("ResourceManager.initResources: " + e.getMessage()); 
		}
	}
	
	//Load Resources
	private Image loadImage(String resourceName) throws IOException {
		// Declared outside the try so the finally block can close it.
		InputStream in = null;
		try {
			// Class.getResource resolves a bare name relative to MainUI's package, so "buy.gif" is
			// looked up beside MainUI in the ui package.
			URL resourceUrl = MainUI.class.getResource(resourceName);
			// A missing resource is logged here and then thrown, so the caller's catch block logs
			// it a second time.
			if (resourceUrl == null) {
				UtilityClass.OutputLogFile("ResourceManager.loadImage: Resource not found: " + resourceName);
				throw new IOException("Resource not found: " + resourceName);
			}
			in = resourceUrl.openStream();
			// The Image constructor reads the image data from the stream, so the stream can be
			// closed in finally once this returns.
			return new Image(display, in);
		} finally {
			if (in != null) {
				// Close errors are ignored because the image is already built or another exception
				// is already on its way out.
				try { in.close(); } catch (IOException e) {}
			}
		}
	}
	
	/**
	 * The names use the same MainUI-relative lookup as the toolbar images. If the first logo fails
	 * to load, the touched logo is skipped and both fields keep their earlier values.
	 */
	public void loadLogoImages(String logoFileName, String logoTouchedFileName) {
		try {
			this.logoImage = loadImage(logoFileName);
			this.logoImageTouched = loadImage(logoTouchedFileName);
		} catch (Exception e) {
			UtilityClass.OutputLogFile("ResourceManager.loadLogoImages: " + e.getMessage()); 
		}
	}
	
	//Procedures
	public void disposeResources() {
		// Each image holds an operating-system resource that must be released explicitly. Because
		// disposeImage skips null fields, this can run after a partial or failed load.
		disposeImage(imgBuynow);
		disposeImage(imgBuynowFocus);
		disposeImage(imgRegister);
		disposeImage(imgRegisterFocus);
		disposeImage(logoImage);
		disposeImage(logoImageTouched);
		disposeImage(imgTB_History);
		disposeImage(imgTB_A2Z);
		disposeImage(imgTB_Z2A);
		disposeImage(imgTB_ABCSortAsc);
		disposeImage(imgTB_ABCSortDesc);
		disposeImage(imgTB_ClockWise);
		disposeImage(imgTB_AntiClockWise);
		disposeImage(imgTB_Filter);
		disposeImage(imgTB_Rubber);
		disposeImage(imgFileDelete);
	    disposeImage(imgFileOpen);
	    disposeImage(imgFileCopy);
	    disposeImage(imgFileMove);
	    disposeImage(imgPDFPreview);
	    disposeImage(imgTextView);
	    disposeImage(imgAbstractView);
	    disposeImage(imgLineView);
	    disposeImage(imgFindNextKey);
	    disposeImage(imgFindPrevKey);
	    disposeImage(imgNotification1);
	    disposeImage(imgNotification2);
	    disposeImage(imgNotification1B);
	    disposeImage(imgNotification2B);
	}
	
	/**
	 * The null check covers images that were never loaded. The isDisposed check lets
	 * disposeResources be called more than once without disposing an image twice.
	 */
	private void disposeImage(Image img) {
		if (img != null && !img.isDisposed()) img.dispose();
	}
	
	//Getters
	public Image getImgBuynow() {
		return imgBuynow;
	}
	public Image getImgBuynowFocus() {
		return imgBuynowFocus;
	}
	public Image getImgRegister() {
		return imgRegister;
	}
	public Image getImgRegisterFocus() {
		return imgRegisterFocus;
	}
	public Image getLogoImage() {
		return logoImage;
	}
	public Image getLogoImageTouched() {
		return logoImageTouched;
	}
	public Image getImgTB_History() {
		return imgTB_History;
	}
	public Image getImgTB_A2Z() {
		return imgTB_A2Z;
	}
	public Image getImgTB_Z2A() {
		return imgTB_Z2A;
	}
	public Image getImgTB_ABCSortAsc() {
		return imgTB_ABCSortAsc;
	}
	public Image getImgTB_ABCSortDesc() {
		return imgTB_ABCSortDesc;
	}
	public Image getImgTB_ClockWise() {
		return imgTB_ClockWise;
	}
	public Image getImgTB_AntiClockWise() {
		return imgTB_AntiClockWise;
	}
	public Image getImgTB_Filter() {
		return imgTB_Filter;
	}
	public Image getImgTB_Rubber() {
		return imgTB_Rubber;
	}
	public Image getImgFileDelete() {
		return imgFileDelete;
	}
	public Image getImgFileOpen() {
		return imgFileOpen;
	}
	public Image getImgFileMove() {
		return imgFileMove;
	}
	public Image getImgFileCopy() {
		return imgFileCopy;
	}
	public Image getImgPDFPreview() {
		return imgPDFPreview;
	}
	public Image getImgTextView() {
		return imgTextView;
	}
	public Image getImgAbstractView() {
		return imgAbstractView;
	}
	public Image getImgLineView() {
		return imgLineView;
	}
	public Image getImgFindNextKey() {
		return imgFindNextKey;
	}
	public Image getImgFindPrevKey() {
		return imgFindPrevKey;
	}
	public Image getImgNotification1() {
		return imgNotification1;
	}
	public Image getImgNotification1B() {
		return imgNotification1B;
	}
	public Image getImgNotification2() {
		return imgNotification2;
	}
	public Image getImgNotification2B() {
		return imgNotification2B;
	}
	
}
