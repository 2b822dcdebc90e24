/*
 * Validates account, password, phone, code and ID card input with whole-string regex matches; a
 * null input always fails.
 */
package com.galtenix.sdk.helper;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;

/**
 * 输入校验: each check toasts why the input fails and returns false.
 */
public class SDKInputCheckHelper {

    //登录: 账号密码不能为空
    public static boolean checkNameAndPwd(String name, String pwd) {
        // && stops at the first failure, so each call shows at most one toast.
        return check(!Utils.isSpace(name), "请输入账号") && check(!Utils.isSpace(pwd), "请输入密码");
    }

    //注册: 账号6-32位字母或数字
    public static boolean checkRegisterNameAndPwd(String name, String pwd) {
        return check(matches(name, "[A-Za-z0-9]{6,32}"), "账号须为6-32位字母或数字") && checkPassword(pwd);
    }

    //密码6-32位, 不能包含空格
    public static boolean checkPassword(String pwd) {
        // \S excludes every whitespace character, so tabs fail too; length counts characters, so
        // "abc123" passes at 6.
        return check(matches(pwd, "\\S{6,32}"), "密码须为6-32位字符，且不能包含空格");
    }

    public static boolean checkPhoneName(String phone) {
        // Builds 1 followed by NUMBER_PHONE_NUMBERS - 1 digits, so the whole number has
        // NUMBER_PHONE_NUMBERS digits and starts with 1.
        return check(matches(phone, "1\\d{" + (SDKConstants.NUMBER_PHONE_NUMBERS - 1) + "}"), "请输入正确的手机号");
    }

    public static boolean checkPhoneNameAndPwd(String phone, String pwd) {
        return checkPhoneName(phone) && checkPassword(pwd);
    }

    public static boolean checkCode(String code) {
        return check(matches(code, "\\d{6}"), "请输入6位数字验证码");
    }

    //身份证: 17位数字加一位数字或X
    public static boolean checkIDCard(String idCard) {
        // A lowercase x is accepted as the last character, as well as X.
        return check(matches(idCard, "\\d{17}[\\dXx]"), "请输入正确的身份证号");
    }

    private static boolean matches(String text, String regex) {
        return text != null && text.matches(regex);
    }

    private static boolean check(boolean pass, String tip) {
        if (!pass) {
            ToastUtils.showShort(tip);
        }
        return pass;
    }
}
