/*
 * Shows one order's details. It reads the order number, status and id from the launching intent
 * and fills the phone and order-number fields at once. It then asks the server for the order
 * record, which fills the picture, title and both amounts. The status string sets the payment
 * label and whether the cancel and pay buttons show. The fetched record, held in bean, is shared
 * with the click handlers, which open a course or VIP screen, start payment or send a cancel
 * request; a result code of 101 from a started screen closes this one with result 1.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.OrderListBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDatailActivity extends BaseActivity implements
        View.OnClickListener {

    Handler mHandler;
    private final String TAG = "OrderDatailActivity";
    /**
     * Starts as the launching intent and is replaced by each intent built in onClickEvent, so
     * setResult passes whichever intent was assigned last.
     */
    private Intent intent;

    private TextView tv_tel;
    private TextView tv_detail;
    private TextView tv_payfor;
    private TextView tv_class_money;
    private TextView tv_amt;
    private ImageView iv_icon_order;
    private TextView tv_oder_item;
    private LinearLayout ll_course_detail;
    private Button btn_cancel_oder;
    private Button btn_order_quick;
    private String type;
    private String order_sn;
    private String order_status;
    private String id;
    private OrderListBean bean;
    private List<OrderListBean> list = new ArrayList<OrderListBean>();


    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.aty_order_details);
        XuHeApplication.getInstance().addActivity(this);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        // The back button and title view handed to TopView are fields inherited from BaseActivity.
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {

        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_payfor = (TextView) findViewById(R.id.tv_payfor);
        tv_class_money = (TextView) findViewById(R.id.tv_class_money);
        tv_amt = (TextView) findViewById(R.id.tv_amt);
        iv_icon_order = (ImageView) findViewById(R.id.iv_icon_order);
        tv_oder_item = (TextView) findViewById(R.id.tv_oder_item);
        ll_course_detail = (LinearLayout) findViewById(R.id.ll_course_detail);
        btn_cancel_oder = (Button) findViewById(R.id.btn_cancel_oder);
        btn_order_quick = (Button) findViewById(R.id.btn_order_quick);
    }

    @Override
    protected void setListener() {

        ll_course_detail.setOnClickListener(this);
        btn_cancel_oder.setOnClickListener(this);
        btn_order_quick.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        setTopTitle("订单详情");
        intent = getIntent();
        type = getIntent().getStringExtra("type");
        order_sn = getIntent().getStringExtra("order_sn");
        order_status = getIntent().getStringExtra("order_status");
        id = getIntent().getStringExtra("id");
        tv_tel.setText(XuHeApplication.mUser.getUsername());
        tv_detail.setText(order_sn);
        // This call only queues the request, so the status checks below run before any reply
        // arrives and depend only on the intent extras.
        getData();
        // Status "-1" shows the unpaid label but hides both buttons, so such an order can be
        // neither paid nor cancelled from here.
        if (order_status.equals("-1")) {
            tv_payfor.setText("未支付");
            btn_cancel_oder.setVisibility(View.GONE);
            btn_order_quick.setVisibility(View.GONE);
        }
        // Status "0" is unpaid with both buttons shown, and "1" is paid with both hidden. Any
        // value other than "-1", "0" or "1" leaves the label and button visibility as the layout
        // defines them.
        if (order_status.equals("0")) {
            tv_payfor.setText("未支付");
            btn_cancel_oder.setVisibility(View.VISIBLE);
            btn_order_quick.setVisibility(View.VISIBLE);
        } else if (order_status.equals("1")) {
            tv_payfor.setText("已支付");
            btn_cancel_oder.setVisibility(View.GONE);
            btn_order_quick.setVisibility(View.GONE);
        }

    }

    /**
     * The request is asynchronous, so bean stays null until success() runs. The click handlers
     * below that read bean do nothing until then.
     */
    private void getData() {
        RestClient.get(UrlUtils.OrderInfo(XuHeApplication.mUser.getUsername(), XuHeApplication.token, id), context, new LoadingResponseHandler(this, true, null) {
            @Override
            protected void success(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The order arrives as the string field order_info inside data. org.json pulls
                    // it out and fastjson maps it onto OrderListBean; a missing key throws
                    // JSONException, which is caught below and leaves bean null.
                    String orderInfo = jsonObject.getJSONObject("data").getString("order_info");
                    bean = com.alibaba.fastjson.JSONObject.parseObject(orderInfo, OrderListBean.class);
                    // The picture is loaded only when the URL is non-empty and contains "http";
                    // otherwise the image view keeps whatever the layout gives it.
                    if (!TextUtils.isEmpty(bean.getOrder_good().getPic()) && bean.getOrder_good().getPic().contains("http")) {
                        Picasso.with(OrderDatailActivity.this.context).load(bean.getOrder_good().getPic()).into(iv_icon_order);
                    }
                    tv_oder_item.setText(bean.getOrder_good().getTitle());
                    // tran_amt fills the class-money field and amt fills the total field, each
                    // prefixed with a yuan sign, e.g. "￥99".
                    tv_class_money.setText("￥" + bean.getTran_amt());
                    tv_amt.setText("￥" + bean.getAmt());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.ll_course_detail:
                if (bean == null) {
                    break;
                }
                // Types "0" and "1" both open the offline course detail with the goods id and
                // orderStatus "1", type "2" opens the VIP purchase screen, and any other type does
                // nothing.
                if (bean.getType().equals("0")) {
                    intent = new Intent(this, OfflineCourseDetailActivity.class);
                    intent.putExtra("activ_id", bean.getOrder_good().getId());
                    intent.putExtra("orderStatus", "1");
                    startActivity(intent);
                } else if (bean.getType().equals("1")) {
                    intent = new Intent(this, OfflineCourseDetailActivity.class);
                    intent.putExtra("activ_id", bean.getOrder_good().getId());
                    intent.putExtra("orderStatus", "1");
                    startActivity(intent);
                } else if (bean.getType().equals("2")) {
                    intent = new Intent(this, BuyVIPActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_cancel_oder:

                // The cancel request uses the same username, token and order id as the detail
                // fetch. A reply code of "0" shows a success toast; any other code shows the
                // server's msg.
                RestClient.get(UrlUtils.delOrder(XuHeApplication.mUser.getUsername(), XuHeApplication.token, id), context, new LoadingResponseHandler(context, true, null) {
                    @Override
                    protected void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if ("0".equals(code)) {
                                ToastUtils.show(OrderDatailActivity.this.context, "取消订单成功");
                            } else {
                                ToastUtils.show(OrderDatailActivity.this.context, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
                // These run as soon as the request is queued, before its reply, so the caller
                // receives result 1 whatever the server answers.
                setResult(1, intent);
                finish();
                break;
            case R.id.btn_order_quick:
                if (bean == null) {
                    break;
                }
                // The pay screen gets the order number, type, amount and title from the fetched
                // bean, not from the intent extras, and is started with request code 2.
                intent = new Intent(context, PayActivity.class);
                intent.putExtra("order_sn", bean.getOrder_sn());
                intent.putExtra("type", bean.getType());
                intent.putExtra("tran_amt", bean.getTran_amt());
                intent.putExtra("title", bean.getOrder_good().getTitle());
                startActivityForResult(intent, 2);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so 101 from any screen this
        // activity started closes it with result 1 and the last intent it assigned.
        switch (resultCode) {
            case 101:
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
