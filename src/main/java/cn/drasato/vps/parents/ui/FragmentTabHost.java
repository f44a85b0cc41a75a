package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * The tab host of the home screen: one fragment per tab in the container given to setup. A tab's
 * fragment is added the first time its tab is chosen and is then shown and hidden, never detached,
 * so it keeps its views and hears onHiddenChanged when its tab is left and chosen again.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final ArrayList<String> mTags = new ArrayList<>();
    private final ArrayList<Class<?>> mClasses = new ArrayList<>();
    private final ArrayList<Bundle> mArgs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private boolean mAttached;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        mTags.add(tabSpec.getTag());
        mClasses.add(clss);
        mArgs.add(args);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        showTab(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            showTab(tabId);
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /** Shows the tab's fragment, adding it the first time, and hides the others. */
    private void showTab(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTags.size(); i++) {
            Fragment fragment = mFragmentManager.findFragmentByTag(mTags.get(i));
            if (!mTags.get(i).equals(tabId)) {
                if (fragment != null && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            } else if (fragment == null) {
                ft.add(mContainerId, Fragment.instantiate(mContext, mClasses.get(i).getName(), mArgs.get(i)), tabId);
            } else if (fragment.isHidden()) {
                ft.show(fragment);
            }
        }
        ft.commit();
        mFragmentManager.executePendingTransactions();
    }
}
