/*
 * Builds a pass-through loader: the load data it produces is the model object itself, with no
 * conversion step.
 */
package app.resource;

import load.DecodeOptions;

/**
 * Loaders whose data is the model itself.
 */
public final class UriLoaderFactories {
    private UriLoaderFactories() {
    }

    public static <Model> ModelLoader<Model, Model> buildUriLoader() {
        return new ModelLoader<Model, Model>() {
            @Override
            public LoadData<Model> buildLoadData(Model model, int width, int height, DecodeOptions options) {
                // Width, height and options are ignored, and the model is wrapped as it is, null
                // included.
                return new LoadData<>(model);
            }

            @Override
            public boolean handles(Model model) {
                // Accepts every model, so if a registry asks loaders in turn, this one never
                // declines.
                return true;
            }
        };
    }
}
