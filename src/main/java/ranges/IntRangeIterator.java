/*
 * Yields values from start toward end by step and stops once end itself is returned, so end must
 * be reachable from start in whole steps.
 */
package ranges;

import java.util.NoSuchElementException;

import u4.IntIterator;

/**
 * An iterator over a progression of int values with the given step.
 */
public final class IntRangeIterator extends IntIterator
{
  private final int end;
  private final int step;
  private boolean hasMore;
  private int nextValue;

  public IntRangeIterator(int start, int end, int step)
  {
    this.step = step;
    this.end = end;
    boolean nonEmpty = true;
    // A positive step with start above end, or a negative step with start below end, yields
    // nothing.
    if (step > 0 ? start > end : start < end) {
      nonEmpty = false;
    }
    hasMore = nonEmpty;
    nextValue = (hasMore ? start : end);
  }

  @Override
  public final int nextInt() {
    int value = nextValue;
    // With (1, 5, 2) this yields 1, 3, 5, and a further call throws.
    if (value == end) {
      if (!hasMore) throw new NoSuchElementException();
      hasMore = false;
    } else {
      nextValue += step;
    }
    return value;
  }

  @Override
  public boolean hasNext() {
    return hasMore;
  }
}
