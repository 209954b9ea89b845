/*
 * Deprecated empty subclass; it behaves exactly like primary.PrimaryBase.
 */
package app.legacy;

@Deprecated
public class LegacyAliasA extends primary.PrimaryBase {
}
