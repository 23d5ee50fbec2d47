package ui;

public interface KeyBoardEventInter {
	/**
	 * when you implement this interface, you will provide the methods define when you press Ctrl key twice
	 */
	void DoubleClickCtrl();
}
