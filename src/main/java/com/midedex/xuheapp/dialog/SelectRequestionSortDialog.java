/*
 * Shows a dialog pinned to the bottom of the screen, full screen width and 35% of its height, with
 * a title, a close image and a grid of category titles. The cell at clickPosition is highlighted.
 * The inner adapter reads the shared list and clickPosition on every draw. Tapping a cell makes it
 * the new clickPosition, redraws the grid and posts a message to the caller's Handler, with
 * CLICK_ITEM_CODE as what and the tapped index as obj. A tap does not close the dialog; only the
 * close image does.
 */
package com.midedex.xuheapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.QuestionSortBean;

import java.util.List;

public class SelectRequestionSortDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LayoutInflater factory;

    private TextView tittleView;
    private ImageView closeImgView;
    private GridView requestSortGridView;
    private SortAdapter sortAdapter;
    /**
     * Value put in Message.what for every grid tap. TipDialog uses 1 and 2, so a Handler shared
     * with that dialog can tell the messages apart.
     */
    public static final int CLICK_ITEM_CODE = 3;

    private List<QuestionSortBean> questionSortList;
    private String DialogTitle;
    private Handler mHandler;
    /**
     * Index of the highlighted cell. The constructor sets it, and each tap replaces it; a value
     * outside 0..size-1 highlights no cell.
     */
    private int clickPosition;

    /**
     * The list is kept by reference, so the grid shows its contents as they are at draw time. The
     * handler must not be null, because every tap sends through it.
     */
    public SelectRequestionSortDialog(Context context, List<QuestionSortBean> sortList,String Title,Handler handler,int postion) {
        super(context, R.style.mydialogstyle);
        this.context = context;
        this.questionSortList = sortList;
        this.DialogTitle = Title;
        factory = LayoutInflater.from(context);
        this.mHandler = handler;
        this.clickPosition = postion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_requestion_sort);
        // The context is cast to Activity here, so a non-Activity context throws
        // ClassCastException when the dialog is created.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();   //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();  //获取对话框当前的参数值
        dialogParams.width = display.getWidth();    //宽度为屏幕宽度
        // For example, a 2000 px tall display gives a 700 px tall dialog.
        dialogParams.height = (int) (display.getHeight() * 0.35);    //高度为屏幕的35%
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mydialogstyle);
        // The edited width and height take effect only once the params are passed back to the
        // window.
        window.setAttributes(dialogParams);
        tittleView = findViewById(R.id.sort_dialog_title);
        closeImgView = findViewById(R.id.iv_close_select);
        requestSortGridView = findViewById(R.id.gv_answer_sort);
        closeImgView.setOnClickListener(this);
        tittleView.setText(DialogTitle);
        sortAdapter = new SortAdapter();
        requestSortGridView.setAdapter(sortAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener; grid cells get their own
        // listeners in the adapter.
        switch(v.getId()) {
            case R.id.iv_close_select:
                dismiss();
                break;
        }
    }
    class SortAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of an exception.
            return questionSortList == null ? 0 : questionSortList.size();
        }

        @Override
        public Object getItem(int position) {
            return questionSortList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells carry their holder in the view tag, so findViewById runs only when a
            // cell is first inflated.
            ViewHolder holder = null;
            if(null == convertView) {
                holder = new ViewHolder();
                convertView = factory.inflate(R.layout.requestion_sort_item,null);
                holder.questionBox = convertView.findViewById(R.id.quetion_sort_box);
                holder.quetionSortName = convertView.findViewById(R.id.question_sort_name);
                holder.bottomselectImg = convertView.findViewById(R.id.question_sort_img);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != questionSortList && questionSortList.size() > 0 ) {
                QuestionSortBean sortBean = questionSortList.get(position);
                // Both branches set every style, because a recycled view may still show the
                // previous cell's selected look.
                if (clickPosition == position ) {
                    holder.quetionSortName.setTextColor(Color.parseColor("#F7564C"));
                    holder.questionBox.setBackgroundResource(R.drawable.bg_select_question_sort_one);
                    holder.bottomselectImg.setVisibility(View.VISIBLE);
                }else{
                    holder.quetionSortName.setTextColor(Color.parseColor("#696969"));
                    holder.questionBox.setBackgroundResource(R.drawable.bg_select_question_sort_two);
                    holder.bottomselectImg.setVisibility(View.GONE);
                }
                holder.quetionSortName.setText(sortBean.title);
                // A new listener is attached on each bind, and it captures the position of this
                // call, so a recycled view always reports its current index.
                holder.questionBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with cell 0 selected, tapping cell 2 sets clickPosition to 2;
                        // the redraw then paints cell 2 red with its bottom image shown and cell 0
                        // grey.
                        clickPosition = position; // 记录当前选中的分类索引
                        notifyDataSetChanged();
                        Message msg = Message.obtain();
                        msg.what = CLICK_ITEM_CODE ; // 每个对话框对应的编码
                        // The index is boxed as an Integer, so the receiver reads it from obj, not
                        // from arg1.
                        msg.obj = position; // 参数 封装好点击某个对话框按钮的参数
                        mHandler.sendMessage(msg);
                    }
                });

            }

            return convertView;
        }

        class ViewHolder{
            RelativeLayout questionBox;
            TextView quetionSortName;
            ImageView bottomselectImg;
        }
    }

}
