/*
 * Receives callbacks from the WxApi SDK. onCreate reads APP_ID and APP_SECRET from the manifest
 * meta-data, builds a WxApiImpl with signature checking, and passes the launching intent to
 * handleIntent, which calls back onReq or onResp; onNewIntent does the same for later intents.
 * Several request types are only shown as long toasts. An auth-code request starts an
 * AccessTokenTask whose result reaches LoginHandler, which parses the JSON and broadcasts the
 * tokens inside this app. appId, appSecret, api and loginHandler are all set in onCreate, before
 * the first handleIntent call.
 */
package com.android.wxapi2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.main.net.AccessTokenTask;
import app.message.base.BaseRequest;
import app.message.base.WxBaseReq;
import app.message.payload.AppExtendObjectMedia;
import app.message.payload.MediaMessage;
import app.message.payload.ShowMessageReq;
import app.message.payload.WxAuthCodeResp;
import app.wechat.sdk.open.openapi.WxApi;
import app.wechat.sdk.open.openapi.WxApiEventHandler;
import app.wechat.sdk.open.openapi.WxApiHandler;
import app.wechat.sdk.open.openapi.WxApiImpl;
import app.message.action.ExtraFieldsReq;
import app.message.action.LaunchMiniProgramReq;
import app.message.action.OpenBusinessViewReq;
import app.message.action.OpenBusinessWebviewReq;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements WxApiEventHandler {
    /**
     * Log tag used when LoginHandler fails to parse the token JSON.
     */
    public static String getTag() {
        return "MicroMsg.WXEntryActivity";
    }

    /**
     * Filled from meta-data in onCreate and left null if the package lookup throws
     * NameNotFoundException; the same value then goes into WxApiImpl and the token request.
     */
    public String appId;
    public String appSecret;

    public WxApi api;
    /**
     * Created in onCreate and handed to every AccessTokenTask, so token results arrive through its
     * handleMessage.
     */
    public LoginHandler loginHandler;

    /**
     * 登录回调事件处理器
     */
    public class LoginHandler extends Handler {

        public LoginHandler(WXEntryActivity activity) {
            new WeakReference<WXEntryActivity>(activity);
        }

        /**
         * Runs on the handler's looper and reaches the activity through WXEntryActivity.this for
         * the package name and sendBroadcast.
         */
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, matching the id 1 that onReq passes to AccessTokenTask;
            // any other message is ignored.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                try {
                    // The result string must be JSON with openid, access_token, refresh_token and
                    // scope. A missing key throws JSONException, which is logged, and no broadcast
                    // is sent. unionid is optional and becomes an empty string when absent.
                    JSONObject jo = new JSONObject(bundle.getString("result"));
                    String openid = jo.getString("openid");
                    String accessToken = jo.getString("access_token");
                    String refreshToken = jo.getString("refresh_token");
                    String scope = jo.getString("scope");
                    String unionid = jo.optString("unionid");

                    Intent intent = new Intent();
                    intent.setAction("com.tencent.wxlogin");
                    // Setting the package limits delivery to receivers inside this app.
                    intent.setPackage(WXEntryActivity.this.getPackageName());
                    intent.putExtra("openId", openid);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("refreshToken", refreshToken);
                    intent.putExtra("scope", scope);
                    intent.putExtra("unionid", unionid);
                    WXEntryActivity.this.sendBroadcast(intent);
                } catch(JSONException e) {
                    Log.e(getTag(), e.getMessage());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reads the application element's meta-data entries named APP_ID and APP_SECRET.
            Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = bundle.getString("APP_ID");
            appSecret = bundle.getString("APP_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("MicroMsg.PaySdk.WXFactory", "createWXAPI, appId = " + appId + ", checkSignature = true");
        // The third argument turns on signature checking, as the log line above records.
        api = new WxApiImpl(this, appId, true);
        loginHandler = new LoginHandler(this);

        // Exceptions from handling the launching intent are printed and swallowed so that onCreate
        // still completes.
        try {
            ((WxApiHandler) api).handleIntent(getIntent(), this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() consistent with the intent being handled.
        setIntent(intent);

        ((WxApiHandler) api).handleIntent(intent, this);
    }

    @Override
    public void onReq(WxBaseReq request) {
        // Each numeric type is matched to a request class by a cast; types 18, 19, 26 and 25 only
        // display their fields in a long toast.
        if(request.getType() == 18) {
            ExtraFieldsReq extra = (ExtraFieldsReq) request;
            // scene is formatted with %d, so extra.count must hold an integer value or
            // String.format throws.
            String message = String.format("openid=%s\n" +
                            "template_id=%s\n" +
                            "scene=%d\n" +
                            "action=%s\n" +
                            "reserved=%s",
                    extra.openId,
                    extra.content,
                    extra.count,
                    extra.label,
                    extra.note);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        if(request.getType() == 19) {
            LaunchMiniProgramReq extra = (LaunchMiniProgramReq) request;
            String message = String.format("openid=%s\n" +
                            "extMsg=%s\n" +
                            "errStr=%s",
                    extra.openId,
                    extra.extMsg,
                    extra.errStr);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        if(request.getType() == 26) {
            OpenBusinessViewReq extra = (OpenBusinessViewReq) request;
            String message = String.format("openid=%s\n" +
                            "extMsg=%s\n" +
                            "errStr=%s\n" +
                            "businessType=%s",
                    extra.openId,
                    extra.extMsg,
                    extra.errStr,
                    extra.businessType);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        if(request.getType() == 25) {
            OpenBusinessWebviewReq extra = (OpenBusinessWebviewReq) request;
            // queryType and ret go through %d while webviewResult is printed with %s.
            String message = String.format("businessType=%d\n" +
                            "resultInfo=%s\n" +
                            "ret=%d",
                    extra.queryType,
                    extra.webviewResult,
                    extra.ret);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        if(request.getType() == 1) {
            // Only the code from this request is used. It is combined with appId and appSecret
            // into the token request URL, and AccessTokenTask gets loginHandler and message id 1,
            // so its result comes back through LoginHandler.handleMessage.
            WxAuthCodeResp code = (WxAuthCodeResp) request;

            // 拼接登录获取token和varify信息的URL
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + appId
                    + "&secret="
                    + appSecret
                    + "&code="
                    + code.code
                    + "&grant_type=authorization_code";
            // 新建登录token解析器
            AccessTokenTask task = new AccessTokenTask(loginHandler, url, 1);
            // 开启登录token解析
            task.start();
        }
        // finish is called for every request type, including type 1 right after its token task is
        // started.
        finish();
    }

    @Override
    public void onResp(BaseRequest request) {
        // Type 3 only closes the activity, type 4 reads the shown message and then closes, and any
        // other type leaves the activity open.
        switch (request.getType()) {
            case 3: {
                finish();
                break;
            }
            case 4: {
                ShowMessageReq showReq = (ShowMessageReq) request;
                MediaMessage msg = showReq.mediaMessage;
                // The cast requires the message's mediaObject to be an AppExtendObjectMedia, or a
                // ClassCastException is thrown.
                AppExtendObjectMedia obj = (AppExtendObjectMedia) msg.mediaObject;

                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("description: ").append(msg.description).append("\n");
                stringBuffer.append("extInfo: ").append(obj.extInfo).append("\n");
                stringBuffer.append("filePath: ").append(obj.filePath);
                finish();
                break;
            }
            default:
                break;
        }
    }
}
