/*
 * Mutable scope set whose contents ClientSettings merges into its allScopes.
 */
package app.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ScopeHolder
{
    public Set<Scope> scopes;
}
