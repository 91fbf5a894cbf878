/*
 * Handles the user-info reply requested by WxLoginReceiver.onReceive. It copies openid, unionid,
 * nickname, avatar URL and sex onto the receiver's profile, then starts the bind step.
 */
package app.wxlogin;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.NetError;
import app.core.net.ResponseListener;

/**
 * 刷新用户 信息
 */
public class WxUserInfoHandler implements ResponseListener {

    //-------------------------------------------
    //Fields
    public final WxLoginReceiver receiver;


    //-------------------------------------------
    //Constructor
    public WxUserInfoHandler(WxLoginReceiver receiver) {
        this.receiver = receiver;
    }


    //-------------------------------------------
    //Callback
    @Override
    public void onSuccess(Object object) {
        JSONObject json = (JSONObject) object;
        try {
            receiver.profile.openid = json.getString("openid");
            // optString is used, so a reply without unionid still continues instead of failing.
            receiver.profile.unionid = json.optString("unionid");
            
            /* 昵称需要编码转换 */
            String nickName = json.getString("nickname");
            // Turns each character back into one byte and decodes the bytes as UTF-8, which
            // rebuilds a nickname whose UTF-8 bytes were read one character per byte.
            nickName = new String(nickName.getBytes("ISO-8859-1"), "UTF-8");
            receiver.profile.nickname = nickName;
            
            /* 头像url */
            receiver.profile.headimg = json.getString("headimgurl");
            
            /* 性别 */
            receiver.profile.sex = json.getString("sex");
            
            // Reached only when every required field was read; a missing field ends in the catch,
            // and no bind request is sent.
            WxLoginReceiver.bindWechat(receiver);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(NetError error) {
    }
}
