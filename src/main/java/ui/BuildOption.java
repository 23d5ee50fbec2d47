/*
 * Holds a global, changeable country build setting whose default is Japan.
 */
package ui;

public class BuildOption {
	public	static String CountryVersion= "Japan";

	  
}
