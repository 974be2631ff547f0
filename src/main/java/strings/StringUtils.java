/*
 * Concatenates first, separator and second; Java turns any null part into "null".
 */
package strings;

public final class StringUtils {
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
