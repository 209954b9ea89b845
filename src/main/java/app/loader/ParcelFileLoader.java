/*
 * Opens a URI read-only through the given ContentResolver and yields a ParcelFileDescriptor,
 * implementing LocalUriLoader's hooks for opening, closing and reporting the data type.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileLoader extends LocalUriLoader<ParcelFileDescriptor> {
    public ParcelFileLoader(final ContentResolver contentResolver, final Uri fileUri) {
        super(contentResolver, fileUri);
    }

    @Override
    protected void close(final ParcelFileDescriptor fileDescriptor) throws IOException {
        fileDescriptor.close();
    }

    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    protected ParcelFileDescriptor openDescriptor(final Uri uri, final ContentResolver contentResolver) throws FileNotFoundException {
        final AssetFileDescriptor assetDesc = contentResolver.openAssetFileDescriptor(uri, "r");

        // Opens through the asset descriptor and hands back only its wrapped ParcelFileDescriptor,
        // which the close hook later releases; a null result becomes FileNotFoundException.
        if (assetDesc != null)
            return assetDesc.getParcelFileDescriptor();

        throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
}
