package app.common.internal;

import android.os.IInterface;

/**
 * Marker interface for service interfaces.
 */
public interface ServiceMarker extends IInterface {}
