package styles;

/** The text view attributes read for an edit text (index 14: emojiCompatEnabled). */
public final class TextStyleable {
    /**
     * This is the library's own array, not a copy, so writing into it affects every user.
     */
    public static final int[] textView = androidx.appcompat.R.styleable.AppCompatTextView;

    private TextStyleable() {
    }
}
