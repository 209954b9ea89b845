package resource;

import load.Resource;

import component.Preconditions;

/**
 * A {@link Resource} that wraps data that can be returned immediately and doesn't need to be
 * recycled or cleaned up after it's returned.
 *
 */
public class SimpleResource<T> implements Resource<T> {
  protected final T value;

  public SimpleResource(T value) {
    // Null is rejected here, so get and getResourceClass never see null.
    this.value = Preconditions.checkNotNull(value);
  }

  @Override
  public Class<T> getResourceClass() {
    // This is the runtime class of the value, which may be a subclass of T.
    return (Class<T>) value.getClass();
  }

  @Override
  public final T get() {
    return value;
  }

  @Override
  public final int getSize() {
    // Always 1, whatever the wrapped value holds.
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing by default
  }
}
