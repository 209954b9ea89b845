/*
 * Holds two int constants whose values differ by one.
 */
package app.resourceids;

public final class AttrIdsBlockE {
  public static final int finallyId = 2131230970;

  public static final int volatileId = 2131230971;
}
