/*
 * Request with type code 3 that extends BaseRequest directly; its Bundle constructor first runs
 * BaseRequest.fromBundle on the same bundle.
 */
package app.message.payload;

import android.os.Bundle;

import app.message.base.BaseRequest;

public class GetMessageReq extends BaseRequest {

    public GetMessageReq(Bundle bundle) {
        super.fromBundle(bundle);
        bundle.getString("_wxapi_getmessage_req_lang");
        bundle.getString("_wxapi_getmessage_req_country");
    }

    @Override
    public int getType() {
        return 3;
    }
}
