/*
 * Holds six int constants whose names also appear in AttrIdsBlockA but whose values differ.
 */
package app.resourceids;

public final class AttrIdsBlockB {
  public static final int abstractId = 2131820903;

  public static final int classId = 2131820906;

  public static final int finallyId = 2131820901;

  public static final int returnId = 2131820904;

  public static final int superId = 2131820905;

  public static final int volatileId = 2131820902;
}
