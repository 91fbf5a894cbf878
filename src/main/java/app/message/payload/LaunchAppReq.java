/*
 * Request with type code 6 that extends BaseRequest directly; its Bundle constructor runs
 * BaseRequest.fromBundle, then reads four string keys for action, extension, language and country.
 */
package app.message.payload;

import android.os.Bundle;

import app.message.base.BaseRequest;

public class LaunchAppReq extends BaseRequest {

    public LaunchAppReq(Bundle bundle) {
        super.fromBundle(bundle);
        bundle.getString("_wxobject_message_action");
        bundle.getString("_wxobject_message_ext");
        bundle.getString("_wxapi_launch_req_lang");
        bundle.getString("_wxapi_launch_req_country");
    }

    @Override
    public int getType() {
        return 6;
    }
}
