/*
 * Holds a single int constant named finallyId.
 */
package app.resourceids;

public final class AttrIdsBlockD {
  public static final int finallyId = 2131886633;
}
