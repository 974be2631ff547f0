// Stand-in for the Places SDK: AutocompletePrediction, one suggested place text for a query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {
    private final String fullText;
    private final String query;

    public AutocompletePrediction(String fullText, String query) {
        this.fullText = fullText;
        this.query = query;
    }

    /** The full text with the given style over each place where the query's words occur. */
    public SpannableString getFullText(CharacterStyle style) {
        SpannableString text = new SpannableString(fullText);
        if (style == null || query == null) {
            return text;
        }
        String lower = fullText.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            // The SDK styles the match ranges its service reports; this stub searches for the
            // query's words itself.
            for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + word.length())) {
                text.setSpan(CharacterStyle.wrap(style), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
