/*
 * Binds a VoiceLeftAdapter.ViewHolder's label, icon and container fields by finding each id in the
 * source view and casting it to the field's type, and nulls them in unbind. A missing or mistyped
 * view raises an error naming the field given with its lookup.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class VoiceLeftAdapter$ViewHolder$$ViewBinder<T extends VoiceLeftAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voice'");
    target.tv_voice = finder.castView(view, R.id.tv_voice, "field 'tv_voice'");
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'iv_voice'");
    target.iv_voice = finder.castView(view, R.id.iv_voice, "field 'iv_voice'");
    view = finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice'");
    target.ll_voice = finder.castView(view, R.id.ll_voice, "field 'll_voice'");
  }

  @Override public void unbind(T target) {
    target.tv_voice = null;
    target.iv_voice = null;
    target.ll_voice = null;
  }
}
