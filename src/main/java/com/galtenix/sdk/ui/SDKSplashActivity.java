/*
 * Runs a splash screen that, while no privacy agreement is cached, first shows a privacy dialog or
 * a runtime permission request, then fades through a numbered series of drawables and ends by
 * calling onSplashStop. onCreate picks the image prefix from the orientation config, collects the
 * drawable ids and builds a frame holding a hidden layout with one ImageView. The
 * isRequestPermissions flag decides who starts the images: onResume while it is false, otherwise
 * the agree button or onRequestPermissionsResult. startGame runs the image chain from index 0 and
 * initialises SDKUtils, and each animation's end moves to the next index. A static reference lets
 * only one instance run at a time.
 */
package com.galtenix.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.PrivacyDialog;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class SDKSplashActivity extends Activity {

    /**
     * Set while an image animation runs, so a second startGame call (from onResume and a
     * permission result, say) cannot start a parallel chain.
     */
    private boolean inAnimation = false;
    /**
     * Drawable ids in index order, filled in onCreate; its size is where the chain stops.
     */
    private List<Integer> resources = new ArrayList<>();
    private RelativeLayout layout;
    private ImageView imageView;
    private FrameLayout frameLayout;
    private String imageName;

    /**
     * The running splash instance, set in onCreate and cleared in onDestroy only by that same
     * instance.
     */
    private static Activity mActivity = null;
    /**
     * While true, onResume leaves startGame to the privacy and permission paths.
     */
    private boolean isRequestPermissions = false;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    /**
     * Builds one image's timeline: fade in over 0 to 500 ms, full opacity until 1500 ms, fade out
     * until 2000 ms, so each image shows for about two seconds.
     */
    private Animation getAnimation() {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        Animation fadeOut = new AlphaAnimation(1f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);
        // false lets each child keep its own interpolator rather than share one from the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        return animationSet;
    }

    private void startAnimationFrom(final int index) {
        // Past the last id, the sequence is over; with no drawables found, onSplashStop runs on
        // the first call.
        if (this.resources.size() <= index) {
            this.onSplashStop();
        } else if (!this.inAnimation) {
            this.inAnimation = true;
            this.imageView.setImageResource(this.resources.get(index));
            Animation animation = this.getAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Hidden before the next image is set, so the finished image does not come
                    // back at full opacity once the animation no longer applies.
                    SDKSplashActivity.this.layout.setVisibility(View.INVISIBLE);
                    SDKSplashActivity.this.inAnimation = false;
                    SDKSplashActivity.this.startAnimationFrom(index + 1);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.layout.startAnimation(animation);
            // The layout starts INVISIBLE in onCreate and is shown only while an animation runs on
            // it.
            this.layout.setVisibility(View.VISIBLE);
        }
    }


    private void showPrivacy() {
        // Set before the dialog shows so onResume does not start the images behind it.
        isRequestPermissions = true;
        final PrivacyDialog dialog =
                new PrivacyDialog(this);

        TextView content = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_content_tv"));
        TextView refuse = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_refuse_tv"));
        TextView agree = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_agree_tv"));
        dialog.show();

        String contentText = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_content"));
        String userAgreement = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_user_agreement"));
        String privacyPolicy = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_privacy_policy"));
        // Both link strings must occur in the content text: indexOf gives -1 otherwise, and
        // setSpan rejects a negative start. For example, if the agreement text starts at index 5
        // and is 6 characters long, its spans cover characters 5 to 10.
        int agreementStart = contentText.indexOf(userAgreement);
        int agreementLength = userAgreement.length();
        int policyStart = contentText.indexOf(privacyPolicy);
        int policyLength = privacyPolicy.length();

        SpannableString spannableContent = new SpannableString(contentText);
        spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")),
                agreementStart,
                agreementStart + agreementLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")),
                policyStart,
                policyStart + policyLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableContent.setSpan(new AbsoluteSizeSpan(14, true),
                agreementStart,
                agreementStart + agreementLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableContent.setSpan(new AbsoluteSizeSpan(14, true),
                policyStart,
                policyStart + policyLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The target URL and screen mode go through static fields, set before
                // startActivity; the Intent carries no extras.
                WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                SDKSplashActivity.this.startActivity(new Intent(getBaseContext(), SDKActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + agreementLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                SDKSplashActivity.this.startActivity(new Intent(getBaseContext(), SDKActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, policyStart, policyStart + policyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Keeps a tapped link from getting a highlight background.
        content.setHighlightColor(Color.TRANSPARENT);
        //建立超链接
        content.setMovementMethod(LinkMovementMethod.getInstance());
        //显示超链接
        content.setText(spannableContent);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Dialog width is 80% of the display width, for example 864 px on a 1080 px screen; it is
        // set after show().
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#refuseButton");
                SDKSplashActivity.this.finish();
                // Refusing ends the whole process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#agreeButton");
                // The agreement is cached before the permission request, so the dialog is not
                // shown on later launches even if permissions are then denied.
                DeviceTool.writeCache(getBaseContext(), "AGREE_PRIVACY", "true");
                // isRequestPermissions is already true here, so if no permission is missing the
                // images start right away.
                SDKSplashActivity.this.requestPermission();
            }
        });
    }

    /**
     * From API 23, asks only for permissions not yet granted. If none are missing, or below API
     * 23, the splash starts at once after the privacy dialog; called from onCreate, onResume starts
     * it once the views are built. While a request is pending, onRequestPermissionsResult starts
     * the splash, not onResume.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            for (String permission : PERMISSIONS_STORAGE) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (!permissions.isEmpty()) {
                isRequestPermissions = true;
                String[] requestPermissions = permissions.toArray(new String[permissions.size()]);//将List转为数组
                requestPermissions(requestPermissions, 0);
                return;
            }
        }
        if (isRequestPermissions) {
            this.startGame();
        }
    }

    private static int denyPermissionNumber = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        collection.SplashOnRequestPermissionsResult(requestCode, permissions, grantResults);
        DeviceTool.writeCache(getBaseContext(), "AGREE_PRIVACY", "true");
        startGame();
    }

    private void startGame() {
        // startAnimationFrom needs the views from onCreate; every caller runs after onCreate has
        // built them.
        this.startAnimationFrom(0);
        SDKUtils.init(getBaseContext());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.i("SDKSplashActivity#onCreate");
        // Any value other than "portrait" gives sensor landscape and the landscape image prefix.
        if (SDKUtils.getConfig(this, "xy_screen_orientation").equals("portrait")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.imageName = "xygame_splash_image_portrait_";
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            this.imageName = "xygame_splash_image_landscape_";
        }
        // Window features must be requested before setContentView, which is why this comes before
        // building the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // While mActivity holds a live instance, any other instance finishes at once.
        if (SDKSplashActivity.mActivity != null && !SDKSplashActivity.mActivity.equals(this)) {
            finish();
            return;
        }

        SDKSplashActivity.mActivity = this;

        //尚未展示过隐私政策
        if (DeviceTool.readCache(getBaseContext(), "AGREE_PRIVACY").equals("")) {

            JSONObject extends_ = SDKUtils.sSDKInfo.getExtends();
            //渠道SDK
            if (!extends_.has("sdk_tag") || (extends_.has("TouTiao_Channel") && !JsonUtils.getString(extends_, "TouTiao_Channel").equals(""))) {
                showPrivacy();
            } else {
                requestPermission();
            }
        }

        int index = 0;
        // getIdentifier returns 0 for a missing name, so the scan stops at the first gap: with
        // images _0, _1 and _3, only _0 and _1 are used.
        while (this.getResources().getIdentifier(this.imageName + index, "drawable", this.getPackageName()) != 0) {
            this.resources.add(this.getResources().getIdentifier(this.imageName + index, "drawable", this.getPackageName()));
            ++index;
        }

        this.frameLayout = new FrameLayout(this);
        this.frameLayout.setBackgroundColor(this.getBackgroundColor());
        this.layout = new RelativeLayout(this);
        this.layout.setBackgroundColor(this.getBackgroundColor());
        this.layout.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.imageView = new ImageView(this);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.layout.addView(this.imageView, params);
        this.frameLayout.addView(this.layout, frameLayoutParams);
        this.setContentView(this.frameLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first run the dialog or the request has set the flag, so the images wait for the
        // user; on later runs the images start here.
        if (!isRequestPermissions) {
            startGame();
        }
    }

    @Override
    protected void onDestroy() {
        // A duplicate that finished early in onCreate must not clear the reference held by the
        // live instance.
        if (SDKSplashActivity.mActivity == this) {
            SDKSplashActivity.mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed, so the splash cannot be left with back; repeated
        // key events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtils.i("splash without back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
