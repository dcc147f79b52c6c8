/*
 * Shows one teacher's profile header and a paged, filterable list of that teacher's courses, keyed
 * by the "tid" intent extra. processLogic requests the teacher info; its success handler fills the
 * header and then starts the first course request. The shared fields page and type decide what
 * each course request asks for. The three tab buttons set type and reset page to 1,
 * pull-to-refresh resets page, and load-more advances it. Results accumulate in
 * courseTutorBeanList, which item clicks also read. There, type and the course's video and audio
 * fields pick which screen opens.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.adapter.CommonAdapter;
import com.midedex.xuheapp.adapter.ViewHolder;
import com.midedex.xuheapp.bean.OneCourseBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.widget.ButtonNoImg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * TutorInforActivity
 * <p>
 * 显示老师的信息和课程列表
 * <p>
 * 参数  tid  老师id
 */

public class TutorInforActivity extends BaseActivity implements ButtonNoImg.OnTVButtonCheckedChangedListener {

    /**
     * Their order in arrayList (all, audio, video) is the index setCheck uses, and it matches the
     * type value each button sets.
     */
    private ButtonNoImg btn_allcourse, btn_audio_course, btn_video_course;//所有课程，音频课程，视频课程
    private ArrayList<ButtonNoImg> arrayList = new ArrayList<ButtonNoImg>();
    private Context context;
    /**
     * Courses loaded so far across pages. It is emptied only when a page-1 request starts,
     * appended on each successful response, and indexed by click position.
     */
    private List<OneCourseBean> courseTutorBeanList = new ArrayList<OneCourseBean>();
    @BindView(R.id.ll_tutor_info_noresult)
    LinearLayout ll_tutor_info_noresult;
    @BindView(R.id.refresh_tutorinfor)
    MaterialRefreshLayout refresh_tutorinfor;//刷新
    /**
     * 1-based page number sent with each course request. pagesize is the number of courses asked
     * for per page.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Filled from the "tid" extra in loadViewLayout and sent with both the teacher and course
     * requests.
     */
    private String id = "";
    /**
     * Course filter: 0 all, 1 audio, 2 video. It is sent with each course request and read again
     * on item click, so it must match the list currently shown.
     */
    private int type = 0;
    @BindView(R.id.tutor_listview)
    ListView tutor_listview;
    private CommonAdapter<OneCourseBean> commonAdapter;
    @BindView(R.id.iv_tutor_head)
    ImageView iv_tutor_head;
    @BindView(R.id.tv_tutor_name)
    TextView tv_tutor_name;
    @BindView(R.id.tv_tuor_introduction)
    TextView tv_tuor_introduction;
    @BindView(R.id.tv_tutor_des)
    TextView tv_tutor_des;
    @BindView(R.id.ll_unfold)
    LinearLayout ll_unfold;
    @BindView(R.id.iv_unfold)
    ImageView iv_unfold;
    /**
     * False means the description is collapsed. onClickEvent flips it on each tap on the unfold
     * bar.
     */
    private boolean unfoldFlag = false;

