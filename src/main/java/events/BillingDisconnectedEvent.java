/*
 * Fieldless event; receivers match on its type and read nothing from it.
 */
package events;

public class BillingDisconnectedEvent {
}
