/*
 * Single no-argument callback for a repeated tap on a shown tab.
 */
package cn.drasato.vps.parents.woxue.fragment;

/**
 * 当点击此Fragment隐藏显示的Tab时会回调此方法
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
