/*
 * Shows text cut to three lines with an expand hint when it overflows, or all of it with a shrink
 * hint when expanded, and a click toggles between the two. updateForRecyclerView stores the text,
 * width and state, then rebuilds the shown text through getNewText. getNewText measures with a
 * StaticLayout at the given width, or at the view's own width when that width is 0, and
 * onSizeChanged reposts the rebuild in that case. getNewText also sets overflow, which onClick
 * checks, so text of three lines or fewer ignores taps.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first three lines ending in "...展开" when it is longer; a tap shows all of
 * it ending in "收起", and another tap shrinks it again. The listener hears each change, and
 * getExpandState gives the state for rows that are bound again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "...";
    private static final String TO_EXPAND_HINT = "展开";
    /**
     * Begins with a space, which separates the expanded text from the hint; the colour span in
     * getNewText covers that space too.
     */
    private static final String TO_SHRINK_HINT = " 收起";
    private static final int HINT_COLOR = Color.rgb(49, 173, 255);

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    private CharSequence origText = "";
    /**
     * 0 means lay out with getWidth(); only then does onSizeChanged rebuild the text.
     */
    private int futureTextViewWidth;
    private int expandState = STATE_SHRINK;
    /**
     * Set by each getNewText call; true only when the text needed more than three lines at the
     * width measured last.
     */
    private boolean overflow;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * Shows the text in the given state, laid out for the given width (0: the view's own width,
     * once it is known).
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.origText = text == null ? "" : text;
        this.futureTextViewWidth = futureTextViewWidth;
        this.expandState = expandState;
        setText(getNewText());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // post runs the rebuild after the current size change, when getWidth() already returns the
        // new width.
        if (futureTextViewWidth == 0 && w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    setText(getNewText());
                }
            });
        }
    }

    private CharSequence getNewText() {
        int width = futureTextViewWidth > 0 ? futureTextViewWidth : getWidth();
        // The layout width is the text area; e.g. 300px with 16px padding each side lays out at
        // 268px.
        width -= getPaddingLeft() + getPaddingRight();
        overflow = false;
        // Until a width is known the full text shows and overflow stays false, so taps do nothing
        // until a later rebuild.
        if (width <= 0) {
            return origText;
        }
        Layout layout = new StaticLayout(origText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            return origText;
        }
        overflow = true;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expandState == STATE_EXPAND) {
            builder.append(origText).append(TO_SHRINK_HINT);
        } else {
            // cut the last shown line until it has room for the ellipsis and the hint
            int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            int lineStart = layout.getLineStart(MAX_LINES_ON_SHRINK - 1);
            float hintWidth = getPaint().measureText(ELLIPSIS + TO_EXPAND_HINT);
            // Drops one character at a time from the end of the third line until that line plus
            // the ellipsis and hint fits; e.g. width 268 and hint 40 leave at most 228px of text.
            while (end > lineStart && getPaint().measureText(origText, lineStart, end) + hintWidth > width) {
                end--;
            }
            // Trailing newlines are removed so the ellipsis stays on the third line.
            while (end > lineStart && (origText.charAt(end - 1) == '\n')) {
                end--;
            }
            builder.append(origText.subSequence(0, end)).append(ELLIPSIS).append(TO_EXPAND_HINT);
        }
        String hint = expandState == STATE_EXPAND ? TO_SHRINK_HINT : TO_EXPAND_HINT;
        // Only the last hint.length() characters take the hint colour; the ellipsis keeps the text
        // colour.
        builder.setSpan(new ForegroundColorSpan(HINT_COLOR), builder.length() - hint.length(), builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        if (!overflow) {
            return;
        }
        // The state flips before getNewText so the text is built for the new state; the listener
        // hears of it only after setText.
        if (expandState == STATE_SHRINK) {
            expandState = STATE_EXPAND;
            setText(getNewText());
            if (expandListener != null) {
                expandListener.onExpand(this);
            }
        } else {
            expandState = STATE_SHRINK;
            setText(getNewText());
            if (expandListener != null) {
                expandListener.onShrink(this);
            }
        }
    }
}
