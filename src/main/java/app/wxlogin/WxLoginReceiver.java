/*
 * Drives the WeChat login and binding chain. onReceive takes the tokens and ids broadcast under
 * the com.tencent.wxlogin action, records them on the shared profile, and requests the user's
 * details. WxUserInfoHandler fills in nickname, avatar and sex from that reply and then calls
 * bindWechat, which sends everything to the app server; WxBindHandler handles the answer. All
 * steps share this receiver's profile and activity.
 */
package app.wxlogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLEncoder;

import app.core.api.RequestBuilder;
import app.user.UserInfo;
import common.tools.util.app.AppUtils;

public class WxLoginReceiver extends BroadcastReceiver {
    
    public static final String KEY_LOGIN_STATE = "loginstate";

    //-------------------------------------------------------------
    //Internal interface
    public static interface LoginHost {
    }


    //-------------------------------------------------------------
    //Fields
    public Activity activity;
    public LoginHost host;

    public String accessToken;
    public String openId;
    public String unionId;
    
    public UserInfo profile;

    /**
     * Sent unchanged as the bindwx parameter of the bind request.
     */
    public int bindFlag = 0;


    //-------------------------------------------------------------
    //Constructor
    public WxLoginReceiver(Activity activity, UserInfo profile, int bindFlag) {
        this.activity = activity;
        this.profile = profile;
        this.bindFlag = bindFlag;
    }
    

    //-------------- Callbacks
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.tencent.wxlogin".equals(intent.getAction())) {
            openId = intent.getStringExtra("openId");
            accessToken = intent.getStringExtra("accessToken");
            String refreshToken = intent.getStringExtra("refreshToken");
            String scope = intent.getStringExtra("scope");
            unionId = intent.getStringExtra("unionid");
            // Ids from the broadcast are stored now and can be replaced by the values in the
            // user-info reply.
            profile.unionid = unionId;
            profile.openid = openId;
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
            AppUtils.httpGet(url, new WxUserInfoHandler(this));
        }
    }
    
    public static void bindWechat(WxLoginReceiver receiver) {
        try {
            RequestBuilder req = new RequestBuilder(receiver.activity);
            String param = "?act=bind_wx";
            String type = String.valueOf(receiver.bindFlag);
            // Nickname and avatar URL are URL-encoded because they can contain spaces, non-ASCII
            // text or URL characters. The other fields are appended as they are.
            String props = "&uid=" + receiver.profile.uid +
                           "&openid=" + receiver.profile.openid +
                           "&bindwx=" + type +
                           "&unionid=" + receiver.profile.unionid +
                           "&sex=" + receiver.profile.sex +
                           "&nickname=" + URLEncoder.encode(receiver.profile.nickname, "utf-8") +
                           "&headimgurl=" + URLEncoder.encode(receiver.profile.headimg, "utf-8");
            String url = req.buildUrl(param, true, false, props);
            AppUtils.httpGet(url, new WxBindHandler(receiver));
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

}
