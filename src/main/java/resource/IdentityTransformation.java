/*
 * Passes resources through unchanged, using one shared stateless instance for every type.
 */
package resource;

import android.content.Context;

import load.Resource;

import java.security.MessageDigest;

import transform.Transformation;

/**
 * A {@link Transformation} that returns the given {@link Resource}
 * unchanged.
 *
 */
public final class IdentityTransformation<T> implements Transformation<T> {
  /**
   * Raw-typed singleton; it holds no state, so it can serve every type parameter.
   */
  private static final Transformation<?> INSTANCE = new IdentityTransformation();

  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation<T> getInstance() {
    // The unchecked cast holds because transform never inspects T.
    return (IdentityTransformation<T>) INSTANCE;
  }

  private IdentityTransformation() { }

  @Override
  public Resource<T> transform(Context context, Resource<T> resource,
      int outWidth, int outHeight) {
    return resource;
  }

  /**
   * Adds nothing to the digest, since the output equals the input.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }
}
