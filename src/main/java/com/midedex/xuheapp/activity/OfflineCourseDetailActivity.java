/*
 * Shows one offline activity's details, fetched by the activ_id extra, together with the people
 * signed up for it and a sign-up flow. onCreate binds the views and calls init, which reads the
 * extras, starts initDatas and attaches the click and pull-to-refresh listeners. initDatas parses
 * the response into bean and sends LOAD_MESSAGE_SUCESS to mHandler. Its handler fills the views
 * from bean and calls initSignPerson for the first page of people. loadMorePerson appends later
 * pages to the shared personList, which SignPersonAdapter renders. Sign-up goes either straight
 * through toSignUp or through SubmitOrderActivity, and both paths reload the people list and lock
 * the button.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 线下课程详情界面
 */
public class OfflineCourseDetailActivity extends Activity implements View.OnClickListener{

    /**
     * Activity id from the launching intent. It keys every request made here; when it is null, no
     * details are loaded.
     */
    private String activ_id;
    /**
     * Non-null only when the launching intent carried the orderStatus extra; in that case the
     * sign-up button stays hidden.
     */
    private String orderStatus;
    private Context context;
    private Intent intent;
    private Map<String, String> map;
    /**
     * Page number of the sign-up list: initSignPerson resets it to 1 and each load-more raises it
     * by one.
     */
    private int page;
    /**
     * Whether the description is expanded. The show-more click toggles it, switching the text
     * between 4 lines and maxDescripLine.
     */
    private Boolean isOpen = false;
    /**
     * Line cap for the expanded description, so text longer than 100 lines is still cut off.
     */
    private int maxDescripLine = 100;
    /**
     * Detail record from the last successful initDatas. It is null until then, which the share and
     * sign-up clicks check for.
     */
    private OfflineBean bean;
    /**
     * SignPersonAdapter reads this list directly. initSignPerson replaces it and loadMorePerson
     * appends to it.
     */
    private List<SignPersonBean> personList;
    private SignPersonAdapter adapter;
    private LayoutInflater mInflater;
    private ShareUtil shareUtil;
    private int size = 10;

