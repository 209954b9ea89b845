package component;

import java.util.List;

/** Supplies a list of {@link Component}s. */
public interface ComponentRegistrar {
  /**
   * Components of mixed types share one list, hence the wildcard.
   */
  List<Component<?>> getComponents();
}
