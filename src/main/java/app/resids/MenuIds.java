package app.resids;

/** Menu ids of the report screen. */
public final class MenuIds {
    public static final int convertReport = R.menu.menu_convert_report;
}
