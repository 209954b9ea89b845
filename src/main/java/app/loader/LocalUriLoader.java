package app.loader;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens the data behind a local Uri through a {@link ContentResolver} and closes it afterwards.
 * Subclasses say how to open and close their data type.
 */
public abstract class LocalUriLoader<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    private T data;

    protected LocalUriLoader(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    /**
     * Opens the Uri and keeps the data until {@link #cleanup()}.
     */
    public final T loadData() throws FileNotFoundException {
        data = openDescriptor(uri, contentResolver);
        return data;
    }

    /**
     * Closes the data opened by {@link #loadData()}, if any.
     */
    public void cleanup() {
        if (data != null) {
            try {
                close(data);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    public abstract Class<T> getDataClass();

    protected abstract T openDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void close(T data) throws IOException;
}
