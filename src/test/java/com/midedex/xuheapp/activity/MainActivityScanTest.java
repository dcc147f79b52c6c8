/*
 * Scans QR codes from the Mine tab. scan() draws a QR code into a fake camera frame, passes it to
 * the scanner screen, and hands the scanner's result back to MainActivity. Depending on the text,
 * MainActivity offers to bind an inviter, offers an offline item's detail, or checks the user in.
 * shared() reads the text to encode from the backend's offline table, and dialogWith() finds the
 * dialog that came up. After mine(), the tests treat PHONE as the signed-in user.
 */
package com.midedex.xuheapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midedex.xuheapp.LauncherTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 扫一扫 → MainActivity's dispatch of the scanned text (jobs 8-10). */
public class MainActivityScanTest extends LauncherTest {
    /** The text of an offline item's QR code: its share link (…activ_id/<id>.html). */
    static String shared(String id) {
        // Linear search of the offline table; returns null when no row has that id.
        for (JSONObject o : backend.table("offline")) {
            if (o.getString("id").equals(id)) {
                return o.getString("share_url");
            }
        }
        return null;
    }

    /** RichscanActivity, as 扫一扫 starts it, sees an NV21 frame holding the QR code; its result goes back. */
    void scan(View mine, String text) throws Exception {
        // Drains every recorded start, so the next() after the tap returns the scanner's intent.
        while (next() != null) {
        }
        mine.findViewById(R.id.layout_scan).performClick();
        Intent asked = next();
        RichscanActivity scanner = start(RichscanActivity.class, asked);
        // An NV21 frame of 640x480 is 640*480 luma bytes plus half as many interleaved chroma
        // bytes: 307200 + 153600 = 460800. The chroma is set to neutral 128 and the luma to white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // Each of the 400x400 modules is copied into the luma plane at row offset 40 and column
        // offset 120, so module (0,0) lands at index 40*640+120 = 25720. The code ends at row 439
        // and column 519, inside the 480x640 frame. Dark modules become 0 and light ones 255.
        for (int i = 0; i < 400 * 400; i++) {
            frame[(i / 400 + 40) * 640 + i % 400 + 120] = m.get(i % 400, i / 400) ? 0 : (byte) 255;
        }
        // Runs the camera's preview callback with this frame, as if the camera had delivered it.
        shadowOf(scanner.camera).invokePreviewCallback(frame);
        MainActivity main = (MainActivity) mine.getContext();
        // Delivers the scanner's result code and intent to MainActivity under the request intent
        // it started with.
        shadowOf(main).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The showing dialog that holds this view, or null. */
    /** The open dialog holding this view (a loading dialog may have come up after it). */
    static Dialog dialogWith(int id) {
        // Shown dialogs stay in the list after closing, so isShowing filters them out; the first
        // open dialog holding the view is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void bindsTheScannedInviter() throws Exception {
        newUser("13800000002", "123456");
        user("13800000002").put("nickname", "小红");
        View v = mine();
        // A registration link whose spm parameter names the inviter's phone number.
        scan(v, "http://api.backend.example/home/wap/reg.html?spm=13800000002");
        waitFor(() -> dialogWith(R.id.btn_invite_cancel) != null);
        dialogWith(R.id.btn_invite_cancel).findViewById(R.id.btn_invite_cancel).performClick();
        // Cancelling closes the dialog and leaves the user without an inviter.
        assertNull(dialogWith(R.id.btn_invite_cancel));
        assertNull(user(PHONE).getString("invite"));
        scan(v, "http://api.backend.example/home/wap/reg.html?spm=13800000002");
        waitFor(() -> dialogWith(R.id.btn_invite_ok) != null);
        Dialog d = dialogWith(R.id.btn_invite_ok);
        assertEquals("小红", ((TextView) d.findViewById(R.id.tv_invite_nickname)).getText().toString());
        d.findViewById(R.id.btn_invite_ok).performClick();
        waitFor(() -> "绑定成功".equals(toast()));
        assertEquals("13800000002", user(PHONE).getString("invite"));
    }

    @Test
    public void offersTheDetailWhenNotSignedUp() throws Exception {
        View v = mine();
        // Offline item 102 is not signed up for, so a toast and a detail dialog appear. For 102
        // the dialog opens the activity detail; for 103 it opens the course detail.
        scan(v, shared("102"));
        waitFor(() -> dialogWith(R.id.layout_scan) != null);
        assertEquals("您还未报名", toast());
        dialogWith(R.id.layout_scan).findViewById(R.id.layout_scan).performClick();
        Intent detail = next();
        assertEquals(OfflineActDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("activ_id"));
        scan(v, shared("103"));
        waitFor(() -> dialogWith(R.id.layout_scan) != null);
        dialogWith(R.id.layout_scan).findViewById(R.id.layout_scan).performClick();
        detail = next();
        assertEquals(OfflineCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("activ_id"));
    }

    @Test
    public void readsALinkWithoutThePageSuffix() throws Exception {
        View v = mine();
        // The same link without .html must still resolve to item 102.
        scan(v, shared("102").replace(".html", ""));
        waitFor(() -> dialogWith(R.id.layout_scan) != null);
        dialogWith(R.id.layout_scan).findViewById(R.id.layout_scan).performClick();
        assertEquals("102", next().getStringExtra("activ_id"));
    }

    @Test
    public void checksInWhenSignedUp() throws Exception {
        View v = mine();
        JSONObject apply = new JSONObject();
        apply.put("token", XuHeApplication.token);
        apply.put("activ_id", "101");
        // Signs up for item 101 through the backend before scanning, so the scan checks in
        // directly and no detail dialog opens.
        backend.call("/home/zm/activity_apply", apply);
        scan(v, shared("101"));
        waitFor(() -> "签到成功".equals(toast()));
        assertNull(dialogWith(R.id.layout_scan));
        assertEquals("101", backend.table("checkins").get(0).getString("activ_id"));
        assertEquals(PHONE, backend.table("checkins").get(0).getString("username"));
    }
}
