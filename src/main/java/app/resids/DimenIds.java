package app.resids;

/** Dimension ids of the report screen. */
public final class DimenIds {
    public static final int headerExtraPadding = R.dimen.headerExtraPadding;
}
