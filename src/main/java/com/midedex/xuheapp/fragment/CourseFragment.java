/*
 * Builds a course home screen from one server request and sends taps on it to other screens.
 * onCreateView stores the host activity as context, binds four grids and two "more" labels with
 * this fragment as their listener, then calls getData, which posts the request. On a reply whose
 * code is "0", the callback refills four lists from the data object and attaches a new adapter to
 * each grid. onItemClick and onClick read those same lists to put ids and titles into the intents
 * they start, so a tapped grid position picks the bean at the same index.
 */
package com.midedex.xuheapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.CourseMoreActivity;
import com.midedex.xuheapp.activity.SearchResultActivity;
import com.midedex.xuheapp.activity.TutorInforActivity;
import com.midedex.xuheapp.activity.TutorMoreActivity;
import com.midedex.xuheapp.adapter.CommonAdapter;
import com.midedex.xuheapp.adapter.ViewHolder;
import com.midedex.xuheapp.bean.OneCourseBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.Utils;
import com.midedex.xuheapp.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{

    /**
     * Bound in findViewByid; the grids report item taps and the two labels report clicks, both
     * back to this fragment.
     */
    private TextView home_splendid_more;
    private TextView home_tutor_more;
    private GridViewInScrollView gv_splendid;
    private GridViewInScrollView gv_level;
    private GridViewInScrollView gv_tutor;
    private GridViewInScrollView gv_sort;
    /**
     * One list per grid: categories, levels, tutors and sorts. Each is created once and is only
     * cleared and refilled, so the adapters and the click handlers work on the same instances.
     */
    private List<OneCourseBean> courseBeenList=new ArrayList<>();
    private List<OneCourseBean> levelBeenList=new ArrayList<>();
    private List<OneCourseBean> tutorBeanList=new ArrayList<>();
    private List<OneCourseBean> sortBeanList=new ArrayList<>();
    /**
     * Created anew on each reply with code "0"; they stay null until the first such reply.
     */
    private CommonAdapter<OneCourseBean> courseAdapter;
    private CommonAdapter<OneCourseBean> levelAdapter;
    private CommonAdapter<OneCourseBean> tutorAdapter;
    private CommonAdapter<OneCourseBean> sortAdapter;
    /**
     * Host activity captured in onCreateView and used for the request, its handler, the adapters
     * and every intent.
     */
    private Context context;

    /**
     * Icons handed to sort beans after parsing, cycling by index.
     */
    private int[] sortImg=new int[]{R.mipmap.sort_one,R.mipmap.sort_two,R.mipmap.sort_three,R.mipmap.sort_four};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        // context is set first because getData passes it to the request and its response handler.
        context=getActivity();
        // Views are bound before the request starts so the callback can set adapters on the grid
        // fields.
        findViewByid(view);
        processLogic();
        return view;
    }

    /**
     * Makes this fragment the listener of all four grids and both labels; onItemClick and onClick
     * then tell them apart by view id.
     */
    private void findViewByid(View view) {
        home_splendid_more = (TextView) view.findViewById(R.id.home_splendid_more);
        home_tutor_more = (TextView) view.findViewById(R.id.home_tutor_more);

        gv_splendid = (GridViewInScrollView) view.findViewById(R.id.gv_splendid);
        gv_level = (GridViewInScrollView) view.findViewById(R.id.gv_level);
        gv_tutor = (GridViewInScrollView) view.findViewById(R.id.gv_tutor);
        gv_sort = (GridViewInScrollView) view.findViewById(R.id.gv_sort);
        gv_splendid.setOnItemClickListener(this);
        gv_level.setOnItemClickListener(this);
        gv_tutor.setOnItemClickListener(this);
        gv_sort.setOnItemClickListener(this);
        home_splendid_more.setOnClickListener(this);
        home_tutor_more.setOnClickListener(this);
    }

    private void processLogic() {
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The username and token are sent only when isLogin holds; otherwise the request body is
        // the JSON object "{}".
        if (isLogin()) {
            params.put("json", StringUtil.jsonString(XuHeApplication.mUser.getUsername(), XuHeApplication.token));
        } else {
            params.put("json", "{}");
        }
        RestClient.post("http://api.app.example/home/wap/filter.html", params
                , context, new LoadingResponseHandler(context, true, null) {

                    @Override
                    public void success(String res) {
                        try {
                            final JSONObject json = new JSONObject(res);
                            // Only a code of "0" touches the lists; any other code leaves the
                            // grids showing what they had.
                            if (json.getString("code").equals("0")) {
                                JSONObject jsonObject = json.getJSONObject("data");
                                // Each list field is read as JSON text and parsed below into
                                // OneCourseBean objects with fastjson.
                                String cate_list=jsonObject.getString("cate_list");
                                String vip_list=jsonObject.getString("vip_list");
                                String teacher_list=jsonObject.getString("teacher_list");
                                String sort_list=jsonObject.getString("sort_list");
                                // Clearing before adding makes a repeated reply replace the
                                // entries instead of appending to them.
                                courseBeenList.clear();
                                levelBeenList.clear();
                                tutorBeanList.clear();
                                sortBeanList.clear();
                                courseBeenList.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(cate_list,OneCourseBean.class)));
                                levelBeenList.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(vip_list,OneCourseBean.class)));
                                tutorBeanList.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(teacher_list,OneCourseBean.class)));
                                sortBeanList.addAll(Utils.nonNull(com.alibaba.fastjson.JSONObject.parseArray(sort_list,OneCourseBean.class)));
                                // The index wraps with modulo, so with six sort entries the fifth
                                // and sixth get the first and second icons again.
                                for(int i=0;i<sortBeanList.size();i++){
                                    sortBeanList.get(i).setSortImg(sortImg[i % sortImg.length]);
                                }
                                // The four adapters differ only in item layout and which bean
                                // fields they show: category name and icon, level name and
                                // picture, tutor name, info and avatar, and sort name with a local
                                // icon.
                                courseAdapter=new CommonAdapter<OneCourseBean>(context,courseBeenList,R.layout.one_course_item) {
                                    @Override
                                    public void convert(ViewHolder helper, OneCourseBean item) {
                                        helper.setText(R.id.name_tv,item.getCatename());
                                        // Loads the image from the bean's URL, with
                                        // default_head_img as the fallback resource.
                                        helper.setImageByUrlDefault(R.id.iv_course,item.getCateico(),R.mipmap.default_head_img);
                                    }
                                };
                                gv_splendid.setAdapter(courseAdapter);
                                levelAdapter=new CommonAdapter<OneCourseBean>(context,levelBeenList,R.layout.course_level_item) {
                                    @Override
                                    public void convert(ViewHolder helper, OneCourseBean item) {
                                        helper.setText(R.id.name_tv,item.getName());
                                        helper.setImageByUrlDefault(R.id.iv_course,item.getPic(),R.mipmap.default_head_img);
                                    }
                                };
                                gv_level.setAdapter(levelAdapter);
                                tutorAdapter=new CommonAdapter<OneCourseBean>(context,tutorBeanList,R.layout.tuor_course_item) {
                                    @Override
                                    public void convert(ViewHolder helper, OneCourseBean item) {
                                        helper.setText(R.id.name_tv,item.getTname());
                                        // The introduction view is made visible in this layout
                                        // before its text is set, since only tutor items show it.
                                        helper.setVisible(R.id.introduction_tv,View.VISIBLE);
                                        helper.setText(R.id.introduction_tv,item.getInfo());
                                        helper.setImageByUrlDefault(R.id.iv_course,item.getAvatar(),R.mipmap.default_head_img);
                                    }
                                };
                                gv_tutor.setAdapter(tutorAdapter);
                                sortAdapter=new CommonAdapter<OneCourseBean>(context,sortBeanList,R.layout.course_sort_item) {
                                    @Override
                                    public void convert(ViewHolder helper, OneCourseBean item) {
                                        helper.setText(R.id.name_tv,item.getName());
                                        // Uses the drawable id stored from sortImg rather than an
                                        // image URL.
                                        helper.setImageResource(R.id.iv_course,item.getSortImg());
                                    }
                                };
                                gv_sort.setAdapter(sortAdapter);
                            }
                        } catch (Exception e) {}
                    }
                });
    }
    /**
     * Requires a non-empty token, a non-null mUser and a non-empty username; mUser is checked
     * before getUsername is called on it, so a null user returns false.
     */
    protected boolean isLogin() {
        return !TextUtils.isEmpty(XuHeApplication.token) && XuHeApplication.mUser != null && !TextUtils.isEmpty(XuHeApplication.mUser.getUsername());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Dispatches on the id of the tapped grid; position indexes the list backing that grid's
        // adapter.
        switch (parent.getId()){
            case R.id.gv_splendid:
                intent=new Intent(context, SearchResultActivity.class);
                // Category taps pass the bean id as "cate" and its category name as the title.
                intent.putExtra("cate",courseBeenList.get(position).getId());
                intent.putExtra("title",courseBeenList.get(position).getCatename());
                startActivity(intent);
                break;
            case R.id.gv_level:
                intent=new Intent(context,SearchResultActivity.class);
                // Level taps pass the id as "vip" and the level name as the title to the same
                // search screen.
                intent.putExtra("vip",levelBeenList.get(position).getId());
                intent.putExtra("title",levelBeenList.get(position).getName());
                startActivity(intent);
                break;
            case R.id.gv_tutor:
                intent=new Intent(context,TutorInforActivity.class);
                // Tutor taps open the tutor screen with only the id, as "tid".
                intent.putExtra("tid",tutorBeanList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.gv_sort:
                intent=new Intent(context,SearchResultActivity.class);
                intent.putExtra("sort",sortBeanList.get(position).getId());
                // Sort taps pass the id as "sort", a title made of the name plus a fixed suffix,
                // and "flag" set to true, which only this case sets.
                intent.putExtra("title",sortBeanList.get(position).getName()+"排行");
                intent.putExtra("flag",true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both labels open their list screen with no extras.
        switch (v.getId()){
            case R.id.home_splendid_more:
                intent=new Intent(context,CourseMoreActivity.class);
                startActivity(intent);
                break;
            case R.id.home_tutor_more:
                intent=new Intent(context,TutorMoreActivity.class);
                startActivity(intent);
                break;
        }
    }
}
