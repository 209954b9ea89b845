/*
 * Tests IntRange and IntProgression: iteration, contains, toString and equality. It also covers
 * empty ranges, which all compare equal and hash to -1, and stepped progressions that end at the
 * last value the step reaches. A last check shows ThreadLocalRandomSource returns the current
 * thread's ThreadLocalRandom.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

import randomsource.ThreadLocalRandomSource;

public class IntRangeTest {

    /**
     * Collects values by plain iteration, so each check below also tests the iterator.
     */
    private static List<Integer> list(Iterable<Integer> progression) {
        List<Integer> values = new ArrayList<>();
        for (int value : progression) {
            values.add(value);
        }
        return values;
    }

    @Test
    public void rangeIteratesAndContainsItsElements() {
        IntRange range = new IntRange(2, 5);
        assertEquals(List.of(2, 3, 4, 5), list(range));
        // Both ends are included: 5 is contained, 6 is not.
        assertTrue(range.contains(5));
        assertFalse(range.contains(6));
        assertEquals("2..5", range.toString());
        assertEquals(new IntRange(2, 5), range);
        assertNotEquals(new IntRange(2, 6), range);
    }

    @Test
    public void emptyRangesAreEqualAndIterateNothing() {
        // A first value above the last makes the range empty; it equals any other empty range,
        // such as 1..0.
        IntRange empty = new IntRange(5, 2);
        assertTrue(empty.isEmpty());
        assertEquals(new IntRange(1, 0), empty);
        assertEquals(-1, empty.hashCode());
        assertTrue(list(empty).isEmpty());
        // Counting down from 2 to 5 has nothing to give.
        assertTrue(list(MathUtils.downTo(2, 5)).isEmpty());
    }

    @Test
    public void steppedProgressionsStopAtTheLastReachableValue() {
        assertEquals(List.of(5, 4, 3, 2), list(MathUtils.downTo(5, 2)));
        // 5 is not reachable in steps of 2 from 0, so the last value is 4.
        IntProgression evens = IntProgression.COMPANION.fromClosedRange(0, 5, 2);
        assertEquals(4, evens.last());
        assertEquals(List.of(0, 2, 4), list(evens));
        // A negative step counts down: 7, 4, 1; the next value, −2, would pass 0.
        assertEquals(List.of(7, 4, 1), list(IntProgression.COMPANION.fromClosedRange(7, 0, -3)));
    }

    @Test
    public void randomSourceGivesThisThreadsGenerator() {
        assertSame(ThreadLocalRandom.current(), new ThreadLocalRandomSource().random());
    }
}
