/*
 * Holds the dialog theme used when show receives a style of zero.
 */
package app.export;

public final class StyleIds {
	public static final int defaultStyle;
	static {
		defaultStyle = 2131886375;
	}
}
