package cn.drasato.vps.parents.woxue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

/**
 * 我的订单: the unpaid orders (待支付) and the paid ones (已支付) as two pages. The argument
 * "Type" set to "finished" opens the paid page.
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tabUnfinished;
    private TextView tabFinished;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        tabUnfinished = (TextView) view.findViewById(R.id.my_order_tab_unfinished);
        tabFinished = (TextView) view.findViewById(R.id.my_order_tab_finished);
        viewPager = (ViewPager) view.findViewById(R.id.my_order_viewpager);
        tabUnfinished.setOnClickListener(this);
        tabFinished.setOnClickListener(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new UnFinishedFragment() : new FinishedFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            // The lists load when they are shown and need their activity for it; the pager names
            // a new page before it is attached, so it becomes the shown page on the next pass.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (((Fragment) object).getActivity() != null) {
                    super.setPrimaryItem(container, position, object);
                }
            }
        });
        viewPager.addOnPageChangeListener(this);
        Bundle arguments = getArguments();
        int page = arguments != null && "finished".equals(arguments.getString("Type")) ? 1 : 0;
        viewPager.setCurrentItem(page);
        selectTab(page);
        return view;
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(v.getId() == R.id.my_order_tab_finished ? 1 : 0);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void selectTab(int position) {
        int selected = getResources().getColor(R.color.title_bg);
        int normal = getResources().getColor(R.color.text_grey);
        tabUnfinished.setTextColor(position == 0 ? selected : normal);
        tabFinished.setTextColor(position == 1 ? selected : normal);
    }
}
