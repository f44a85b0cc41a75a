/*
 * Base screen for activities that sets up a full-screen, keep-awake window, loads the subclass
 * layout and runs the subclass init hooks in a fixed order. It copies a rotation-permission flag
 * reported by RotationUtils into isCanRotation and tells subclasses through freeRotation and
 * forbidRotation. An optional OrientationEventListener follows the device sensor. setHandToRotate
 * lets the user force an orientation, which the sensor respects until the device physically
 * matches it. Both paths report real changes through onLayoutScreenChange.
 */
package com.dramevel.koo_main.widget.base;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramevel.koo_common.AutorotationListening.RotationUtils;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.screen.ScreenUtils;

/**
 * 增加屏幕旋转锁的监听回调，禁止或允许旋转
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Values for handToRotateType; -1 means no manual choice is active.
     */
    public static final int HANDTOROTATE_TYPE_VERTICALSCREEN = 0;
    public static final int HANDTOROTATE_TYPE_HORIZONTAL = 1;

    /**
     * toolbar
     */
    protected Toolbar mToolBar;

    /**
     * 默认是否竖屏
     */
    protected boolean isVerticalScreen = true;

    /**
     * Created lazily by startOrientationListener and reused afterwards; it is null until then, so
     * enableOrientationListener does nothing before the first start.
     */
    protected OrientationEventListener mOrientationListener;

    /**
     * 手动是否选择旋转
     */
    protected int handToRotateType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.initOrientation();
        // Runs before the init hooks so isCanRotation already holds the current status when
        // subclasses read it in initView, initData or initEvent.
        initListenerPhoneRotation();
        initView();
        initData();
        initEvent();

        // getSupportActionBar returns null when neither the theme nor an installed toolbar
        // provides one, so the check keeps hide from being called on null.
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onDestroy() {
        // mRotationUtils is created in onCreate, so the observer started there is stopped here
        // before the activity is torn down.
        mRotationUtils.stopObserver();
        super.onDestroy();
    }

    /**
     * 设置默认是否支持旋转
     *
     * @param isCanRotation true:支持旋转，false:默认不旋转
     */
    public void setCanRotation(boolean isCanRotation) {
        // The flag is stored before the hook runs, so subclasses that call isCanRotation() from
        // freeRotation or forbidRotation see the new value.
        this.isCanRotation = isCanRotation;
        if (this.isCanRotation) {
            freeRotation();
        } else {
            forbidRotation();
        }
    }

    //是否支持旋转
    private boolean isCanRotation = true;
    private RotationUtils mRotationUtils;

    /**
     * 初始化监测屏幕旋转开关
     */
    private void initListenerPhoneRotation() {
        mRotationUtils = new RotationUtils(new Handler(), getApplicationContext());
        mRotationUtils.setRotationListener(new RotationUtils.RotationListener() {
            @Override
            public void onChange(boolean selfChange) {
                KLog.d("mRotationUtils" + selfChange);
                // Later notifications overwrite any value set through setCanRotation, so the
                // reported status wins over the last manual call.
                isCanRotation = selfChange;
                if (selfChange) {//允许
                    freeRotation();
                } else {//禁止
                    forbidRotation();
                }
            }
        });
        // The seeding step below reads the current status once; unlike onChange, it only sets the
        // flag and does not call freeRotation or forbidRotation.
        mRotationUtils.startObserver();

        //初始化一下， 此处很重要
        isCanRotation = mRotationUtils.getRotationStatus();
    }

    /**
     * 是否支持旋转
     *
     * @return true 支持 false 不支持
     */
    public boolean isCanRotation() {
        return isCanRotation;
    }

    /**
     * 允许旋转
     */
    protected abstract void freeRotation();

    /**
     * 禁止旋转
     */
    protected abstract void forbidRotation();

    protected <T extends View> T bindViewId(int resId) {
        // Unchecked cast: if the view at resId is not a T, the ClassCastException surfaces where
        // the caller assigns the result; an id that is not found gives null.
        return (T) findViewById(resId);
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据内容
     */
    protected abstract void initData();

    /**
     * 处理View的事件
     */
    protected abstract void initEvent();

    protected void setSupportActionBar() {
        // When the layout has no title_bar view, mToolBar stays null and setActionBarIcon later
        // does nothing.
        mToolBar = bindViewId(R.id.title_bar);
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }
    }

    protected void setSupportArrowActionBar(boolean isSupport) {
        // Expects an action bar to exist, such as one installed by calling setSupportActionBar()
        // first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isSupport);
    }

    protected void setActionBarIcon(int resId) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(resId);
        }
    }

    protected void startOrientationListener() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Readings with no usable angle, such as when the device lies flat, are
                    // dropped without touching any state.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    if (ScreenUtils.isVerticalScreen(orientation)) {
                        // A manual landscape choice blocks portrait readings. Example: after
                        // setHandToRotate(false) the user still holds the phone upright, so these
                        // readings return here; once the phone is turned sideways, the landscape
                        // branch resets handToRotateType to -1 and the sensor takes over again.
                        if (handToRotateType == HANDTOROTATE_TYPE_HORIZONTAL) {
                            return;
                        }

                        // Reaching portrait, whether unforced or matching a manual portrait
                        // choice, clears the manual lock.
                        handToRotateType = -1;
                        isVerticalScreen = true;
                        boolean isChange = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, isVerticalScreen, orientation);
                        // Subclasses are notified only when ScreenUtils reports a change, not on
                        // every sensor reading.
                        if (isChange) {
                            onLayoutScreenChange(isVerticalScreen);
                        }
                    } else if (ScreenUtils.isHorizScreen(orientation)) {
                        // Mirror of the portrait branch: a manual portrait choice blocks landscape
                        // readings until a portrait reading clears it.
                        if (handToRotateType == HANDTOROTATE_TYPE_VERTICALSCREEN) {
                            return;
                        }

                        handToRotateType = -1;
                        isVerticalScreen = false;
                        boolean isChange = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, isVerticalScreen, orientation);
                        if (isChange) {
                            onLayoutScreenChange(isVerticalScreen);
                        }
                    }
                }
            };
        }
        // Enables on every call, including repeat calls after enableOrientationListener(false).
        mOrientationListener.enable();
    }

    /**
     * Records the manual choice first, so sensor readings for the other orientation are ignored
     * until the device matches it.
     */
    protected void setHandToRotate(boolean isVer) {
        if (isVer) {
            handToRotateType = HANDTOROTATE_TYPE_VERTICALSCREEN;
            boolean isChanged = ScreenUtils.setActivityVerticalScreen(this, true, -10);
            isVerticalScreen = true;
            if (isChanged) {
                onLayoutScreenChange(true);
            }
        } else {
            handToRotateType = HANDTOROTATE_TYPE_HORIZONTAL;
            boolean isChanged = ScreenUtils.setActivityVerticalScreen(this, false, -300);
            isVerticalScreen = false;
            if (isChanged) {
                onLayoutScreenChange(false);
            }
        }
    }

    /**
     * 开启或关闭方向监听
     */
    protected void enableOrientationListener(boolean isEnable) {
        // When rotation is not allowed, the listener is always disabled, whatever isEnable says.
        if (!isCanRotation) {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
            return;
        }

        if (mOrientationListener != null) {
            if (isEnable) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

    /**
     * 横竖屏切换后需要作的变化子类实现
     *
     * @param isVerticalScreen
     */
    protected void onLayoutScreenChange(boolean isVerticalScreen) {
    }
}
