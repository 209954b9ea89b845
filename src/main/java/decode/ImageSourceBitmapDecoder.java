package decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;

import load.DecodeOptions;
import load.Resource;
import resource.SimpleResource;

/**
 * Decodes an {@link ImageDecoder.Source} into a bitmap, scaled to the requested size when both
 * sides are positive.
 */
final class ImageSourceBitmapDecoder {

  Resource<Bitmap> decode(ImageDecoder.Source source, int width, int height, DecodeOptions options)
      throws IOException {
    Bitmap bitmap = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
      if (width > 0 && height > 0) {
        decoder.setTargetSize(width, height);
      }
    });
    return new SimpleResource<>(bitmap);
  }
}