    /**
     * 课程列表的跳转
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes courseTutorBeanList directly, which holds while the ListView has no
            // header views.
            OneCourseBean courseBean = courseTutorBeanList.get(position);
            Intent intent = new Intent();
             /*
             判断点击的条目是什么形式进行跳转
             */
            //type=1（音频列表）直接跳转到音频
            if (type == 1) {
                intent.setClass(context, AudioPlayActivity.class);
                intent.putExtra("playtype", "audio");
                intent.putExtra("gid", courseBean.getId());
                intent.putExtra("course_name", courseBean.getTitle());
            } else if (type == 2) {
                //type=2（视频列表）直接跳转到视频
                intent.setClass(context, VideoPlayingActivity.class);
                intent.putExtra("playtype", "video");
                intent.putExtra("gid", courseBean.getId());
                intent.putExtra("course_name", courseBean.getTitle());
            } else if (!courseBean.getVideo().equals("0")) {
                //视频不为0跳转到视频
                intent.setClass(context, VideoPlayingActivity.class);
                intent.putExtra("playtype", "video");
                intent.putExtra("gid", courseBean.getId());
                intent.putExtra("course_name", courseBean.getTitle());
            } else if (!courseBean.getAudio().equals("0")) {
                //音频不为0跳转到音频，否则跳转到网页
                intent.setClass(context, AudioPlayActivity.class);
                intent.putExtra("playtype", "audio");
                intent.putExtra("gid", courseBean.getId());
                intent.putExtra("course_name", courseBean.getTitle());
            } else {
                // Neither video nor audio is set, so the text page URL and course details go to
                // the web view with type 1.
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", courseBean.getText_url());
                intent.putExtra("title", courseBean.getTitle());
                intent.putExtra("type", 1);
                intent.putExtra("id", courseBean.getId());
                intent.putExtra("info", courseBean.getInfo());
                intent.putExtra("imageUrl", courseBean.getPic());
            }
            startActivity(intent);
        }
    };
    private String TAG = "OneClassifyActivity";

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tutor_infor);
        // Must run before any bound field is touched in findViewById or setListener.
        ButterKnife.bind(this);
        context = this;
        id = getIntent().getStringExtra("tid");
    }

    @Override
    protected BaseActivity getAct() {
        return TutorInforActivity.this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        setTopTitle("讲师详情");
        btn_allcourse = (ButtonNoImg) findViewById(R.id.btn_allcourse);
        arrayList.add(btn_allcourse);
        btn_audio_course = (ButtonNoImg) findViewById(R.id.btn_audio_course);
        arrayList.add(btn_audio_course);
        btn_video_course = (ButtonNoImg) findViewById(R.id.btn_video_course);
        arrayList.add(btn_video_course);

        /**
         * 刷新
         */
        refresh_tutorinfor.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pulling down restarts at page 1, which getCourseData treats as a fresh list.
                page = 1;
                getCourseData();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Incremented before the request, so after the first load a pull-up asks for page
                // 2 with 10 items.
                page++;
                getCourseData();
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }
        });


    }

    @Override
    protected void setListener() {
        tutor_listview.setOnItemClickListener(onItemClickListener);
        btn_allcourse.setOnTVButtonCheckedChangedListener(this);
        btn_audio_course.setOnTVButtonCheckedChangedListener(this);
        btn_video_course.setOnTVButtonCheckedChangedListener(this);
        ll_unfold.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        getData();
    }

    @Override
    public void onCheckedChaged(int id, boolean checked) {
        // Each tab marks itself checked, sets the filter and reloads from page 1, whatever checked
        // value arrives.
        switch (id) {
            case R.id.btn_allcourse:
                setCheck(0);
                type = 0;
                page = 1;
                getCourseData();
                break;
            case R.id.btn_audio_course:
                setCheck(1);
                type = 1;
                page = 1;
                getCourseData();
                break;
            case R.id.btn_video_course:
                setCheck(2);
                type = 2;
                page = 1;
                getCourseData();
                break;

            default:
                break;
        }
    }

    /**
     * 选中状态
     */
    private void setCheck(int index) {
        // Exactly one button ends up checked, the one at index, and every other is unchecked. For
        // example, index 1 checks only the audio tab.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == index) {
                arrayList.get(index).setChecked(true);
            } else {
                arrayList.get(i).setChecked(false);
            }
        }
    }

    /**
     * 获取老师信息
     */
    private void getData() {
        // Loads the teacher header first. The course list is requested once this response has
        // succeeded, even when it can't be read.
        RequestParams params = new RequestParams();
        params.put("json", StringUtil.jsonId(id));
        RestClient.post("http://api.tutorapp.example/home/wap/teacher_info.html", params, context, new LoadingResponseHandler(context, true, refresh_tutorinfor) {
            @Override
            protected void success(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String teacher_data = jsonObject.getString("data");
                    // The teacher's avatar, tname, info and desc are read through OneCourseBean.
                    OneCourseBean oneCourseBean = JSON.parseObject(teacher_data, OneCourseBean.class);
                    // A blank avatar skips Glide and shows the default head image. Otherwise Glide
                    // center-crops the image, rounds it with GlideCircleTransform, and uses the
                    // same default while loading or on error.
                    if (StringUtil.isBlank(oneCourseBean.getAvatar())) {
                        iv_tutor_head.setImageResource(R.mipmap.default_head_img);
                    } else {
                        Glide.with(context).load(oneCourseBean.getAvatar())
                                .centerCrop()
                                .placeholder(R.mipmap.default_head_img)
                                .error(R.mipmap.default_head_img)
                                .bitmapTransform(new GlideCircleTransform(context))
                                .into(iv_tutor_head);
                    }
                    tv_tutor_name.setText(oneCourseBean.getTname());
                    tv_tuor_introduction.setText(oneCourseBean.getInfo());
                    tv_tutor_des.setText(oneCourseBean.getDesc());
                    // Line count is known only after layout, so it is checked in a pre-draw
                    // listener. More than four lines shows the unfold bar: five lines shows it,
                    // four hides it. Returning true lets the draw go ahead.
                    final ViewTreeObserver vto = tv_tutor_des.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            //获取TextView的行数并进行相关操作
                            if (tv_tutor_des.getLineCount() > 4) {
                                ll_unfold.setVisibility(View.VISIBLE);
                            } else {
                                ll_unfold.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                } catch (Exception e) {
                    // Any parse failure, such as a missing data key, shows a network-error toast.
                    // Header fields set before the failure stay as they are.
                    ToastUtils.show(context, "网络异常");
                }
                // First course page for the current type and page, whether or not the header
                // could be read.
                getCourseData();
            }
        });
    }

    /**
     * 获取课程数据
     */
    private void getCourseData() {
        // Page 1 starts over: the list is emptied (the attached adapter is told) and the adapter
        // dropped so a new one is built. Later pages append to the same list.
        if (page == 1) {
            courseTutorBeanList.clear();
            if (commonAdapter != null) {
                commonAdapter.notifyDataSetChanged();
            }
            commonAdapter = null;
        }
        RequestParams params = new RequestParams();
        // Type and page are sent as strings, along with the teacher id and a pagesize of 10.
        params.put("json", StringUtil.jsonCouserTutor(id, "" + type, "" + page, "" + pagesize));
        RestClient.post("http://api.tutorapp.example/home/wap/tea_good_list.html", params, context, new LoadingResponseHandler(context, true, refresh_tutorinfor) {
            @Override
            protected void success(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String good_list = jsonObject.getJSONObject("data").getString("good_list");
                    // Size before appending, compared afterwards to detect a page that added
                    // nothing.
                    int size = courseTutorBeanList.size();
                    courseTutorBeanList.addAll(com.alibaba.fastjson.JSONObject.parseArray(good_list, OneCourseBean.class));
                    // Only an entirely empty list shows the no-result view. An empty later page
                    // leaves the earlier courses visible.
                    if (courseTutorBeanList.size() == 0) {
                        tutor_listview.setVisibility(View.GONE);
                        ll_tutor_info_noresult.setVisibility(View.VISIBLE);
                    } else {
                        tutor_listview.setVisibility(View.VISIBLE);
                        ll_tutor_info_noresult.setVisibility(View.GONE);

                        // No adapter means this is the first result since a page-1 reset. A new
                        // adapter is built over the list and attached, so a new tab starts its
                        // list from scratch.
                        if (null == commonAdapter) {
                            commonAdapter = new CommonAdapter<OneCourseBean>(context, courseTutorBeanList, R.layout.aty_tutor_infor_item) {
                                @Override
                                public void convert(ViewHolder helper, OneCourseBean item) {
                                    helper.setText(R.id.tv_course_name, item.getTitle());
                                    helper.setText(R.id.tv_course_intro, item.getInfo());
                                    helper.setText(R.id.tv_course_num, "播放:" + item.getPlaynum());

                                    // vip values "0" to "3" pick the free icon or a level icon.
                                    // Any other value sets no icon.
                                    if (item.getVip().equals("0")) {
                                        helper.setImageResource(R.id.iv_vip, R.mipmap.free_vip);
                                    } else if (item.getVip().equals("1")) {
                                        helper.setImageResource(R.id.iv_vip, R.mipmap.vip1);
                                    } else if (item.getVip().equals("2")) {
                                        helper.setImageResource(R.id.iv_vip, R.mipmap.vip2);
                                    } else if (item.getVip().equals("3")) {
                                        helper.setImageResource(R.id.iv_vip, R.mipmap.vip3);
                                    }
                                    helper.setImageByUrl(R.id.iv_course_img, item.getPic(), R.mipmap.default_head_img);
                                }
                            };
                            tutor_listview.setAdapter(commonAdapter);
                        } else {
                            // An adapter already exists, so this is a later page. If nothing was
                            // added, for example the size stays 20 after page 3, the end-of-data
                            // toast shows instead of a refresh.
                            if (size == courseTutorBeanList.size()) {
                                ToastUtils.show(context, "已获取所有数据");
                            } else {
                                commonAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    protected void onClickEvent(View view) {
        // Only the unfold bar is handled. It toggles between four visible lines with a down arrow
        // and up to 100 lines with an up arrow.
        switch (view.getId()) {
            case R.id.ll_unfold:
                if (unfoldFlag) {
                    iv_unfold.setImageResource(R.mipmap.intro_down);
                    //隐藏
                    tv_tutor_des.setMaxLines(4);
                    unfoldFlag = false;
                } else {
                    iv_unfold.setImageResource(R.mipmap.intro_up);
                    //直接赋一个较大的值
                    tv_tutor_des.setMaxLines(100);
                    unfoldFlag = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
