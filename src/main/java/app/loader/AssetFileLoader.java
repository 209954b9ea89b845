/*
 * Opens a URI read-only as an AssetFileDescriptor through the given ContentResolver, implementing
 * LocalUriLoader's hooks: openDescriptor opens it, close releases it and getDataClass reports the
 * type.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileLoader extends LocalUriLoader<AssetFileDescriptor> {
    public AssetFileLoader(final ContentResolver contentResolver, final Uri fileUri) {
        super(contentResolver, fileUri);
    }

    @Override
    protected void close(final AssetFileDescriptor fileDescriptor) throws IOException {
        fileDescriptor.close();
    }

    @Override
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    protected AssetFileDescriptor openDescriptor(final Uri uri, final ContentResolver contentResolver) throws FileNotFoundException {
        final AssetFileDescriptor assetDesc = contentResolver.openAssetFileDescriptor(uri, "r");

        // A provider may return null instead of throwing; turning that into FileNotFoundException
        // gives callers a single failure path.
        if (assetDesc != null)
            return assetDesc;

        throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
}
