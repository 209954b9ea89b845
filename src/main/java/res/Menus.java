package res;

/** Menu ids of the audio list. */
public final class Menus {
    public static final int menu_selection = R.menu.menu_selection;
}
