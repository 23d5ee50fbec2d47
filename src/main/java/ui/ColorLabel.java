/*
 * A label that lets the user choose its background colour: a mouse press opens a colour dialog on
 * the parent's shell and applies the chosen colour.
 */
package ui;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;

public class ColorLabel extends CLabel{

	@Override 
	  protected void checkSubclass() { 
	  } 
	
	public ColorLabel(Composite parent, int style) {
		super(parent, style);
		AddEvents();
	}

	public void AddEvents()
	{
		this.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent e){
				ColorDialog clrDlg=new ColorDialog(getParent().getShell());
				// open blocks and returns null when the dialog is cancelled, which leaves the
				// background as it was.
				RGB rgb= clrDlg.open();
				if(rgb!=null)
				{
					CLabel lbl=(CLabel)e.widget;
					Color clr=new Color(null,rgb);
					lbl.setBackground(clr);
				}
				
			}
		});
		
	}
	
	

}
