package transform;

import android.content.Context;

import java.security.MessageDigest;

import load.Resource;

/**
 * Transforms a resource to the given size and adds its own identity to a cache key.
 */
public interface Transformation<T> {
  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);

  void updateDiskCacheKey(MessageDigest messageDigest);
}
