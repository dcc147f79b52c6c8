/*
 * Shows an order confirmation screen, lets the user bind, change or remove an inviter, then
 * creates the order and opens PayActivity. processLogic reads the intent extras, fills the text
 * views and calls getData. getData's response sets orderBeforeResponse, and addInvite and cancel
 * later change its puser. Each server call posts one "json" parameter built by toJson from the
 * logged-in username and token plus call-specific fields. When the payment screen returns result
 * code 101, that code is passed on and this activity closes.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.AddOrderResponseBean;
import com.midedex.xuheapp.bean.OrderBeforeResponse;
import com.midedex.xuheapp.bean.PuserBean;
import com.midedex.xuheapp.dialog.FixDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import org.json.JSONException;

/**
 * Views and click handlers come from Butter Knife, so the BaseActivity hooks for finding views and
 * setting listeners are left empty.
 */
public class SubmitOrderActivity extends BaseActivity {

    /**
     * Read from the intent with a default of 2; it is sent to the server as "type" and also
     * decides whether the VIP time row can appear.
     */
    private int type;
    private String id;
    private String money;
    private String title;
    private String info;
    @BindView(R.id.civ_head_img)
    ImageView civHeadImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_yaoqing)
    LinearLayout llYaoqing;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Response of the pre-order call; addInvite and cancel replace or clear its puser after that
     * call succeeds.
     */
    OrderBeforeResponse orderBeforeResponse;
    /**
     * Default 1, and forced to 1 whenever type is 2; it goes to PayActivity under the "type" key,
     * not type itself.
     */
    private int sType;
    private IWXAPI msgApi;
    private AddOrderResponseBean addOrderResponseBean;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_vip_time)
    LinearLayout llVipTime;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;


    /**
     * ButterKnife.bind must run after setContentView, because it looks the ids up in the content
     * view that this call installs.
     */
    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_order);
        ButterKnife.bind(this);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        // topbar_iv_back and topbar_tv_title are inherited from BaseActivity.
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void processLogic() {
        setTopTitle("提交订单");
        // Missing extras fall back to type 2 and sType 1; missing string extras stay null.
        type = getIntent().getIntExtra("type", 2);
        sType = getIntent().getIntExtra("sType", 1);
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        title = getIntent().getStringExtra("title");
        info = getIntent().getStringExtra("info");
        // For example, extras type 2 and sType 3 leave sType at 1.
        if (type == 2) {
            sType = 1;
        }
        tvMoney.setText(money);
        tvPayMoney.setText(money);
        tvInfo.setText(info);
        tvTitle.setText(title);
        // The price, title and info come straight from the intent; only the VIP time and inviter
        // row wait for getData's response.
        getData();

        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Treats the arguments as key and value pairs in an insertion-ordered fastjson object, so
     * toJson("a","1","b") gives {"a":"1"}: a trailing key without a value is dropped by the i + 1
     * bound.
     */
    private static String toJson(String... keyValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            object.put(keyValues[i], keyValues[i + 1]);
        }
        return object.toJSONString();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // String.valueOf turns a null id or token into the text "null" instead of failing.
        params.put("json", toJson(
                "username", String.valueOf(XuHeApplication.mUser.getUsername()),
                "token", String.valueOf(XuHeApplication.token),
                "type", String.valueOf(type),
                "id", String.valueOf(id)));
        RestClient.post(UrlUtils.orderBefore(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String json) {
                // orderBeforeResponse stays null until this response arrives. addInvite and cancel
                // write into it afterwards.
                orderBeforeResponse = JSONObject.parseObject(json, OrderBeforeResponse.class);
                //开通vip才有时间
                if (orderBeforeResponse.data.vipinfo != null && type == 2) {
                    llVipTime.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    String s = "";
                    // A day count of exactly "0天" shows the red permanent label instead of a
                    // number, and no extra days are appended in that case.
                    if ("0天".equals(orderBeforeResponse.data.vipinfo.day_num)){
                        s = "<font color=#F5564C>永久</font>";
                    }else{
                        s = "<font color=#F5564C>" + orderBeforeResponse.data.vipinfo.day_num + "</font>";
                        //有额外赠送天数时追加显示
                        if(!TextUtils.isEmpty(orderBeforeResponse.data.vipinfo.ext_day)
                                && !orderBeforeResponse.data.vipinfo.ext_day.equalsIgnoreCase("0")){
                            s +="(额外赠送" + orderBeforeResponse.data.vipinfo.ext_day + ")";
                        }
                    }
                    tvTime.setText(Html.fromHtml(s));
                }
                //is_mod为0时隐藏邀请人
                if (orderBeforeResponse.data.is_mod == 0) {
                    llYaoqing.setVisibility(View.GONE);
                } else {
                    llYaoqing.setVisibility(View.VISIBLE);
                    // With no inviter or an empty pid the row shows the prompt state; the "新增绑定"
                    // label set here is the text fix later checks.
                    if (orderBeforeResponse.data == null || orderBeforeResponse
                            .data.puser == null || TextUtils.isEmpty(orderBeforeResponse
                            .data.puser.pid)) {
                        civHeadImg.setVisibility(View.GONE);
                        tvName.setText("请选择您的邀请人");
                        btnCancel.setVisibility(View.GONE);
                        btnAdd.setText("新增绑定");
                    } else {
                        // The avatar is loaded only when its URL contains "http"; otherwise the
                        // image view is left as it is.
                        if (!TextUtils.isEmpty(orderBeforeResponse.data.puser.avatar)
                                && orderBeforeResponse.data.puser.avatar.contains("http")) {
                            Glide.with(SubmitOrderActivity.this.context).load(orderBeforeResponse.data
                                    .puser.avatar).centerCrop().bitmapTransform(new GlideCircleTransform(SubmitOrderActivity.this.context)).into(civHeadImg);
                        }
                        // The displayed name prefers nickname, then truename, and finally
                        // username, which may itself be empty.
                        String name = "";
                        if (!TextUtils.isEmpty(orderBeforeResponse.data.puser.nickname)) {
                            name = orderBeforeResponse.data.puser.nickname;
                        } else if (!TextUtils.isEmpty(orderBeforeResponse.data.puser.truename)) {
                            name = orderBeforeResponse.data.puser.truename;
                        } else {
                            name = orderBeforeResponse.data.puser.username;
                        }
                        String s = "来自<font color = #F65D53>" + name + "</font>的邀请";
                        tvName.setText(Html.fromHtml(s));
                    }
                }

            }
        });
    }


    /**
     * The dialog title copies the add button's current label, so whichever of getData, addInvite
     * or cancel last set that label decides between add and modify.
     */
    @OnClick(R.id.btn_add)
    public void fix() {
        String dialogTitle = "";
        if (btnAdd.getText().toString().equalsIgnoreCase("新增绑定")) {
            dialogTitle = "新增绑定";
        } else {
            dialogTitle = "修改绑定";
        }
        FixDialog fixDialog = new FixDialog(context, FixDialog.INPUT_TYPE_PHONE, dialogTitle, "推荐人手机号", true) {
            @Override
            public void OK(String phone) {
                // An invalid number shows a toast and returns before dismiss, so the dialog stays
                // open for another try.
                if (!StringUtil.isMobile(phone)) {
                    ToastUtils.show(SubmitOrderActivity.this.context, "请输入推荐人手机号");
                    return;
                }
                addInvite(phone);
                dismiss();
            }
        };
        fixDialog.show();
    }

    /**
     * Binds the typed phone number as inviter and, on success, fills the inviter row the same way
     * getData does.
     */
    private void addInvite(String phone) {
        RequestParams params = new RequestParams();
        params.put("json", toJson(
                "invite", String.valueOf(phone),
                "username", String.valueOf(XuHeApplication.mUser.getUsername()),
                "token", String.valueOf(XuHeApplication.token)));
        RestClient.post(UrlUtils.add_invite(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String json) {
                try {
                    // data.puser is read back as a string with org.json and then parsed with
                    // fastjson; a JSONException is only logged and leaves the row unchanged.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    json = jsonObject.getJSONObject("data").getString("puser");
                    if (orderBeforeResponse.data.puser == null) {
                        orderBeforeResponse.data.puser = new PuserBean();
                    }
                    orderBeforeResponse.data.puser = JSONObject.parseObject(json, PuserBean.class);
                    if (!TextUtils.isEmpty(orderBeforeResponse.data.puser.avatar)
                            && orderBeforeResponse.data.puser.avatar.contains("http")) {
                        // Loaded with Picasso and without the circle transform that getData
                        // applies; shown again if no inviter had hidden it.
                        Picasso.with(SubmitOrderActivity.this.context).load(orderBeforeResponse.data.puser.avatar).into(civHeadImg);
                        civHeadImg.setVisibility(View.VISIBLE);
                    }
                    String name = "";
                    if (!TextUtils.isEmpty(orderBeforeResponse.data.puser.nickname)) {
                        name = orderBeforeResponse.data.puser.nickname;
                    } else if (!TextUtils.isEmpty(orderBeforeResponse.data.puser.truename)) {
                        name = orderBeforeResponse.data.puser.truename;
                    } else {
                        name = orderBeforeResponse.data.puser.username;
                    }
                    String s = "来自<font color = #F65D53>" + name + "</font>的邀请";
                    tvName.setText(Html.fromHtml(s));
                    // Showing cancel and relabelling the button means the next fix opens as a
                    // modify dialog.
                    btnCancel.setVisibility(View.VISIBLE);
                    btnAdd.setText("修改绑定");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the inviter binding on the server and, on success, returns the row to the prompt
     * state.
     */
    @OnClick(R.id.btn_cancel)
    public void cancel() {
        RequestParams params = new RequestParams();
        params.put("json", toJson(
                "username", String.valueOf(XuHeApplication.mUser.getUsername()),
                "token", String.valueOf(XuHeApplication.token)));
        RestClient.post(UrlUtils.delInvite(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String json) {
                civHeadImg.setVisibility(View.GONE);
                tvName.setText("请选择您的邀请人");
                btnCancel.setVisibility(View.GONE);
                btnAdd.setText("新增绑定");
                // Nulling puser keeps the stored response in step with the row, which now shows no
                // inviter.
                orderBeforeResponse.data.puser = null;
            }
        });


    }

    /**
     * Creates the order from type, id and the intent's money, then opens PayActivity with request
     * code 100.
     */
    @OnClick(R.id.btn_submit)
    public void submitOrder() {
        RequestParams params = new RequestParams();
        params.put("json", toJson(
                "username", String.valueOf(XuHeApplication.mUser.getUsername()),
                "token", String.valueOf(XuHeApplication.token),
                "type", String.valueOf(type),
                "id", String.valueOf(id),
                "tran_amt", String.valueOf(money)));
        RestClient.post(UrlUtils.addOrder(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String json) {
                addOrderResponseBean = JSONObject.parseObject(json, AddOrderResponseBean.class);
                Intent intent = new Intent();
                intent.setClass(SubmitOrderActivity.this.context, PayActivity.class);
                intent.putExtra("order_sn", addOrderResponseBean.data.order_sn);
                intent.putExtra("total_amt", addOrderResponseBean.data.total_amt);
                intent.putExtra("tran_amt", money);
                intent.putExtra("title", title);
                // The payment screen receives sType under "type", so a type-2 order always arrives
                // there as 1.
                intent.putExtra("type", sType);
                intent.putExtra("addtime", addOrderResponseBean.data.addtime);
                startActivityForResult(intent, 100);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; 101 is passed back to this
        // screen's caller before it closes.
        if (resultCode == 101) {
            setResult(101);
            finish();
        }

    }


}
