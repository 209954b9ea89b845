package app.common.internal;

/**
 * One start request that runs when execute is called.
 */
abstract class StartTask {
    public abstract void execute();
}
