/*
 * Null-tolerant equality and hashing helpers, plus a builder for strings like Name{a=1, b=x}, used
 * by value classes such as ApiKey.
 */
package app.common.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import component.Preconditions;

public final class ObjectUtils {
    public static ToStringHelper toStringHelper(Object instance)
    {
        return new ToStringHelper(instance);
    }

    /**
     * Same reference, including two nulls, gives true; otherwise a null a gives false and a
     * non-null a decides through a.equals(b), e.g. equal(null, "x") is false.
     */
    public static boolean equal(Object a, Object b) {
        boolean result = false;
        if (a != b) {
            if (a == null)
                result = false;
            else if (!a.equals(b))
                result = false;
            else
                result = true;
        }
        else {
            result = true;
        }
        return result;
    }

    public static int hashCode(Object... objects) {
        // Hashes the varargs array element by element, so argument order matters and one null
        // String argument gives 31.
        return Arrays.hashCode(objects);
    }

    public static final class ToStringHelper
    {
        private final List<String> properties;
        private final Object instance;

        private ToStringHelper(Object instance)
        {
            Preconditions.checkNotNull(instance);
            this.instance = instance;
            properties = new ArrayList();
        }

        public ToStringHelper add(String name, Object value) {
            Preconditions.checkNotNull(name);
            String objStr = String.valueOf(value);
            int length = objStr.length();
            // A null value is rendered as "null"; the capacity covers name, value and the one "="
            // character.
            properties.add(new StringBuilder(1 + (name.length() + length)).append(name).append("=").append(objStr).toString());
            return this;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder(100).append(instance.getClass().getSimpleName()).append('{');
            int size = properties.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(properties.get(i));
                // The separator goes only between entries, so two properties give Foo{a=1, b=2}
                // and none gives Foo{}.
                if (i < size - 1) {
                    stringBuilder.append(", ");
                }
            }
            return stringBuilder.append('}').toString();
        }
    }
}
