/*
 * Request filled from a Bundle through the superclass's fromBundle; getType reports type code 15.
 */
package app.message.action;

import android.os.Bundle;

import app.message.base.WxBaseReq;

public class JoinChatRoomReq extends WxBaseReq {
	public JoinChatRoomReq(Bundle bundle) {
		super.fromBundle(bundle);
		bundle.getString("_wxapi_join_chatroom_ext_msg");
	}

	@Override
	public int getType() {
		return 15;
	}
}
