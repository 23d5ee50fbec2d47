// Stand-in for com.yovn.labs.KeyBoardMonitor, a global keyboard hook built on a native Windows DLL (not served,
// and it cannot load here). While enabled, its listener gets keyDown/keyUp with the Windows virtual-key code of
// every key pressed on the display, whichever window has the focus. The hook itself is the served
// com.github.kwhat:jnativehook (X11 RECORD); its keys arrive as AWT key codes, which equal the Windows codes
// but for Enter, Insert and Delete. enableMonitor/disableMonitor return 0, or 1 when the hook cannot be installed.
package com.yovn.labs;

import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.SwingKeyAdapter;

public class KeyBoardMonitor {

	private static KeyBoardMonitor instance = null;
	// jnativehook logs every event; a strong reference keeps the level
	private static final Logger hookLogger = Logger.getLogger(GlobalScreen.class.getPackage().getName());
	private SystemKBListener kbListener = null;

	private final SwingKeyAdapter keyAdapter = new SwingKeyAdapter() {
		@Override
		public void nativeKeyPressed(NativeKeyEvent event) {
			if (kbListener != null) {
				kbListener.keyDown(virtualKey(getJavaKeyEvent(event).getKeyCode()));
			}
		}

		@Override
		public void nativeKeyReleased(NativeKeyEvent event) {
			if (kbListener != null) {
				kbListener.keyUp(virtualKey(getJavaKeyEvent(event).getKeyCode()));
			}
		}
	};

	public static synchronized KeyBoardMonitor getInstance() {
		if (instance == null) {
			instance = new KeyBoardMonitor();
		}
		return instance;
	}

	public void setSystemKBListener(SystemKBListener listener) {
		kbListener = listener;
	}

	public int enableMonitor() {
		try {
			hookLogger.setLevel(Level.OFF);
			// registered once: jnativehook 2.2.2 delivers no more events after a second registration
			synchronized (GlobalScreen.class) {
				if (!GlobalScreen.isNativeHookRegistered()) {
					GlobalScreen.registerNativeHook();
				}
			}
			GlobalScreen.removeNativeKeyListener(keyAdapter);
			GlobalScreen.addNativeKeyListener(keyAdapter);
			return 0;
		} catch (Throwable e) {
			return 1;
		}
	}

	public int disableMonitor() {
		try {
			GlobalScreen.removeNativeKeyListener(keyAdapter);
			return 0;
		} catch (Throwable e) {
			return 1;
		}
	}

	private static int virtualKey(int awtKeyCode) {
		switch (awtKeyCode) {
		case KeyEvent.VK_ENTER:
			return 13;
		case KeyEvent.VK_INSERT:
			return 45;
		case KeyEvent.VK_DELETE:
			return 46;
		default:
			return awtKeyCode;
		}
	}
}
