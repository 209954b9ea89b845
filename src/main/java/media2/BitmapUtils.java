/*
 * Helpers that shrink bitmaps. scaleBitmap fits an existing bitmap inside a box and keeps its
 * aspect ratio. decodeSampledFile first reads only a file's bounds, then decodes it at a
 * power-of-two sample size chosen by calculateInSampleSize. A non-positive width or height in
 * either public method means no resizing.
 */
package media2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

class BitmapUtils {
    static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        if (height <= 0 || width <= 0) {
            return bitmap;
        }

        try {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float widthRatio = width / bitmapWidth;
            float heightRatio = height / bitmapHeight;

            // Use the smaller ratio so the scaled bitmap fits within width x height.
            widthRatio = Math.min(widthRatio, heightRatio);
            // Example: a 400x200 bitmap fitted into 100x100 gives ratios 0.25 and 0.5. The smaller
            // ratio, 0.25, yields 100x50.
            int scaleWidth = (int) (bitmapWidth * widthRatio);
            int scaleHeight = (int) (bitmapHeight * widthRatio);
            return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options opt, int reqWidth, int reqHeight) {
        int height = opt.outHeight;
        int width = opt.outWidth;
        int inSampleSize = 1;

        // Calculate ratios of height and width to requested height and width
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the factor while both half-dimensions divided by it still exceed the
            // request, so the decoded image stays at least the requested size. Example: 4000x3000
            // for 500x500 has halves 2000x1500. Factors 1 and 2 pass, and 4 fails because 375 is
            // not above 500, so the result is 4.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    static Bitmap decodeSampledFile(String filePath, int width, int height)
            throws FileNotFoundException {
        File file = new File(filePath);
        // A missing file throws, while a decode failure with no target size returns null.
        if (!file.exists())
            throw new FileNotFoundException();

        if (height <= 0 || width <= 0) {
            try {
                return BitmapFactory.decodeFile(filePath);
            } catch (Exception e) {
                return null;
            }
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight. The same
        // options object must then carry those values into calculateInSampleSize.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
