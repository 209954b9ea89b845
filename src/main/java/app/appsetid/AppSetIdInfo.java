package app.appsetid;

/**
 * An app-set id and its scope: SCOPE_APP for an id of this app alone, SCOPE_DEVELOPER for one
 * shared by the apps of one developer.
 */
public final class AppSetIdInfo {
    public static final int SCOPE_APP = 1;
    public static final int SCOPE_DEVELOPER = 2;
    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return this.id;
    }

    public int getScope() {
        return this.scope;
    }
}
