package app.common.api.internal;

/**
 * A call to run once its client is connected: it gets the client and the completion source that
 * it must complete.
 */
public interface ServiceCall {
    void accept(Object client, Object callback);
}
