/*
 * Checks that two loaders, given a content resolver and a content URI, each open a file served by
 * a content provider and return a descriptor whose bytes match it. A small provider, registered
 * with Robolectric under a test authority, hands out a read-only descriptor of a temp file held in
 * a static field. The test writes that file before registering the provider. It then runs the
 * asset-descriptor loader and the parcel-descriptor loader in turn against the same URI.
 */
package app.loader;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.IoUtils;

@RunWith(RobolectricTestRunner.class)
public class FileLoadersTest {

    /** Serves one file under any path of its authority. */
    public static class FileProvider extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider instance; openFile
         * reads it on every call, so it must be assigned before any loader runs.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI and mode are ignored, so every path under the authority maps to this one
            // file, always opened read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Returning true marks the provider as loaded; the remaining overrides return null or
         * zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    // The descriptors stay open: closing one under the JVM needs java.io opened to reflection.
    @Test
    public void loadersOpenContentUriReadOnly() throws Exception {
        FileProvider.file = File.createTempFile("loader", ".txt");
        Files.write(FileProvider.file.toPath(), "clip data".getBytes(StandardCharsets.US_ASCII));
        // Registers the provider under the same authority the URI below uses; the file field is
        // already set at this point.
        Robolectric.setupContentProvider(FileProvider.class, "h10.loader.test");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://h10.loader.test/clip");

        AssetFileLoader assetLoader = new AssetFileLoader(resolver, uri);
        AssetFileDescriptor asset = assetLoader.loadData();
        // The asset descriptor's stream must yield exactly the nine ASCII bytes written above.
        assertEquals("clip data", new String(IoUtils.readAllBytes(asset.createInputStream(), false), StandardCharsets.US_ASCII));

        ParcelFileLoader parcelLoader = new ParcelFileLoader(resolver, uri);
        ParcelFileDescriptor parcel = parcelLoader.loadData();
        // A ParcelFileDescriptor exposes only a raw FileDescriptor, so it is wrapped in a
        // FileInputStream to read it; like the asset descriptor it is left open, as the note on
        // the test says.
        InputStream in = new FileInputStream(parcel.getFileDescriptor());
        assertEquals("clip data", new String(IoUtils.readAllBytes(in, false), StandardCharsets.US_ASCII));
    }
}
