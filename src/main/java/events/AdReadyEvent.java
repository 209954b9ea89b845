/*
 * An empty event type whose class is its entire message.
 */
package events;

public class AdReadyEvent {
}
