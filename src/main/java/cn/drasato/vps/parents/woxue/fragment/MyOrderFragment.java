/*
 * Hosts two child order lists in one container and switches between them with two tab labels.
 * onCreateView wires the tabs. onActivityCreated either finds the children restored from saved
 * state or adds fresh ones. select then shows one child, hides the other, passes the visibility
 * hint to both and recolours the tabs.
 */
package cn.drasato.vps.parents.woxue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

/**
 * 我的订单: the unpaid orders (待支付) and the paid ones (已支付), one shown at a time under two
 * tabs. The argument "Type" set to "finished" opens the paid ones. Both lists are added before
 * either is shown, since each loads when it is told it is visible and needs its activity then.
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener {

    private TextView tabUnfinished;
    private TextView tabFinished;
    /**
     * Both children stay added for the fragment's life; switching only hides and shows them, so
     * neither is rebuilt.
     */
    private Fragment unfinished;
    private Fragment finished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        tabUnfinished = (TextView) view.findViewById(R.id.my_order_tab_unfinished);
        tabFinished = (TextView) view.findViewById(R.id.my_order_tab_finished);
        tabUnfinished.setOnClickListener(this);
        tabFinished.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This guard makes the setup run once per fragment instance; a later call with the fields
        // already set does nothing.
        if (unfinished == null) {
            unfinished = getChildFragmentManager().findFragmentByTag("unfinished");
            finished = getChildFragmentManager().findFragmentByTag("finished");
            // After a restore, the child manager already holds both fragments by tag, and adding
            // them again would duplicate them. The shown tab is read from which one is hidden: a
            // hidden unfinished list gives 1.
            if (unfinished != null && finished != null) {
                select(unfinished.isHidden() ? 1 : 0);
                return;
            }
            unfinished = new UnFinishedFragment();
            finished = new FinishedFragment();
            // commitNow attaches both children before select hides and shows them in a second
            // transaction.
            getChildFragmentManager().beginTransaction().add(R.id.my_order_content, unfinished, "unfinished")
                    .add(R.id.my_order_content, finished, "finished").commitNow();
            Bundle arguments = getArguments();
            // "Type" equal to "finished" gives 1; missing arguments or any other value gives 0.
            select(arguments != null && "finished".equals(arguments.getString("Type")) ? 1 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the finished tab, including the unfinished tab, selects 0.
        select(v.getId() == R.id.my_order_tab_finished ? 1 : 0);
    }

    private void select(int position) {
        Fragment shown = position == 0 ? unfinished : finished;
        Fragment hidden = position == 0 ? finished : unfinished;
        // commitNow applies the hide and show immediately, before the visibility hints are set.
        getChildFragmentManager().beginTransaction().hide(hidden).show(shown).commitNow();
        // The hidden child is told first, so the two never both report visible between these
        // calls.
        hidden.setUserVisibleHint(false);
        shown.setUserVisibleHint(true);
        int selected = getResources().getColor(R.color.title_bg);
        int normal = getResources().getColor(R.color.text_grey);
        tabUnfinished.setTextColor(position == 0 ? selected : normal);
        tabFinished.setTextColor(position == 1 ? selected : normal);
    }
}
