/*
 * Helper that starts a StringBuilder from the given text; a null start throws.
 */
package app.core.common.util;

public class TextUtil {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
