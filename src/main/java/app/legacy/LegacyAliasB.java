/*
 * Deprecated empty subclass; it behaves exactly like secondary.SecondaryBase.
 */
package app.legacy;

@Deprecated
public class LegacyAliasB extends secondary.SecondaryBase {
}
