package ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class gif extends Canvas {
	 private static final int GAP = 5;
	  /**
	   * The default top/bottom/left/right margin width.
	   */
	  private static final int DEFAULT_MARGIN = 3;

	  private int align = SWT.LEFT;
	  private int leftMargin = DEFAULT_MARGIN;
	  private int topMargin = DEFAULT_MARGIN;
	  private int rightMargin = DEFAULT_MARGIN;
	  private int bottomMargin = DEFAULT_MARGIN;
	  private Image image;
	  private String appToolTipText;
	  
	  private boolean ignoreDispose;
	  private GifThread thread = null;
	  public gif(Composite parent, int style) {
		    super(parent, checkStyle(style));

		    // default style
		    if ((style & (SWT.RIGHT | SWT.CENTER)) == 0)
		      style |= SWT.LEFT;

	    if ((style & SWT.CENTER) != 0)
	      align = SWT.CENTER;
	    if ((style & SWT.RIGHT) != 0)
	      align = SWT.RIGHT;
	    if ((style & SWT.LEFT) != 0)
	      align = SWT.LEFT;
	    
	    addPaintListener(new PaintListener() {
	      public void paintControl(PaintEvent event) {
	    	  onPaint(event);
	      }
	    });

	    // Clear the image and tool tip references when the widget is disposed.
	    addListener(SWT.Dispose, new Listener() {
	      public void handleEvent(Event event) {
	    	onDispose(event);
	      }
	    });
	  }

	  /**
	   * Checks the given styles and returns the styles to pass to the Canvas
	   * constructor.
	   * 
	   * @param style
	   *          the style given to the constructor
	   * @return the style to pass to the Canvas constructor
	   */
	  private static int checkStyle(int style) {
	    // a border is turned into SHADOW_IN
	    if ((style & SWT.BORDER) != 0)
	      style |= SWT.SHADOW_IN;
	    int mask = SWT.SHADOW_IN | SWT.SHADOW_OUT | SWT.SHADOW_NONE
	        | SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT;
	    style &= mask;
	    style |= SWT.NO_FOCUS | SWT.DOUBLE_BUFFERED;
	    return style;
	  }

	  /**
	   * Return a Point encoding the size of this widget.
	   * 
	   * @param wHint
	   *          a suggested width, or SWT.DEFAULT to use the image width plus
	   *          the left and right margins.
	   * @param hHint
	   *          a suggested height, or SWT.DEFAULT to use the image height plus
	   *          the top and bottom margins.
	   * @param changed
	   *          ignored.
	   * @return Point the size
	   */
	  public Point computeSize(int wHint, int hHint, boolean changed) {
	    checkWidget();

	    int height = 0;
	    int width = 0;
	    // size of the image itself
	    Point e = getTotalSize(image);
	    if (wHint == SWT.DEFAULT)
	      width = e.x + leftMargin + rightMargin;
	    else
	      width = wHint;
	    if (hHint == SWT.DEFAULT)
	      height = e.y + topMargin + bottomMargin;
	    else
	      height = hHint;

	    return new Point(width, height);
	  }

	  /**
	   * Gets the alignment.
	   * 
	   * @return SWT.LEFT, SWT.RIGHT or SWT.CENTER that specifies the alignment
	   */
	  public int getAlignment() {
	    return align;
	  }

	  /**
	   * Returns the bottom margin.
	   * 
	   * @return the bottom margin indent
	   */
	  public int getBottomMargin() {
	    return bottomMargin;
	  }

	  /**
	   * Returns the image.
	   * 
	   * @return Image the image
	   */
	  public Image getImage() {
	    return image;
	  }

	  /**
	   * Returns the left margin.
	   * 
	   * @return the left margin indent
	   */
	  public int getLeftMargin() {
	    return leftMargin;
	  }

	  /**
	   * Return the right margin.
	   * 
	   * @return the right margin indent
	   */
	  public int getRightMargin() {
	    return rightMargin;
	  }

	  private Point getTotalSize(Image image) {
	    Point size = new Point(0, 0);
	    if (image != null && !image.isDisposed()) {
	      Rectangle r = image.getBounds();
	      size.x += r.width;
	      size.y += r.height;
	    }
	    return size;
	  }

	  public int getStyle() {
	    int style = super.getStyle();
	    switch (align) {
	    case SWT.LEFT:
	      style |= SWT.LEFT;
	      break;
	    case SWT.CENTER:
	      style |= SWT.CENTER;
	      break;
	    case SWT.RIGHT:
	      style |= SWT.RIGHT;
	      break;
	    }
	    return style;

	  }

	  /**
	   * Gets the tool tip text.
	   * 
	   * @return the widget tool tip text.
	   */
	  public String getToolTipText() {
	    checkWidget();
	    return appToolTipText;
	  }

	  /**
	   * Returns the top margin.
	   * 
	   * @return the top margin indent
	   */
	  public int getTopMargin() {
	    return topMargin;
	  }
	  
	  public void ResourceRelease(){
		  if(image !=null&&!image.isDisposed())
			{
				image.dispose();
				image=null;
			}
	  }
	  
	  void onDispose(Event event) {
	      if (ignoreDispose) {
	        // To prevent endless disposal loop when
	        // disposing the widget twice
	        ignoreDispose = false;
	        return;
	      }
	      ignoreDispose = true;
	      notifyListeners(event.type, event);
	      event.type = SWT.None;
	      image = null;
	      appToolTipText = null;
	  }
	  
	  void onPaint(PaintEvent event){
		  Image img = image;
		    GC gc = event.gc;
		    Rectangle imageRect = null;
		    if (img != null&&!img.isDisposed())
		      imageRect = img.getBounds();
		      
		    if (img != null&&!img.isDisposed()) {
		    	// 获取控件当前大小
		        Rectangle clientArea = getClientArea();
		        int destW = clientArea.width;
		        int destH = clientArea.height;
		        
		        if (destW <= 0 || destH <= 0) {
		            // 如果控件大小无效，不绘制
		            return;
		        }
		        
		        // 计算比例
		        double scaleX = (double) destW / imageRect.width;
		        double scaleY = (double) destH / imageRect.height;
		        double scale = Math.min(scaleX, scaleY); // 保持比例
		        
		        // 应用比例计算最终绘制尺寸
		        int drawW = (int) (imageRect.width * scale);
		        int drawH = (int) (imageRect.height * scale);
		        
		        // 计算居中位置
		        int drawX = (destW - drawW) / 2;
		        int drawY = (destH - drawH) / 2;
		        
		        // 使用 drawImage 绘制并缩放
		        gc.drawImage(img, 
		            0, 0, imageRect.width, imageRect.height,        // 源矩形
		            drawX, drawY, drawW, drawH);                   // 目标矩形（缩放后的大小）
		    }
	  }
	  /**
	   * Sets the alignment that specifies the direction of the icon in the
	   * control. It can be one of LEFT, RIGHT or CENTER.
	   * 
	   * @param align
	   *          the alignment
	   * 
	   * @exception IllegalArgumentException
	   *              <ul>
	   *              <li>ERROR_INVALID_ARGUMENT - if the value of align is not
	   *              one of SWT.LEFT, SWT.RIGHT, SWT.CENTER</li>
	   *              </ul>
	   * @exception SWTException
	   *              <ul>
	   *              <li>ERROR_WIDGET_DISPOSED - if the receiver has been
	   *              disposed</li>
	   *              <li>ERROR_THREAD_INVALID_ACCESS - if not called from the
	   *              thread that created the receiver</li>
	   *              </ul>
	   */
	  public void setAlignment(int align) {
	    checkWidget();
	    if (align != SWT.LEFT && align != SWT.RIGHT && align != SWT.CENTER)
	      SWT.error(SWT.ERROR_INVALID_ARGUMENT);
	    if (this.align != align) {
	      this.align = align;
	      redraw();
	    }
	  }
	  

	  /**
	   * Sets the bottom margin.
	   * 
	   * @param bottomMargin
	   *          the bottom margin indent
	   * 
	   * @exception SWTException
	   *              <ul>
	   *              <li>ERROR_WIDGET_DISPOSED - if the receiver has been
	   *              disposed</li>
	   *              <li>ERROR_THREAD_INVALID_ACCESS - if not called from the
	   *              thread that created the receiver</li>
	   *              </ul>
	   */
	  public void setBottomMargin(int bottomMargin) {
	    checkWidget();
	    if (this.bottomMargin == bottomMargin || bottomMargin < 0)
	      return;
	    this.bottomMargin = bottomMargin;
	    redraw();
	  }
	  //非解码的静态图
	  public void setImage(Image image) {

	    checkWidget();
	    if(thread != null) {
	    	if(thread.GetStatus()){
	    		thread.stopRunning();
	    	}
	    	try {
				thread.join();
			} catch (InterruptedException e) {

			}
	    }
	    if (image != this.image) {
	      this.image = image;
	      redraw();
	    }

	  }

	  public void setGifImage(String path) {
		  try{
			  InputStream in = new FileInputStream(new File(path));
			  setGifImage(in);
			  in.close();
		  } catch (Exception e) {
			  image = null;
			  return;
		  }
	  }
	  
	  /**
	   * Gif Image Repeat Display Method
	   * 
	   * @param inputStream
	   *          stream of the Gif image
	   * 
	   * @exception SWTException
	   *              <ul>
	   *              <li>ERROR_WIDGET_DISPOSED - if the receiver has been
	   *              disposed</li>
	   *              <li>ERROR_THREAD_INVALID_ACCESS - if not called from the
	   *              thread that created the receiver</li>
	   *              </ul>
	   */	  
	  public void setGifImage(InputStream inputStream) {
		  checkWidget();
		  
		  if(thread != null) {
			  thread.stopRunning();
		  }
		  ImageLoader loader = new ImageLoader();
		  try{
			  loader.load(inputStream);
		  } catch (Exception e) {
			  image = null;
			  return;
		  }
	  
		  if(loader.data[0] != null ){
			  ResourceRelease();
			  image = new Image(getDisplay(), loader.data[0]);
		  }
		  
		  if(loader.data.length > 1){
			  thread = new GifThread(loader);
			  thread.start();
		  }
		  redraw();
	  }
	  
	  public void dispose() {
		   super.dispose();
		   if(thread != null) {
			   thread.stopRunning();
		   }
	  }
	  
	  public void stopThread(){
		  if(thread != null){
			  thread.stopRunning();
		  }
	  }
	  
	  private class GifThread extends Thread {
		  private int imageNumber = 0;
		  private ImageLoader loader = null;
		  private volatile boolean run = true;
		  
		  public boolean GetStatus(){
			  return run;
		  }
		  
		  public GifThread(ImageLoader loader){
			  this.loader = loader; 
		  }
		  
		  public void run(){
			  setName(UtilityClass._threadGifAni);
			  while(run){
				  final int delayTime = loader.data[imageNumber].delayTime;
				  try{
					  Thread.sleep(delayTime*10);
				  } catch (InterruptedException e) {
					  e.printStackTrace();
				  }
				  if(!isDisposed()) {
					  getDisplay().asyncExec(new Runnable(){
						  public void run(){
							  if(!run) {
								  if(imageNumber != 1){
							            if(image!=null&&!(image.isDisposed())) {
							              image.dispose();
							            }
								    ImageData nextFrameData = loader.data[1];
								    image = new Image (getDisplay(), nextFrameData);
								    redraw();
								  }
							  } else {
								  if(isDisposed()==false){
									    imageNumber = imageNumber == (loader.data.length-1) ? 0 : imageNumber + 1;
									    if(image.isDisposed()==false) {
									      image.dispose();
									    }
									    ImageData nextFrameData = loader.data[imageNumber];
									    image = new Image (getDisplay(), nextFrameData);
									      redraw();
								  } else {
									  stopRunning();
								  }
							  }
						  }
					  });
				  } else {
					  stopRunning();
				  }
			  }
		  }
		  public void stopRunning(){
			  if(UtilityClass.DebugMode) {
				  System.out.println("stop running: status changed");
			  }
			  run = false;
		  }
	  }

	  /**
	   * Sets the left margin.
	   * 
	   * @param leftMargin
	   *          the left margin indent
	   * 
	   * @exception SWTException
	   *              <ul>
	   *              <li>ERROR_WIDGET_DISPOSED - if the receiver has been
	   *              disposed</li>
	   *              <li>ERROR_THREAD_INVALID_ACCESS - if not called from the
	   *              thread that created the receiver</li>
	   *              </ul>
	   */
	  public void setLeftMargin(int leftMargin) {
	    checkWidget();
	    if (this.leftMargin == leftMargin || leftMargin < 0)
	      return;
	    this.leftMargin = leftMargin;
	    redraw();
	  }


	  /**
	   * Sets the margin in pixels, relative to the widget border. The default
	   * margin is 3.
	   * 
	   * @param leftMargin
	   *          the left margin indent
	   * @param topMargin
	   *          the top margin indent
	   * @param rightMargin
	   *          the right margin indent
	   * @param bottomMargin
	   *          the bottom margin indent
	   */
	  public void setMargins(int leftMargin, int topMargin, int rightMargin,
	      int bottomMargin) {
	    checkWidget();
	    this.leftMargin = Math.max(0, leftMargin);
	    this.topMargin = Math.max(0, topMargin);
	    this.rightMargin = Math.max(0, rightMargin);
	    this.bottomMargin = Math.max(0, bottomMargin);
	    redraw();
	  }

	  public void setRightMargin(int rightMargin) {
	    checkWidget();
	    if (this.rightMargin == rightMargin || rightMargin < 0)
	      return;
	    this.rightMargin = rightMargin;
	    redraw();
	  }

	  public void setToolTipText(String string) {
	    super.setToolTipText(string);
	    appToolTipText = super.getToolTipText();
	  }

	  public void setTopMargin(int topMargin) {
	    checkWidget();
	    if (this.topMargin == topMargin || topMargin < 0)
	      return;
	    this.topMargin = topMargin;
	    redraw();
	  }

}
