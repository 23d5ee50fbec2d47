/*
 * Declares a single lookup from a key string to its translated text.
 */
package Interface;

public interface InterfaceTranslate {
	public String getTranslate(String strKey);
}