    public static final int LOAD_MESSAGE_SUCESS = 1;
    /**
     * Created while the activity is constructed, so it binds to the main looper and handleMessage
     * may update views even though the message is sent from the response callback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Runs after each successful detail load. It sets the button state, starts the
                // people request and loads the poster; an empty pic string becomes null, so
                // Picasso shows the default image instead of rejecting an empty path. It then
                // fills the text fields.
                case LOAD_MESSAGE_SUCESS:

                    // A non-null orderStatus hides the button outright. Otherwise Is_apply "1"
                    // styles and disables it as already applied, and Typenow alone decides
                    // visibility. For example, Is_apply "1" with Typenow "0" styles the button and
                    // then hides it.
                    if (orderStatus == null){
                        if (bean.getIs_apply().equals("1")){
                            cdSignUpBtn.setText("已报名");
                            cdSignUpBtn.setBackgroundResource(R.drawable.bg_has_signup_style);
                            cdSignUpBtn.setTextColor(Color.parseColor("#696969"));
                            cdSignUpBtn.setEnabled(false);
                        }
                        //判断当前线下活动是否正在进行，只有在进行中才显示报名按钮
                        if (bean.getTypenow().equals("1")){     //线下活动正在进行中
                            //显示报名按钮
                            cdSignUpBtn.setVisibility(View.VISIBLE);
                        }else {
                            cdSignUpBtn.setVisibility(View.GONE);
                        }
                    }else {
                        //隐藏报名按钮
                        cdSignUpBtn.setVisibility(View.GONE);
                    }

                    //报名人员
                    initSignPerson();

                    //海报显示
                    Picasso.with(context).load("".equals(bean.getPic()) ? null : bean.getPic()).placeholder(R.mipmap.offline_default_img)
                            .error(R.mipmap.offline_default_img).into(cdImgView);
                    //标题
                    cdTitleView.setText(bean.getTitle());
                    //时间
                    String startTime = DateUtil.transTime(bean.getStart_time());
                    cdTimeView.setText(startTime);
                    //结束时间
                    String  EndTime = DateUtil.transTime(bean.getEnd_time());
                    cdEndTimeView.setText(EndTime);
                    //地点
                    cdLocationView.setText(bean.getAddress());
                    //老师头像及个人信息
                    Glide.with(context).load(bean.getTavatar()).centerCrop().placeholder(R.mipmap.default_head_img)
                            .error(R.mipmap.default_head_img).bitmapTransform(new GlideCircleTransform(context))
                            .into(cdTeacherPhoto);
                    //价格
                    if (bean.getIs_cash().equals("0")) {
                        // Is_cash "0" shows the free label; any other value shows the amount after
                        // a yuan sign, so amt "99" shows ￥99.
                        cdPriceView.setText("免费");
                    } else {
                        cdPriceView.setText("￥"+bean.getAmt());
                    }
                    cdTeacherName.setText(bean.getTname());
                    cdTeacherDegree.setText(bean.getTinfo());
                    //介绍
                    cdDetailView.setText(bean.getInfo());
                    // The line count is known only after layout, so the check waits for the
                    // pre-draw pass. More than 4 lines reveals the show-more toggle; 4 or fewer
                    // hides it.
                    ViewTreeObserver vto = cdDetailView.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            int lines = cdDetailView.getLineCount();
                            if (lines > 4){
                                cdShowMoreLayout.setVisibility(View.VISIBLE);
                            }else {
                                cdShowMoreLayout.setVisibility(View.GONE);
                            }
                            // Returning true lets the pending draw go ahead.
                            return true;
                        }
                    });

                    // The teacher row becomes clickable only here, after bean is set, so its click
                    // case can read bean.getTid().
                    cdTeacherDetail.setOnClickListener(OfflineCourseDetailActivity.this);

                    break;
            }
        }
    };

    @BindView(R.id.offline_course_refresh)
    MaterialRefreshLayout moreRefreshView;
    @BindView(R.id.sv_course_detail)
    ScrollView cdScrollView;
    @BindView(R.id.iv_courseDetail_back)
    ImageView cdBackImgView;
    @BindView(R.id.iv_courseDetail_title_img)
    ImageView cdImgView;
    @BindView(R.id.tv_courseDetail_title_content)
    TextView cdTitleView;
    @BindView(R.id.tv_courseDetail_price)
    TextView cdPriceView;
    @BindView(R.id.tv_courseDetail_time)
    TextView cdTimeView;
    @BindView(R.id.tv_courseDetail_endtime)
    TextView cdEndTimeView;
    @BindView(R.id.tv_courseDetail_location)
    TextView cdLocationView;
    @BindView(R.id.rl_teacher_detail)
    RelativeLayout cdTeacherDetail;
    @BindView(R.id.img_courseDetail_teacher_photo)
    ImageView cdTeacherPhoto;
    @BindView(R.id.tv_courseDetail_teacher_name)
    TextView cdTeacherName;
    @BindView(R.id.tv_courseDetail_teacher_degree)
    TextView cdTeacherDegree;
    @BindView(R.id.tv_courseDetail_details)
    TextView cdDetailView;
    @BindView(R.id.ll_courseDetail_showMore)
    LinearLayout cdShowMoreLayout;
    @BindView(R.id.iv_courseDetail_showMore)
    ImageView cdShowMoreImgView;
    @BindView(R.id.tv_courseDetail_signPerson)
    TextView cdPersonView;
    @BindView(R.id.gv_courseDetail_signPerson)
    GridViewInScrollView personGridView;
    @BindView(R.id.btn_courseDetail_signUp)
    TextView cdSignUpBtn;
    @BindView(R.id.btn_offlinecoursedetail_share)
    TextView shareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offlinecoursedetail);
        // Binding must come before init, which reads the bound views to attach listeners.
        ButterKnife.bind(this);
        context = this;

        init();
    }

    /**
     * Starts the detail request when activ_id is present and otherwise only shows an error toast.
     * The listeners are attached in either case.
     */
    private void init() {
        intent = getIntent();
        activ_id = intent.getStringExtra("activ_id");
        orderStatus = intent.getStringExtra("orderStatus");
        mInflater = LayoutInflater.from(OfflineCourseDetailActivity.this);
        if (activ_id != null){
            initDatas();
        }else {
            ToastUtils.show(context, "页面异常请重试");
        }

        cdBackImgView.setOnClickListener(this);
        cdShowMoreLayout.setOnClickListener(this);
        cdSignUpBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        // Pull-down reloads the details, which also restarts the people list at page 1; pull-up
        // fetches the next page of people.
        moreRefreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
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
        // Dispatches by view id across the views that use this activity as their click listener.
        switch (view.getId()){
            case R.id.iv_courseDetail_back:
                finish();
                // Applies the same exit animation as onBackPressed, right after finish.
                overridePendingTransition(R.anim.anim_finish_in_left_right, R.anim.anim_finish_out_left_right);
                break;
            case R.id.btn_offlinecoursedetail_share:   //分享
                // Share and sign-up ignore clicks until the details have loaded.
                if (bean == null) {
                    break; // 详情还没有加载
                }
                shareUtil = new ShareUtil(this);
                shareUtil.startShareInterNetImg(bean.getTitle(), bean.getInfo(), bean.getPic(), bean.getShare_url());
                break;
            case R.id.rl_teacher_detail:    //点击老师
                intent = new Intent(this, TutorInforActivity.class);
                intent.putExtra("tid", bean.getTid());
                startActivity(intent);
                overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.ll_courseDetail_showMore:   //介绍的 显示更多
                // Collapsing returns to 4 lines, the same threshold the pre-draw check uses to
                // show the toggle.
                if (isOpen){
                    cdDetailView.setMaxLines(4);
                    cdShowMoreImgView.setImageResource(R.mipmap.intro_down);
                    isOpen = false;
                }else {
                    cdDetailView.setMaxLines(maxDescripLine);
                    cdShowMoreImgView.setImageResource(R.mipmap.intro_up);
                    isOpen = true;
                }
                break;
            case R.id.btn_courseDetail_signUp:   //我要报名按钮

                // A null or empty token sends the user to login, and the click does nothing else.
                if (XuHeApplication.token == null || "".equals(XuHeApplication.token)) {  //未登录
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (bean == null) {
                        break; // 详情还没有加载
                    }

                    // Is_cash "0" signs up at once; every other value goes through
                    // SubmitOrderActivity.
                    if (bean.getIs_cash().equals("0")){   //免费

                        toSignUp();

                    }else{  //收费

                        //跳转到订单提交页面
                        intent = new Intent(OfflineCourseDetailActivity.this, SubmitOrderActivity.class);
                        // sType is 2 for Is_cash "1" and 3 for any other value that is not "0".
                        if (bean.getIs_cash().equals("1")){
                            intent.putExtra("sType", 2);
                        }else {
                            intent.putExtra("sType", 3);
                        }
                        intent.putExtra("type", 1);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("money", bean.getAmt());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("info", bean.getInfo());
                        // Uses request code 1. onActivityResult reacts to result code 101 without
                        // checking the request code.
                        startActivityForResult(intent, 1);      //带返回的跳转
                        overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                    }

                }
                break;
        }
    }

