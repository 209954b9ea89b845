package app.resources;

/**
 * Fixed string ids of the permission dialog buttons; permissionCancel, permissionRetry and
 * permissionSettings are consecutive values.
 */
public final class ResourceIds {
  public static final int permissionSettings = 2131820676;
  public static final int permissionCancel = 2131820674;
  public static final int permissionRetry = 2131820675;
  public static final int cancelButton = permissionCancel;
  public static final int retryButton = permissionRetry;
  public static final int settingsButton = permissionSettings;
}
