/*
 * Handles the server's reply to the bind request sent by WxLoginReceiver.bindWechat. On success it
 * applies the reply to the receiver's profile, saves it, sets the login state to 1 and notifies
 * the host's activity. Otherwise it shows the server's errmsg.
 */
package app.wxlogin;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.LoginReceiverCallback;
import app.core.net.NetError;
import app.core.net.ResponseListener;
import common.tools.util.app.AppUtils;

public class WxBindHandler implements ResponseListener {
    
    //-------------------------------------------------------------
    //Fields
    public final WxLoginReceiver receiver;
    
    
    //-------------------------------------------------------------
    //Constructor
    public WxBindHandler(WxLoginReceiver receiver) {
        this.receiver = receiver;
    }
    
    
    //-------------------------------------------------------------
    //Callback

    @Override
    public void onSuccess(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            // Success means the code value equals the string "1"; anything else goes to the toast
            // branch.
            if (json.get("code").equals("1")) {
                receiver.profile.applyJson(json);
                receiver.profile.saveUser(receiver.activity);
                AppUtils.putInt(receiver.activity, WxLoginReceiver.KEY_LOGIN_STATE, 1);
                ((LoginReceiverCallback) receiver.host).baseActivity.onWechatBound();
            } else {
                // A reply without errmsg throws here and is only logged, so no message appears.
                Toast.makeText(receiver.activity, json.getString("errmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(NetError error) {
    }
}
