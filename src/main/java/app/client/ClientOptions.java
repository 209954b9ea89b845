package app.client;

/**
 * Options a client is set up with; DEFAULT sets none.
 */
public final class ClientOptions {
    public static final ClientOptions DEFAULT = new ClientOptions();

    private ClientOptions() {
    }
}
