/*
 * Entry point that WeChat opens after a share: onCreate and onNewIntent pass the intent to the
 * SDK, which calls back onReq or onResp. The activity sets no content view and finishes after each
 * callback; a response is rebroadcast inside this app first.
 */
package com.cyvovio.ceming.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvovio.ceming.MainActivity2;
import com.cyvovio.ceming.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this activity with the result of a share; the result is broadcast as
 * MainActivity2.WX_SHARE_MESSAGE with its errCode as "wxcode".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_app_id), false);
        // handleIntent returns false for an intent the SDK cannot read, and the activity then
        // closes with no callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance gets the new intent here, and setIntent first keeps getIntent in step
        // with it.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(MainActivity2.WX_SHARE_MESSAGE);
        // Limiting the broadcast to this package keeps other apps from receiving it.
        intent.setPackage(getPackageName());
        // The SDK's result code for the share, read by the receiver under the key wxcode.
        intent.putExtra("wxcode", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
