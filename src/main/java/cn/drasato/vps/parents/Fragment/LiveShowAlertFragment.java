package cn.drasato.vps.parents.Fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.LiveShowActivity;
import cn.drasato.vps.parents.bean.AlertBean;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.squareup.picasso.Picasso;

/**
 * Alert dialog with an optional top image and three actions. Only "no notice" dismisses it here;
 * closing is left to the listener, or dismisses the dialog when no listener is set.
 */
public class LiveShowAlertFragment extends DialogFragment {
    private OnClickListener imageViewOnClickListener;
    private AlertBean alertBean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the layout's own shape is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.live_show_alert, container, false);
        TextView detailTv = (TextView) view.findViewById(R.id.check_detail_tv);
        TextView noNoticeTv = (TextView) view.findViewById(R.id.no_notice_tv);
        ImageView close = (ImageView) view.findViewById(R.id.close_iv);
        ImageView topIv = (ImageView) view.findViewById(R.id.top_iv);
        // The image loads only when an "alertBean" argument exists and its image URL is non-empty.
        if (getArguments().getSerializable("alertBean") != null) {
            alertBean = (AlertBean) getArguments().getSerializable("alertBean");
            if (!TextUtils.isEmpty(alertBean.getImageUrl())) {
                Picasso.with(getActivity()).load(alertBean.getImageUrl()).into(topIv);
            }
        }
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live show page with from="alert" and the bean's skip URL as path; the
                // dialog stays open. Nothing happens without a bean.
                if (alertBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LiveShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "alert");
                bundle.putString("path", alertBean.getSkipUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        noNoticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false under "show_alert" before closing the dialog.
                SharePrefUtil.setBoolean("show_alert", false);
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close does not dismiss on its own when a listener is set through
                // setImageViewOnClickListener; without one it dismisses the dialog.
                if (imageViewOnClickListener != null) {
                    imageViewOnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Back key and outside taps are ignored, so the dialog leaves only through its buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public void setImageViewOnClickListener(OnClickListener imageViewOnClickListener) {
        this.imageViewOnClickListener = imageViewOnClickListener;
    }
}
