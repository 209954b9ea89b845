/*
 * Closed int range with step 1 that relies on IntProgression for first() and last() and uses them
 * for membership, equality, hashing and text. Empty ranges all equal one another and hash to -1,
 * whatever their bounds.
 */
package ranges;

import e5.ConstructorMarker;

public final class IntRange extends IntProgression
{
  public static final Accessor ACCESSOR = new Accessor(null);

  /**
   * Start 1 lies above end 0, the shape isEmpty() treats as empty.
   */
  private static final IntRange EMPTY = new IntRange(1, 0);

  public IntRange(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }

  @Override
  public boolean equals(Object other) {
    if ((other instanceof IntRange)) {
      if ((!isEmpty()) || (!((IntRange)other).isEmpty()))
      {
        if ((first() != ((IntRange)other).first()) || (last() != ((IntRange)other).last())) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public boolean contains(int value) {
    return (first() <= value) && (value <= last());
  }

  @Override
  public int hashCode() {
    if (isEmpty()) {
      return -1;
    }
    // For 2..5 the hash is 2 * 31 + 5 = 67.
    return first() * 31 + last();
  }

  @Override
  public boolean isEmpty() {
    return first() > last();
  }

  @Override
  public String toString()
  {
    return first() + ".." + last();
  }

  public static final class Accessor
  {
    private Accessor() {}

    public Accessor(ConstructorMarker marker) {
      this();
    }
  }
}
