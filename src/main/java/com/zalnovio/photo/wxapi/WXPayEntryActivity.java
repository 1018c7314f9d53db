/*
 * Receives WeChat payment results. Each intent, at creation or from onNewIntent, goes to the
 * shared IWXAPI, whose onResp stores the outcome in shared preferences and closes the activity.
 */
package com.zalnovio.photo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.app.TimeControlApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TimeControlApplication.getIwxapi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the latest delivery when the existing activity is
		// reused rather than recreated.
		setIntent(intent);
		TimeControlApplication.getIwxapi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("WEBVIEWCLICK1","已支付");
	}

	@Override
	public void onResp(BaseResp resp) {
			if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					ToastUtil.getInstance().showErrorMsg("支付成功");
					SPUtils.put(WXPayEntryActivity.this, "pay", "1");
					// isSuccess is 0 on success and 1 on failure. pay is set to 1 only on success
					// and is never cleared in this class.
					SPUtils.put(WXPayEntryActivity.this, "isSuccess", "0");
				}else{
					ToastUtil.getInstance().showErrorMsg("支付失败");
					SPUtils.put(WXPayEntryActivity.this,"isSuccess","1");
				}
			}
		finish();
	}

}
