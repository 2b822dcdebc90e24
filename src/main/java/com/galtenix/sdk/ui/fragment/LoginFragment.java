/*
 * Shows the account-and-password login screen and sends the login request. The screen's fields are
 * prefilled from a pending account in SDKUtils.sFindAccount or else from the first stored user.
 * The user can pick a stored account from a dropdown popup and can toggle the password between
 * hidden and visible. A login response goes to LoginModule.callback together with the fields'
 * current text. The static sLoginFragment exposes the live instance from onCreateView until
 * onDestroy. A shared TextWatcher shows the clear button when either field gets non-blank text and
 * hides it only when both fields are empty.
 */
package com.galtenix.sdk.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.adapter.SDKLoginUserAdapter;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 登录
 * </pre>
 */
public class LoginFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Non-null only while the account dropdown is showing; onItemClick checks it before acting and
     * sets it back to null after dismissing.
     */
    protected PopupWindow mPopWindow;

    //帐号
    private EditText mMainAccountET;
    //密码
    private EditText mMainPwdET;
    //显示和隐藏密码按钮
    private ImageView mVisibilityIV;
    //删除图标
    private RelativeLayout mCleanRL;

    /**
     * Set to the current instance in onCreateView and cleared in onDestroy, so it is null before
     * the view is first created and after destruction; readers must check for null.
     */
    public static LoginFragment sLoginFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sLoginFragment = this;
        // Any failure while inflating the layout or resolving ids by name is printed and rethrown
        // as a NullPointerException, so a missing resource stops creation instead of returning a
        // partial view.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_login"), container, false);

            regClickListener(view, ResourceUtils.getIdByName("xf_login_login_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_login_by_msg_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_forget_account_pwd_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_fast_register_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_account_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_pwd_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_show_account"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_pwd_visibility_iv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_login_cls"));

            mMainAccountET = view.findViewById(ResourceUtils.getIdByName("xf_login_account_et"));
            mMainPwdET = view.findViewById(ResourceUtils.getIdByName("xf_login_pwd_et"));
            mVisibilityIV = view.findViewById(ResourceUtils.getIdByName("xf_login_pwd_visibility_iv"));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_login_cls"));

            // Both account and password input are capped at 32 characters.
            SDKUtils.setEditTextLengthLimit(mMainAccountET, 32);
            SDKUtils.setEditTextLengthLimit(mMainPwdET, 32);

            //初始化监听
            initInputListener();
            //输入框赋值
            initEditText();

            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * 输入框赋值
     */
    private void initEditText() {
        // A pending account in SDKUtils.sFindAccount wins: it fills the account, blanks the
        // password, and is consumed by resetting it to "" so later creations fall back to stored
        // users.
        if (!Utils.isSpace(SDKUtils.sFindAccount)) {
            mMainAccountET.setText(SDKUtils.sFindAccount);
            mMainPwdET.setText("");
            SDKUtils.sFindAccount = "";
        } else {
            // Takes entry 0 of the list that SDKDBUtils returns; unlike resetUser, this branch
            // sets the fields directly and does not update SDKUtils.sSDKUserData.
            List<SDKUserDO> dataList = SDKDBUtils.getInstance().getUserDataList(getActivity());
            if (dataList.size() > 0) {
                SDKUserDO sdkudo = dataList.get(0);
                mMainAccountET.setText(sdkudo.getUserName());
                mMainPwdET.setText(sdkudo.getSafePassword());
            } else {
                mMainAccountET.setText("");
                mMainPwdET.setText("");
            }
        }
    }

    /**
     * 初始化监听
     */
    public void initInputListener() {
        // Called in onCreateView before initEditText, so the prefilled text already passes through
        // the watcher and reveals the clear button.
        mMainAccountET.addTextChangedListener(textWatcher);
        mMainPwdET.addTextChangedListener(textWatcher);
    }

    /**
     * 选择列表中的账号
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the user up by the account text shown in the tapped row, not by position; if no
        // stored user matches, the fields stay unchanged but the popup is still dismissed.
        if (mPopWindow != null) {
            TextView tv = view.findViewById(ResourceUtils.getIdByName("xf_item_account_tv"));
            if (tv != null) {
                SDKUserDO sdkudo = SDKDBUtils.getInstance().getUserData(getActivity(), tv.getText().toString());
                if (sdkudo != null) {
                    setUserName(sdkudo.getUserName());
                    setPassword(sdkudo.getSafePassword());
                }
            }
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and the first matching branch runs; clicks on the
        // account and password fields are registered but match no branch here.
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xf_login_login_by_msg_tv")) {
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new MsgLoginFragment());
        } else if (id == ResourceUtils.getIdByName("xf_login_forget_account_pwd_tv")) {
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new ForgetAccOrPwdFragment());
        } else if (id == ResourceUtils.getIdByName("xf_login_fast_register_tv")) {
            //进入客户端注册
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new FastRegisterFragment());
        } else if (id == ResourceUtils.getIdByName("xf_login_show_account")) {
            //显示列表
            showAllAccount();
        } else if (id == ResourceUtils.getIdByName("xf_login_login_bt")) {
            //用户登录
            login();
        } else if (id == ResourceUtils.getIdByName("xf_login_pwd_visibility_iv")) {
            //显示隐藏密码
            setPasswordEye(mMainPwdET);
        } else if (id == ResourceUtils.getIdByName("xf_login_cls")) {
            //清除输入
            cleanInput();
        }
    }

    private void setPasswordEye(EditText et) {
        // Only the exact TEXT | VISIBLE_PASSWORD combination counts as visible and switches back
        // to masked; any other input type takes the else branch and becomes visible, with the icon
        // swapped to match.
        if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == et.getInputType()) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mVisibilityIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_show_paw")));
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mVisibilityIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_hint_paw")));
        }
        // Changing the input type and transformation can move the caret, so it is put back after
        // the last character.
        et.setSelection(et.getText().toString().length());
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        // Only login responses are handled; the account and password passed on are read from the
        // fields when the response arrives, not when the request was sent.
        if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {//用户登录
            LoginModule.callback(resultCode, resultStr, getActivity(), this,
                    mMainAccountET.getText().toString(), mMainPwdET.getText().toString());
        }
    }

    /**
     * 用户登录
     */
    public void login() {
        String userNameStr = mMainAccountET.getText().toString();
        String passwordStr = mMainPwdET.getText().toString();
        // Invalid input returns without a request; any message to the user comes from the helper.
        if (!SDKInputCheckHelper.checkNameAndPwd(userNameStr, passwordStr)) {
            return;
        }

        String loginUrl = SDKGetUrlHelper.getLoginUrl(userNameStr, passwordStr);

        LogUtils.i("login:" + userNameStr);

        // The request is started with its own progress text, and a separate wait dialog with the
        // same text is also shown.
        httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, loginUrl, "登录中...");
        LoadWaitDialog.show(getActivity(), "登录中...");
    }

    /**
     * 显示账号列表
     */
    private void showAllAccount() {
        // With no stored accounts the method returns and no popup appears.
        List<SDKUserDO> accountList = SDKDBUtils.getInstance().getUserDataList(getActivity());
        if (accountList.size() <= 0) {
            return;
        }
        // Each row map holds "id" and "xf_login_account", but only "xf_login_account" is bound, to
        // the row's account text view, which onItemClick later reads back.
        List<Map<String, Object>> userInfoList = new ArrayList<>();
        for (SDKUserDO sdkudo : accountList) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", sdkudo.getId());
            item.put("xf_login_account", sdkudo.getUserName());
            userInfoList.add(item);
        }
        SDKLoginUserAdapter adapter = new SDKLoginUserAdapter(getActivity(), userInfoList,
                ResourceUtils.getLayoutIdByName("xfgame_account_item"), new String[]{"xf_login_account"},
                new int[]{ResourceUtils.getIdByName("xf_item_account_tv")});

        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackground(ResourcesCompat.getDrawable(this.getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_show_account_pop_background"), null));

        // The popup is anchored to the account container and matches its width; its height is the
        // container height times the account count, capped at 3, e.g. 5 accounts with a 120 px
        // container give 360 px and the rest scroll.
        View view = getActivity().findViewById(ResourceUtils.getIdByName("xf_login_account_ll"));

        mPopWindow = new PopupWindow(getActivity());
        mPopWindow.setContentView(listView);
        mPopWindow.setWidth(view.getWidth());
        mPopWindow.setHeight(view.getHeight() * (accountList.size() <= 3 ? accountList.size() : 3));

        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // A transparent background drawable is set so that, together with outside-touchable,
        // tapping outside the popup dismisses it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 获取第一个账号名称
     */
    public void resetUser() {
        // Same choice as the database branch of initEditText (first stored user, or blanks), but
        // done through the setters so SDKUtils.sSDKUserData is updated too.
        List<SDKUserDO> dataList = SDKDBUtils.getInstance().getUserDataList(getActivity());
        //判断是否是第一次登陆用户
        if (dataList.size() > 0) {
            SDKUserDO sdkudo = dataList.get(0);
            setUserName(sdkudo.getUserName());
            setPassword(sdkudo.getSafePassword());
        } else {
            setUserName("");
            setPassword("");
        }
    }

    /**
     * 设置帐号
     */
    public void setUserName(String userName) {
        // Keeps the shared current-user data in step with the field.
        SDKUtils.sSDKUserData.setCurUserName(userName);
        mMainAccountET.setText(userName);
    }

    /**
     * 设置密码
     */
    public void setPassword(String passWord) {
        SDKUtils.sSDKUserData.setCurPassword(passWord);
        mMainPwdET.setText(passWord);
    }

    @Override
    public void onDestroy() {
        // Drops the static reference before the base teardown so the destroyed fragment is no
        // longer reachable through it.
        sLoginFragment = null;
        super.onDestroy();
    }

    //textWatcher监听
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button once the edited field holds non-blank text; whitespace-only
            // text leaves it as it was.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the button only when both fields are empty, so clearing one field while the
            // other has text keeps it visible.
            if (mMainAccountET.getText().length() == 0
                    && mMainPwdET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 清除输入
     */
    public void cleanInput() {
        // Each setText fires the watcher; after the second call both fields are empty and the
        // clear button is hidden.
        mMainAccountET.setText("");
        mMainPwdET.setText("");
    }
}
