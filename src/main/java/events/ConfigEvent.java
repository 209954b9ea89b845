/*
 * Holds no state; an instance signals only by its type.
 */
package events;

public class ConfigEvent {
}
