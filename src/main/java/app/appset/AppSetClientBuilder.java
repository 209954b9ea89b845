/*
 * Builds the AppSetServiceClient that AppSetClient's API definition needs. It passes on the
 * context, looper, client settings and connection callbacks it receives. The options argument must
 * be NoOptions, or the cast throws ClassCastException.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import app.common.api.ApiDefinition;
import app.common.internal.ConnectionCallbacks;
import app.common.internal.ConnectionFailedListener;
import app.common.internal.ClientSettings;

final class AppSetClientBuilder extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener listeners) {
        ApiDefinition.Options.NoOptions noOptions = (ApiDefinition.Options.NoOptions) options;
        return new AppSetServiceClient(context, looper, clientSettings, callbacks, listeners);
    }
}
