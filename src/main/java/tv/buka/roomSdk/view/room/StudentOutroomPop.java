/*
 * Shows a full-screen, bottom-anchored popup where a student rates a lesson with one to five stars
 * and optional text, then posts the rating. The constructor stores the ids and listener and calls
 * init, which inflates the layout, wires the click handlers and builds the inner PopupWindow.
 * showPop and disMissPop act on that inner window rather than on this object. The chosen score is
 * kept in sorce, set only by star taps, and read by submitAppraise, which validates the score and
 * text and then sends the request on an IO thread, handling the result on the main thread. The
 * listener gets submitStart on each submit tap and submitFinish once a sent request succeeds or
 * fails.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.net.ABukaApiClient;
import tv.buka.roomSdk.net.ResponseJudge;
import tv.buka.roomSdk.net.international.GetMessageInternationalUtils;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.PackageUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.util.UIUtil;

public class StudentOutroomPop  extends PopupWindow {

    private String userId;
    private Activity context;
    private long roomId;
    /**
     * Selected star count, 0 until a star is tapped; a value of 0 blocks submission in
     * submitAppraise.
     */
    private int sorce;

    /**
     * The window actually shown and dismissed; display state on this PopupWindow subclass itself
     * is not used.
     */
    private PopupWindow mPopupWindow;
    private ImageView ivClose,ivGrade1,ivGrade2,ivGrade3,ivGrade4,ivGrade5;
    private EditText etContent;
    private TextView tvCancleAppraise,tvSubmit;

    private StudentOutroomListener outroomListener;


    /**
     * Starts with no stars selected, and because init runs here, every view field and mPopupWindow
     * are ready once the constructor returns.
     */
    public StudentOutroomPop(String userId, Activity context, long roomId, StudentOutroomListener outroomListener) {
        this.sorce = 0;
        this.userId = userId;
        this.context = context;
        this.roomId = roomId;
        this.outroomListener = outroomListener;
        init();
    }

    public void showPop(View view){
        // The guard keeps a second call from showing the window again while it is already showing;
        // the background call below runs either way.
        if (mPopupWindow!=null&&!mPopupWindow.isShowing()){
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        }
        backgroundAlpha(context, 0.3f);
    }

    public void disMissPop(){
        if (mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    private void init(){
        View outroomView = LayoutInflater.from(context).inflate(R.layout.layout_room_student_out_pop,null);
        ivClose = (ImageView)outroomView.findViewById(R.id.iv_close);
        ivGrade1 = (ImageView)outroomView.findViewById(R.id.iv_grade1);
        ivGrade2 = (ImageView)outroomView.findViewById(R.id.iv_grade2);
        ivGrade3 = (ImageView)outroomView.findViewById(R.id.iv_grade3);
        ivGrade4 = (ImageView)outroomView.findViewById(R.id.iv_grade4);
        ivGrade5 = (ImageView)outroomView.findViewById(R.id.iv_grade5);
        etContent = (EditText)outroomView.findViewById(R.id.et_content);
        tvCancleAppraise = (TextView)outroomView.findViewById(R.id.tv_cancle_appraise);
        tvSubmit = (TextView)outroomView.findViewById(R.id.tv_submit);
        setListener();
        // Sized from the first two entries of UIUtil.getWidthAndHeightToSize, used as width and
        // height; the final true makes the window focusable so the EditText can take input.
        mPopupWindow = new PopupWindow(outroomView, UIUtil.getWidthAndHeightToSize(context)[0], UIUtil.getWidthAndHeightToSize(context)[1], true);
        mPopupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style_center);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        // Runs whenever the inner window is dismissed, including through disMissPop, restoring the
        // background and then calling closePop on the listener.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
                outroomListener.closePop();
            }
        });

    }

    private void setListener(){
        // The close icon only notifies the listener and does not call disMissPop itself.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outroomListener.closePop();
            }
        });

        ivGrade1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarStutus(1);
            }
        });

        ivGrade2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarStutus(2);
            }
        });
        ivGrade3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarStutus(3);
            }
        });
        ivGrade4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarStutus(4);
            }
        });
        ivGrade5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarStutus(5);
            }
        });

        // Dismissing first means the listener receives closePop from the dismiss callback before
        // cancleAppraise.
        tvCancleAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissPop();
                outroomListener.cancleAppraise();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitStart fires before validation, so it is reported even when submitAppraise
                // rejects the input and no submitFinish follows.
                outroomListener.submitStart();
                submitAppraise();
            }
        });
    }

    private void submitAppraise(){
        // Trimmed, so whitespace-only text is sent as an empty comment; an empty comment passes as
        // long as a score is set.
        final String content = etContent.getText().toString().trim();
        // Checks run in order and stop at the first failure: missing score, emoji in the text,
        // then no network. The popup stays open on any of these so the user can correct the input.
        // For example, a score of 4 with text containing an emoji shows the special-character
        // toast and sends nothing.
        if (sorce ==0){
            ToastUtils.showToast(context,context.getString(R.string.QingGeiLaoShiDaXin));
        }else if (PackageUtil.isIncludeEmoji(content)){
            Toast.makeText(context, context.getResources().getString(R.string.QingWuShuRuTeSuZiFu), Toast.LENGTH_SHORT).show();
        } else if (PackageUtil.isNetWorkUnConnect(context)) {
            ToastUtils.showToast(context,context.getResources().getString(R.string.wangluoyichang));
        }else {
            // Closed before the request is sent, so the dismiss callback's closePop reaches the
            // listener before submitFinish.
            disMissPop();
            ABukaApiClient.courseComment(userId,roomId,content,sorce)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            LogUtil.e("courseComment","courseComment:"+s);
                            // The body is parsed only when it contains an error code field, and a
                            // nonzero code shows its localized message. submitFinish runs in both
                            // cases, so the caller learns that the request ended, not whether it
                            // succeeded.
                            if (ResponseJudge.isIncludeErrcode(s)){
                                BaseResult tokenerror = JSON.parseObject(s, BaseResult.class);
                                if (tokenerror.getErrorcode()!=0){
                                    ToastUtils.showToast(context,GetMessageInternationalUtils.getMessage(context,tokenerror));
                                }
                            }
                            outroomListener.submitFinish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.e("courseComment", "courseComment error :" + throwable.getMessage(), throwable);
                            // Network errors are only logged; other failures are shown as a toast
                            // and reported together with the full comment payload.
                            if (!BukaUtil.judegNetError(throwable)) {
                                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                BukaPushLogUtil.courseComment(context,throwable,userId,roomId,content,sorce);
                            }
                            outroomListener.submitFinish();
                        }
                    });
        }

    }

    /**
     * Taps on the star already selected are ignored, so tapping it again does not clear the score.
     * Star n lights stars 1 through n; for example, 3 selects the first three and resets stars 4
     * and 5.
     */
    private void setStarStutus(int sorces){
        if (sorce != sorces){
            sorce = sorces;
            if (sorce == 0){
                ivGrade1.setImageResource(R.drawable.star_cancle);
                ivGrade2.setImageResource(R.drawable.star_cancle);
                ivGrade3.setImageResource(R.drawable.star_cancle);
                ivGrade4.setImageResource(R.drawable.star_cancle);
                ivGrade5.setImageResource(R.drawable.star_cancle);
            }else if (sorce == 1){
                ivGrade1.setImageResource(R.drawable.star_select);
                ivGrade2.setImageResource(R.drawable.star_cancle);
                ivGrade3.setImageResource(R.drawable.star_cancle);
                ivGrade4.setImageResource(R.drawable.star_cancle);
                ivGrade5.setImageResource(R.drawable.star_cancle);
            }else if (sorce == 2){
                ivGrade1.setImageResource(R.drawable.star_select);
                ivGrade2.setImageResource(R.drawable.star_select);
                ivGrade3.setImageResource(R.drawable.star_cancle);
                ivGrade4.setImageResource(R.drawable.star_cancle);
                ivGrade5.setImageResource(R.drawable.star_cancle);
            }else if (sorce == 3){
                ivGrade1.setImageResource(R.drawable.star_select);
                ivGrade2.setImageResource(R.drawable.star_select);
                ivGrade3.setImageResource(R.drawable.star_select);
                ivGrade4.setImageResource(R.drawable.star_cancle);
                ivGrade5.setImageResource(R.drawable.star_cancle);
            }else if (sorce == 4){
                ivGrade1.setImageResource(R.drawable.star_select);
                ivGrade2.setImageResource(R.drawable.star_select);
                ivGrade3.setImageResource(R.drawable.star_select);
                ivGrade4.setImageResource(R.drawable.star_select);
                ivGrade5.setImageResource(R.drawable.star_cancle);
            }else if (sorce == 5){
                ivGrade1.setImageResource(R.drawable.star_select);
                ivGrade2.setImageResource(R.drawable.star_select);
                ivGrade3.setImageResource(R.drawable.star_select);
                ivGrade4.setImageResource(R.drawable.star_select);
                ivGrade5.setImageResource(R.drawable.star_select);
            }
        }
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
    }

    /**
     * The click handlers and the main-thread subscriber in submitAppraise both call these methods
     * on the main thread.
     */
    public interface StudentOutroomListener{
        void closePop();

        void cancleAppraise();

        void submitStart();

        void submitFinish();
    }

}
