package com.ixmebex.game.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    private static final SpanUtils INSTANCE = new SpanUtils();

    public static SpanUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive) of text.
     */
    public CharSequence toColorSpan(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
