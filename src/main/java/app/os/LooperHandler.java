/*
 * Handler bound to a Looper the caller supplies, with nothing added to Handler.
 */
package app.os;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
