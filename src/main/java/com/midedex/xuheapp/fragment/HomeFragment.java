/*
 * Builds the home screen. onCreateView inflates and binds the layout, then getData posts to the
 * home-data URL and, on success, refills the teacher, category, goods and article lists, shows or
 * hides each section by whether its list is empty, and rebuilds the image banner with one page and
 * one dot per slide. Pull-to-refresh repeats getData from page 1, while loading more calls
 * getDataMore to append the next page of articles. The list fields are the same instances the
 * adapters hold, so item clicks index them by position. A single-thread scheduler runs ScrollTask,
 * which steps currentItem and posts SWITCH_IMG to the handler, which then moves the banner on the
 * handler's thread.
 */
package com.midedex.xuheapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.OfflineCourseDetailActivity;
import com.midedex.xuheapp.activity.SearchActivity;
import com.midedex.xuheapp.activity.SearchResultActivity;
import com.midedex.xuheapp.activity.TutorInforActivity;
import com.midedex.xuheapp.activity.TutorMoreActivity;
import com.midedex.xuheapp.activity.VideoPlayingActivity;
import com.midedex.xuheapp.activity.WebViewActivity;
import com.midedex.xuheapp.adapter.ClassifyAdapter;
import com.midedex.xuheapp.adapter.GoodsAdapter;
import com.midedex.xuheapp.adapter.TeacherAdapter;
import com.midedex.xuheapp.adapter.TextAdapter;
import com.midedex.xuheapp.adapter.ViewPagerListAdapter;
import com.midedex.xuheapp.bean.CateListBean;
import com.midedex.xuheapp.bean.GoodListBean;
import com.midedex.xuheapp.bean.SlideListBean;
import com.midedex.xuheapp.bean.TeacherListBean;
import com.midedex.xuheapp.bean.TextListBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.utils.Utils;
import com.midedex.xuheapp.widget.GridViewInScrollView;
import com.midedex.xuheapp.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Message code that tells handler to show page currentItem in the banner.
     */
    public static final int SWITCH_IMG = 0;

    @BindView(R.id.topbar_iv_right)
    ImageView topbarIvRight;
    @BindView(R.id.extend_vp_img)
    ViewPager extendVpImg;
    @BindView(R.id.dotGroupButton)
    RadioGroup dotGroupButton;
    @BindView(R.id.tv_tech_more)
    TextView tvTechMore;
    @BindView(R.id.gvsv_tech)
    GridViewInScrollView gvsvTech;
    @BindView(R.id.gvsv_classify)
    GridViewInScrollView gvsvClassify;
    @BindView(R.id.tv_video_more)
    TextView tvVideoMore;
    @BindView(R.id.gvsv_video)
    GridViewInScrollView gvsvVideo;
    @BindView(R.id.gvsv_pic)
    ListViewInScrollView gvsvPic;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.refresh)
    MaterialRefreshLayout refresh;
    @BindView(R.id.rl_teacher)
    RelativeLayout rlTeacher;
    @BindView(R.id.rl_classify)
    RelativeLayout rlClassify;
    @BindView(R.id.line1_classify)
    View line1Classify;
    @BindView(R.id.line2_classify)
    View line2Classify;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_text)
    RelativeLayout rlText;

    /**
     * The hosting activity, taken in onCreateView and used for intents, adapters, requests and
     * image loads.
     */
    private Context context;

    /**
     * Banner pages, rebuilt on each successful getData; ScrollTask uses its size as the
     * wrap-around bound for currentItem.
     */
    private List<View> imageViews;

    /**
     * Slides from the latest home response. Each page's click listener keeps its own slide object,
     * so replacing this list does not change pages already built.
     */
    private List<SlideListBean> slideListBeen;

    /**
     * Runs ScrollTask. getData shuts the old one down before starting a new one, so the old task
     * is not scheduled again alongside the new one.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Index of the banner page to show next, written by ScrollTask on the scheduler thread and
     * read by handler. It is not reset when the slides change, because the modulo in ScrollTask
     * brings it back into range: with 5 slides left at index 4 and a new list of 3, the next step
     * gives (4 + 1) % 3 = 2.
     */
    private int currentItem = 0;

    /**
     * Created once and then only cleared, refilled or appended to, never reassigned, because the
     * adapters built in getData hold these same instances.
     */
    private List<CateListBean> cateListBeen = new ArrayList<>();
    private List<GoodListBean> goodListBeen = new ArrayList<>();
    private List<TextListBean> textListBeen = new ArrayList<>();
    private List<TeacherListBean> teacherListBeen = new ArrayList<>();

    /**
     * Null until the first successful response for the current view; getData then creates each
     * adapter and afterwards only notifies it.
     */
    private TeacherAdapter teacherAdapter;
    private ClassifyAdapter classifyAdapter;
    private GoodsAdapter goodsAdapter;
    private TextAdapter textAdapter;


    /**
     * Page of articles last asked for: reset to 1 by a refresh, raised before each load-more
     * request, and stepped back only when the server answers with an empty list.
     */
    private int page = 1;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so
     * SWITCH_IMG sent from the scheduler thread is handled there and the ViewPager is changed on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_IMG:
                    extendVpImg.setCurrentItem(currentItem);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs again whenever the view is recreated, and binds every view field to the new layout
     * before any listener or request uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // A recreated view has new lists and grids: getData gives them adapters again and loads
        // page 1 of the articles
        page = 1;
        teacherAdapter = null;
        classifyAdapter = null;
        goodsAdapter = null;
        textAdapter = null;
        getData();

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(com.cjj.MaterialRefreshLayout materialRefreshLayout) {
                // A refresh starts the articles over at page 1; getData replaces the article list
                // rather than appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(com.cjj.MaterialRefreshLayout materialRefreshLayout) {
                // The page is raised before the request so getDataMore sends the new number, and
                // getDataMore lowers it again if nothing comes back. Example: after pages 1 and 2
                // are loaded, page becomes 3 and the request asks for page 3.
                page++;
                getDataMore();
            }
        });

        gvsvTech.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes teacherListBeen directly because the grid's adapter was
                // built on this same list.
                TeacherListBean teacherListBean = teacherListBeen.get(position);
                Intent intent = new Intent(context, TutorInforActivity.class);
                intent.putExtra("tid", teacherListBean.id);
                startActivity(intent);
            }
        });

        tvTechMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TutorMoreActivity.class));
            }
        });

        gvsvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category's name becomes the result screen's title and its id the filter.
                CateListBean cateListBean = cateListBeen.get(position);
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("title", cateListBean.catename);
                intent.putExtra("cate", cateListBean.id);
                startActivity(intent);
            }
        });

        tvVideoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search results with a fixed title, a vip value of "0" and an empty
                // search word.
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("title", "精彩免费视频");
                intent.putExtra("vip", "0");
                intent.putExtra("word", "");
                startActivity(intent);
            }
        });

        gvsvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodListBean goodListBean = goodListBeen.get(position);
                Intent intent = new Intent();
                // Video wins over audio: an item with video 1 and audio 1 opens as video, and only
                // items with neither flag set to 1 open in the web view with their text URL.
                if (goodListBean.video == 1) {
                    intent.setClass(context, VideoPlayingActivity.class);
                    intent.putExtra("gid", goodListBean.id);
                    intent.putExtra("course_name", goodListBean.title);
                    intent.putExtra("playtype", "video");
                } else if (goodListBean.audio == 1) {
                    intent.setClass(context, VideoPlayingActivity.class);
                    intent.putExtra("gid", goodListBean.id);
                    intent.putExtra("course_name", goodListBean.title);
                    intent.putExtra("playtype", "audio");
                } else {
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", goodListBean.id);
                    intent.putExtra("info", goodListBean.info);
                    intent.putExtra("imageUrl", goodListBean.pic);
                    intent.putExtra("url", goodListBean.text_url);
                    intent.putExtra("title", goodListBean.title);
                }
                startActivity(intent);
            }
        });
        gvsvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Articles open in the web view with the same extras as a plain goods item, but
                // the URL comes from the article's url field.
                TextListBean textListBean = textListBeen.get(position);
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", textListBean.id);
                intent.putExtra("info", textListBean.info);
                intent.putExtra("imageUrl", textListBean.pic);
                intent.putExtra("title", textListBean.title);
                intent.putExtra("url", textListBean.url);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Runs when the top-bar right icon is tapped; the binder attaches the click listener that
     * calls it.
     */
    @OnClick(R.id.topbar_iv_right)
    public void search() {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the next page of articles and appends it to textListBeen. It expects page to have been
     * raised already, which the load-more callback does.
     */
    private void getDataMore() {

        RequestParams params = new RequestParams();
        // The request body is a JSON string built by hand; for page 3 it is {"page":"3"} followed
        // by a space.
        params.put("json", "{\"page\":\"" + page + "\"} ");
        RestClient.post(UrlUtils.getHomeDataMore(), params, context, new LoadingResponseHandler(context, false, refresh) {
            @Override
            protected void success(String result) {
                System.out.println(result);
                try {
                    // Only the text_list array under data is read. A parse failure is caught below
                    // and leaves the list as it was.
                    List<TextListBean> temp = com.alibaba.fastjson.JSONObject.parseArray(new JSONObject(result).getJSONObject("data").getString("text_list"), TextListBean.class);
                    if (temp != null && temp.size() > 0) {

                        textListBeen.addAll(temp);
                        // If no adapter exists yet for this view, one is made here on the shared
                        // list instead of notifying.
                        if (textAdapter == null) {
                            textAdapter = new TextAdapter(context, textListBeen);
                            gvsvPic.setAdapter(textAdapter);
                        } else {
                            textAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Nothing more to load: keep the page counter where it was
                        ToastUtils.show(context, "已获取全部数据");
                        page--;
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Loads the whole home screen in one request and rebuilds every section from it; runs when the
     * view is created and on each pull-to-refresh.
     */
    private void getData() {

        RequestParams params = new RequestParams();

        // Only a signed-in user's username and token are sent; otherwise the request goes out with
        // empty params.
        if (isLogin()) {
            params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        }

        RestClient.post(UrlUtils.getHomeData(), params, context, new LoadingResponseHandler(getActivity(), true, refresh) {
            @Override
            protected void success(String result) {
                // The outer try exists for its finally: the scroll view returns to the top
                // whatever the parse outcome, even when a runtime exception passes the inner
                // catch.
                try {

                    try {
                        // A missing data object or key throws JSONException, which is caught
                        // below. Lists refilled before the failing key keep their new contents,
                        // and the later ones keep their old contents.
                        JSONObject data = new JSONObject(result).getJSONObject("data");

                        // This list is replaced, not refilled, and may be null when parsing gives
                        // nothing. The banner then shows no pages.
                        slideListBeen = com.alibaba.fastjson.JSONObject.parseArray(data.getString("slide_list"), SlideListBean.class);

                        // Clear and refill instead of reassigning. The adapters keep these same
                        // list instances, so notifyDataSetChanged below is enough to show the new
                        // data. An empty or null value parses to null and counts as an empty list.
                        cateListBeen.clear();
                        cateListBeen.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(data.getString("cate_list"), CateListBean.class)));

                        teacherListBeen.clear();
                        teacherListBeen.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(data.getString("teacher_list"), TeacherListBean.class)));

                        goodListBeen.clear();
                        goodListBeen.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(data.getString("good_list"), GoodListBean.class)));

                        textListBeen.clear();
                        textListBeen.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(data.getString("text_list"), TextListBean.class)));

                        // Each section is hidden when its list is empty, so a response without
                        // teachers, categories, goods or articles shows no empty section header.
                        if (teacherListBeen.size() == 0) {
                            rlTeacher.setVisibility(View.GONE);
                        } else {
                            rlTeacher.setVisibility(View.VISIBLE);
                        }

                        if (cateListBeen.size() == 0) {
                            rlClassify.setVisibility(View.GONE);
                            line1Classify.setVisibility(View.GONE);
                            line2Classify.setVisibility(View.GONE);
                        } else {
                            rlClassify.setVisibility(View.VISIBLE);
                            line1Classify.setVisibility(View.VISIBLE);
                            line2Classify.setVisibility(View.VISIBLE);
                        }

                        if (goodListBeen.size() == 0) {
                            rlVideo.setVisibility(View.GONE);
                        } else {
                            rlVideo.setVisibility(View.VISIBLE);
                        }

                        if (textListBeen.size() == 0) {
                            rlText.setVisibility(View.GONE);
                        } else {
                            rlText.setVisibility(View.VISIBLE);
                        }


                        // All four grids and lists follow the same pattern of creating the adapter
                        // once and notifying it afterwards.
                        if (teacherAdapter == null) {
                            teacherAdapter = new TeacherAdapter(context, teacherListBeen);
                            gvsvTech.setAdapter(teacherAdapter);
                        } else {
                            teacherAdapter.notifyDataSetChanged();
                        }
                        if (classifyAdapter == null) {
                            classifyAdapter = new ClassifyAdapter(context, cateListBeen);
                            gvsvClassify.setAdapter(classifyAdapter);
                        } else {
                            classifyAdapter.notifyDataSetChanged();
                        }
                        if (goodsAdapter == null) {
                            goodsAdapter = new GoodsAdapter(context, goodListBeen);
                            gvsvVideo.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }
                        if (textAdapter == null) {
                            textAdapter = new TextAdapter(context, textListBeen);
                            gvsvPic.setAdapter(textAdapter);
                        } else {
                            textAdapter.notifyDataSetChanged();
                        }

                        // The old dots and pages are dropped before the banner is rebuilt, so a
                        // refresh with fewer slides leaves no extra dots behind.
                        dotGroupButton.removeAllViews();
                        imageViews = new ArrayList<View>();

                        // A null slide list skips the loop and the scheduler restart; the else
                        // branch below still resets the pager.
                        if (slideListBeen != null) {
                            for (int i = 0; i < slideListBeen.size(); i++) {
                                View imageLayout = View.inflate(context, R.layout.home_ad_pager_image, null);

                                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.home_ad_image);

                                String url = slideListBeen.get(i).img_url;
                                // DiskCacheStrategy.NONE keeps banner images out of Glide's disk
                                // cache, so they may be fetched again on each rebuild. The
                                // placeholder shows until the image arrives.
                                Glide.with(context)
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .placeholder(R.mipmap.icon_default_small)
                                        .into(imageView);

                                // Each click listener captures its own slide, so later changes to
                                // slideListBeen do not retarget pages already shown.
                                final SlideListBean slideListBean = slideListBeen.get(i);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // cmd picks the destination, and the comparison ignores
                                        // case, so "GOOD" and "good" behave the same. Each branch
                                        // acts only when its id or link is present, and an
                                        // unrecognised cmd does nothing.
                                        if (slideListBean.cmd.equalsIgnoreCase("good")) {

                                            if (slideListBean.goodinfo != null && !TextUtils.isEmpty(slideListBean.goodinfo.id)) { //详情

                                                Intent intent = new Intent();
                                                // Same video-then-audio-then-web choice as a tap on
                                                // a goods item in the grid.
                                                if (slideListBean.goodinfo.video == 1) {
                                                    intent.setClass(context, VideoPlayingActivity.class);
                                                    intent.putExtra("gid", slideListBean.goodinfo.id);
                                                    intent.putExtra("course_name", slideListBean.goodinfo.title);
                                                    intent.putExtra("playtype", "video");
                                                } else if (slideListBean.goodinfo.audio == 1) {
                                                    intent.setClass(context, VideoPlayingActivity.class);
                                                    intent.putExtra("gid", slideListBean.goodinfo.id);
                                                    intent.putExtra("course_name", slideListBean.goodinfo.title);
                                                    intent.putExtra("playtype", "audio");
                                                } else {
                                                    intent.setClass(context, WebViewActivity.class);
                                                    intent.putExtra("url", slideListBean.goodinfo.text_url);
                                                    intent.putExtra("type", 1);
                                                    intent.putExtra("id", slideListBean.goodinfo.id);
                                                    intent.putExtra("info", slideListBean.goodinfo.info);
                                                    intent.putExtra("imageUrl", slideListBean.goodinfo.pic);
                                                    intent.putExtra("title", slideListBean.goodinfo.title);
                                                }
                                                startActivity(intent);
                                            }

                                        } else if (slideListBean.cmd.equalsIgnoreCase("url")) {

                                            // url slides open the link in the web view under the
                                            // slide's title, without the type extra that goods and
                                            // textrec pages send.
                                            if (!TextUtils.isEmpty(slideListBean.link)) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, WebViewActivity.class);
                                                intent.putExtra("url", slideListBean.link);
                                                intent.putExtra("title", slideListBean.title);
                                                startActivity(intent);

                                            }
                                        } else if (slideListBean.cmd.equalsIgnoreCase("offline")) { //详情

                                            // Both offline and activity slides open the offline
                                            // course detail screen with the link passed as
                                            // activ_id.
                                            if (!TextUtils.isEmpty(slideListBean.link)) { //详情
                                                Intent intent = new Intent();
                                                intent.setClass(context, OfflineCourseDetailActivity.class);
                                                intent.putExtra("activ_id", slideListBean.link);
                                                startActivity(intent);
                                            }
                                        } else if (slideListBean.cmd.equalsIgnoreCase("activity")) { //详情

                                            if (!TextUtils.isEmpty(slideListBean.link)) { //详情
                                                Intent intent = new Intent();
                                                intent.setClass(context, OfflineCourseDetailActivity.class);
                                                intent.putExtra("activ_id", slideListBean.link);
                                                startActivity(intent);
                                            }
                                        } else if (slideListBean.cmd.equalsIgnoreCase("teacher")) { //详情

                                            if (!TextUtils.isEmpty(slideListBean.link)) { //详情
                                                // For teacher slides the link is the id that the
                                                // detail screen expects as tid.
                                                Intent intent = new Intent(context, TutorInforActivity.class);
                                                intent.putExtra("tid", slideListBean.link);
                                                startActivity(intent);
                                            }
                                        } else if (slideListBean.cmd.equalsIgnoreCase("textrec")) { //详情

                                            // textrec works like url but also sends type 1, as
                                            // goods pages do.
                                            if (!TextUtils.isEmpty(slideListBean.link)) { //详情
                                                Intent intent = new Intent();
                                                intent.setClass(context, WebViewActivity.class);
                                                intent.putExtra("url", slideListBean.link);
                                                intent.putExtra("title", slideListBean.title);
                                                intent.putExtra("type", 1);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });

                                // Dot i gets id i and tag i, matching the page added at index i in
                                // the same pass. That way onPageSelected can find the dot by
                                // position and the dot's listener can find the page by tag.
                                final RadioButton dotButton = new RadioButton(context);
                                dotButton.setId(i);
                                dotButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                dotButton.setPadding(1, 1, 1, 1);
                                dotButton.setButtonDrawable(R.drawable.dot_bg);
                                dotButton.setTag(i);
                                dotButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked)
                                            extendVpImg.setCurrentItem((Integer) dotButton.getTag());
                                    }
                                });
                                dotGroupButton.addView(dotButton);
                                // Selects the first dot; later passes of the loop ask for the same
                                // id again.
                                dotGroupButton.check(0);
                                // A single slide needs no dot row, so the row is made invisible
                                // while still keeping its space in the layout.
                                if (slideListBeen.size() == 1)
                                    dotGroupButton.setVisibility(View.INVISIBLE);

                                imageViews.add(imageLayout);
                            }
                            // The pager gets a new adapter over the new pages rather than a
                            // notification on the old one.
                            extendVpImg.setAdapter(new ViewPagerListAdapter(imageViews));
                            extendVpImg.setOnPageChangeListener(new MyPageChangeListener());

                            // Restart the banner auto-scroll for the new slides
                            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                                // shutdown lets a run already in progress finish but schedules no
                                // more, so the old and new tasks do not both step currentItem.
                                scheduledExecutorService.shutdown();
                                scheduledExecutorService = null;
                            }
                            // The first step comes after 1 second and then one every 5 seconds.
                            // With 3 slides and currentItem at 0, the banner shows pages 1, 2, 0,
                            // 1 at 1, 6, 11 and 16 seconds.
                            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
                        } else {
                            // No slides: the pager drops the old pages along with their dots
                            extendVpImg.setAdapter(new ViewPagerListAdapter(imageViews));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Runs after success and after a caught or uncaught parse failure, so each
                    // load leaves the screen scrolled to the top.
                    sv.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * True only when a token exists and a user with a non-empty username is set; getData uses it
     * to decide whether to send credentials.
     */
    protected boolean isLogin() {
        boolean res = true;
        if (TextUtils.isEmpty(XuHeApplication.token) || XuHeApplication.mUser == null || TextUtils.isEmpty(XuHeApplication.mUser.getUsername())) {
            res = false;
        }
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops further ScrollTask runs, so the scheduler thread no longer posts to the handler
        // once the fragment is destroyed.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
    }

    /**
     * Keeps the dots in step with the pager when the user swipes.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Checks the dot at the same index as the page. The dot's own listener then asks the pager
         * for the page that is already showing.
         */
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) dotGroupButton.getChildAt(position)).setChecked(true);
        }
    }

    // Advances the banner to the next slide on the main thread
    private class ScrollTask implements Runnable {

        /**
         * The lock is taken on the pager object, and no other code in this class locks it.
         * Message.obtain reuses a pooled message instead of allocating a new one on each tick.
         */
        @Override
        public void run() {
            synchronized (extendVpImg) {
                currentItem = (currentItem + 1) % imageViews.size();
                Message msg = Message.obtain();
                msg.what = SWITCH_IMG;
                handler.sendMessage(msg);
            }
        }
    }

}
