package e5;

/**
 * Marker type for the parameter of a synthetic constructor; never instantiated.
 */
public final class ConstructorMarker {
  private ConstructorMarker() {}
}
