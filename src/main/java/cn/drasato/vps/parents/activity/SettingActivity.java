/*
 * An empty BaseActivity subclass that declares no members of its own.
 */
package cn.drasato.vps.parents.activity;

import cn.drasato.vps.parents.BaseActivity;

public class SettingActivity extends BaseActivity {
}
