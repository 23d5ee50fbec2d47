/*
 * Single callback that passes a keyword together with a synonym for it.
 */
package ui;

public interface InterfaceSearchTextChange {
	
	public void UpdateSynnonym(String originalKeyword, String synonym);

}
