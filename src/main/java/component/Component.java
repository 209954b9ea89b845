package component;

/**
 * A component of type T that a {@link ComponentRegistrar} lists.
 */
public final class Component<T> {
}
