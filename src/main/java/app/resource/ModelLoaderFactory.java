package app.resource;

/**
 * Builds a {@link ModelLoader}, taking the loaders it wraps from the registry.
 */
public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> build(LoaderRegistry registry);
}
