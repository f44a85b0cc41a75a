package tv.buka.roomSdk.interaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.ColorSelectView;

/**
 * Room screen with a role-dependent fan-out menu, a chat panel and whiteboard tool toggles.
 * RoomUtils.userRole drives most branches: role 1 gets every menu button, role 4 gets only
 * settings, and other roles depend on RoomUtils.isAuthorization.
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private ColorSelectView colorSelectView;
    private Context context;
    private CourseEntity courseEntity;
    private ImageView ivChat;
    private ImageView ivDelete;
    private RelativeLayout ivPenSelectColor;
    private ImageView mIvFile;
    private ImageView mIvHand;
    private ImageView mIvMain;
    private ImageView mIvMove;
    private ImageView mIvPen;
    private ImageView mIvPhoto;
    private ImageView mIvSetting;
    private ImageView mIvUsers;
    private LoginRoomBean mLoginRoomBean;
    private TextView mTvRoomId;
    private MultipleView multipleView;
    private RelativeLayout rlChat;
    private boolean isShowMenu = false;
    private boolean isSpeak = false;
    private boolean isRoomSpeak = false;
    private boolean hasPermissionDismiss = false;
    /**
     * Polled once a second by publish(); publishing waits until this becomes true.
     */
    private boolean isCheckPermissionFinish = false;
    private boolean isShowColorSelect = false;
    private boolean isOpenChat = false;
    /**
     * Setting this ends the network-icon refresh loop started in checkRoomType().
     */
    private boolean isBackRoom = false;
    private long lastTime; //用来标记点击时间
    
    /**
     * Starts publishing on a worker thread once the permission check has finished. The do-while
     * always sleeps at least one second before checking the flag. If permission was granted,
     * publishRelease(type) runs on the worker thread, not the UI thread.
     */
    private void publish(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (!isCheckPermissionFinish);

                if (!hasPermissionDismiss) {
                    //请求的权限全部授权成功，此处可以作自己想要做的事
                    LogUtil.e(TAG, "可以推流啦");
                    publishRelease(type);
                } else {
                    //权限请求失败，但仍然允许继续往下走
                    LogUtil.e(TAG, "权限被拒，无法执行推流操作");

                    // If permission was refused, the toast and RPC must run on the UI thread. Type
                    // 1 for a user whose role is not 1 reports a failure unless getIsAutoVideo()
                    // is 2. Types 2 and 3 fall back to publishRelease(2).
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1 && RoomUtils.userRole != 1
                                    && mLoginRoomBean.getIsAutoVideo() != 2) {
                                ToastUtils.showToast(context, getString(R.string.laoshizaiyaoqingni));
                                RoomUtils.sendRpcShangtaiFail(getString(R.string.gaiyonghuyijingguanbishexiangtou), context, courseEntity);
                            }

                            if (type == 2 || type == 3) {
                                publishRelease(2);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 初始化展示前的UI
     */
    private void checkRoomType() {
        // Role 1 gets the delete button and starts with the select icon. Every other role gets the
        // hand button and the plain menu icon.
        if (RoomUtils.userRole == 1) {
            ivDelete.setVisibility(View.VISIBLE);
            mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
        } else {
            ivDelete.setVisibility(View.GONE);
            mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
            mIvHand.setVisibility(View.VISIBLE);
        }
        mTvRoomId.setText(BukaUtil.longNameToShort(courseEntity.getCourse_chapter_title(), 18) + " ID:" + mLoginRoomBean.getRoom_alias());

        // 每秒刷新一次网络状态图标，直到退出房间
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until isBackRoom is set, posting one icon update to the UI thread each
                // second.
                while (!isBackRoom) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = getResources().getDrawable(R.drawable.room_net_success);
                            int netStatus = ConstantUtil.netStatus;
                            // A netStatus other than 0, 1 or 2 keeps the success icon chosen
                            // above.
                            if (netStatus == 0) {
                                drawable = getResources().getDrawable(R.drawable.room_net_success);
                            } else if (netStatus == 1) {
                                drawable = getResources().getDrawable(R.drawable.room_net_yiban);
                            } else if (netStatus == 2) {
                                drawable = getResources().getDrawable(R.drawable.room_net_error);
                            }
                            // setCompoundDrawables draws with the drawable's existing bounds, so
                            // they must be set first or the icon does not show.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvRoomId.setCompoundDrawables(drawable, null, null, null);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 在url后追加ptv参数
     *
     * @param url url地址
     */
    private String addWebView(String url) {
        String mUrl = url;
        // Only outside debug builds and only for role 1. A '?' past index 0 means a query already
        // exists, so "page?x=1" becomes "page?x=1&ptv=" followed by BukaRoomSDK.ptvVersion.
        if (!BukaRoomSDK.IS_DEBUG && RoomUtils.userRole == 1) {
            if (mUrl.lastIndexOf("?") > 0) {
                mUrl += "&ptv=" + BukaRoomSDK.ptvVersion;
            } else {
                mUrl += "?ptv=" + BukaRoomSDK.ptvVersion;
            }
        }
        return mUrl;
    }

    /**
     * 添加删除保存的笔参数
     *
     * @param url         url地址
     * @param room_id     房间id
     * @param document_id 白板文件id
     */
    private String addSavePen(String url, String room_id, String document_id) {
        // Returns null for a null or empty url. Parameters already present are left as they are,
        // and only the missing ones are appended. For example, "wb?room_id=5" becomes
        // "wb?room_id=5&document_id=" followed by document_id. The presence checks are plain
        // substring matches.
        String mUrl = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.lastIndexOf("?") > 0) {
                if (url.contains("room_id=")) {
                    if (url.contains("document_id=")) {
                        mUrl = url;
                    } else {
                        mUrl = url += "&document_id=" + document_id;
                    }
                } else {
                    if (url.contains("document_id=")) {
                        mUrl = url += "&room_id=" + room_id;
                    } else {
                        mUrl = url += "&room_id=" + room_id + "&document_id=" + document_id;
                    }
                }
            } else {
                mUrl = url += "?room_id=" + room_id + "&document_id=" + document_id;
            }
        }
        return mUrl;
    }

    /**
     * 点击事件
     *
     * @param v 点击的控件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        long currTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted click are rejected with a toast.
        // lastTime moves only on accepted clicks, so repeated rejected taps do not extend the
        // window. Because lastTime starts at 0, the first click always passes.
        if (currTime - lastTime > 500) {//N毫秒内不可再次点击

            lastTime = currTime;
            int id = v.getId();
            if (id == R.id.tv_chat) {
                // Role 1 can always type. Role 3 is checked only for a personal mute. Other roles
                // are checked for the room-wide mute first, then the personal one.
                if (RoomUtils.userRole == 1) {
                    showInputMsgDialog();
                } else if (RoomUtils.userRole == 3) {
                    if (isSpeak) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.niyibeijinyan, Toast.LENGTH_SHORT));
                    } else {
                        showInputMsgDialog();
                    }
                } else {
                    if (isRoomSpeak) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.fangjianyikaiqiquantijinyan, Toast.LENGTH_SHORT));
                    } else {
                        if (isSpeak) {
                            VdsAgent.showToast(Toast.makeText(this, R.string.niyibeijinyan, Toast.LENGTH_SHORT));
                        } else {
                            showInputMsgDialog();
                        }
                    }
                }
            } else if (id == R.id.iv_chat) {
                isOpenChat = !isOpenChat;
                if (isOpenChat) {
                    ivChat.setImageDrawable(getDrawable(R.drawable.room_message_new));
                    rlChat.setVisibility(View.VISIBLE);
                    // The chat panel and the expanded menu are never open together, so opening
                    // chat collapses the menu.
                    if (isShowMenu) {
                        isShowMenu = !isShowMenu;
                        closeMenu();
                        setMeueType();
                    }
                } else {
                    ivChat.setImageDrawable(getDrawable(R.drawable.room_message));
                    rlChat.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.iv_move) {
                // Pen and wipe are mutually exclusive: turning one on turns the other off.
                // setMeueType depends on this, because it handles no state where both are on.
                if (RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                    RoomUtils.isOpenPen = !RoomUtils.isOpenPen;
                }
                RoomUtils.isOpenWipe = !RoomUtils.isOpenWipe;

                // These tool buttons belong to the open menu, so a press also collapses it. The
                // flag is flipped before setMeueType so the icons reflect the closed state.
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
                setWebViewStatus();
            } else if (id == R.id.iv_pen) {
                if (!RoomUtils.isOpenPen && RoomUtils.isOpenWipe) {
                    RoomUtils.isOpenWipe = !RoomUtils.isOpenWipe;
                }
                RoomUtils.isOpenPen = !RoomUtils.isOpenPen;

                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
                setWebViewStatus();
            } else if (id == R.id.iv_setting) {
                showSettingDialog();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_photo) {
                showPhotoChoicePop();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_file) {
                showDocFileDialog();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_users) {
                showUsersDialog();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_main) {
                isShowMenu = !isShowMenu;
                // Icons are refreshed from the new flag before the animation runs. Opening the
                // menu also closes the chat panel, which keeps the two mutually exclusive.
                setMeueType();
                if (!isShowMenu) {
                    closeMenu();
                } else {
                    showMenu();
                    if (isOpenChat) {
                        isOpenChat = !isOpenChat;
                        if (!isOpenChat) {
                            ivChat.setImageDrawable(getDrawable(R.drawable.room_message));
                            rlChat.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (id == R.id.iv_delete) {
                multipleView.getWhiteWebview().loadUrl("javascript:bukaClear()");
            } else if (id == R.id.iv_pen_select_color) {
                isShowColorSelect = !isShowColorSelect;
                colorSelectView.setVisibility(isShowColorSelect ? View.VISIBLE : View.GONE);
            } else if (id == R.id.iv_user_outs) {
                // 点击退出房间
                showDialogCrossScreen();
            }
        } else {
            ToastUtils.showToast(context, getString(R.string.NinDeCaoZuoTaiPinfan));
        }


    }

    /**
     * 展开菜单
     */
    private void showMenu() {
        // Each view animated in here needs a matching outMenuAnim call in closeMenu, or it stays
        // visible after the menu collapses.
        if (RoomUtils.userRole == 1) {

            inMenuAnimY(mIvMove);
            inMenuAnimY(mIvPen);
            inMenuAnimX(mIvSetting);
            inMenuAnimX(mIvUsers);
            inMenuAnimX(mIvFile);
            inMenuAnimX(mIvPhoto);

        } else if (RoomUtils.userRole == 4) {
            //该角色下这些按钮一直是隐藏状态
            mIvUsers.setVisibility(View.GONE);
            mIvFile.setVisibility(View.GONE);
            mIvPhoto.setVisibility(View.GONE);
            mIvPen.setVisibility(View.GONE);
            mIvMove.setVisibility(View.GONE);

            inMenuAnimX(mIvSetting);
        } else {
            mIvFile.setVisibility(View.GONE);
            inMenuAnimX(mIvSetting);
            inMenuAnimX(mIvUsers);
            // Without authorization the photo button stays hidden. Pen and move are not animated
            // in.
            if (RoomUtils.isAuthorization) {
                inMenuAnimX(mIvPhoto);
                inMenuAnimY(mIvPen);
                inMenuAnimY(mIvMove);
            } else {
                mIvPhoto.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 关闭菜单
     */
    private void closeMenu() {
        outMenuAnimX(mIvSetting);
        // Mirrors the role branches of showMenu. Role 4 animates out only the settings button.
        if (RoomUtils.userRole == 1) {
            outMenuAnimX(mIvUsers);
            outMenuAnimX(mIvFile);
            outMenuAnimX(mIvPhoto);
            outMenuAnimY(mIvPen);
            outMenuAnimY(mIvMove);

        } else if (RoomUtils.userRole == 4) {
        } else {
            outMenuAnimX(mIvUsers);
            if (RoomUtils.isAuthorization) {
                outMenuAnimY(mIvPen);
                outMenuAnimY(mIvMove);
                outMenuAnimX(mIvPhoto);
            }
        }

    }

    /**
     * 设置界面按钮的状态
     */
    private void setMeueType() {
        // The color picker appears only while the pen is on and the menu is open. Hiding it also
        // resets isShowColorSelect, so the next picker tap opens it again.
        if (RoomUtils.isOpenPen && isShowMenu) {
            ivPenSelectColor.setVisibility(View.VISIBLE);
        } else {
            ivPenSelectColor.setVisibility(View.GONE);
            colorSelectView.setVisibility(View.GONE);
            isShowColorSelect = false;
        }

        if (isShowMenu) {
            if (!RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));

                // With no tool active, users other than role 1 who lack authorization see the menu
                // icon. Everyone else sees the select icon.
                if (RoomUtils.userRole != 1 && !RoomUtils.isAuthorization) {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu_on));
                } else {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
                }
            } else if (RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_pen_on));
            } else if (!RoomUtils.isOpenPen && RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_move_on));
            }
        } else {
            if (!RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));

                if (RoomUtils.userRole != 1 && !RoomUtils.isAuthorization) {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
                } else {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
                }

            } else if (RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_pen_on));
            } else if (!RoomUtils.isOpenPen && RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_move_on));
            }
        }
    }

    /**
     * 点击展开时菜单动画
     */
    private void inMenuAnimY(View view) {
        // Made visible before measuring so the view takes part in layout and draws during the
        // animation.
        view.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // The animation starts at the main button's offset and ends at the view's own spot, so the
        // item appears to fly out of mIvMain. For example, main button at y=900 and item at y=600
        // gives y=300.
        int y = location[1] - viewLocation[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, y, 0);
        // Grows from 10% to full size around the view's centre over 300 ms. AnimationSet(false)
        // lets each child keep its own interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        view.startAnimation(animationSet);
    }

    /**
     * 点击展开时菜单动画
     */
    private void inMenuAnimX(View view) {
        view.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // Horizontal version of inMenuAnimY: the offset is the gap in screen x to mIvMain.
        int x = location[0] - viewLocation[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(x, 0, 0, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        view.startAnimation(animationSet);
    }

    /**
     * 收起时菜单动画
     */
    private void outMenuAnimY(View view) {
        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // Reverse of inMenuAnimY: the view moves from its own spot to the main button while
        // shrinking to 10%.
        int y = location[1] - viewLocation[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, y);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the view's layout position, so the next
                // inMenuAnim measures its resting location. clearAnimation drops the finished
                // transform.
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 收起时菜单动画
     */
    private void outMenuAnimX(View view) {
        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // Horizontal version of outMenuAnimY. The view is hidden when the animation ends.
        int x = location[0] - viewLocation[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
