package load;

/**
 * Options passed along with a load or decode request. It holds no option yet.
 */
public final class DecodeOptions {
}
