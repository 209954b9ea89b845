package primary;

/**
 * Base of app.legacy.LegacyAliasA. Nothing calls a member of it, so it holds none.
 */
public class PrimaryBase {
}
