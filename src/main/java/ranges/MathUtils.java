/*
 * Public entry point that passes each min, max and downTo call unchanged to the package-private
 * MathOps, whose static methods it inherits and hides.
 */
package ranges;

public final class MathUtils extends MathOps {
  public static int min(int first, int second) {
    return MathOps.min(first, second);
  }

  public static int max(int first, int second) {
    return MathOps.max(first, second);
  }

  public static long minLong(long first, long second) {
    return MathOps.minLong(first, second);
  }

  public static IntProgression downTo(int first, int second) {
    return MathOps.downTo(first, second);
  }

  public static long maxLong(long first, long second) {
    return MathOps.maxLong(first, second);
  }
}
