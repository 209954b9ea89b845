package component;

import provider.Listener;
import provider.Provider;

/**
 * A placeholder provider that forwards to another provider once it has been set.
 */
class DeferredProvider<T> implements Provider<T> {

  // Starts with a no-op listener that is used at most once.
  private Listener<T> pendingListener;
  private volatile Provider<T> delegate;

  /** Shared delegate that returns null until a real provider is set. */
  private static final Provider<Object> uninitializedProvider = () -> null;

  private DeferredProvider(Listener<T> pendingListener, Provider<T> delegate) {
    this.pendingListener = pendingListener;
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  static <T> DeferredProvider<T> create() {
    // The double cast lets one shared placeholder serve every T. It only ever returns null.
    return new DeferredProvider<>($ -> {}, (Provider<T>) (Provider<?>) uninitializedProvider);
  }

  /**
   * Sets this deferred provider to the given real provider and passes it to the pending listener.
   */
  void setDelegate(Provider<T> provider) {
    // Once a real provider has been set, any later call fails here.
    if (delegate != uninitializedProvider) {
      throw new IllegalStateException("provide() can be called only once.");
    }
    Listener<T> listener;
    synchronized (this) {
      listener = pendingListener;
      pendingListener = null;
      this.delegate = provider;
    }
    // Called after leaving the synchronized block, so the listener runs without this object's lock
    // held.
    listener.accept(provider);
  }

  @Override
  public T get() {
    // Returns null until setDelegate has run.
    return delegate.get();
  }
}
