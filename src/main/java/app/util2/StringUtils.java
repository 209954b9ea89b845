/*
 * Tests a string for null, empty or whitespace-only content; a string of only spaces and tabs
 * counts as blank. The annotation tells the nullness checker that a false result means the
 * argument is non-null.
 */
package app.util2;

import java.util.regex.Pattern;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public class StringUtils {

    @EnsuresNonNullIf(expression = "#1", result = false)
    public static boolean isNullOrBlank(String string) {
        return string == null || string.trim().isEmpty();
    }

    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{(.*?)\\}");

}
