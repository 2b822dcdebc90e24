/*
 * Exercises SDKInputCheckHelper's validators one call at a time. expect compares each result with
 * the expected verdict and counts Robolectric toasts. A rejection must add exactly one toast and
 * an acceptance none.
 */
package com.galtenix.sdk;

import static com.galtenix.sdk.helper.SDKInputCheckHelper.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SDKInputCheckHelper's rules: a reject toasts once, an accept is silent. */
public class InputCheckTest extends TestSupport {

    /**
     * Toast count seen at the end of the previous expect.
     */
    private int mToasts;

    private void expect(boolean pass, boolean result) {
        // Java evaluates the check call in the argument before this body runs, so this count
        // already includes any toast it showed.
        int toasts = ShadowToast.shownToastCount();
        assertEquals(pass, result);
        assertEquals(pass ? mToasts : mToasts + 1, toasts);
        mToasts = toasts;
    }

    @Test
    public void rules() {
        // a6 is 6 characters, a32 is 32 ("a1" sixteen times) and phone is 11 digits starting with
        // 1. Adding one character to these gives the out-of-range cases.
        String a6 = "abc123", a32 = "a1".repeat(16), phone = "13800000000";
        expect(true, checkNameAndPwd("a", "b"));
        // A blank name is rejected just as an empty password is.
        expect(false, checkNameAndPwd(" ", "b"));
        expect(false, checkNameAndPwd("a", ""));
        expect(true, checkRegisterNameAndPwd(a6, a32));
        expect(true, checkRegisterNameAndPwd(a32, "!@#$%^"));
        // Registration names must be 6 to 32 characters: 5 ("abc12") and 33 (a32 + "b") both fail.
        expect(false, checkRegisterNameAndPwd("abc12", a6));
        expect(false, checkRegisterNameAndPwd(a32 + "b", a6));
        // An underscore in the name fails, while the password accepts punctuation but not a space.
        expect(false, checkRegisterNameAndPwd("abc_123", a6));
        expect(false, checkRegisterNameAndPwd(a6, "abc 123"));
        // Passwords alone must also be 6 to 32 characters.
        expect(false, checkPassword("12345"));
        expect(false, checkPassword(a32 + "b"));
        expect(true, checkPhoneName(phone));
        // A phone must start with 1, be exactly 11 characters and contain only digits.
        expect(false, checkPhoneName("23800000000"));
        expect(false, checkPhoneName("1380000000"));
        expect(false, checkPhoneName(phone + "0"));
        expect(false, checkPhoneName("1380000000a"));
        expect(true, checkPhoneNameAndPwd(phone, a6));
        expect(false, checkPhoneNameAndPwd(phone, "12345"));
        // Codes are exactly six digits, and a leading zero is kept.
        expect(true, checkCode("012345"));
        expect(false, checkCode("12345"));
        expect(false, checkCode("1234567"));
        expect(false, checkCode("12345a"));
        // ID numbers must be 18 characters. The last may be a digit or X, and X anywhere else
        // fails.
        expect(true, checkIDCard("11010519491231002X"));
        expect(true, checkIDCard("110105194912310021"));
        expect(false, checkIDCard("11010519491231002"));
        expect(false, checkIDCard("1101051949123100211"));
        expect(false, checkIDCard("11010519491231002A"));
        expect(false, checkIDCard("1101051949123100X1"));
    }
}
