package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's edit text with a clear button: the one of com.zenlenix.views.
 */
public class ClearEditText extends com.zenlenix.views.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
