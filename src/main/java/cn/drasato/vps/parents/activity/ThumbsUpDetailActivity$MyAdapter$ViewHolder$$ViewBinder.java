/*
 * Fills a list row's ViewHolder from its inflated row view. bind finds the name text, the time
 * text and the circular avatar by id, requires each one and casts it to the field's type. unbind
 * nulls the same three fields. There is no parent binder here, so nothing else is bound or
 * cleared.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class ThumbsUpDetailActivity$MyAdapter$ViewHolder$$ViewBinder<T extends ThumbsUpDetailActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The field keeps the spelling studenName; the quoted string only labels errors, while the
        // id R.id.studentName drives the lookup.
        view = (View) finder.findRequiredView(source, R.id.studentName, "field 'studenName'");
        target.studenName = (TextView) finder.castView(view, R.id.studentName, "field 'studenName'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.headerImg, "field 'headerImg'");
        target.headerImg = (CircleImageView) finder.castView(view, R.id.headerImg, "field 'headerImg'");
    }

    @Override
    public void unbind(T target) {

        target.studenName = null;
        target.time = null;
        target.headerImg = null;
    }
}
