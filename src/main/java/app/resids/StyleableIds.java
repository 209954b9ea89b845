package app.resids;

/** The SquareFrameLayout styleable and the index of its squareMode attribute. */
public final class StyleableIds {
    public static final int[] styleableAttrs = R.styleable.SquareFrameLayout;
    public static final int squareModeAttr = R.styleable.SquareFrameLayout_squareMode;
}
