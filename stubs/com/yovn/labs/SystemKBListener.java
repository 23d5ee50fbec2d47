// Stand-in for com.yovn.labs.SystemKBListener, the callback of the Windows-only global keyboard hook
// (see KeyBoardMonitor): the Windows virtual-key code of each key pressed and released on the display.
package com.yovn.labs;

public interface SystemKBListener {

	void keyDown(int keycode);

	void keyUp(int keycode);
}
