package load;

import java.io.IOException;

/**
 * Decodes data of type T into a resource of type Z.
 */
public interface ResourceDecoder<T, Z> {
  boolean handles(T source, DecodeOptions options) throws IOException;

  Resource<Z> decode(T source, int width, int height, DecodeOptions options) throws IOException;
}
