package ranges;

import java.util.Iterator;

/**
 * Int values from first to last in steps of step. last is the last value the step reaches from
 * first without passing the given end, so IntRangeIterator can stop on it.
 */
public class IntProgression implements Iterable<Integer> {
  public static final Companion COMPANION = new Companion();

  private final int first;
  private final int last;
  private final int step;

  public IntProgression(int start, int endInclusive, int step) {
    if (step == 0) {
      throw new IllegalArgumentException("Step must be non-zero.");
    }
    this.first = start;
    this.last = lastElement(start, endInclusive, step);
    this.step = step;
  }

  private static int mod(int a, int b) {
    int m = a % b;
    return m >= 0 ? m : m + b;
  }

  /** The last value of start, start+step, ... that does not pass end; end itself when empty. */
  private static int lastElement(int start, int end, int step) {
    if (step > 0) {
      return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
    }
    return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
  }

  public final int first() {
    return first;
  }

  public final int last() {
    return last;
  }

  public boolean isEmpty() {
    return step > 0 ? first > last : first < last;
  }

  @Override
  public Iterator<Integer> iterator() {
    return new IntRangeIterator(first, last, step);
  }

  public static final class Companion {
    private Companion() {}

    public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
      return new IntProgression(rangeStart, rangeEnd, step);
    }
  }
}
