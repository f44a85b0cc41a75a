/*
 * Shows one advertisement image with a close button and hands both taps to a single listener.
 * Callers pass the image address, target link and title through setData, which stores them and
 * loads the image at once. A tap on the image later forwards the stored link and title, while a
 * tap on the close button only signals onClose. With no listener set, both taps do nothing.
 */
package com.dramevel.koo_main.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.utils.image.ImgUtils;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

public class AdvertisView extends BaseLayout {

    /**
     * Optional; while it is null, both click handlers skip their callbacks.
     */
    private OnAdvertisViewListener mOnAdvertisViewListener;
    /**
     * Starts null, so isHasData reports false until setData stores a non-null image address.
     */
    private String imageUrl =null;
    private String adUrl;
    private String mTitle;
    private Button mCloseAdBtn;
    private ImageView mAdImageView;


    public AdvertisView(Context context) {
        super(context);
    }

    public AdvertisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void onSetOnAdvertisViewListener(OnAdvertisViewListener mOnAdvertisViewListener) {
        this.mOnAdvertisViewListener = mOnAdvertisViewListener;
    }

    @Override
    protected void initView() {
        mCloseAdBtn = (Button) bindViewId(R.id.closeAdBtn);
        mAdImageView = (ImageView) bindViewId(R.id.adImageView);
        // Runs after both views are bound, since the listeners are attached to those fields.
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_advertis;
    }

    @Override
    protected void initData() {

    }

    /**
     * May be called again; the image reloads each time, and later taps use the newest link and
     * title.
     */
    public void setData(String imageUrl , String url , String title) {
        this.imageUrl = imageUrl;
        this.adUrl = url;
        mTitle = title;
        showAdImage(imageUrl);
    }

    private void initEvent() {
        mCloseAdBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnAdvertisViewListener != null) {
                    mOnAdvertisViewListener.onClose();
                }
            }
        });
        mAdImageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnAdvertisViewListener != null) {
                    mOnAdvertisViewListener.onAdClick(adUrl , mTitle);
                }
            }
        });
    }


    private void showAdImage(String imgUrl) {
        ImgUtils.disPlayImage(imgUrl , mAdImageView);
    }

    /**
     * Passing a null image address to setData makes this false again.
     */
    public boolean isHasData() {
        return imageUrl != null;
    }

    public interface OnAdvertisViewListener {
        void onClose();

        void onAdClick(String url , String title);

    }
}
