/*
 * Click action that opens the user agreement page in WebViewActivity through the host activity,
 * passing a fixed title and page address as intent extras.
 */
package app.ui.popup;

import android.view.View;

import android.support.v4.app.FragmentActivity;
import app.base.BaseActivity;
import app.ui.dialog.fragment.DialogFragment;
import com.android.autohome.ui.WebViewActivity;
import com.android.base.DLPluginIntent;

public class UserAgreementAction implements DialogFragment.ClickAction{
    public final FragmentActivity host;
    public UserAgreementAction(FragmentActivity host){
        this.host = host;
    }
    @Override
    public void onClick(DialogFragment dialog, View view) {
        // The intent targets WebViewActivity in the host's own package; the host must be a
        // BaseActivity, since starting it casts host and throws ClassCastException otherwise.
        DLPluginIntent intent = new DLPluginIntent(host.getPackageName(), WebViewActivity.class);
        intent.putExtra("title","用户协议");
        intent.putExtra("webview_url","https://203.0.113.10/netway/android/xiaoshuo/html/dz_ttlr_user_agreement.html");
        ((BaseActivity)host).startPluginActivity(intent);
    }
}
