/*
 * Binds a VoiceRightAdapter.ViewHolder's four fields by finding each id in the source view and
 * casting it. The field ll_voice is filled from the rl_voice id, and the field dot from iv_dot. A
 * missing or mistyped view raises an error naming the field given with its lookup, and unbind
 * nulls all four.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class VoiceRightAdapter$ViewHolder$$ViewBinder<T extends VoiceRightAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_voice2, "field 'tv_voice'");
    target.tv_voice = finder.castView(view, R.id.tv_voice2, "field 'tv_voice'");
    view = finder.findRequiredView(source, R.id.iv_voice2, "field 'iv_voice'");
    target.iv_voice = finder.castView(view, R.id.iv_voice2, "field 'iv_voice'");
    view = finder.findRequiredView(source, R.id.iv_dot, "field 'dot'");
    target.dot = finder.castView(view, R.id.iv_dot, "field 'dot'");
    view = finder.findRequiredView(source, R.id.rl_voice, "field 'll_voice'");
    target.ll_voice = finder.castView(view, R.id.rl_voice, "field 'll_voice'");
  }

  @Override public void unbind(T target) {
    target.tv_voice = null;
    target.iv_voice = null;
    target.dot = null;
    target.ll_voice = null;
  }
}
