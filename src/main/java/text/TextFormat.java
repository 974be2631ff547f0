package text;

/**
 * HTML wrappers for the info texts shown through Html.fromHtml.
 */
public final class TextFormat {
    private TextFormat() {
    }

    /** Bold. */
    public static String emphasized(CharSequence text) {
        // The text is inserted as it is, so any markup in it stays markup.
        return "<b>" + text + "</b>";
    }

    /** Larger type. */
    public static String styled(CharSequence text) {
        return "<big>" + text + "</big>";
    }
}
