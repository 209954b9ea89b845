/*
 * Stateless class; BlockingWaiter's constructor takes an instance and ignores it.
 */
package tasks;

public final class Sentinel {
    public Sentinel() { }

}
