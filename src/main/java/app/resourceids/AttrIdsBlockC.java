/*
 * Holds two int constants, finallyId and volatileId.
 */
package app.resourceids;

public final class AttrIdsBlockC {
  public static final int finallyId = 2131493027;

  public static final int volatileId = 2131493029;
}
