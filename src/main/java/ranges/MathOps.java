package ranges;

class MathOps extends MathBase
{
  public static int min(int first, int second)
  {
    return first > second ? second : first;
  }

  public static int max(int first, int second) {
    return first < second ? second : first;
  }

  public static long minLong(long first, long second) {
    return first > second ? second : first;
  }

  /** Descending progression from the first value down to the second. */
  public static IntProgression downTo(int first, int second) {
    // Step -1 makes this count down. If first is below second, such as downTo(2, 5), the
    // progression is empty.
    return IntProgression.COMPANION.fromClosedRange(first, second, -1);
  }

  public static long maxLong(long first, long second) {
    return first < second ? second : first;
  }
}
