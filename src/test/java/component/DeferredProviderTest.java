/*
 * Checks that a ComponentContainer which hands out a DeferredProvider reads null through it until
 * a delegate is set, and the delegate's value after that. A second setDelegate throws
 * IllegalStateException and keeps the first delegate; setOf reads through getSetProvider.
 */
package component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Set;

import org.junit.Test;

import provider.Provider;

public class DeferredProviderTest {

    @Test
    public void containerReadsThroughDeferredProviderOnceSet() {
        DeferredProvider<String> names = DeferredProvider.create();
        ComponentContainer container = new ComponentContainer() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> Provider<T> getProvider(Class<T> clazz) {
                // Only String maps to the deferred provider; any other class gets null, which is
                // why get(Long.class) is null below.
                return clazz == String.class ? (Provider<T>) names : null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> Provider<Set<T>> getSetProvider(Class<T> clazz) {
                return () -> (Set<T>) Set.of(1, 2);
            }
        };

        // With no delegate set yet, get through the deferred provider returns null, not an
        // exception.
        assertNull(container.get(String.class));
        names.setDelegate(() -> "ready");
        assertEquals("ready", container.get(String.class));
        assertNull(container.get(Long.class));
        assertEquals(Set.of(1, 2), container.setOf(Integer.class));
        try {
            names.setDelegate(() -> "again");
            fail();
        } catch (IllegalStateException expected) {
            // After the refused second delegate, the first one still answers.
            assertEquals("ready", names.get());
        }
    }
}
