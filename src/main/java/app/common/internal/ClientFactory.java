package app.common.internal;

import android.content.Context;

import app.client.ClientOperation;

public class ClientFactory {
    /**
     * Same as createWithKey with ApiKey.DEFAULT_KEY. Each call builds a new ClientOperation.
     */
    public static AsyncOperation create(Context context) {
        return createWithKey(context, ApiKey.DEFAULT_KEY);
    }

    public static AsyncOperation createWithKey(Context context, ApiKey apiKey) {
        return new ClientOperation(context, apiKey);
    }
}
