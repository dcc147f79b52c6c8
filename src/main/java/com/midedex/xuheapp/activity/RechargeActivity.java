/*
 * Shows a recharge amount taken from the "money" extra, lets the user check one of two payment
 * rows, and on pay asks the server for payment configuration before starting the matching flow.
 * Row clicks set isAlipayCheck, isWeixinCheck and payType (1 or 2), which submit and the response
 * handler then read. Type 1 results come back to mHandler as SDK_PAY_FLAG messages. Type 2 results
 * arrive at WXPayResultBroadCast, which forwards success to mHandler as message 101. Both success
 * paths set result code 101 and finish, and the receiver registered in processLogic is
 * unregistered in onDestroy.
 */
package com.midedex.xuheapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.alipay.AliPayCommon;
import com.midedex.xuheapp.alipay.PayResult;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.wxapi.WXPayCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.pay_iv_alipay)
    ImageView payIvAlipay;
    @BindView(R.id.pay_ll_alipay)
    LinearLayout payLlAlipay;
    @BindView(R.id.pay_iv_weixin)
    ImageView payIvWeixin;
    @BindView(R.id.pay_ll_weixin)
    LinearLayout payLlWeixin;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * onClickEvent keeps these two flags from being true at the same time, and submit needs one of
     * them to be true.
     */
    private boolean isAlipayCheck = false;
    private boolean isWeixinCheck = false;
    private IWXAPI msgApi;
    private String money;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Holds 1 or 2 once a row has been checked. Unchecking clears only the row's flag, so submit
     * decides from the flags, and this field only picks the paytype value and the response branch.
     */
    private int payType;
    private WXPayResultBroadCast mBroadCast;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        payLlAlipay.setOnClickListener(this);
        payLlWeixin.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("充值");
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        money = getIntent().getStringExtra("money");
        tvMoney.setText("￥" + money);
        mBroadCast = new WXPayResultBroadCast();
        IntentFilter filter = new IntentFilter("com.midedex.xuheapp.pay.success");
        // Only broadcasts with this action reach WXPayResultBroadCast.
        registerReceiver(mBroadCast, filter);
    }

    @Override
    protected void onClickEvent(View view) {
        // Each row click toggles. A checked row becomes unchecked; otherwise it becomes the
        // checked row and the other row is unchecked. Example: tapping pay_ll_alipay and then
        // pay_ll_weixin leaves isWeixinCheck true, isAlipayCheck false and payType 2.
        switch (view.getId()) {
            case R.id.pay_ll_alipay:
                if (isAlipayCheck) {
                    payIvAlipay.setImageResource(R.mipmap.uncheck);
                    isAlipayCheck = false;
                } else {
                    payIvAlipay.setImageResource(R.mipmap.check);
                    payType = 1;
                    isAlipayCheck = true;
                    isWeixinCheck = false;
                    payIvWeixin.setImageResource(R.mipmap.uncheck);
                }
                break;
            case R.id.pay_ll_weixin:
                if (isWeixinCheck) {
                    payIvWeixin.setImageResource(R.mipmap.uncheck);
                    isWeixinCheck = false;
                } else {
                    payType = 2;
                    isWeixinCheck = true;
                    isAlipayCheck = false;
                    payIvWeixin.setImageResource(R.mipmap.check);
                    payIvAlipay.setImageResource(R.mipmap.uncheck);
                }
                break;

        }
    }

    @OnClick(R.id.tv_pay)
    public void submit() {
        if (isAlipayCheck || isWeixinCheck) {
            getPayData();
        } else {
            ToastUtils.show(context, "请选择支付方式");
        }
    }

    private void getPayData() {
        RequestParams params = new RequestParams();
        // The request is a single "json" parameter whose text carries username, token, paytype and
        // tran_amt, with values put in as they are. Example: payType 2 and money "50" give
        // "paytype":"2","tran_amt":"50".
        params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\",\"paytype\":\"" + payType + "\",\"tran_amt\":\"" + money + "\"}");
        RestClient.post(UrlUtils.recharge(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                JSONObject data;
                // Type 1 expects data.payconfig as a string for AliPayCommon, and type 2 expects
                // it as an object for WXPayCommon. A parse error starts no payment and leaves the
                // screen open.
                switch (payType) {
                    case 1:

                        try {
                            data = new JSONObject(result).getJSONObject("data");
                            PayByAlipay(data.getString("payconfig"));
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            data = new JSONObject(result).getJSONObject("data");
                            PayByWX(data.getJSONObject("payconfig"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    private void PayByWX(JSONObject result) {
        WXPayCommon wxPayCommon = new WXPayCommon(this);
        wxPayCommon.startPay(result);
    }

    /**
     * 支付宝支付
     */
    private void PayByAlipay(String result) {
        // mHandler is passed in; handleMessage below expects SDK_PAY_FLAG messages whose obj is
        // the result String.
        AliPayCommon aliPayCommon = new AliPayCommon(mHandler, this, result);
        aliPayCommon.pay();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on that thread's looper, where toasts and finish run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();
                    // Statuses "9000" and "8000" both set result 101 and finish. Any other status
                    // only shows a toast and keeps the screen open for another try.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        setResult(101);
                        finish();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        setResult(101);
                        finish();

                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                // WXPayResultBroadCast sends this message on errCode 0, so both payment types
                // leave through the same result code.
                case 101:
                    setResult(101);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in processLogic. The null check skips unregistering when no
        // receiver was created.
        if (mBroadCast != null) {
            unregisterReceiver(mBroadCast);
            mBroadCast = null;
        }
    }

    /**
     * 微信支付结果的广播
     */
    class WXPayResultBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode defaults to -1 when it is absent, so a missing extra is reported as a
            // failure. Codes other than 0, -1 and -2 show nothing.
            int result = intent.getIntExtra("errCode", -1);
            switch (result) {
                case 0:
                    ToastUtils.show(getApplicationContext(), "支付成功");
                    mHandler.sendEmptyMessage(101);
                    break;
                case -1:
                    ToastUtils.show(getApplicationContext(), "支付失败");
                    break;
                case -2:
                    ToastUtils.show(getApplicationContext(), "支付取消");
                    break;
            }
        }
    }

}
