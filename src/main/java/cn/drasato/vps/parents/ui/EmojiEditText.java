/*
 * Adds one InputFilter after whatever filters the edit text already has. On each edit, the
 * inserted text is scanned code point by code point. If any code point falls in the emoji ranges,
 * the whole insertion is replaced with nothing, so a paste containing one emoji loses all of its
 * text.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit text that takes no emoji: typed or pasted text with emoji in it is dropped.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the insertion as typed. Returning "" drops only the newly
                // inserted range, and the existing text stays.
                return containsEmoji(source.subSequence(start, end).toString()) ? "" : null;
            }
        };
        // Appending rather than replacing keeps the filters the superclass constructor installed
        // before init ran, such as a maxLength from the layout.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = emojiFilter;
        setFilters(filters);
    }

    /**
     * Whether the text holds an emoji: a pictograph, symbol or dingbat, a variation selector or
     * joiner, or a keycap.
     */
    public static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); ) {
            // Walking by code point handles surrogate pairs: an emoji above 0xFFFF takes two
            // chars, and charCount steps past both.
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F)
                || codePoint == 0xFE0F || codePoint == 0x200D || codePoint == 0x20E3
                || codePoint == 0x3030 || codePoint == 0x303D;
    }
}
