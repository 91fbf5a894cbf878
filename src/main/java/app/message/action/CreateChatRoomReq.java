/*
 * Request built from a Bundle by running the superclass's fromBundle on it; getType reports type
 * code 14.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class CreateChatRoomReq extends WxBaseReq {
	public CreateChatRoomReq(Bundle bundle) {
		super.fromBundle(bundle);
		bundle.getString("_wxapi_create_chatroom_ext_msg");
	}

	@Override
	public int getType() {
		return 14;
	}
}
