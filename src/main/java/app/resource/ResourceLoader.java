/*
 * Lets integer Android resource ids be loaded by any loader that accepts Uris. Each id is turned
 * into an android.resource URI from its package, type and entry names, and the request is passed
 * to the wrapped Uri loader with the same size and options. The factories differ only in the data
 * type they ask the registry for. ResourceUriFactory is the exception: it wraps
 * UriLoaderFactories.buildUriLoader() instead of a registry loader.
 */
package app.resource;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.InputStream;

import load.DecodeOptions;

/**
 * A wrapper for loaders that converts Integer resource ids to Uris using
 * the provided {@link Resources} and passes them to the wrapped loader.
 */
public class ResourceLoader<Data> implements ModelLoader<Integer, Data> {
    private static final String TAG = "ResourceLoader";

    private final ModelLoader<Uri, Data> loader;
    private final Resources resources;

    public ResourceLoader(Resources resources, ModelLoader<Uri, Data> loader) {
        this.resources = resources;
        this.loader = loader;
    }

    private Uri toUri(Integer resourceId) {
        try {
            return Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE
                                    + "://"
                                    + resources.getResourcePackageName(resourceId)
                                    + '/'
                                    + resources.getResourceTypeName(resourceId)
                                    + '/'
                                    + resources.getResourceEntryName(resourceId));
        } catch (Resources.NotFoundException e) {
            // The warning is logged only when the tag is loggable at WARN.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Received invalid resource id: " + resourceId, e);
            }
            return null;
        }
    }

    @Override
    public LoadData<Data> buildLoadData(
            Integer resourceId, int width, int height, DecodeOptions options) {
        Uri uri = toUri(resourceId);
        // A null Uri turns into a null LoadData, without calling the wrapped loader.
        return uri == null ? null : loader.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(Integer integer) {
        // Every Integer is accepted here; an invalid id only shows up later, as null from
        // buildLoadData.
        return true;
    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        private final Resources resources;

        public ParcelFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(LoaderRegistry registry) {
            // Asks the registry for its Uri-to-ParcelFileDescriptor loader each time a loader is
            // built.
            return new ResourceLoader<>(resources, registry.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory<Integer, InputStream> {
        private final Resources resources;

        public InputStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, InputStream> build(LoaderRegistry registry) {
            // Same wrapping as above, for InputStream data.
            return new ResourceLoader<>(resources, registry.buildModelLoader(Uri.class, InputStream.class));
        }
    }

    /**
     * A factory that converts Integer resource ids to {@link android.net.Uri}s using the
     * {@link android.content.res.Resources} provided in the constructor.
     */
    public static class ResourceUriFactory implements ModelLoaderFactory<Integer, Uri> {
        private final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, Uri> build(LoaderRegistry registry) {
            // The wrapped loader comes from UriLoaderFactories rather than from the registry
            // argument.
            return new ResourceLoader<>(resources, UriLoaderFactories.buildUriLoader());
        }
    }

    /**
     * A factory for {@link android.content.res.AssetFileDescriptor}s that converts Integer resource ids to Uris using the {@link android.content.res.Resources} provided in the constructor and loads them with the registry's Uri loader.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Integer, AssetFileDescriptor> {
        private final Resources resources;

        public AssetFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, AssetFileDescriptor> build(LoaderRegistry registry) {
            // Same wrapping as above, for AssetFileDescriptor data.
            return new ResourceLoader<>(resources, registry.buildModelLoader(Uri.class, AssetFileDescriptor.class));
        }
    }
}
