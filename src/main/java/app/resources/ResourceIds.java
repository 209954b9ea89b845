package app.resources;

/**
 * Fixed integer IDs; firstId, secondId and thirdId are consecutive values.
 */
public final class ResourceIds {
  public static final int thirdId = 2131820676;
  public static final int firstId = 2131820674;
  public static final int secondId = 2131820675;
  public static final int cancelButton = firstId;
  public static final int retryButton = secondId;
  public static final int settingsButton = thirdId;
}
