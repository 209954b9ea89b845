package load;

/**
 * A decoded value of type Z together with its class, size and release.
 */
public interface Resource<Z> {
  Class<Z> getResourceClass();

  Z get();

  int getSize();

  void recycle();
}
