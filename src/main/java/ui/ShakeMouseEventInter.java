/*
 * Callback that ShakeMouseDetector calls from its SWT timer when a shake is seen.
 */
package ui;

public interface ShakeMouseEventInter {
	public abstract void OnMouseShaked();
}