    /**
     * Sends token and activ_id as one fastjson-serialized string to the detail URL. On code "0" it
     * stores data in bean and hands rendering to mHandler; otherwise it toasts the server msg.
     * Pull-down refresh calls it as well.
     */
    public void initDatas() {
        map = new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("activ_id",activ_id);
        String jsonString = JSON.toJSONString(map);
        RestClient.get(UrlUtils.offlineDetail(jsonString), context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when code or msg is missing. That case is
                    // only logged and leaves the screen as it was.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {  //请求成功
                        String data = jsonObject.getString("data");
                        bean = JSON.parseObject(data, OfflineBean.class);
                        //发送消息
                        mHandler.sendEmptyMessage(LOAD_MESSAGE_SUCESS);
                    } else {
                        ToastUtils.show(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_finish_in_left_right, R.anim.anim_finish_out_left_right);
    }

    /**
     * 获取报名人员
     */
    private void initSignPerson(){
        // Always restarts at page 1 and passes the same "8" argument as loadMorePerson, so a
        // refresh replaces the list rather than extending it.
        page = 1;
        RestClient.get(UrlUtils.offlineSignPerson(XuHeApplication.token, activ_id, "" + page,"8"), context, new LoadingResponseHandler(context, true,moreRefreshView) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // On success, msg holds the text for the sign-up count label.
                    if ("0".equals(code)) {  //请求成功
                        //报名人数
                        cdPersonView.setText(msg);
                        //设置报名人员头像
                        String data = jsonObject.getString("data");
                        // The list and the adapter are replaced outright, which discards rows
                        // appended by earlier load-more calls.
                        personList = com.alibaba.fastjson.JSONObject.parseArray(data, SignPersonBean.class);
                        adapter = new SignPersonAdapter();
                        personGridView.setAdapter(adapter);
                        // Scrolls back to the top once the grid has been refilled.
                        cdScrollView.smoothScrollTo(0,0);
                    } else {
                        ToastUtils.show(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载更多报名人员
     */
    private void loadMorePerson(){
        // The page advances before the request, so page 1 followed by one pull-up asks for page 2.
        page++;
        RestClient.get(UrlUtils.offlineSignPerson(XuHeApplication.token, activ_id, "" + page,"8"), context, new LoadingResponseHandler(context, true,moreRefreshView) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {  //请求成功
                        //报名人数
                        cdPersonView.setText(msg);
                        //设置报名人员头像
                        String data = jsonObject.getString("data");
                        List<SignPersonBean> temp = com.alibaba.fastjson.JSONObject.parseArray(data, SignPersonBean.class);
                         // A null or empty page means no more rows: a toast is shown and the list
                         // is left unchanged.
                         if (temp != null && temp.size() > 0) {
                             // Appends to the list built by initSignPerson; without a first page
                             // yet, the rows start a new list.
                             if (personList == null) {
                                 personList = new ArrayList<>();
                             }
                             personList.addAll(temp);
                             // If no adapter exists yet, one is created over personList; otherwise
                             // notifyDataSetChanged redraws the grid from the longer list.
                             if (adapter == null) {
                                 adapter = new SignPersonAdapter();
                                 personGridView.setAdapter(adapter);
                             }else {
                                 adapter.notifyDataSetChanged();
                             }
                        }else {
                            ToastUtils.show(context, "已加载完全部数据");
                        }
                    } else {
                        ToastUtils.show(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 学生报名
     */
    private void toSignUp(){
        // Sends the same token and activ_id payload as initDatas, but to the sign-up URL. On code
        // "0" it toasts the server msg, reloads the people list and locks the button.
        map = new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("activ_id",activ_id);
        String jsonString = JSON.toJSONString(map);
        RestClient.get(UrlUtils.to_SignUp(jsonString), context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {  //请求成功
                        ToastUtils.show(context, msg);
                        // The reload and button lock are posted rather than run inline, so they
                        // run after this callback returns. The styling matches the already-applied
                        // state set in mHandler.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                //当报名成功后,刷新人员列表
                                initSignPerson();
                                cdSignUpBtn.setText("已报名");
                                cdSignUpBtn.setBackgroundResource(R.drawable.bg_has_signup_style);
                                cdSignUpBtn.setTextColor(Color.parseColor("#696969"));
                                cdSignUpBtn.setEnabled(false);
                            }
                        });

                    } else {
                        ToastUtils.show(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 counts as a completed order. Any other result, including a cancel,
        // leaves the screen unchanged.
        if (resultCode == 101) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //当报名成功后,刷新人员列表
                    initSignPerson();
                    cdSignUpBtn.setText("已报名");
                    cdSignUpBtn.setBackgroundResource(R.drawable.bg_has_signup_style);
                    cdSignUpBtn.setTextColor(Color.parseColor("#696969"));
                    cdSignUpBtn.setEnabled(false);
                }
            });

        }
    }

    /**
     * Renders personList as avatar-and-name cells. It reads the activity's field on each call, so
     * changes to the list appear on the next redraw.
     */
    class SignPersonAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty.
            return personList == null ? 0: personList.size();
        }

        @Override
        public Object getItem(int i) {
            // Assumes i is within the current list; getCount limits the positions the grid asks
            // for.
            return personList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as item ids.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled views reuse the ViewHolder stored in their tag and skip the findViewById
            // lookups; new views are inflated without a parent and tagged.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.sign_person_item, null);
                holder.personPhotoView =(ImageView)view.findViewById(R.id.iv_person_photo);
                holder.personNameView = (TextView)view.findViewById(R.id.tv_person_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //头像
            Glide.with(context).load(personList.get(i).getAvatar()).centerCrop().placeholder(R.mipmap.default_head_img)
                    .error(R.mipmap.default_head_img).bitmapTransform(new GlideCircleTransform(context))
                    .into(holder.personPhotoView);
            //名字
            holder.personNameView.setText(personList.get(i).getNickname());

            // The avatar is loaded through Glide with a circle transform and a default image, and
            // the name comes from the same list entry.
            return view;
        }

        class ViewHolder{
            ImageView personPhotoView;
            TextView personNameView;
        }
    }

}
