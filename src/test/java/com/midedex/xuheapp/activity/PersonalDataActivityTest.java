/*
 * Tests PersonalDataActivity through ProfileBase, which stores the given fields, logs in and opens
 * the screen once the phone shows. The tests cover the rows shown, setting sex and age, changing
 * the avatar by album or camera through CropImageActivity, and binding WeChat. Results of started
 * screens are handed back with receiveResult, and next returns the intent the screen started.
 * UMShareAPI.authAnswer is a static field that supplies the WeChat authorization answer in
 * bindsWeChat; it is cleared after every test so no later test sees it.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.photochoose.CropImageActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataActivityTest extends ProfileBase {

    @After
    public void noAnswer() {
        UMShareAPI.authAnswer = null;
    }

    @Test
    public void showsTheStoredProfile() throws Exception {
        open("nickname", "小荷", "fancy", "读书", "job", "教师", "hangye", "2", "income", "4", "age", "30", "sex", "1",
                "truename", "李雷", "sn", "110101199001011234", "is_bindwx", "1", "wx_nickname", "荷叶");
        int[] ids = {R.id.tv_name, R.id.tv_hobby, R.id.tv_profession, R.id.tv_hangye, R.id.tv_income, R.id.tv_age,
                R.id.tv_sex, R.id.tv_truename, R.id.tv_id_number, R.id.tv_wechat};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(personal, ids[i]);
        }
        // hangye, income and sex are stored as codes and are expected on screen as these labels,
        // and age is shown with 岁 appended.
        assertEquals(Arrays.asList("小荷", "读书", "教师", "金融", "10000+元", "30岁", "女", "李雷", "110101199001011234",
                "荷叶"), Arrays.asList(shown));
        ImageView head = (ImageView) personal.findViewById(R.id.img_headimg);
        // Each poll first advances the main looper by 100 ms, then checks whether the avatar image
        // has been set.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // Picasso's batch delay
            return head.getDrawable() != null;
        });
    }

    @Test
    public void setsTheSex() throws Exception {
        open();
        // With no sex stored the row shows 男; item 1 of the chooser shows 女 at once, and 1 is
        // stored after the server answers.
        assertEquals("男", text(personal, R.id.tv_sex));
        personal.findViewById(R.id.layout_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(personal, R.id.tv_sex));
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("1", user(PHONE).getString("sex"));
    }

    @Test
    public void setsTheAgeInTheDialog() throws Exception {
        open("age", "20");
        personal.findViewById(R.id.layout_age).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_age)).setText(" 28 ");
        d.findViewById(R.id.tv_age_confirm).performClick();
        waitFor(() -> "28岁".equals(text(personal, R.id.tv_age)));
        assertEquals("28", user(PHONE).getString("age"));
        personal.findViewById(R.id.layout_age).performClick();
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_age)).setText("40");
        d.findViewById(R.id.tv_age_cancel).performClick();
        assertFalse(d.isShowing());
        // Cancel closes the dialog without saving; half a second of looper time gives any request
        // a chance to land before the stored age is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("28", user(PHONE).getString("age"));
    }

    /** Taps 从相册选择 or 拍照 in the avatar popup; returns the intent it starts. */
    private Intent popup(int button) {
        personal.findViewById(R.id.img_headimg).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(button).performClick();
        return next();
    }

    @Test
    public void uploadsAPickedAvatar() throws Exception {
        open();
        // A real 40 by 20 PNG in the cache directory, picked through a file uri so the screen can
        // read its path.
        File picked = new File(personal.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = popup(R.id.btn_pickphoto);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next();
        assertEquals(picked.getPath(), crop.getStringExtra("path"));
        CropImageActivity c = start(CropImageActivity.class, crop);
        c.findViewById(R.id.btn_crop_ok).performClick();
        String cropped = shadowOf(c).getResultIntent().getStringExtra("path");
        // Cropping the 40 by 20 image is expected to give a file 20 pixels wide.
        assertEquals(20, BitmapFactory.decodeFile(cropped).getWidth());
        shadowOf(personal).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitFor(() -> "头像修改成功".equals(toast()));
        // The avatar served back at /avatar/<phone>.jpg must equal the cropped file byte for byte.
        try (InputStream in = new URL(backend.url("/avatar/" + PHONE + ".jpg")).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), readAll(in));
        }
    }

    @Test
    public void pickedPictureWithoutAPath() throws Exception {
        open();
        Uri uri = Uri.parse("content://photos.example/1");
        // A content uri whose cursor has only a display name column and no file path, so the
        // picked picture has no path.
        RoboCursor c = new RoboCursor();
        c.setColumnNames(Arrays.asList("_display_name"));
        c.setResults(new Object[][]{{"1.png"}});
        shadowOf(personal.getContentResolver()).setCursor(uri, c);
        shadowOf(personal).receiveResult(popup(R.id.btn_pickphoto), Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("图片没找到", toast());
        // No crop screen is started after the failure.
        assertNull(next());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void cropsAPhotoTaken() throws Exception {
        open();
        // External storage is set as mounted before the camera button is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = popup(R.id.btn_photograph);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera returns no data, so the crop path is expected to come from the EXTRA_OUTPUT
        // uri given to the camera.
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(out.getPath(), crop.getStringExtra("path"));
    }

    @Test
    public void bindsWeChat() throws Exception {
        open();
        assertEquals("请绑定微信号", text(personal, R.id.tv_wechat));
        // The authorization answer carries union and open ids, sex, nickname and a head image url
        // served by the backend.
        UMShareAPI.authAnswer = new HashMap<>();
        UMShareAPI.authAnswer.put("unionid", "u1");
        UMShareAPI.authAnswer.put("openid", "o1");
        UMShareAPI.authAnswer.put("sex", "1");
        UMShareAPI.authAnswer.put("nickname", "荷叶");
        UMShareAPI.authAnswer.put("headimgurl", backend.url("/avatar/" + PHONE + ".jpg"));
        personal.findViewById(R.id.layout_binding_wechat).performClick();
        waitFor(() -> "微信绑定成功".equals(toast()));
        // After binding, the row shows the WeChat nickname instead of the prompt, and the user is
        // stored as bound.
        assertEquals("荷叶", text(personal, R.id.tv_wechat));
        assertEquals("1", user(PHONE).getString("is_bindwx"));
    }
}
