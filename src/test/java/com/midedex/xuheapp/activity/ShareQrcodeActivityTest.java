/*
 * Opens the QR-share screen for a logged-in member and waits for the code image to load. The tests
 * then check that the backend generated the user's QR file, that a cancelled share still raises
 * share_num, and that a long press saves one .jpg file to external storage.
 */
package com.midedex.xuheapp.activity;

import android.os.Environment;
import android.widget.ImageView;

import com.midedex.xuheapp.MineTest;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareQrcodeActivityTest extends MineTest {

    private ShareQrcodeActivity open() throws Exception {
        login(member("13800000001", "小李", null));
        ShareQrcodeActivity a = start(ShareQrcodeActivity.class, null);
        ImageView img = (ImageView) a.findViewById(R.id.img_qrcode);
        // Picasso batches its answers 200 ms apart on the looper clock: let it run
        waitFor(() -> {
            // Each poll moves the looper clock 50 ms, so the 200 ms batch falls due after four
            // polls; polling without advancing time would never reach it.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return img.getDrawable() != null;
        });
        return a;
    }

    @Test
    public void showsMyQrcode() throws Exception {
        open();
        // Opening the screen makes the backend store a QR image under a path built from the user's
        // phone.
        assertTrue(backend.files.containsKey("/qrcode/13800000001.png"));
    }

    @Test
    public void shareIsCancelledAndCounted() throws Exception {
        open().findViewById(R.id.topbar_iv_right).performClick();
        // The cancel toast and a server-side share_num of 1 are awaited together, so the share is
        // counted even though it was cancelled.
        waitFor(() -> "分享取消".equals(toast()) && user("13800000001").getIntValue("share_num") == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery insert after the save decodes the file
    public void longPressSavesTheImage() throws Exception {
        open().findViewById(R.id.img_qrcode).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        assertEquals("图片已经保存到相册", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Boohee").listFiles();
        // Exactly one file in the folder shows a single save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
    }
}
