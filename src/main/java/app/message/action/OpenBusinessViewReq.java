/*
 * Request with type code 26 whose Bundle constructor runs the superclass's fromBundle, then copies
 * the "_openbusinessview_ext_msg" and "_openbusinessview_business_type" strings into its two
 * fields.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public final class OpenBusinessViewReq extends WxBaseReq {
	public String extMsg;

	public String businessType;

	public OpenBusinessViewReq(Bundle bundle) {
		super.fromBundle(bundle);
		extMsg = bundle.getString("_openbusinessview_ext_msg");
		businessType = bundle.getString("_openbusinessview_business_type");
	}

	/**
	 * Leaves both fields null.
	 */
	public OpenBusinessViewReq() {
	}

	@Override
	public final int getType() {
		return 26;
	}
}
