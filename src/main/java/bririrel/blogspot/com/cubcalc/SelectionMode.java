/*
 * Holds two integer constants that name the create and open modes.
 */
package bririrel.blogspot.com.cubcalc;

public class SelectionMode {
	public static final int MODE_CREATE = 0;
	public static final int MODE_OPEN = 1;
	public SelectionMode() {}
	
}
