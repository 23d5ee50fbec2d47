/*
 * Hides or restores the window when it is minimized or closed; each event flips the shell's
 * visibility. Hiding sets the tray tooltip, installs the keyboard hook with the stored handler and
 * reads the main-screen hotkey from config.xml. Showing removes the hook. init must run before any
 * event arrives, since both fields start null.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

class IconShellAdapter extends ShellAdapter {

	private Shell shell;
	private KeyBoardEventInter keyboardHandler;
	
	public void init(Shell shl, KeyBoardEventInter keyBoardHandler) {
		shell = shl;
		keyboardHandler = keyBoardHandler;
	}

	public void shellIconified(ShellEvent e) {
		toggleDisplay();
	}

	public void shellClosed(ShellEvent e) {
		// Cancelling the close keeps the shell alive, so closing only hides it.
		e.doit = false;
		toggleDisplay();
	}

	private void toggleDisplay() {
		try {
			shell.setVisible(!shell.isVisible());
			if (!shell.getVisible()) {
				iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"), true);
				iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"), false);
				UtilityClass.KeyboardHookInstall(keyboardHandler);
				UtilityClass.keyIndex = Integer.parseInt((configclass
						.getInstance("config.xml").getMainScreenHotkey()));
			}	else {
				UtilityClass.KeyboardHookUnInstall();
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("toggledisplay:" + e.getMessage()); //$NON-NLS-1$
		}
	}
}
