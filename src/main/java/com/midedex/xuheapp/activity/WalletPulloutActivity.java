/*
 * Withdrawal screen for the wallet: the launching intent supplies the minimum amount, tip text,
 * withdrawable balance and any saved name and bank details, which are shown in or prefilled into
 * the bound views. While the user types, one watcher keeps the amount in a two-decimal form and
 * another enables Next once the required fields hold text. Next opens a password dialog whose
 * result arrives on mHandler, which then posts the amount, bank details, session credentials and
 * derived password as JSON and closes the screen on success. The view fields are set by
 * ButterKnife.bind in loadViewLayout, so the other view-touching hooks rely on it having run
 * first.
 */
package com.midedex.xuheapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.dialog.TipDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包提现
 */

public class WalletPulloutActivity extends BaseActivity {


    @BindView(R.id.et_pullout_moneySum)
    EditText walletPulloutMoneyView;//输入金额

    @BindView(R.id.tv_pullout_userName)
    EditText walletPulloutUserNameView;//真实姓名

    @BindView(R.id.tv_pullout_bankNum)
    EditText walletPulloutBankNumView;//银行卡

    @BindView(R.id.tv_pullout_bankName)
    EditText walletPulloutBankNameView;//银行

    @BindView(R.id.btn_pullout_next)
    Button walletPulloutNextBtn;        //下一步


    @BindView(R.id.tv_tixian_tips)
    TextView tv_tixian_tips;
    @BindView(R.id.tv_allowed_money)
    TextView tv_allowed_money;

    /**
     * Each of these is null when its intent extra is absent; tixian_lower only feeds the amount
     * hint, the next three prefill editable fields, and the last two fill the text views.
     */
    private String tixian_lower;
    private String truename;
    private String bank_sn;
    private String bank_address;
    private String tixian_tips;
    private String allowed_money;

    private Intent intent;
    private Context mContext;
    private Map<String, String> map;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_walletpullout);
        // Binding has to happen before findViewById and setListener use the view fields, which
        // stay null until this call.
        ButterKnife.bind(this);
        mContext = this;
        intent=getIntent();
        tixian_lower=intent.getStringExtra("tixian_lower");
        truename=intent.getStringExtra("truename");
        bank_sn=intent.getStringExtra("bank_sn");
        bank_address=intent.getStringExtra("bank_address");
        tixian_tips=intent.getStringExtra("tixian_tips");
        allowed_money=intent.getStringExtra("allowed_money");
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
        setTopTitle("提现");
        walletPulloutMoneyView.setHint("最低提现金额为"+tixian_lower+"元");
        // A field is prefilled only when its extra holds real text; the literal text "null" is
        // treated as missing, just like null or empty.
        if(truename!=null&&!"".equals(truename)&&!"null".equals(truename)){
            walletPulloutUserNameView.setText(truename);
        }
        if(bank_sn!=null&&!"".equals(bank_sn)&&!"null".equals(bank_sn)){
            walletPulloutBankNumView.setText(bank_sn);
        }
        if(bank_address!=null&&!"".equals(bank_address)&&!"null".equals(bank_address)){
            walletPulloutBankNameView.setText(bank_address);
        }
        tv_tixian_tips.setText("友情提示："+tixian_tips);
        tv_allowed_money.setText(allowed_money+"元");


    }

    @Override
    protected void setListener() {
        // The amount field gets two watchers, called in the order added: moneyWatcher reformats
        // the text first, then allWatcherListener re-checks the button.
        walletPulloutMoneyView.addTextChangedListener(moneyWatcher);
        walletPulloutMoneyView.addTextChangedListener(allWatcherListener);
        walletPulloutUserNameView.addTextChangedListener(allWatcherListener);
        walletPulloutBankNumView.addTextChangedListener(allWatcherListener);
        walletPulloutBankNameView.addTextChangedListener(allWatcherListener);

        walletPulloutNextBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_pullout_next:     //下一步
                showPassDialog();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: //获取支付密码
                    pwd = msg.obj.toString();
                    pullOutMoney();
                    break;
            }
        }
    };

    private String pwd;

    /**
     * Reads the four fields at send time, so edits made while the dialog was open are included.
     * The password gets a fixed suffix and goes through StringUtil.getPwd; only that result is put
     * in the request. Everything is packed into one JSON object sent as the form parameter json,
     * and XuHeApplication.mUser must be set or this throws.
     */
    public void pullOutMoney(){
        final String money=walletPulloutMoneyView.getText().toString().trim();
        String trueName=walletPulloutUserNameView.getText().toString().trim();
        String bankNum=walletPulloutBankNumView.getText().toString().trim();
        String bankName=walletPulloutBankNameView.getText().toString().trim();
        String password=StringUtil.getPwd(pwd+"xuhe");

        map=new HashMap<>();
        map.put("username",XuHeApplication.mUser.getUsername());
        map.put("token",XuHeApplication.token);
        map.put("truename",""+trueName);
        map.put("bank_sn",""+bankNum);
        map.put("bank_address",""+bankName);
        map.put("tran_amt",""+money+"");
        map.put("pay_pass",""+password+"");
        String jsonString= JSON.toJSONString(map);
        RequestParams params=new RequestParams();
        params.add("json",jsonString);
        RestClient.post(UrlUtils.pullOutMoneyUrl(),params,mContext,new LoadingResponseHandler(mContext,true,null) {
            @Override
            protected void success(String result) {
                try {
                    // A code of "0" counts as success and closes the screen; any other code shows
                    // the reply's msg, which optString turns into empty text if absent. A missing
                    // code key or non-JSON body throws JSONException, which is only printed, so
                    // the user sees no message.
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.getString("code");
                    String msg=jsonObject.optString("msg");
                    if("0".equals(code)){
                        ToastUtils.show(mContext,"提现申请成功");
                        finish();
                    }else{
                        ToastUtils.show(mContext,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Caps the amount at two decimals: for "1.234" the dot is at index 1 and 5-1-1 = 3 >
            // 2, so the text becomes the first 1+3 = 4 chars, "1.23", with the cursor at the end.
            // The setText call re-enters this watcher with the shortened text, which then passes.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    walletPulloutMoneyView.setText(s);
                    walletPulloutMoneyView.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." and the cursor is put at index 2, just after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                walletPulloutMoneyView.setText(s);
                walletPulloutMoneyView.setSelection(2);
            }

            // A leading zero may only be followed by a dot: "0.5" is kept, while "05" or "00"
            // clears the whole field; the return just ends this call.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    walletPulloutMoneyView.setText("");
                    return;
                }
            }

        }
    };

    public TextWatcher allWatcherListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Next is enabled only when amount, name and bank number all have non-blank text; the
            // bank name field triggers this check but is not required. The background drawable is
            // swapped together with the enabled state.
            if (walletPulloutMoneyView.getText().toString().trim().length() > 0
                    &&walletPulloutUserNameView.getText().toString().trim().length()>0
                    &&walletPulloutBankNumView.getText().toString().trim().length()>0) {
                walletPulloutNextBtn.setBackgroundResource(R.drawable.bg_button_rechargetwo_style);
                walletPulloutNextBtn.setEnabled(true);
            } else {
                walletPulloutNextBtn.setBackgroundResource(R.drawable.bg_button_rechargeone_style);
                walletPulloutNextBtn.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //显示输入密码框
    public void showPassDialog(){
        // The dialog receives mHandler and reports the entered password through it, which is what
        // triggers pullOutMoney.
        TipDialog passDialog = new TipDialog(this, "请输入支付密码",true, mHandler);
        passDialog.show();
    }

}
