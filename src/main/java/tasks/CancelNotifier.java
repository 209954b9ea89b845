package tasks;

final class CancelNotifier implements Runnable
{
  final CancelListenerTask owner;

  CancelNotifier(CancelListenerTask owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // Rechecks under the listener task's lock, because the executor may run this later than it was
    // scheduled.
    synchronized (CancelListenerTask.getLock(this.owner)){
      if (CancelListenerTask.getListener(this.owner) != null)
        CancelListenerTask.getListener(this.owner).onCanceled();
    }
  }
}
