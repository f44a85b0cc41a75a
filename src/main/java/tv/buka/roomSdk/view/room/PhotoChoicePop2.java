/*
 * Builds a full-screen bottom popup that shows up to 49 non-GIF images from the device's external
 * image store as one horizontal row of thumbnails. The constructor reads the image paths into
 * fileNames and builds the inner mPopupWindow once. After that, showPop and disMissPop only show
 * and hide it; the inherited PopupWindow itself is never shown here. Tapping a thumbnail, tv_phone
 * or tv_camera first dismisses the popup and then reports to the CallBackPop given at
 * construction, while tapping the shadow band only dismisses it. fileNames is shared by the grid
 * adapter and the item click handler, so a grid position maps straight to a path.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.interaction.PhotoChoiceAdapter2;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.UIUtil;

/**
 * 相册显示防切图
 */

public class PhotoChoicePop2 extends PopupWindow {
    /**
     * Used for the media query, the inflation, the dimension lookups and the alpha calls.
     */
    private Activity context;
    /**
     * Image paths in cursor order, capped at 49; the grid displays them and item clicks index into
     * this list by position.
     */
    private ArrayList<String> fileNames;
    private PopupWindow mPopupWindow;
    private CallBackPop callBackPop;

    public PhotoChoicePop2(Activity context, CallBackPop callBackPop) {
        this.context = context;
        this.callBackPop = callBackPop;
        init();
    }

    /**
     * 显示popupWindow
     */
    public void showPop(View v) {
        // Shows only when the window exists and is hidden, but the alpha call below runs on every
        // call.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            PopupWindow popupWindow = mPopupWindow;
            // mPopupWindow is declared as a PopupWindow, so this test is false for any non-null
            // value and the VdsAgent call is the branch that runs.
            if (!(popupWindow instanceof PopupWindow)) {
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } else {
                VdsAgent.showAtLocation(popupWindow, v, Gravity.BOTTOM, 0, 0);
            }
        }
        backgroundAlpha(context, 0.3f);
    }

    /**
     * 移除popupWindow
     */
    public void disMissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("deprecation")
    private void init() {
        fileNames = new ArrayList<>();
        //内容提供者 帮助查询相册
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Walks rows in the provider's default order. No projection is given, so all columns come
        // back and DATA is found by name.
        while (cursor.moveToNext()) {
            //遍历相册中的图片 查询路径
            byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            //把获取的字节类型的图片路径 转化为字符串
            String path = new String(data, 0, data.length - 1);
            // GIFs are skipped before the count check, so they never take one of the 49 slots. The
            // match is case-sensitive, so a ".GIF" path is kept.
            if (path.endsWith(".gif")) {
                continue;
            } else {
                fileNames.add(new String(data, 0, data.length - 1));
            }
            // Stops at 49 paths; with fewer images the loop simply ends when the cursor runs out.
            if(fileNames.size()==49){
                //大于49时需要加载更多考虑gridview是否宽大于屏幕宽什么时候gridview加载更多
                break;
            }
        }
        cursor.close();
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_choice_photo2, null);
        View view_shadow = convertView.findViewById(R.id.view_shadow);
        // The shadow band is as tall as the default video height, and tapping it only dismisses
        // the popup.
        LinearLayout.LayoutParams shadowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RoomUtils.getDefaultVideoHeight(context));
        view_shadow.setLayoutParams(shadowLayoutParams);
        view_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                disMissPop();
            }
        });
        GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tvCamera = (TextView) convertView.findViewById(R.id.tv_camera);
        // The camera button is hidden right after lookup, so its click handler below cannot be
        // reached by a tap while it stays GONE.
        tvCamera.setVisibility(View.GONE);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_10);
        int toptabH = (int) context.getResources().getDimension(R.dimen.dp_40);
        int windowHeight = UIUtil.getWidthAndHeightToSize(context)[1];
        // Grid height is what remains of the screen height after a 40dp tab, a 1dp line, 10dp
        // padding above and below, and the video band.
        int mGvHeight = windowHeight - toptabH * 1 - (int) context.getResources().getDimension(R.dimen.dp_1) - padding * 2 - RoomUtils.getDefaultVideoHeight(context);
        // Items keep a 140:204 width-to-height ratio; for example, a 408px grid height gives
        // 408*140/204 = 280px wide items.
        int gvItemWidth = mGvHeight * 140 / 204;
        // Width of a single row holding every thumbnail with gaps between them: 3 images at 280px
        // with 10px padding give 280*3 + 10*2 = 860px, which can be wider than the screen.
        int allVideoWidth =gvItemWidth*fileNames.size()+padding*(fileNames.size()-1);
        LinearLayout.LayoutParams gvLayoutParams = new LinearLayout.LayoutParams(allVideoWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(gvLayoutParams);
        gridView.setColumnWidth(gvItemWidth);
        gridView.setHorizontalSpacing(padding);
        // NO_STRETCH combined with one column per file keeps each item at gvItemWidth and puts all
        // of them in one row.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(fileNames.size());
        PhotoChoiceAdapter2 adapter = new PhotoChoiceAdapter2(context, fileNames, gvItemWidth, mGvHeight);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Closes the popup before handing the tapped path to the callback.
                disMissPop();
                String path = fileNames.get(position);
                callBackPop.onItemClicks(path);
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                disMissPop();
                callBackPop.phone();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                disMissPop();
                callBackPop.camera();
            }
        });
        // Full screen size from UIUtil, created focusable, with a background drawable and outside
        // touches enabled.
        mPopupWindow = new PopupWindow(convertView, UIUtil.getWidthAndHeightToSize(context)[0], UIUtil.getWidthAndHeightToSize(context)[1], true);
        mPopupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style_center);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Restores the background alpha however the popup is closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Has no body here, so the dimming in showPop and the reset on dismiss change nothing unless a
     * subclass overrides it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
    }

    /**
     * Receives a picked path, a tv_phone tap or a tv_camera tap; each is called only after the
     * popup is dismissed.
     */
    public interface CallBackPop {
        public void onItemClicks(String path);

        public void phone();

        public void camera();
    }
}
