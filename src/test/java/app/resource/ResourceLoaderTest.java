/*
 * Checks that the resource loader's factory builds a loader that maps a resource id to an
 * android.resource URI made of package, type and entry name, and that an id with no resource
 * yields null load data.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import load.DecodeOptions;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    @Test
    public void resourceIdBecomesAndroidResourceUri() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        ModelLoader<Integer, Uri> loader = new ResourceLoader.ResourceUriFactory(resources).build(null);

        // A width and height of zero and default decode options are enough here, since only the
        // URI is checked.
        ModelLoader.LoadData<Uri> data =
                loader.buildLoadData(android.R.drawable.ic_delete, 0, 0, new DecodeOptions());

        // ic_delete resolves to package "android", type "drawable" and entry "ic_delete".
        assertEquals(Uri.parse("android.resource://android/drawable/ic_delete"), data.data);
        // An unknown id gives no load data instead of an exception.
        assertNull(loader.buildLoadData(0x7f7f7f7f, 0, 0, new DecodeOptions()));
    }
}
