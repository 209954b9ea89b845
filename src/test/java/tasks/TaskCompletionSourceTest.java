/*
 * Tests the task library through TaskCompletionSource and TaskImpl, covering results, failures,
 * cancel, double completion, continueWithTask fallbacks and blocking awaits. Listeners and
 * continuations given the main-thread executor are posted to the main looper, so each test idles
 * it before checking them. Failures read through getResult come out wrapped in a WrappedException,
 * while continuations and failure listeners see the first cause. A second completion is refused
 * and the first outcome stays.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCompletionSourceTest {

    /**
     * Runs everything posted to the paused main looper, which is where main-thread listeners and
     * continuations run.
     */
    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultRunsContinuationAndSuccessListenerOnMainLooper() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        List<Integer> successes = new ArrayList<>();
        List<Task<Integer>> anyOutcome = new ArrayList<>();
        Task<String> continued = source.getTask()
                .continueWith(TaskExecutors.mainThreadExecutor, task -> "v" + task.getResult());
        source.getTask().addOnSuccessListener(TaskExecutors.mainThreadExecutor, successes::add);
        source.getTask().addOnCompleteListener(anyOutcome::add);

        source.setResult(41);
        // The main-thread executor posts to the main looper, so nothing has run yet.
        assertTrue(source.getTask().isSuccessful());
        assertFalse(continued.isComplete());
        idleMain();

        assertEquals("v41", continued.getResult());
        assertEquals(List.of(41), successes);
        // The complete listener gets the source's own task object.
        assertSame(source.getTask(), anyOutcome.get(0));
    }

    @Test
    public void exceptionRunsFailureListenerAndFailsContinuation() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        List<Exception> failures = new ArrayList<>();
        List<Integer> successes = new ArrayList<>();
        source.getTask().addOnFailureListener(TaskExecutors.mainThreadExecutor, failures::add);
        source.getTask().addOnSuccessListener(TaskExecutors.mainThreadExecutor, successes::add);
        Task<Integer> continued = source.getTask()
                .continueWith(TaskExecutors.mainThreadExecutor, task -> task.getResult() + 1);
        IOException boom = new IOException("boom");

        source.setException(boom);
        idleMain();

        assertEquals(List.of(boom), failures);
        assertTrue(successes.isEmpty());
        assertFalse(source.getTask().isSuccessful());
        // getResult's wrapper is unwrapped, so the continuation fails with the original cause.
        assertSame(boom, continued.getException());
        try {
            source.getTask().getResult();
            fail();
        } catch (WrappedException e) {
            assertSame(boom, e.getCause());
        }
    }

    @Test
    public void cancelSkipsContinuationAndTellsCancelListener() {
        // Works on TaskImpl directly, as TaskCompletionSource offers no cancel in these tests.
        TaskImpl<Integer> task = new TaskImpl<>();
        List<String> calls = new ArrayList<>();
        task.addOnCanceledListener(TaskExecutors.mainThreadExecutor, () -> calls.add("canceled"));
        task.addOnFailureListener(TaskExecutors.mainThreadExecutor, e -> calls.add("failed"));
        Task<Integer> continued = task.continueWith(TaskExecutors.mainThreadExecutor, t -> {
            calls.add("continued");
            return 1;
        });

        assertTrue(task.trySetCanceled());
        idleMain();

        // On cancel only the cancel listener runs: the failure listener is not called and the
        // continuation's body is skipped.
        assertEquals(List.of("canceled"), calls);
        assertTrue(continued.isCanceled());
        // A cancelled task is complete, so a later result is refused.
        assertFalse(task.trySetResult(2));
    }

    @Test
    public void secondCompletionThrowsAndKeepsFirstOutcome() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // getResult throws IllegalStateException while the task is not complete.
        try {
            source.getTask().getResult();
            fail();
        } catch (IllegalStateException expected) {
            // Not complete yet.
        }
        source.setResult("first");

        // The try forms report a refused completion by returning false, without throwing.
        assertFalse(source.trySetResult("second"));
        assertFalse(source.trySetException(new Exception("late")));
        try {
            source.setResult("third");
            fail();
        } catch (DuplicateCompletionException e) {
            // The message names the outcome the task already has.
            assertEquals("Complete with: result first", e.getMessage());
        }
        assertEquals("first", source.getTask().getResult());
    }

    @Test
    public void continueWithTaskFallsBackAfterFailure() {
        TaskCompletionSource<String> fallback = new TaskCompletionSource<>();
        // The first task has already failed, so the continuation returns the fallback task, and
        // result follows that task's outcome.
        Task<String> result = Tasks.<String>forException(new Exception("first try"))
                .continueWithTask(task -> task.isSuccessful() ? task : fallback.getTask());
        idleMain();
        // The fallback is not complete yet, so the result is not complete either.
        assertFalse(result.isComplete());

        fallback.setResult("fallback");

        // The result completes as soon as the fallback is set, with no looper idle in between.
        assertEquals("fallback", result.getResult());
    }

    @Test
    public void awaitReturnsCalledResultAndReportsFailureAndTimeout() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // Runs the callable on the background thread; await blocks the test for up to 5
            // seconds.
            Task<Integer> called = Tasks.call(background, () -> 6 * 7);
            assertEquals(Integer.valueOf(42), Tasks.await(called, 5, TimeUnit.SECONDS));

            Task<Integer> failing = Tasks.call(background, () -> {
                throw new IOException("unreadable");
            });
            try {
                Tasks.await(failing, 5, TimeUnit.SECONDS);
                fail();
            } catch (ExecutionException e) {
                assertEquals("unreadable", e.getCause().getMessage());
            }
        } finally {
            // Shuts the executor down whether or not an assert failed, so its thread does not
            // outlive the test.
            background.shutdown();
        }
        try {
            // A task that never completes ends the await with a TimeoutException after 20 ms.
            Tasks.await(new TaskCompletionSource<String>().getTask(), 20, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
            // Never completed.
        }
    }
}
