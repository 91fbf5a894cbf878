/*
 * Acts as the launch screen that decides when to move on to the main screen. First-time users,
 * marked by a missing or true "new_user" preference, must pass a consent dialog that can't be
 * cancelled. Its positive action clears the flag and calls enterMain; returning users go to
 * enterMain at once. enterMain sets the request base URL from the stored "hosturl" value, starts
 * MainActivity through a plugin intent, then closes this screen with a fade through setupExtra. A
 * granted permission request with code 200 also leads to enterMain.
 */
package com.android.autohome.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;

import app.base.BaseActivity;
import app.ui.dialog.fragment.DialogFragmentBuilder;
import app.ui.dialog.fragment.DialogFragment;
import app.core.api.RequestBuilder;
import app.ui.popup.DialogAction;
import app.ui.popup.DismissDelegateAction;
import app.ui.popup.ExitAppAction;
import app.ui.popup.PrivacyPolicyAction;
import app.ui.popup.UserAgreementAction;
import common.tools.util.app.AppUtils;

import com.android.autohome.MainActivity;
import com.android.base.DLPluginIntent;
import com.android.xiaoappleai.ttlrapp.R;

public class LoadActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void setupExtra()
    {
        // Closes this screen with a fade instead of the default transition, once enterMain has
        // started the main screen.
        finish();
        // The transition override is applied right after finish so it governs this activity's
        // exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void initView()
    {
        // On first launch the user agreement and privacy policy must be accepted before entering
        boolean isNewUser = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("new_user", true);
        // The default of true means a missing key counts as a new user, so a fresh install always
        // sees the dialog.
        if (isNewUser)
        {
            // Shared action: it closes the dialog, records consent, then enters the main screen.
            DialogAction dismissAction = new DialogAction()
            {
                @Override
                public void perform(DialogFragment dialog, View v)
                {
                    dialog.dismiss();
                    // This local shadows the field only to read the activity's context inside the
                    // anonymous class.
                    Context context = LoadActivity.this.context;
                    SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("new_user", false);
                    // commit writes to disk synchronously, so the flag is stored before enterMain
                    // finishes this activity.
                    editor.commit();

                    enterMain();
                }
            };

            DialogFragmentBuilder<DialogFragment> builder = DialogFragment.newBuilder();
            builder.layout = R.layout.dialog_privacy_policy;
            // With back and outside touches disabled, the dialog can close only through one of its
            // mapped buttons.
            builder.cancelable = false;
            builder.gravity = Gravity.CENTER;
            builder.cancelOnTouchOutside = false;
            DialogFragment dialog = builder.build();
            // textMap is keyed by view ids inside dialog_privacy_policy.
            dialog.textMap.put(R.id.tv_dlg_title, "用户协议及隐私政策");
            dialog.textMap.put(R.id.txt_content, "欢迎使用天天录入~！天天录入非常重视您的隐私和个人信息保护，特在此向您说明天天录入软件的用户协议和隐私政策。在您使用天天录入前，请认真阅读并充分理解相关条款。\n我们承诺：\n我们会严格按照《网络安全法》、《信息网络传播保护条例》等保护您的个人信息。如果未经您的授权，我们不会使用您的个人信息用于您未授权的其他途径或目地。\n您点击【同意】，即表示您已阅读并同意。");
            dialog.clickActions.put(R.id.btn_user_agreement, new UserAgreementAction(this));
            dialog.clickActions.put(R.id.btn_privacy_policy, new PrivacyPolicyAction(this));
            // The negative button also gets dismissAction, wrapped in ExitAppAction, which decides
            // how to use it.
            dialog.clickActions.put(R.id.btn_negative, new ExitAppAction(dismissAction));
            dialog.clickActions.put(R.id.btn_positive, new DismissDelegateAction(dismissAction));
            // The dialog is shown with an empty fragment tag.
            dialog.showDialog(getSupportFragmentManager(), "");

        }
        else
        {
            enterMain();
        }
    }

    @Override
    public void initData() {

    }

    public final void enterMain() {
        RequestBuilder.baseUrl = "https://" + AppUtils.getString(context, "hosturl", "203.0.113.10");

        startPluginActivity(new DLPluginIntent(getPackageName(), MainActivity.class));
        // setupExtra finishes this screen only after the main screen has been requested.
        setupExtra();
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_activity;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean requestSuccess = true;
        // Only request code 200 is handled. An empty grantResults array leaves requestSuccess true
        // and still calls enterMain.
        if (requestCode == 200) {
            for (int ret = 0; ret < grantResults.length; ret++) {
                if (grantResults[ret] == PackageManager.PERMISSION_DENIED) {
                    requestSuccess = false;
                    // Every denied permission gets its own toast: the permission name followed
                    // directly by "PERMISSION_DENIED", with no separator.
                    showToast(permissions[ret] + "PERMISSION_DENIED");
                }
            }
            // With results GRANTED and DENIED, one toast appears and enterMain is not called.
            if (requestSuccess) {
                enterMain();
            }
        }
    }
}
