/*
 * Decodes an input stream into a bitmap resource. It reads the whole stream into a ByteBuffer,
 * wraps that as an ImageDecoder source, and passes it with the requested size and options to an
 * ImageSourceBitmapDecoder.
 */
package decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import load.DecodeOptions;
import load.ResourceDecoder;
import load.Resource;
import util.StreamUtils;

public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {

  private final ImageSourceBitmapDecoder bitmapDecoder = new ImageSourceBitmapDecoder();

  @Override
  public Resource<Bitmap> decode(
      InputStream source, int width, int height, DecodeOptions options)
      throws IOException {
    // The entire stream is held in memory before decoding starts, because the ImageDecoder source
    // here is built from a buffer.
    ByteBuffer byteBuffer = StreamUtils.toByteBuffer(source);
    ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
    return bitmapDecoder.decode(imageSource, width, height, options);
  }

  @Override
  public boolean handles(InputStream source, DecodeOptions options) {
    // Claims every stream whatever the options, so this decoder never declines a source.
    return true;
  }
}
