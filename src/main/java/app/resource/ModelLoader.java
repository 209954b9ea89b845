package app.resource;

import load.DecodeOptions;

/**
 * Turns a model of type Model into load data of type Data.
 */
public interface ModelLoader<Model, Data> {

    LoadData<Data> buildLoadData(Model model, int width, int height, DecodeOptions options);

    boolean handles(Model model);

    /**
     * The data a loader built for one model.
     */
    class LoadData<Data> {
        public final Data data;

        public LoadData(Data data) {
            this.data = data;
        }
    }
}
