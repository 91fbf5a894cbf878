package com.android.autohome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.core.api.RequestBuilder;

import com.android.autohome.MainActivity;
import com.android.xiaoappleai.ttlrapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private LoadActivity launch() {
        // A MAIN intent in the LAUNCHER category starts the activity the way the home screen
        // would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void freshInstallShowsAgreementAndAgreeOpensMain() {
        LoadActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议及隐私政策", ((TextView) dialog.findViewById(R.id.tv_dlg_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_content)).getText().toString().startsWith("欢迎使用天天录入"));
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // While the dialog is up, nothing else has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Agreeing dismisses the dialog, clears new_user, sets the default base URL because no
        // hosturl is stored, starts MainActivity and finishes.
        dialog.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getBoolean("new_user", true));
        assertEquals("https://203.0.113.10", RequestBuilder.baseUrl);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToMainOnItsHost() {
        // commit() writes synchronously, so both values are in place before the activity reads
        // them on create.
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("new_user", false).putString("hosturl", "127.0.0.1:8080").commit();
        LoadActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("https://127.0.0.1:8080", RequestBuilder.baseUrl);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensWebPageAndKeepsDialog() {
        LoadActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The privacy-policy link opens WebViewActivity but leaves the agreement dialog up and the
        // activity running.
        dialog.findViewById(R.id.btn_privacy_policy).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("webview_url").endsWith("dz_ttlr_privacy_policy.html"));
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionToastsAndStaysUntilGranted() {
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("new_user", false).commit();
        LoadActivity activity = launch();
        // Consumes the intent started at launch, so the later checks see only what the permission
        // result starts.
        shadowOf(activity).getNextStartedActivity();
        String[] permissions = {"android.permission.READ_PHONE_STATE"};

        // A denied result shows a toast made of the permission name followed by PERMISSION_DENIED,
        // and starts nothing. A granted result with the same request code 200 then starts
        // MainActivity.
        activity.onRequestPermissionsResult(200, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("android.permission.READ_PHONE_STATEPERMISSION_DENIED", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(200, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
