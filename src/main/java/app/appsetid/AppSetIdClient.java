package app.appsetid;

import tasks.Task;

/**
 * Gives the app-set id of this app.
 */
public interface AppSetIdClient {
    Task<AppSetIdInfo> getAppSetIdInfo();
}
