/*
 * Callback contract for handling an Intent along with the Context it arrived in.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;

public interface BroadcastHandler {
    void onReceive(Context context, Intent intent);
}
