package tasks;

final class FailureNotifier2 implements Runnable
{
  final FailureListenerWrapper owner;

  FailureNotifier2(FailureListenerWrapper owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // Rechecks under the wrapper's lock, because the executor may run this later than it was
    // scheduled.
    synchronized (FailureListenerWrapper.getLock(this.owner)){
      if (FailureListenerWrapper.getListener(this.owner) != null)
        FailureListenerWrapper.getListener(this.owner).onCanceled();
    }
  }
}
