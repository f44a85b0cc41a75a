package cn.drasato.vps.parents.upoc.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins a tab indicator and a ViewPager to one adapter that gives both the tab of a position and
 * its page.
 */
public class IndicatorViewPager {

    private final ViewPager viewPager;

    /**
     * @param indicator the tab view; the app passes none (null) and lets a PagerSlidingTabStrip
     *                  read the page titles from the pager instead
     */
    public IndicatorViewPager(View indicator, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
    }

    /** An adapter of tabs and pages. */
    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        /** The tab view of a position (convertView is an old tab to reuse, may be null). */
        View getViewForTab(int position, View convertView, ViewGroup container);
    }

    /** Tabs whose pages are fragments. */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        private final FragmentStatePagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return IndicatorFragmentPagerAdapter.this.getPageTitle(position);
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract Fragment getFragmentForPage(int position);

        public CharSequence getPageTitle(int position) {
            return null;
        }

        /** PagerAdapter.POSITION_UNCHANGED or POSITION_NONE (the page is made again). */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
