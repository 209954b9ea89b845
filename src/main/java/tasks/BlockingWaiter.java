/*
 * Lets a thread wait for a task's outcome. onSuccess, onFailure and onCanceled each release a
 * one-shot latch, so await returns true once any of them has run, or false if the timeout passes
 * first.
 */
package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class BlockingWaiter implements TaskCompletionListener {
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * The Sentinel argument is neither stored nor read.
     */
    BlockingWaiter(Sentinel sentinel) { }

    @Override
    public final void onFailure(Exception exception) {
        this.latch.countDown();
    }

    public final boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        return this.latch.await(timeout, unit);
    }

    @Override
    public final void onSuccess(Object result) {
        this.latch.countDown();
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }

}
