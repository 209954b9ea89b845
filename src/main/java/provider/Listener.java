package provider;

/**
 * Receives a provider once it becomes available.
 */
public interface Listener<T> {
  void accept(Provider<T> provider);
}
