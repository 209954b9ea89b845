package component;

import java.util.Set;

import provider.Provider;

/**
 * Looks up components by their class: one instance, or the set of all registered instances.
 */
public interface ComponentLookup {
  <T> T get(Class<T> clazz);

  <T> Set<T> setOf(Class<T> clazz);

  <T> Provider<T> getProvider(Class<T> clazz);

  <T> Provider<Set<T>> getSetProvider(Class<T> clazz);
}
