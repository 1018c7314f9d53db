/*
 * Receives WeChat SDK callbacks. The starting intent goes to the shared IWXAPI, which calls
 * onResp, and onResp records a login result under wx_code in shared preferences, then closes the
 * activity.
 */
package com.zalnovio.photo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.app.TimeControlApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TimeControlApplication.getIwxapi().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Payment responses stop here with a toast of errCode and errStr, leaving wx_code
		// unchanged.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			ToastUtil.getInstance().showErrorMsg(baseResp.errCode+" "+baseResp.errStr);
			finish();
			return;
		}
		switch (baseResp.errCode){
			case BaseResp.ErrCode.ERR_OK :
				if("login".equals(baseResp.transaction)){
						// The cast assumes a login transaction carries a SendAuth.Resp. Error
						// codes other than OK and cancel write nothing before finish.
						SPUtils.put(WXEntryActivity.this, "wx_code",((SendAuth.Resp) baseResp).code);
					}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if("login".equals(baseResp.transaction)){
					SPUtils.put(WXEntryActivity.this, "wx_code","cancle");
				}
				break;
		}

		finish();
	}
}
