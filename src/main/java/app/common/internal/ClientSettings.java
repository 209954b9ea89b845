/*
 * Holds a client's connection settings: account, requested scopes, per-API scope holders, calling
 * package, session tag and options. The constructor replaces null inputs with empty collections or
 * ClientOptions.DEFAULT. It also precomputes allScopes as the union of the base scopes and every
 * holder's scopes. Builder fills only account, scopes, package, tag and options, and passes no API
 * map, priority 0 and no view. Only resultCode can change after construction.
 */
package app.common.internal;

import android.accounts.Account;
import android.util.ArraySet;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.client.ClientOptions;
import app.common.api.ApiDefinition;

import javax.annotation.Nullable;

public final class ClientSettings {
   @Nullable
   private final Account account;
   private final Set<Scope> scopes;
   private final Map<ApiDefinition<?>, ScopeHolder> apiOptions;
   @Nullable
   private final View view;
   private final String callingPackage;
   private final int priority;
   private final String sessionTag;
   private final Set<Scope> allScopes;
   private final ClientOptions clientOptions;
   private Integer resultCode;

   public ClientSettings(@Nullable Account account, Set<Scope> scopeSet, Map<ApiDefinition<?>, ScopeHolder> apiOptions,
                         int priority, @Nullable View view, String callingPackage, String sessionTag,
                         @Nullable ClientOptions clientOptions, boolean unused) {
      this.account = account;
      // Wraps rather than copies the set, so later changes to the passed set show through
      // getScopes.
      this.scopes = scopeSet == null ? Collections.emptySet() : Collections.unmodifiableSet(scopeSet);
      if (apiOptions == null) {
         apiOptions = Collections.emptyMap();
      }
      // A non-null map is kept as passed, not wrapped, unlike the scope sets.
      this.apiOptions = apiOptions;
      this.view = view;
      this.priority = priority;
      this.callingPackage = callingPackage;
      this.sessionTag = sessionTag;
      this.clientOptions = clientOptions == null ? ClientOptions.DEFAULT : clientOptions;
      // Starts from a copy of the base scopes so merging holder scopes never alters them;
      // duplicates collapse, e.g. base {A} plus a holder {A, B} gives {A, B}.
      Set allScopeSet = new HashSet(this.scopes);

      for (ScopeHolder holder : apiOptions.values()) {
         allScopeSet.addAll(holder.scopes);
      }

      this.allScopes = Collections.unmodifiableSet(allScopeSet);
   }

   public Account getAccount() {
      return account;
   }

   public final String getSessionTag() {
      return sessionTag;
   }

   public String getCallingPackage() {
      return callingPackage;
   }

   public Set<Scope> getScopes() {
      return scopes;
   }

   public Set<Scope> getAllScopes() {
      return allScopes;
   }

   /**
    * Falls back to a fresh placeholder account of type com.google rather than returning null.
    */
   public Account getAccountOrDefault() {
      return account != null? account : new Account("<<default account>>", "com.google");
   }

   public final void setResultCode(Integer resultCode) {
      this.resultCode = resultCode;
   }

   public final ClientOptions getClientOptions() {
      return clientOptions;
   }

   public final Integer getResultCode() {
      return resultCode;
   }

   public static final class Builder {
      @Nullable
      private Account account;
      private ArraySet<Scope> scopes;
      private String callingPackage;
      private String sessionTag;
      private ClientOptions clientOptions = ClientOptions.DEFAULT;

      public final Builder setAccount(@Nullable Account account) {
         this.account = account;
         return this;
      }

      /**
       * The set is created lazily, so a Builder with no addScopes call passes null and the
       * settings get an empty set.
       */
      public final Builder addScopes(Collection<Scope> newScopes) {
         if (scopes == null) {
            scopes = new ArraySet();
         }

         scopes.addAll(newScopes);
         return this;
      }

      public final Builder setSessionTag(String sessionTag) {
         this.sessionTag = sessionTag;
         return this;
      }

      public Builder setCallingPackage(String callingPackage) {
         this.callingPackage = callingPackage;
         return this;
      }

      public ClientSettings build() {
         return new ClientSettings(account, scopes, null, 0, null, callingPackage, sessionTag, clientOptions, false);
      }
   }
}
