/*
 * Holds int string resource ids in two groups: fields set to int literals, then notification,
 * channel and message fields copied from R.string.
 */
package app.resids;

/**
 * Each field is a compile-time constant, so code using it copies the value when compiled; changing
 * a value here needs those users rebuilt. The same names recur in other ResIds classes with
 * different values.
 */
public final class ConvertServiceStringIds {
    /**
     * The values from here through whileId are written as literals rather than read from R, so
     * regenerating the resource table does not change them.
     */
    public static final int abstractId = 2131820690;
    public static final int caseId = 2131820700;
    public static final int catchId = 2131820720;
    public static final int classId = 2131820693;
    public static final int constId = 2131820714;
    public static final int defaultId = 2131820697;
    public static final int doId = 2131820705;
    public static final int elseId = 2131820715;
    public static final int finalId = 2131820706;
    public static final int finallyId = 2131820688;
    public static final int forId = 2131820723;
    public static final int gotoId = 2131820698;
    public static final int instanceofId = 2131820703;
    public static final int interfaceId = 2131820716;
    public static final int newId = 2131820724;
    public static final int publicId = 2131820711;
    public static final int returnId = 2131820691;
    public static final int staticId = 2131820702;
    public static final int strictfpId = 2131820710;
    public static final int superId = 2131820692;
    public static final int synchronizedId = 2131820721;
    public static final int thisId = 2131820709;
    public static final int throwId = 2131820726;
    public static final int throwsId = 2131820701;
    public static final int volatileId = 2131820689;
    public static final int whileId = 2131820707;
    /**
     * From here on, each value is taken from R.string at compile time, so it follows the resource
     * of the same name.
     */
    public static final int progressNotificationText = R.string.progressNotificationText;
    public static final int progressChannelName = R.string.progressChannelName;
    public static final int finishChannelName = R.string.finishChannelName;
    public static final int invalidCommandsMessage = R.string.invalidCommandsMessage;
    public static final int taskLimitMessage = R.string.taskLimitMessage;
    public static final int finishNotificationTitle = R.string.finishNotificationTitle;
    public static final int finishNotificationText = R.string.finishNotificationText;
    public static final int finishNotificationHeader = R.string.finishNotificationHeader;
    public static final int startNotificationTitle = R.string.startNotificationTitle;
    public static final int startNotificationText = R.string.startNotificationText;
}
