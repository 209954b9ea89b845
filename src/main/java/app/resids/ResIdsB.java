package app.resids;

/**
 * Same names as in ConvertServiceStringIds, different values; never mix them.
 */
public final class ResIdsB {
    public static final int abstractId = 2131230864;
    public static final int finallyId = 2131230861;
    public static final int returnId = 2131230865;
    public static final int superId = 2131230867;
    public static final int volatileId = 2131230862;
}
