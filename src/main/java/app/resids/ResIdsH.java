package app.resids;

/**
 * A subset of ConvertServiceStringIds names; the values are unrelated to those in ConvertServiceStringIds.
 */
public final class ResIdsH {
    public static final int abstractId = 2131099803;
    public static final int caseId = 2131099819;
    public static final int classId = 2131099815;
    public static final int defaultId = 2131099816;
    public static final int finallyId = 2131099801;
    public static final int gotoId = 2131099817;
    public static final int returnId = 2131099805;
    public static final int superId = 2131099814;
    public static final int volatileId = 2131099802;
}
