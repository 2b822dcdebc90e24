/*
 * Hosts every SDK screen in one fragment container. A caller sets the static
 * SDKUtils.sActivityType and then starts this activity, and onCreate adds the matching screen into
 * the container with id xf_fragment. Later screens are swapped in by BaseFragment.openFragment
 * onto the back stack, and onBackPressed closes the activity once popping leaves the container
 * empty. The type comes from a static field, not the Intent, so it must be set before each start,
 * and a recreated activity does not read it again.
 */
package com.galtenix.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.CertificationFragment;
import com.galtenix.sdk.ui.fragment.FastRegisterFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.ui.fragment.MsgLoginFragment;
import com.galtenix.sdk.ui.fragment.PayFragment;
import com.galtenix.sdk.ui.fragment.PhoneRegisterFragment;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * SDK 界面容器，按 SDKUtils.sActivityType 显示对应的界面
 */
public class SDKActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout provides the xf_fragment container that the first screen and every later
        // screen change use.
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_activity"));
        // After a recreation the fragment manager restores the screens itself.
        if (savedInstanceState != null) {
            return;
        }
        LogUtils.i("SDKActivity#onCreate type: " + SDKUtils.sActivityType);
        Fragment fragment = null;
        switch (SDKUtils.sActivityType) {
            case SDKConstants.ACTIVITY_TYPE_LOGIN:
                fragment = new LoginFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_PAY:
                fragment = new PayFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_BIND_PHONE:
                fragment = new BindPhoneFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_FAST_REGISTER:
                fragment = new FastRegisterFragment();
                break;
            // Three certification types share one screen class.
            case SDKConstants.ACTIVITY_TYPE_CERTIFICATION:
            case SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION:
            case SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT:
                fragment = new CertificationFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN:
                fragment = new MsgLoginFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER:
                fragment = new PhoneRegisterFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_CONTACT_GM:
                // The screen is added once the server has answered.
                SDKUtils.openContactGM(this);
                break;
            case SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD:
                fragment = new FindPasswordFragment();
                break;
            case SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW:
                fragment = new WebViewFragment();
                break;
            // An unknown type adds nothing, so the container stays empty until Back closes the
            // activity.
            default:
                break;
        }
        // The first screen is not on the back stack, so Back on it closes the activity.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceUtils.getIdByName("xf_fragment"), fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super pops one back-stack entry if there is one; otherwise it finishes the activity.
        super.onBackPressed();
        // Customer service sits on the back stack (SDKUtils.openContactGM): Back that leaves no
        // screen closes the activity.
        if (!isFinishing() && getSupportFragmentManager().findFragmentById(ResourceUtils.getIdByName("xf_fragment")) == null) {
            finish();
        }
    }
}
