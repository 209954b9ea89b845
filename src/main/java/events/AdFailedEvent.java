/*
 * Holds no data; its class alone identifies the event.
 */
package events;

public class AdFailedEvent {
}
