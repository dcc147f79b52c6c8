/*
 * Builds a share dialog sized to the full screen width and 40% of its height, whose layout holds
 * three text buttons. The Builder collects up to three DialogInterface listeners. create() then
 * attaches each listener that was set to its own TextView. Each tap passes the dialog and a button
 * constant to that listener. Because create() reads the fields only once, the setters must be
 * called before it. The returned dialog is not shown, and no button dismisses it by itself, so
 * that is left to the listeners.
 */
package com.midedex.xuheapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midedex.xuheapp.R;

public class ShareQrcodeDialog extends Dialog {
    public ShareQrcodeDialog(Context context) {
        super(context);
    }

    public ShareQrcodeDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * Holds the listeners between the setter calls and create(). Each setter returns the builder,
     * so calls can be chained.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener shareClickListener;
        private DialogInterface.OnClickListener saveClickListener;
        private DialogInterface.OnClickListener exitClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 设置 分享按钮 相关消息，默认使用了系统的DialogInterface.OnClickListener
         */
        public Builder setShareButton(
                DialogInterface.OnClickListener listener) {
            this.shareClickListener = listener;
            return this;
        }

        /**
         * 设置 保存按钮 相关消息，默认使用了系统的DialogInterface.OnClickListener
         */
        public Builder setSaveButton(
                DialogInterface.OnClickListener listener) {
            this.saveClickListener = listener;
            return this;
        }

        /**
         * 设置 退出按钮 相关消息，默认使用了系统的DialogInterface.OnClickListener
         */
        public Builder setExitButton(DialogInterface.OnClickListener listener) {
            this.exitClickListener = listener;
            return this;
        }

        /**
         * The context must be an Activity, since it is cast to reach the window manager for the
         * screen size.
         */
        public ShareQrcodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ShareQrcodeDialog dialog = new ShareQrcodeDialog(context, R.style.mydialogstyle);
            ButterKnife.bind(dialog);
            /* 获取屏幕宽高 */
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值
            // Example: a 1080 x 1920 display gives a 1080 x 768 dialog.
            params.width = (int) (display.getWidth() * 1.0);
            params.height = (int) (display.getHeight() * 0.40);
            // Animations and sizes are applied to the window before the layout is inflated and
            // added.
            window.setWindowAnimations(R.style.mydialogstyle);
            window.setAttributes(params);
            View layout = inflater.inflate(R.layout.dialog_shareqrcode, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // set the share button
            if (shareClickListener != null) {
                ((TextView) layout.findViewById(R.id.tv1))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The share button reports BUTTON_POSITIVE. Save and exit both
                                // report BUTTON_NEGATIVE, so a listener shared by those two cannot
                                // tell them apart by the which argument.
                                shareClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);

                            }
                        });
            }
            // set the save button
            if (saveClickListener != null) {
                ((TextView) layout.findViewById(R.id.tv2))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                saveClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // set the exit button
            if (exitClickListener != null) {
                ((TextView) layout.findViewById(R.id.tv3))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is passed in, so the listener can call dismiss() on
                                // it when the exit button is tapped.
                                exitClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
