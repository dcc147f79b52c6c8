/*
 * Shows the user's collected items under two tabs, courses and articles, each one a fragment in
 * the R.id.fl_mycollect container. findViewById puts the course fragment in place, or reuses the
 * fragments the manager restored by tag. onClickEvent restyles both tab labels and switches
 * fragments by hiding one and showing the other. The article fragment is created and added only on
 * the first tap on its tab.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.MyCollectBean;
import com.midedex.xuheapp.fragment.CollectAticleFragment;
import com.midedex.xuheapp.fragment.CollectCourseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的收藏页面
 */
public class MyCollectActivity extends BaseActivity {

    private final String TAG = MyCollectActivity.class.getSimpleName();
    private List<MyCollectBean> list = new ArrayList<>();
    private TextView tv_mycourse;//课程
    private TextView tv_mytitle;//文章
    private Context context;
    private FragmentManager manager;
    private CollectCourseFragment courseFragment;
    private CollectAticleFragment aticleFragment;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.aty_mycollect_list);
        context = this;
        XuHeApplication.getInstance().addActivity(this);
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

        tv_mycourse = (TextView) findViewById(R.id.tv_mycourse);
        tv_mytitle = (TextView) findViewById(R.id.tv_mytitle);

        // Fragments are kept by the support manager under the tags "course" and "article". These
        // tags are how a recreated screen finds them again.
        manager = getSupportFragmentManager();
        // A recreated screen gets back the fragments it had added, found by tag; the restored
        // article fragment comes back visible, so it is hidden again under the course tab.
        courseFragment = (CollectCourseFragment) manager.findFragmentByTag("course");
        aticleFragment = (CollectAticleFragment) manager.findFragmentByTag("article");
        if (aticleFragment != null) {
            manager.beginTransaction().hide(aticleFragment).commit();
        }
        // On a fresh start nothing is restored, so the course fragment is added as the first
        // visible tab. Its tag matches the lookup above.
        if (courseFragment == null) {
            courseFragment = new CollectCourseFragment();
            manager.beginTransaction().add(R.id.fl_mycollect, courseFragment, "course").commit();
        }
    }

    @Override
    protected void setListener() {
        tv_mycourse.setOnClickListener(this);
        tv_mytitle.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("我的收藏");
    }

    @Override
    protected void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.tv_mycourse:
                // The chosen tab gets the filled background and white text. The other tab gets the
                // second style and the #F7564C text colour.
                tv_mycourse.setBackgroundResource(R.drawable.bg_mycollect_style);
                tv_mycourse.setTextColor(Color.parseColor("#FFFFFF"));
                tv_mytitle.setBackgroundResource(R.drawable.bg_myarticle_style);
                tv_mytitle.setTextColor(Color.parseColor("#F7564C"));
                if (courseFragment == null) {
                    courseFragment = new CollectCourseFragment();
                }
                // 文章页尚未创建时课程页仍在显示，无需切换
                if (aticleFragment != null) {
                    // The course fragment is added only if the manager does not already hold it,
                    // because adding the same fragment twice throws.
                    if (!courseFragment.isAdded()) {
                        manager.beginTransaction().hide(aticleFragment).add(R.id.fl_mycollect, courseFragment, "course").commit();
                    }
                    // Runs on every tap, also right after the add above, so the course fragment is
                    // shown again even when it was hidden earlier.
                    manager.beginTransaction().hide(aticleFragment).show(courseFragment).commit();
                }

                break;
            case R.id.tv_mytitle:
                tv_mytitle.setBackgroundResource(R.drawable.bg_myarticle2_style);
                tv_mytitle.setTextColor(Color.parseColor("#FFFFFF"));
                tv_mycourse.setBackgroundResource(R.drawable.bg_mycollect2_style);
                tv_mycourse.setTextColor(Color.parseColor("#F7564C"));
                if (aticleFragment == null) {
                    aticleFragment = new CollectAticleFragment();
                }
                // The first tap on this tab adds the article fragment while hiding courses. Later
                // taps only switch visibility with the next line.
                if (!aticleFragment.isAdded()) {
                    manager.beginTransaction().hide(courseFragment).add(R.id.fl_mycollect, aticleFragment, "article").commit();
                }
                manager.beginTransaction().hide(courseFragment).show(aticleFragment).commit();
                break;
        }
    }

}
