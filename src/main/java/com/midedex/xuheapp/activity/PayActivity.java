/*
 * Shows an order passed in the starting Intent (title, amount, number and time) and lets the user
 * pick balance, alipay or weixin payment before submitting the order. processLogic reads the
 * extras, fetches the balance into total_amt through initData, and registers a receiver for the
 * weixin result; onResume asks the server whether a pay password exists. onClickEvent keeps the
 * check flags, payType and isPayYuE in step. submit either prompts for the password (checkPayPwd,
 * then mHandler message 100) or goes straight to getPayData, which posts the order and branches on
 * payType. Results return through mHandler or WXPayResultBroadCast, and success ends with
 * setResult(101) and finish.
 */
package com.midedex.xuheapp.activity;

import android.annotation.SuppressLint;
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
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.alipay.AliPayCommon;
import com.midedex.xuheapp.alipay.PayResult;
import com.midedex.xuheapp.bean.PayResponseBaseBean;
import com.midedex.xuheapp.bean.PayResqustBean;
import com.midedex.xuheapp.dialog.FixDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.wxapi.WXPayCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    /**
     * The message code under which mHandler reads the alipay result string from msg.obj; 100 and
     * 101 are the other codes it handles.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.pay_iv_alipay)
    ImageView payIvAlipay;
    @BindView(R.id.pay_ll_alipay)
    LinearLayout payLlAlipay;
    @BindView(R.id.pay_iv_weixin)
    ImageView payIvWeixin;
    @BindView(R.id.pay_ll_weixin)
    LinearLayout payLlWeixin;
    @BindView(R.id.tv_sn_num)
    TextView tvSnNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.pay_iv_yue)
    ImageView payIvYue;
    @BindView(R.id.pay_ll_yue)
    LinearLayout payLlYue;
    /**
     * 1 prefixes the title and uses the fee label, 2 shows the title with the fee label, and any
     * other value uses the third label.
     */
    private int type;
    /**
     * Milliseconds: processLogic multiplies the seconds extra by 1000.
     */
    private Long addtime;
    private Double tran_amt;
    private String order_sn;
    private String title;
    private Double total_amt = 0.0; // the balance, 0 until my_amt answers
    /**
     * True while balance is part of the payment; getPayData combines it with payType to split the
     * amount.
     */
    private boolean isPayYuE = false;
    FixDialog dialog;
    /**
     * Sent as paytype and switched on again when the orderPay reply arrives; unchecking a
     * third-party option resets it to 0.
     */
    private int payType = 0;

    /**
     * Reused across submissions; getPayData assigns its fields on each call, and pay_pass only
     * when balance is in use.
     */
    PayResqustBean bean = new PayResqustBean();
    private boolean isYueCheck = false;
    private boolean isAlipayCheck = false;
    private boolean isWeixinCheck = false;
    /**
     * Hashed value from checkPayPwd, set before getPayData runs in the balance path.
     */
    private String payPwd;
    /**
     * Updated by the checkPassUrl reply in onResume, so returning from SetPayPasswordActivity
     * refreshes it.
     */
    private boolean isSetPwd=false;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Must follow setContentView so the bound views already exist.
        ButterKnife.bind(this);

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

    }

    @Override
    protected void setListener() {
        // The activity itself is the listener; onClickEvent switches on these three ids.
        payLlYue.setOnClickListener(this);
        payLlAlipay.setOnClickListener(this);
        payLlWeixin.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("支付订单");
        order_sn = getIntent().getStringExtra("order_sn");
        // Double.valueOf fails if the tran_amt extra is missing or not numeric, so callers must
        // pass it as a numeric string.
        tran_amt = Double.valueOf(getIntent().getStringExtra("tran_amt"));
        // The default is the current time in seconds, so both paths go through the same
        // conversion, e.g. 1500 seconds becomes 1500000 ms.
        addtime = getIntent().getLongExtra("addtime", System.currentTimeMillis() / 1000) * 1000;
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            tvTitle.setText("开通" + title);
            tvType.setText("费用");
        } else if (type == 2) {
            tvTitle.setText(title);
            tvType.setText("费用");
        } else {
            tvTitle.setText(title);
            tvType.setText("押金");
        }
        // initData is asynchronous; total_amt stays 0.0 until the reply, so tapping the balance
        // row before then shows the insufficient-balance toast.
        initData();
        tvMoney.setText("￥" + tran_amt);
        tvSnNum.setText("订单编号：" + order_sn);
        tvOrderTime.setText("下单时间：" + DateUtil.getStringDateLong(addtime));
        // Registered here and unregistered in onDestroy; the action must match the broadcast the
        // weixin result sender uses.
        mBroadCast = new WXPayResultBroadCast();
        IntentFilter filter = new IntentFilter(
                "com.midedex.xuheapp.pay.success");
        registerReceiver(mBroadCast, filter);

    }

    private void initData() {
        RequestParams params = new RequestParams();
        // The body is a JSON string built by concatenation from the logged-in user's name and
        // token, so XuHeApplication.mUser must be set before this screen opens.
        params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        RestClient.post(UrlUtils.getMoneyUrl(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // A JSON error is only printed, leaving total_amt and the label unchanged.
                    total_amt = Double.valueOf(data.getString("total_amt"));
                    tvYue.setText("余额支付(可用￥" + String.valueOf(total_amt) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.pay_ll_yue:
                // Unchecking balance clears only the balance flags; a chosen third-party option
                // stays selected.
                if (isYueCheck){
                    isPayYuE = false;
                    payIvYue.setImageResource(R.mipmap.uncheck);
                    isYueCheck=false;
                }else {
                    // Balance can be chosen only when positive. If it covers tran_amt, e.g. 50.0
                    // >= 30.0, the other two options are cleared and payType returns to 0, so the
                    // whole order is paid from balance. Otherwise balance stays alongside one
                    // third-party option.
                    if (total_amt>0){
                        isYueCheck=true;
                        isPayYuE = true;
                        payIvYue.setImageResource(R.mipmap.check);
                        if (total_amt >= tran_amt) {
                            payIvAlipay.setImageResource(R.mipmap.uncheck);
                            payIvWeixin.setImageResource(R.mipmap.uncheck);
                            payType=0;
                            isAlipayCheck=false;
                            isWeixinCheck=false;
                        }

                    }else {
                        ToastUtils.show(context,"余额不足");
                    }

                }

                break;
            case R.id.pay_ll_alipay:
                if (isAlipayCheck){
                    payIvAlipay.setImageResource(R.mipmap.uncheck);
                     isAlipayCheck=false;
                    payType = 0;
                }else {
                    // Choosing this option always clears weixin's flag; whether balance stays
                    // depends on whether balance alone covers the order.
                    payIvAlipay.setImageResource(R.mipmap.check);
                    payType=1;
                    isAlipayCheck=true;
                    isWeixinCheck=false;
                    // When balance covers the whole amount, balance is dropped; when it falls
                    // short, it stays checked as a partial payment and only the weixin icon is
                    // cleared.
                    if (total_amt >= tran_amt) {
                        payIvYue.setImageResource(R.mipmap.uncheck);
                        payIvWeixin.setImageResource(R.mipmap.uncheck);
                        isYueCheck=false;
                        isPayYuE = false;
                    }else{
                        payIvWeixin.setImageResource(R.mipmap.uncheck);

                    }

                }
                break;
            case R.id.pay_ll_weixin:
                if (isWeixinCheck){
                    payIvWeixin.setImageResource(R.mipmap.uncheck);
                    isWeixinCheck=false;
                    payType = 0;
                }else {
                    payType = 2;
                    isWeixinCheck=true;
                    payIvWeixin.setImageResource(R.mipmap.check);
                    isAlipayCheck=false;
                    // Same rule as the alipay branch: balance stays only when it falls short of
                    // tran_amt.
                    if (total_amt >= tran_amt) {
                        payIvYue.setImageResource(R.mipmap.uncheck);
                        payIvAlipay.setImageResource(R.mipmap.uncheck);
                        isYueCheck=false;
                        isPayYuE = false;

                    }else{
                        payIvAlipay.setImageResource(R.mipmap.uncheck);
                    }

            }
                break;
        }
    }

    @OnClick(R.id.tv_pay)
    public void submit() {
        System.out.println(PreferenceUtil.getString("pay_pass")+isSetPwd);
        if (!isYueCheck&&!isAlipayCheck&&!isWeixinCheck){
            ToastUtils.show(context,"请选择支付方式");
            return;
        }
        // payType 0 means no third-party option, so balance alone must cover the amount; e.g. a
        // balance of 20.0 against 30.0 stops here.
        if (payType == 0 && total_amt < tran_amt) {
            ToastUtils.show(context, "余额不足");
        } else if (isPayYuE) {
            if (isSetPwd) {
                dialog = new FixDialog(context, 18, "请输入支付密码", "支付密码", true) {
                    @Override
                    public void OK(String data) {
                        super.OK(data);
                        // The entered text goes to checkPayPwd; mHandler case 100 dismisses the
                        // dialog later.
                        checkPayPwd(data);
                    }
                };
                dialog.show();
            } else {
                Intent intent = new Intent(context, SetPayPasswordActivity.class);
                startActivity(intent);
            }
        } else {
            getPayData();
        }
    }

    private void checkPayPwd(String pwd) {
        // The resulting hash is also what getPayData later sends as pay_pass.
        payPwd = StringUtil.getPwd(pwd + "xuhe");
        RequestParams parms = new RequestParams();
        parms.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"pay_pass\":\"" + payPwd + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        RestClient.post(UrlUtils.check_pay_pwd(), parms, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                // Only a success reply continues: message 100 dismisses the dialog and calls
                // getPayData on the main thread. A failure posts nothing, so payment stops here.
                mHandler.sendEmptyMessage(100);
            }
        });

    }

    private void getPayData() {

//支付宝：1 余额：0 微信 2  paytype
//第三方支付：pay_amt 余额支付：yue_amt
        RequestParams parms = new RequestParams();
        bean.order_sn = order_sn;
        bean.token = XuHeApplication.token;
        bean.username = XuHeApplication.mUser.getUsername();
        bean.paytype = "" + payType;
        bean.tran_amt = "" + tran_amt;

        // Balance only sends the whole amount as yue_amt. A mixed payment sends the entire balance
        // as yue_amt and the rest as pay_amt, e.g. tran_amt 30.0 with total_amt 20.0 gives yue_amt
        // 20.0 and pay_amt 10.0. Without balance, everything goes in pay_amt.
        if (isPayYuE) {
            bean.pay_pass = payPwd;
            if (payType == 0) {
                bean.yue_amt = "" + tran_amt;
                bean.pay_amt = "0.0";
            } else {
                bean.yue_amt = "" + total_amt;
                bean.pay_amt = "" + (tran_amt - total_amt);
            }
        } else {
            bean.yue_amt = "0.0";
            bean.pay_amt = "" + tran_amt;
        }

        System.out.println(com.alibaba.fastjson.JSONObject.toJSONString(bean));
        parms.put("json", com.alibaba.fastjson.JSONObject.toJSONString(bean));
        RestClient.post(UrlUtils.orderPay(), parms, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                PayResponseBaseBean payResponseBean = com.alibaba.fastjson.JSONObject.parseObject(result, PayResponseBaseBean.class);

                // payType is read when the reply arrives, so it reflects the selection at that
                // moment.
                switch (payType) {
                    case 0: // 余额

                        // Balance payment completes on the server; pay_status 1 is the only value
                        // treated as success.
                        if (payResponseBean.data.pay_status == 1) {
                            ToastUtils.show(context, "支付成功");
                            setResult(101);
                            finish();
                        } else {
                            ToastUtils.show(context, "支付失败");
                        }

                        break;
                    case 1: // 支付宝

                        try {
                            // For this branch payconfig is a string handed to AliPayCommon. A
                            // parse failure leaves the screen unchanged.
                            JSONObject data = new JSONObject(result).getJSONObject("data");
                            String payconfig = data.getString("payconfig");
                            PayByAlipay(payconfig);
                        } catch (Exception e) {

                        }

                        break;
                    case 2: // 微信

                        try {
                            JSONObject data = new JSONObject(result).getJSONObject("data");
                            // Here payconfig is a JSON object passed to WXPayCommon; the outcome
                            // arrives later through WXPayResultBroadCast.
                            JSONObject payconfig = data.getJSONObject("payconfig");
                            PayByWX(payconfig);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first and the return from SetPayPasswordActivity.
        // Any success reply marks a password as set, and fail clears it.
        RequestParams params = new RequestParams();
        params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        RestClient.post(UrlUtils.checkPassUrl(), params, context, new LoadingResponseHandler(context, false, null) {
            @Override
            protected void success(String result) {
                System.out.println(result);
                isSetPwd=true;

            }

            @Override
            protected void fail(String code, String msg) {
                isSetPwd=false;
            }
        });

    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // The string parsed here is the one the alipay helper put in msg.obj.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // 判断订单状态
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        setResult(101);
                        finish();
                    } else {

                        // 判断resultStatus 为“8000”表示支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // A pending result is treated like success for the caller: both set
                            // 101 and close the screen.
                            setResult(101);
                            finish();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 100:
                    // Proceeds only if a password dialog was shown.
                    if (dialog != null) {
                        dialog.dismiss();
                        getPayData();
                    }

                    break;
                // Posted by WXPayResultBroadCast on errCode 0 to close the screen with result 101.
                case 101:
                    setResult(101);
                    finish();
                    break;

            }
        }
    };


    private void PayByWX(JSONObject result) {
        WXPayCommon wxPayCommon = new WXPayCommon(this);
        wxPayCommon.startPay(result);

    }

    private WXPayResultBroadCast mBroadCast;

    private void PayByAlipay(String result) {

        // mHandler is passed here; its SDK_PAY_FLAG case is the one that reads the alipay result.
        AliPayCommon aliPayCommon = new AliPayCommon(mHandler, this, result);
        aliPayCommon.pay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in processLogic; the null check covers a destroy before
        // processLogic ran.
        if (mBroadCast != null) {
            unregisterReceiver(mBroadCast);
            mBroadCast = null;
        }
    }

    class WXPayResultBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode defaults to -1 and shows the failure toast. Codes other than 0, -1
            // and -2 show nothing, and only 0 goes through mHandler to close the screen.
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
