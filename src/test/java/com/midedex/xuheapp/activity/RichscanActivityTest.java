/*
 * Feeds the scanner screen synthetic camera preview frames through the camera shadow. A frame
 * holding a QR code finishes the activity with result code 21 and the decoded text, and a blank
 * frame leaves it open.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midedex.xuheapp.MineTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RichscanActivityTest extends MineTest {

    /** As MineFragment starts it. */
    private RichscanActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichscanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return start(RichscanActivity.class, intent);
    }

    /** An NV21 640x480 frame: luma 255, the code's dark modules 0, chroma 128. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full-size luma plane followed by half as many interleaved chroma bytes:
        // 640*480 = 307200 luma plus 153600 chroma, 460800 in all.
        byte[] f = new byte[640 * 480 * 3 / 2];
        // Filling everything with 128 first sets neutral chroma; the second fill then whitens only
        // the luma plane.
        Arrays.fill(f, (byte) 128);
        Arrays.fill(f, 0, 640 * 480, (byte) 255);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    // The 400x400 code is centred in the frame: column offset (640-400)/2 = 120
                    // and row offset (480-400)/2 = 40. Only luma bytes are written, so the code is
                    // plain black on white.
                    f[(y + 40) * 640 + x + 120] = m.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return f;
    }

    @Test
    public void returnsTheCodeFound() throws Exception {
        RichscanActivity a = open();
        shadowOf(a.camera).invokePreviewCallback(frame("http://x.example/reg.html?spm=13800000001"));
        assertTrue(a.isFinishing());
        // Result code 21 with the resultString extra is what the caller receives back.
        assertEquals(21, shadowOf(a).getResultCode());
        assertEquals("http://x.example/reg.html?spm=13800000001", shadowOf(a).getResultIntent().getStringExtra("resultString"));
    }

    @Test
    public void staysOpenWithoutACode() throws Exception {
        RichscanActivity a = open();
        shadowOf(a.camera).invokePreviewCallback(frame(null));
        assertFalse(a.isFinishing());
    }
}
