package app.resource;

/**
 * Gives the registered loader for a model class and a data class.
 */
public interface LoaderRegistry {
    <Model, Data> ModelLoader<Model, Data> buildModelLoader(Class<Model> modelClass, Class<Data> dataClass);
}
