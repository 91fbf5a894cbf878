/*
 * Sign-in result: the base fields plus the code carried under the sendauth token key.
 */
package app.message.payload;

import android.os.Bundle;

import app.message.base.WxBaseReq;

/**
 * The sign-in result: the code that is traded for an access token.
 */
public class WxAuthCodeResp extends WxBaseReq {
    public String code;

    public WxAuthCodeResp(Bundle bundle) {
        // Base fields first, then the one field this result adds.
        super.fromBundle(bundle);
        code = bundle.getString("_wxapi_sendauth_resp_token");
    }

    @Override
    public int getType() {
        // 1 is the command type that WxApiImpl maps to this class.
        return 1;
    }
}
