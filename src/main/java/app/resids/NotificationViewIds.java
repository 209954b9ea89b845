/*
 * Declares int ids for a notification's views. The keyword-named fields and extraIdA and extraIdB
 * hold fixed literal numbers, while the fields from progressGroup on take their values from the
 * generated R.id table. Several names (abstractId, finallyId, returnId, superId, volatileId) also
 * appear in NotificationLayoutIds with different numbers, so callers must pick the class as well
 * as the field name.
 */
package app.resids;

/**
 * The largest ResIds set; extraIdA and extraIdB have no counterpart in the others. Values are
 * compile-time constants copied into users when compiled, so a field's value only has meaning
 * together with this class, never another ResIds class.
 */
public final class NotificationViewIds {
    /**
     * Fixed literals: their values do not follow changes to the generated resource table, unlike
     * the R.id-backed fields further down.
     */
    public static final int abstractId = 2131296376;
    public static final int breakId = 2131296780;
    public static final int caseId = 2131296453;
    public static final int catchId = 2131296684;
    public static final int classId = 2131296388;
    public static final int constId = 2131296670;
    public static final int continueId = 2131296772;
    public static final int defaultId = 2131296389;
    public static final int doId = 2131296551;
    public static final int elseId = 2131296672;
    public static final int extendsId = 2131296823;
    public static final int extraIdA = 2131296848;
    public static final int extraIdB = 2131296856;
    public static final int finalId = 2131296552;
    public static final int finallyId = 2131296320;
    public static final int forId = 2131296686;
    public static final int gotoId = 2131296427;
    public static final int ifId = 2131296709;
    public static final int implementsId = 2131296741;
    public static final int importId = 2131296825;
    public static final int instanceofId = 2131296538;
    public static final int interfaceId = 2131296683;
    public static final int nativeId = 2131296832;
    public static final int newId = 2131296688;
    public static final int packageId = 2131296751;
    public static final int privateId = 2131296824;
    public static final int protectedId = 2131296700;
    public static final int publicId = 2131296654;
    public static final int returnId = 2131296384;
    public static final int staticId = 2131296503;
    public static final int strictfpId = 2131296565;
    public static final int superId = 2131296387;
    public static final int switchId = 2131296781;
    public static final int synchronizedId = 2131296685;
    public static final int thisId = 2131296554;
    public static final int throwId = 2131296698;
    public static final int throwsId = 2131296502;
    public static final int transientId = 2131296847;
    public static final int tryId = 2131296829;
    public static final int volatileId = 2131296366;
    public static final int whileId = 2131296553;
    /**
     * From here on each field copies one R.id entry, so a view renamed or removed in the layout
     * shows up here as a compile error rather than a wrong number.
     */
    public static final int progressGroup = R.id.progressGroup;
    public static final int finishGroup = R.id.finishGroup;
    public static final int timeText = R.id.timeText;
    public static final int timeTextSecondary = R.id.timeTextSecondary;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    /**
     * The three progress text fields and progressBar are separate ids, so each can be looked up on
     * its own inside progressGroup.
     */
    public static final int progressPercentText = R.id.progressPercentText;
    public static final int progressMaxText = R.id.progressMaxText;
    public static final int progressTitleText = R.id.progressTitleText;
    public static final int iconImage = R.id.iconImage;
    public static final int progressBar = R.id.progressBar;
}
