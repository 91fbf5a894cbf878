/*
 * Builds the "mine" screen: it shows the stored version code and wires three setting buttons to
 * one onClick. The privacy and agreement buttons both open the web-view activity with a page URL
 * and a title extra. The feedback button starts the feedback activity directly. Every launch goes
 * through the host's startPluginActivity, so the shared path casts hostContext to BaseActivity.
 */
package app.ui.fragment;

import android.view.View;

import com.android.autohome.ui.FeedBackActivity;
import com.android.autohome.ui.WebViewActivity;
import com.android.base.DLPluginIntent;
import com.android.xiaoappleai.ttlrapp.R;

import app.base.BaseActivity;
import app.base.BaseFragment;
import common.tools.util.app.AppUtils;

/**
 * “我的”模块 Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initViews() {
        // Reads the saved version_code preference. When none is stored it falls back to "119", so
        // the label reads "当前版本：V119".
        String version = AppUtils.getString(context, "version_code", "119");
        viewHolder.bind(R.id.tv_versioncode);
        viewHolder.setText("当前版本：V" + version);
        viewHolder.bind(R.id.iv_setting_fb_btn);
        View feedbackButton = viewHolder.view;
        // A view missing from the layout is skipped rather than wired, and the same applies to the
        // two buttons below.
        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(this);
        }
        viewHolder.bind(R.id.iv_setting_policy_btn);
        View policyButton = viewHolder.view;
        if (policyButton != null) {
            policyButton.setOnClickListener(this);
        }
        viewHolder.bind(R.id.iv_setting_agreement_btn);
        View agreementButton = viewHolder.view;
        if (agreementButton != null) {
            agreementButton.setOnClickListener(this);
        }
    }


    //============== callbacks

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onClick(View v) {
        DLPluginIntent intent;
        String title;
        switch (v.getId()) {
            case R.id.iv_setting_policy_btn: {
                intent = new DLPluginIntent(hostContext.getPackageName(), WebViewActivity.class);
                intent.putExtra("webview_url", "https://203.0.113.10/netway/android/xiaoshuo/html/dz_ttlr_privacy_policy.html");
                title = "隐私政策";
            } break;
            case R.id.iv_setting_agreement_btn: {
                intent = new DLPluginIntent(hostContext.getPackageName(), WebViewActivity.class);
                intent.putExtra("webview_url", "https://203.0.113.10/netway/android/xiaoshuo/html/dz_ttlr_user_agreement.html");
                title = "用户协议";
            } break;
            // The feedback case starts its activity and returns early, so it never reaches the
            // shared title-and-launch code below.
            case R.id.iv_setting_fb_btn: {
                if (hostContext instanceof BaseActivity) {
                    ((BaseActivity) hostContext).startPluginActivity(new DLPluginIntent(hostContext.getPackageName(), FeedBackActivity.class));
                }
                return;
            }
            default: return;
        }
        // Reached only from the two web-view cases, which both set intent and title before their
        // break.
        intent.putExtra("title", title);
        ((BaseActivity)hostContext).startPluginActivity(intent);
    }
}
