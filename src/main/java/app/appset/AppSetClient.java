/*
 * Gets the app set ID from the remote service through the ApiClient machinery. getAppSetIdInfo
 * first checks that the service is available, then passes an AppSetClientConnector to executeCall.
 * executeCall runs the connector against the AppSetServiceClient that AppSetClientBuilder creates.
 * The static key, builder and definition are shared by every instance.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiCall;

import app.appsetid.AppSetFeatures;
import app.appsetid.AppSetIdClient;
import app.appsetid.AppSetIdInfo;
import app.cert.ApiAvailability;
import app.common.api.ApiClient;
import app.common.api.ApiDefinition;
import tasks.Task;
import tasks.Tasks;

public final class AppSetClient extends ApiClient<ApiDefinition.Options.NoOptions> implements AppSetIdClient {
    private static final ApiDefinition.ClientKey<AppSetServiceClient> clientKey = new ApiDefinition.ClientKey<>();
    private static final ApiDefinition.ClientBuilder<AppSetServiceClient, ApiDefinition.Options.NoOptions> clientFactory = new AppSetClientBuilder();
    /**
     * Static fields are set up in textual order, so the builder and key must stay declared above
     * this line or the definition would receive null for them.
     */
    private static final ApiDefinition<ApiDefinition.Options.NoOptions> apiDefinition = new ApiDefinition<>("AppSet.API", AppSetClient.clientFactory, AppSetClient.clientKey);
    private final ApiAvailability apiAvailability;
    private final Context context;

    AppSetClient(Context context, ApiAvailability availability) {
        super(context, apiDefinition, ApiDefinition.Options.NONE, ApiClient.Settings.DEFAULT);
        this.context = context;
        this.apiAvailability = availability;
    }

    // Fails with status 17 when the service is missing or older than 212800000.
    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // A result of zero means the service is usable; any other result takes the failure path
        // below.
        if (this.apiAvailability.checkAvailability(this.context, 212800000) == 0) {
            // The connector gets this client and does the binder work once executeCall supplies
            // the connected service client and a completion source.
            return executeCall(ApiCall.builder().setFeatures(AppSetFeatures.FEATURES).run(new AppSetClientConnector(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
