/*
 * Caches availability error codes per minimum APK version in a SparseIntArray, where a lookup
 * result of -1 means no entry. getErrorCode returns 0 for APIs that do not need Google Play
 * Services. Otherwise it reuses a cached code, infers 0 from a higher cached version that is
 * available, or asks ApiAvailability and stores that answer.
 */
package app.common.internal;

import android.content.Context;
import android.util.SparseIntArray;

import app.cert.ApiAvailability;
import app.common.api.ApiDefinition;
import component.Preconditions;

public final class ApkAvailabilityCache {

  private final SparseIntArray cache = new SparseIntArray();

  private ApiAvailability availability;

  public ApkAvailabilityCache(ApiAvailability availability){
    Preconditions.checkNotNull(availability);
    this.availability = availability;
  }

  public final void clearCache() {
    this.cache.clear();
  }

  public final int getCachedErrorCode(Context context, int apkVersion) {
    return this.cache.get(apkVersion, -1);
  }

  public final int getErrorCode(Context context, ApiDefinition.Client api) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(api);
    if (!api.requiresGooglePlayServices()) {
      return 0;
    }
    int minApkVersion = api.getMinApkVersion();
    int errorCode = this.getCachedErrorCode(context, minApkVersion);
    if (errorCode != -1) {
      return errorCode;
    }
    // a newer version already cached as available makes this one available too
    int result = 0;
    // Example: with the cache holding {20:0} and a minimum of 15, key 20 exceeds 15 and maps to 0,
    // so the loop breaks with result 0 and no availability check runs. With {10:0} the scan ends
    // and result becomes -1.
    int index = 0;
    while (true) {
      if (index >= this.cache.size()) {
        result = -1;
        break;
      }
      final int key = this.cache.keyAt(index);
      if (key > minApkVersion && this.cache.get(key) == 0) {
        break;
      }
      ++index;
    }
    if (result == -1) {
      errorCode = this.availability.checkAvailability(context, minApkVersion);
    }
    else {
      errorCode = result;
    }
    this.cache.put(minApkVersion, errorCode);
    return errorCode;
  }
}
