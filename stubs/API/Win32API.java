// Stand-in for API.Win32API, the Windows idle-time call (GetTickCount - GetLastInputInfo): the milliseconds since
// the user's last keyboard or mouse input anywhere on the display. The input is watched through the served
// com.github.kwhat:jnativehook hook from the first call on; if the hook cannot be installed, the time counts
// from the first call.
package API;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseInputListener;

public class Win32API {

	private static final Logger hookLogger = Logger.getLogger(GlobalScreen.class.getPackage().getName());
	private static volatile long lastInputTime = 0;

	private static class InputListener implements NativeKeyListener, NativeMouseInputListener {
		@Override
		public void nativeKeyPressed(NativeKeyEvent event) {
			lastInputTime = System.currentTimeMillis();
		}

		@Override
		public void nativeMousePressed(NativeMouseEvent event) {
			lastInputTime = System.currentTimeMillis();
		}

		@Override
		public void nativeMouseMoved(NativeMouseEvent event) {
			lastInputTime = System.currentTimeMillis();
		}

		@Override
		public void nativeMouseDragged(NativeMouseEvent event) {
			lastInputTime = System.currentTimeMillis();
		}
	}

	public static synchronized int getIdleTimeMillisWin32() {
		if (lastInputTime == 0) {
			lastInputTime = System.currentTimeMillis();
			try {
				hookLogger.setLevel(Level.OFF);
				synchronized (GlobalScreen.class) {
					if (!GlobalScreen.isNativeHookRegistered()) {
						GlobalScreen.registerNativeHook();
					}
				}
				InputListener listener = new InputListener();
				GlobalScreen.addNativeKeyListener(listener);
				GlobalScreen.addNativeMouseListener(listener);
				GlobalScreen.addNativeMouseMotionListener(listener);
			} catch (Throwable e) {
				// no hook: idle since the first call
			}
		}
		return (int) (System.currentTimeMillis() - lastInputTime);
	}
}
