package component;

import java.util.Set;

import provider.Provider;

/**
 * Implements {@link #get(Class)} and {@link #setOf(Class)} on top of the provider lookups.
 */
abstract class ComponentContainer implements ComponentLookup {

  @Override
  public <T> T get(Class<T> clazz) {
    Provider<T> provider = getProvider(clazz);
    // A class with no provider yields null rather than an exception.
    if (provider == null) {
      return null;
    }
    return provider.get();
  }

  @Override
  public <T> Set<T> setOf(Class<T> clazz) {
    // Unlike get, there is no null check on the set provider.
    return getSetProvider(clazz).get();
  }
}
