/*
 * Binds the two views of a CorrectrateFragment by id. bind looks up tv_nodata and lv_rate in the
 * source and casts them into the target's tv_nodata and mLv fields, failing if either id is
 * missing. unbind sets both fields back to null.
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class CorrectrateFragment$$ViewBinder<T extends CorrectrateFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
        target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
        view = finder.findRequiredView(source, R.id.lv_rate, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv_rate, "field 'mLv'");
    }

    @Override
    public void unbind(T target) {
        target.tv_nodata = null;
        target.mLv = null;
    }

}
