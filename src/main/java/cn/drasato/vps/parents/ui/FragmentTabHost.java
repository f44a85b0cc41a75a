package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab host of the home screen: the support library's FragmentTabHost, which shows one
 * fragment per tab in the container given to setup.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
