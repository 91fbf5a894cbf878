/*
 * Request with type code 25 whose Bundle constructor runs the superclass's fromBundle, then fills
 * webviewResult and queryType from their keys.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class OpenBusinessWebviewReq extends WxBaseReq {
	public String webviewResult;
	public int queryType;

	public OpenBusinessWebviewReq(Bundle bundle) {
		super.fromBundle(bundle);
		webviewResult = bundle.getString("_wxapi_open_business_webview_result");
		// Falls back to 0 when the key is absent, so a missing query type reads the same as an
		// explicit 0.
		queryType = bundle.getInt("_wxapi_open_business_webview_query_type", 0);
	}

	public OpenBusinessWebviewReq() {
	}

	@Override
	public int getType() {
		return 25;
	}
}
