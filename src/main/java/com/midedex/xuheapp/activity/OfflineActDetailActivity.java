/*
 * Shows one offline activity, identified by the activ_id extra, and lets the user share it, expand
 * its description, sign up, and page through the people already signed up. onCreate binds the
 * views, and init sends the detail request; on success it stores the parsed OfflineBean and
 * messages mHandler, which fills the screen and then requests the first page of sign-ups.
 * Pull-to-refresh repeats the detail load, while pull-up appends further sign-up pages into
 * personList, which SignPersonAdapter reads for the grid. A free activity is signed up for
 * directly and a paid one goes through SubmitOrderActivity. A successful free sign-up, or a 101
 * result from the order screen, reloads the list and disables the button.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.OfflineBean;
import com.midedex.xuheapp.bean.SignPersonBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.ShareUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineActDetailActivity extends Activity implements View.OnClickListener {

    /**
     * The fields below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.offline_act_refresh)
    MaterialRefreshLayout moreRefreshView;

    @BindView(R.id.sv_activity_detail)
    ScrollView detailScrollView;
    @BindView(R.id.iv_activityDetail_back)
    ImageView acDetailBackImgView;
    @BindView(R.id.iv_activityDetail_title_img)
    ImageView acDetailImgView;
    @BindView(R.id.tv_activityDetail_title_content)
    TextView acDetailTitleView;
    @BindView(R.id.tv_activityDetail_price)
    TextView acDetailPriceView;
    @BindView(R.id.tv_activityDetail_time)
    TextView acDetailTimeView;
    @BindView(R.id.tv_activityDetail_location)
    TextView acDetailLocationView;
    @BindView(R.id.tv_activityDetail_details)
    TextView acDetailDetailView;
    @BindView(R.id.ll_activityDetail_showMore) LinearLayout showMoreLayout;
    @BindView(R.id.tv_activityDetail_endtime)
    TextView acDetailEndTimeView;
    @BindView(R.id.iv_activityDetail_showMore) ImageView showMoreImgView;
    @BindView(R.id.tv_activityDetail_signPerson)
    TextView acDetailPersonView;
    @BindView(R.id.gv_activityDetail_signPerson)
    GridViewInScrollView personGridView;
    @BindView(R.id.btn_to_signUp) TextView signUpBtn;
    @BindView(R.id.btn_offlineactdetail_share) TextView shareBtn;

    private Context context;
    private LayoutInflater mInflater;

    /**
     * The only message mHandler acts on. It is sent once the detail bean has been parsed.
     */
    public static final int LOAD_MESSAGE_SUCESS = 1;
    /**
     * True while the description may show up to 100 lines, false while it is capped at 4. The
     * show-more row toggles it.
     */
    private Boolean isOpen = false;
    /**
     * Starts as the launching intent, but onClick reuses this field for the order and login
     * intents. Read the extras only in init, before any click.
     */
    private Intent intent;

    /**
     * Null until the first detail response succeeds. The share and sign-up clicks check it before
     * using it.
     */
    private OfflineBean bean;
    /**
     * Replaced wholesale by initSignPerson and appended to by loadMorePerson. The adapter reads it
     * directly rather than keeping its own copy.
     */
    private List<SignPersonBean> personList;
    private SignPersonAdapter adapter;

    /**
     * Rebuilt for each detail or sign-up request, holding only the token and activ_id.
     */
    private Map<String,String> map;
    // 获取活动id
    private String activ_id;
    /**
     * Set only when the launching intent carries it. Any non-null value hides the sign-up button.
     */
    private String orderStatus;
    private String typenow;

    /**
     * The last sign-up page requested. initSignPerson resets it to 1.
     */
    private int page;
    private int size = 10;

    private ShareUtil shareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the bind looks each view up in
        // it and fails if one is missing.
        setContentView(R.layout.activity_offlinedetail);
        ButterKnife.bind(this);
        this.context = this;
        // init needs context already set, since it builds the inflater and shows toasts with it.
        init();
    }

    private void init() {
        intent = getIntent();
        activ_id = intent.getStringExtra("activ_id");
        orderStatus = intent.getStringExtra("orderStatus");

        acDetailBackImgView.setOnClickListener(this);
        showMoreLayout.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        mInflater=LayoutInflater.from(context);

        // With no activ_id the screen stays empty apart from a retry toast. bean then stays null,
        // which the share and sign-up branches check for.
        if (activ_id != null) {
            initDatas();
        } else {
            ToastUtils.show(context,"页面异常请重试");
        }

        // Pulling down reloads the whole detail, which in turn restarts the sign-up list at page
        // 1. Pulling up only appends the next sign-up page.
        moreRefreshView.setMaterialRefreshListener(new MaterialRefreshListener(){

            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initDatas();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadMorePerson();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_activityDetail_back:
                finish();
                // The transition is set right after finish so that it replaces the default close
                // animation. onBackPressed does the same, so both exits look alike.
                overridePendingTransition(R.anim.anim_finish_in_left_right, R.anim.anim_finish_out_left_right);
                break;
            case R.id.btn_offlineactdetail_share:
                if (bean == null) {
                    break; // 详情还没有加载
                }
                // Shares the loaded title, info, picture URL and share URL taken from the bean.
                shareUtil = new ShareUtil(this);
                shareUtil.startShareInterNetImg(bean.getTitle(), bean.getInfo(), bean.getPic(), bean.getShare_url());
                break;
            case R.id.ll_activityDetail_showMore:
                // Each tap switches between a 4-line cap and a 100-line cap and swaps the arrow
                // icon to match.
                if (isOpen) {
                    acDetailDetailView.setMaxLines(4);
                    showMoreImgView.setImageResource(R.mipmap.intro_down);
                    isOpen = false;
                } else {
                    acDetailDetailView.setMaxLines(100);
                    showMoreImgView.setImageResource(R.mipmap.intro_up);
                    isOpen = true;
                }
                break;
            case R.id.btn_to_signUp:
                // A token that is null or empty counts as logged out and opens LoginActivity
                // instead.
                if (XuHeApplication.token != null && !"".equals(XuHeApplication.token)) {
                    if (bean == null) {
                        break; // 详情还没有加载
                    }
                    // 判断是否收费
                    if (bean.getIs_cash().equals("0")) {
                        // 免费报名
                        toSignUp();
                    } else {
                        // 收费报名
                        intent = new Intent(OfflineActDetailActivity.this,SubmitOrderActivity.class);
                        // Any is_cash value other than 0 or 1 is sent as sType 3. For example, 1
                        // gives sType 2 and 2 gives sType 3.
                        if (bean.getIs_cash().equals("1")) {
                            intent.putExtra("sType",2);
                        } else {
                            intent.putExtra("sType",3);
                        }
                        intent.putExtra("type",0);
                        // 活动id
                        intent.putExtra("id",bean.getId());
                        // 报名需要的money
                        intent.putExtra("money",bean.getAmt());
                        // 活动标题
                        intent.putExtra("title",bean.getTitle());
                        // 活动详情
                        intent.putExtra("info",bean.getInfo());

                        // Request code 1 is not checked when the screen returns; onActivityResult
                        // looks only at result code 101.
                        startActivityForResult(intent,1);
                        overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                    }
                } else {
                    intent = new Intent(OfflineActDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    // 监听手机物理键返回按钮
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, so the transition below replaces its
        // default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_finish_in_left_right, R.anim.anim_finish_out_left_right);
    }

    // 请求活动详情
    public void initDatas() {
        // fastjson serializes the token and id into one JSON string, which the URL builder takes
        // as its only argument.
        map = new HashMap<>();
        map.put("token",XuHeApplication.token);
        map.put("activ_id",activ_id);
        String jsonString = JSON.toJSONString(map);

        RestClient.get(UrlUtils.offlineDetail(jsonString),context,
                new LoadingResponseHandler(context,true,null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when code or msg is missing. The catch only
                    // prints the trace, so the screen is left as it was.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // Only code 0 counts as success. Any other code shows the server's msg as a
                    // toast.
                    if ("0".equals(code)) {
                        String data = jsonObject.getString("data");
                        bean = JSON.parseObject(data,OfflineBean.class);

                        // The views are filled in mHandler's handler for this message, not in this
                        // callback.
                        mHandler.sendEmptyMessage(LOAD_MESSAGE_SUCESS);
                    } else {
                        ToastUtils.show(context,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created while the activity is constructed, so this Handler uses the main looper. Both
     * handleMessage and the runnables posted to it run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Relies on bean being set, since initDatas sends this message only after parsing
                // it.
                case LOAD_MESSAGE_SUCESS:
                    // 报名按钮颜色状态
                    // 订单状态为空时显示
                    if (orderStatus == null) {
                        // 是否报名
                        if (bean.getIs_apply().equals("1")) {
                            // is_apply 1 means the current user has already signed up, so the
                            // button becomes a disabled grey 已报名 label.
                            signUpBtn.setText("已报名");
                            signUpBtn.setBackgroundResource(R.drawable.bg_has_signup_style);
                            signUpBtn.setTextColor(Color.parseColor("#696969"));
                            signUpBtn.setEnabled(false);
                        }

                        // 活动的显示与隐藏
                        if (bean.getTypenow().equals("1")) {
                            // The button stays visible only when typenow is 1. Any other value
                            // hides it, even if it was just disabled above.
                            signUpBtn.setVisibility(View.VISIBLE);
                        } else {
                            signUpBtn.setVisibility(View.GONE);
                        }
                    } else {
                        // A caller that passed orderStatus gets no sign-up button at all, whatever
                        // is_apply or typenow say.
                        signUpBtn.setVisibility(View.GONE);
                    }

                    // The sign-up list is requested on every detail load, so a pull-to-refresh
                    // also restarts it at page 1.
                    initSignPerson();

                    //加载异步存储简介图片
                    Picasso.with(context)
                            .load("".equals(bean.getPic()) ? null : bean.getPic())
                            .placeholder(R.mipmap.offline_default_img)
                            .error(R.mipmap.offline_default_img)
                            .into(acDetailImgView);
                    // The image request above turns an empty picture URL into null, so Picasso
                    // shows the default image instead of trying to load an empty address.
                    acDetailTitleView.setText(bean.getTitle());
                    // 判断纯收费还是免费
                    if (bean.getIs_cash().equals("0")) {
                        acDetailPriceView.setText("免费");
                    } else {
                        // A paid activity shows ￥ followed by amt exactly as received.
                        acDetailPriceView.setText("￥" + bean.getAmt());
                    }
                    // 开始时间转换
                    String startTime = DateUtil.transTime(bean.getStart_time());
                    // DateUtil.transTime turns the raw start_time into display text. The end time
                    // below goes through the same conversion.
                    acDetailTimeView.setText(startTime);

                    // 结束时间转换
                    String endTime = DateUtil.transTime(bean.getEnd_time());
                    acDetailEndTimeView.setText(endTime);

                    acDetailLocationView.setText(bean.getAddress());
                    acDetailDetailView.setText(bean.getInfo());

                    // The line count is known only after layout, so the check runs before each
                    // draw. More than 4 lines shows the show-more row; otherwise the row is
                    // hidden. Returning true lets every draw go ahead.
                    ViewTreeObserver vto = acDetailDetailView.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            if (acDetailDetailView.getLineCount() > 4) {
                                showMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                showMoreLayout.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };
    // 请求报名人群
    private void initSignPerson() {
        // Always starts again from page 1, asking for 8 people per page, and replaces the whole
        // list.
        page=1;
        RestClient.get(UrlUtils.offlineSignPerson(XuHeApplication.token,activ_id,""+page,"8"),context,
                new LoadingResponseHandler(context,true,moreRefreshView) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {
                        // On success, the server's msg becomes the text of the sign-up heading.
                        acDetailPersonView.setText(msg);

                        // Each first-page load installs a fresh adapter instead of notifying the
                        // old one.
                        personList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("data"),SignPersonBean.class);
                        adapter = new SignPersonAdapter();
                        personGridView.setAdapter(adapter);

                        // 列表加载后滚动回顶部
                        detailScrollView.smoothScrollTo(0,0);
                    } else {
                        ToastUtils.show(context,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //加载报名人群
    private void loadMorePerson() {
        // The page is advanced before the request. Without a first page yet, the rows start a new
        // personList.
        page++;
        // Sends the same query as initSignPerson but with the advanced page, for example page 2
        // after the first load.
        RestClient.get(UrlUtils.offlineSignPerson(XuHeApplication.token,activ_id,""+page,"8"),context,
                new LoadingResponseHandler(context,true,moreRefreshView) {
                    @Override
                    protected void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if ("0".equals(code)) {
                                acDetailPersonView.setText(msg);

                                List<SignPersonBean> temp = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("data"),SignPersonBean.class);
                                // An empty or missing page leaves the list untouched and shows a
                                // toast saying everything has been loaded.
                                if (temp != null && temp.size() > 0) {
                                    if (personList == null) {
                                        personList = new ArrayList<>();
                                    }
                                    personList.addAll(temp);
                                    // The first rows to arrive through this path install the
                                    // adapter. Later rows only refresh the grid, which re-reads
                                    // personList.
                                    if (adapter == null) {
                                        adapter = new SignPersonAdapter();
                                        personGridView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtils.show(context,"已加载完全部数据");
                                }
                            } else {
                                ToastUtils.show(context,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //活动报名
    private void toSignUp() {
        // Sends the same token and activ_id JSON as initDatas, but to the sign-up URL.
        map = new HashMap<>();
        map.put("token",XuHeApplication.token);
        map.put("activ_id",activ_id);
        String jsonString = JSON.toJSONString(map);

        RestClient.get(UrlUtils.to_SignUp(jsonString),context,
                new LoadingResponseHandler(context,true,null) {
                    @Override
                    protected void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if ("0".equals(code)) {
                                ToastUtils.show(context,msg);
                                // Reloading the list and disabling the button are posted through
                                // mHandler. onActivityResult repeats the same steps when the paid
                                // path returns 101.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initSignPerson();

                                        signUpBtn.setText("已报名");
                                        signUpBtn.setBackgroundResource(R.drawable.bg_has_signup_style);
                                        signUpBtn.setTextColor(Color.parseColor("#696969"));
                                        signUpBtn.setEnabled(false);
                                    }
                                });
                            } else {
                                ToastUtils.show(context,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 结果码为101时刷新报名数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 counts. Any other result, including a cancelled order screen,
        // leaves the button active.
        if (resultCode == 101) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initSignPerson();

                    signUpBtn.setText("已报名");
                    signUpBtn.setBackgroundResource(R.drawable.bg_has_signup_style);
                    signUpBtn.setTextColor(Color.parseColor("#696969"));
                    signUpBtn.setEnabled(false);
                }
            });
        }
    }

    // 报名人群适配器
    class SignPersonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An adapter set before any page has arrived reports zero cells.
            return personList == null ? 0 : personList.size();
        }
        @Override
        public Object getItem(int i) {
            // Relies on the grid asking only for positions below getCount.
            return personList.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The position serves as the item id.
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled cell already carries its ViewHolder in its tag, so the child lookups
            // happen only once per new cell.
            if (view == null) {
                holder=new ViewHolder();
                // Inflated with no parent, so the item root's layout parameters are not applied,
                // and the grid supplies its own.
                view = mInflater.inflate(R.layout.sign_person_item, null);
                holder.personPhotoView = (ImageView)view.findViewById(R.id.iv_person_photo);
                holder.personNameView = (TextView)view.findViewById(R.id.tv_person_name);
                view.setTag(holder);
            } else {
                holder=(ViewHolder)view.getTag();
            }
            // Each avatar is center-cropped and drawn through GlideCircleTransform, with the
            // default head image shown while loading or on error. Glide ties the request to this
            // view, so a recycled cell switches to the new person's avatar.
            Glide.with(context)
                    .load(personList.get(i).getAvatar())
                    .centerCrop()
                    .placeholder(R.mipmap.default_head_img)
                    .error(R.mipmap.default_head_img)
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into(holder.personPhotoView);
            holder.personNameView.setText(personList.get(i).getNickname());
            return view;
        }
        /**
         * Holds the two child views of one grid cell.
         */
        class ViewHolder {
            ImageView personPhotoView;
            TextView personNameView;
        }
    }

}
