/*
 * Holds the picker tab and toolbar view ids as constants, each field equal to the R.id entry of
 * the same name. R is the one in package res itself, since no import names another.
 */
package res;

/** View and menu item ids of the picker tabs and the toolbar. */
public final class Ids {
    /**
     * The ids come from the generated resources, so renaming a view in a layout breaks this line
     * at build time.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int recycler_view = R.id.recycler_view;
    public static final int fast_scroller = R.id.fast_scroller;
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int progress_view = R.id.progress_view;
    public static final int search_edit = R.id.search_edit;
    public static final int no_media_view = R.id.no_media_view;
    public static final int selected_indicator = R.id.selected_indicator;
    public static final int action_done = R.id.action_done;
    public static final int action_sort = R.id.action_sort;
    public static final int pick_container = R.id.pick_container;
    public static final int pick_hint = R.id.pick_hint;
}
