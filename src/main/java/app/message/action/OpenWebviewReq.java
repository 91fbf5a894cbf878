/*
 * Request with type code 12 built from a Bundle via the superclass's fromBundle; it keeps no
 * fields.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class OpenWebviewReq extends WxBaseReq {
	public OpenWebviewReq(Bundle bundle) {
		super.fromBundle(bundle);
		bundle.getString("_wxapi_open_webview_result");
	}

	@Override
	public int getType() {
		return 12;
	}
}
