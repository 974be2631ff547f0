/*
 * Computes and verifies a mod-10 check digit over decimal strings, weighting digits 3 and 1
 * alternately from the right. isValid splits off the last character and compares it with
 * computeCheckDigit of the rest. The class also holds width tables: ten four-element rows and
 * their reversed copies.
 */
package checksum;

import core.ChecksumBase;
import errors.DebugFlags;
import errors.InvalidDigitError;

public abstract class LuhnChecker extends ChecksumBase {
    public static final int[] weights3 = new int[]{1, 1, 1};
    public static final int[] weights5 = new int[]{1, 1, 1, 1, 1};
    public static final int[] weights6 = new int[]{1, 1, 1, 1, 1, 1};
    /**
     * The four widths in each row sum to 7.
     */
    public static final int[][] basePatterns = new int[][]{
            {3, 2, 1, 1}, // 0
            {2, 2, 2, 1}, // 1
            {2, 1, 2, 2}, // 2
            {1, 4, 1, 1}, // 3
            {1, 1, 3, 2}, // 4
            {1, 2, 3, 1}, // 5
            {1, 1, 1, 4}, // 6
            {1, 3, 1, 2}, // 7
            {1, 2, 1, 3}, // 8
            {3, 1, 1, 2}, // 9
    };

    public static final int[][] allPatterns;

    static {
        // Rows 0–9 share the basePatterns arrays; rows 10–19 are new arrays holding row i-10
        // reversed, e.g. row 10 is {1, 1, 2, 3}.
        allPatterns = new int[basePatterns.length * 2][];
        System.arraycopy(basePatterns, 0, allPatterns, 0, basePatterns.length);

        for (int i = basePatterns.length; i < allPatterns.length; i++) {
            int[] originalPattern = basePatterns[i - basePatterns.length];
            int[] reversedPattern = new int[originalPattern.length];

            for (int j = 0; j < originalPattern.length; j++) {
                reversedPattern[j] = originalPattern[originalPattern.length - 1 - j];
            }

            allPatterns[i] = reversedPattern;
        }
    }

    public LuhnChecker() {
    }

    public static boolean isValid(CharSequence sequence) {
        int length = sequence.length();
        // An empty sequence has no check digit. A non-digit last character gives -1 from
        // Character.digit and so never matches.
        if (length == 0) {
            return false;
        } else {
            return computeCheckDigit(sequence.subSequence(0, length - 1)) == Character.digit(sequence.charAt(length - 1), 10);
        }
    }

    public static int computeCheckDigit(CharSequence sequence) {
        int length = sequence.length();
        int sum = 0;

        int index;
        // Positions stepping back by two from the rightmost get weight 3; e.g. "12" gives sum 2
        // and total 6, then adds 1 for 7, so the check digit is (1000 - 7) % 10 = 3.
        for (index = length - 1; index >= 0; index += -2) {
            int digit = sequence.charAt(index) - 48;
            if (digit >= 0 && digit <= 9) {
                sum += digit;
            } else {
                // A non-digit throws InvalidDigitError: a fresh one with a stack trace when
                // DebugFlags.captureStackTrace is set, otherwise the shared instance.
                throw rethrowUnchecked(DebugFlags.captureStackTrace ? new InvalidDigitError() : InvalidDigitError.INSTANCE);
            }
        }

        int total = sum * 3;

        for (index = length - 1 - 1; index >= 0; index += -2) {
            int digit = sequence.charAt(index) - 48;
            if (digit >= 0 && digit <= 9) {
                total += digit;
            } else {
                throw rethrowUnchecked(DebugFlags.captureStackTrace ? new InvalidDigitError() : InvalidDigitError.INSTANCE);
            }
        }

        return (1000 - total) % 10;
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
