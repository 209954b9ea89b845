package secondary;

/**
 * Base of app.legacy.LegacyAliasB. Nothing calls a member of it, so it holds none.
 */
public class SecondaryBase {
}
