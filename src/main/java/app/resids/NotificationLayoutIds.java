/*
 * Fixed integer constants, plus notificationLayout, which takes its value from the generated
 * R.layout class.
 */
package app.resids;

public final class NotificationLayoutIds {
    public static final int abstractId = 2131492929;
    public static final int finallyId = 2131492893;
    public static final int returnId = 2131492930;
    public static final int superId = 2131492932;
    public static final int volatileId = 2131492894;
    public static final int notificationLayout = R.layout.notification_layout;
}
