/*
 * Drives the question-answering screen through text, voice and fee paths against the test backend,
 * then checks the toast, result code 120 and the stored ask_comment row. Each test first posts a
 * question through open and waits for the loading dialog to come and go before touching the form.
 * Voice answers go through record. It presses the record button with real touch events and a long
 * click, writes known bytes into the file the audio manager names, and can wait for the recorder
 * label to show a time. Failure cases cover an empty answer, a too-short recording, a missing fee,
 * a refused upload and a cancelled touch.
 */
package com.midedex.xuheapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.server.Backend;
import com.midedex.xuheapp.utils.MyAudioManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnswerQuestionActivityTest extends InteractionBase {

    /**
     * The boolean goes to as together with the phone number, and voice tests pass true. The id
     * returned by ask becomes the ask_id extra, so the screen loads that question. The activity is
     * returned only after the dialog wait, so callers don't click while the first request is still
     * running.
     */
    private AnswerQuestionActivity open(boolean teacher) throws Exception {
        String q = ask(as("13800000002", teacher), "问题");
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, new Intent().putExtra("ask_id", q));
        // the loading dialog shows once loopj's thread posts the request's start
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void answersWithText() throws Exception {
        AnswerQuestionActivity a = open(false);
        // Submitting with no text gives the empty-content toast at once, so toast() is read
        // without waiting.
        a.findViewById(R.id.tv_submit_answer).performClick();
        assertEquals("请输入回答的内容", toast());
        ((EditText) a.findViewById(R.id.et_answer_content)).setText("多听多说");
        a.findViewById(R.id.tv_submit_answer).performClick();
        // Success finishes the activity from the network callback, so the test waits for
        // isFinishing before reading the toast and result code 120.
        waitFor(a::isFinishing);
        assertEquals("回答成功", toast());
        assertEquals(120, shadowOf(a).getResultCode());
        // The first ask_comment row is this answer, since this test posts only one.
        assertEquals("多听多说", backend.table("ask_comment").get(0).getString("comment_content"));
    }

    /** Holds the record button till a time shows (or lets go at once) and gives the file some bytes. */
    private byte[] record(View button, boolean hold) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The DOWN event comes before the long click, as a finger on the button would. Idling then
        // runs what the long click posted, so the audio manager's current file path exists before
        // it is read.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        shadowOf(getMainLooper()).idle();
        // The bytes include t, so each recording's content differs and can be matched exactly
        // against what the backend stored.
        byte[] bytes = ("voice" + t).getBytes();
        Files.write(new File(MyAudioManager.getInstance(null).getCurrentFilePath()).toPath(), bytes);
        // With hold, it waits until the label ends with two apostrophes, the seconds format seen
        // as 1.0''. Without hold, the UP follows at once, which the tests expect to give the
        // too-short label.
        if (hold) {
            waitFor(() -> label().endsWith("''"));
        }
        // The UP ends the recording. The written bytes are returned so a caller can compare them
        // with the upload.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        return bytes;
    }

    /**
     * This reads the most recent dialog, so it is only meaningful while the recorder dialog is the
     * latest one shown.
     */
    private String label() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_recorder_label)).getText().toString();
    }

    @Test
    public void answersWithVoiceAsATeacher() throws Exception {
        // A short press on a first screen must give the too-short label. A fresh screen is then
        // opened for the full flow.
        View shortPress = open(true).findViewById(R.id.start_voice_recorde);
        record(shortPress, false);
        assertEquals("录音时间过短", label());
        AnswerQuestionActivity a = open(true);
        View button = a.findViewById(R.id.start_voice_recorde);
        View voice = a.findViewById(R.id.rl_recoder_voice);
        // The recorded-voice row stays hidden until a recording is kept.
        assertEquals(View.GONE, voice.getVisibility());
        record(button, true);
        // Holding until a time appears gives a 1.0'' voice time shown on the activity after the
        // UP.
        assertEquals("1.0''", ((TextView) a.findViewById(R.id.tv_answer_voice_time)).getText().toString());
        String path = MyAudioManager.getInstance(null).getCurrentFilePath();
        // ShadowMediaPlayer needs media info for a data source before it can play it. This gives
        // the recording a length of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.findViewById(R.id.id_paly_answer_recode).performClick();
        // Playback is detected by an AnimationDrawable background appearing on the recorder
        // animation view.
        waitFor(() -> a.findViewById(R.id.id_recoder_anim).getBackground() instanceof AnimationDrawable);
        // Delete asks for confirmation in a dialog. Confirming hides the voice row and removes the
        // recording's file from disk.
        a.findViewById(R.id.tv_answer_voice_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipDialog_confirm).performClick();
        waitFor(() -> voice.getVisibility() == View.GONE);
        assertTrue(!new File(path).exists());
        Thread.sleep(1100);
        byte[] bytes = record(button, true);
        // The label's time is kept to compare with audio_time, which the backend stores without
        // the two apostrophes.
        String time = label();
        a.findViewById(R.id.tv_submit_answer).performClick();
        // Without a chosen fee the submit is refused with a toast and nothing is sent.
        assertEquals("请选择收费标准", toast());
        a.findViewById(R.id.tv_answer_price_stander).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView g = d.findViewById(R.id.gv_answer_sort);
        // getView(1) builds the grid's second cell, and clicking it picks that fee, which the row
        // later shows as amt 5.
        g.getAdapter().getView(1, null, g).performClick();
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.tv_submit_answer).performClick();
        waitFor(a::isFinishing);
        assertEquals(120, shadowOf(a).getResultCode());
        JSONObject row = backend.table("ask_comment").get(0);
        assertEquals("5", row.getString("amt"));
        assertEquals(time, row.getString("audio_time") + "''");
        // Removing the host prefix from the stored audio URL leaves the path under which
        // backend.files keeps the uploaded bytes.
        String file = row.getString("audio").replace("http://oss.backend.example", "");
        assertArrayEquals(bytes, backend.files.get(file));
    }

    /**
     * Opens the fee picker and picks its second cell, the same steps the voice test does inline.
     * Idling runs the pick's posted work before a submit.
     */
    private void fee(AnswerQuestionActivity a) {
        a.findViewById(R.id.tv_answer_price_stander).performClick();
        GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.gv_answer_sort);
        g.getAdapter().getView(1, null, g).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void answersWithTextAndVoice() throws Exception {
        AnswerQuestionActivity a = open(true);
        record(a.findViewById(R.id.start_voice_recorde), true);
        type(a, R.id.et_answer_content, "听语音");
        fee(a);
        a.findViewById(R.id.tv_submit_answer).performClick();
        waitFor(a::isFinishing);
        JSONObject row = backend.table("ask_comment").get(0);
        assertEquals("听语音", row.getString("comment_content"));
        // is_audio 1 shows the row carries the recording alongside the typed text.
        assertEquals("1", row.getString("is_audio"));
    }

    /** A refused upload (expired credentials) and one that fails on the phone are reported once each. */
    @Test
    public void reportsAFailedUpload() throws Exception {
        AnswerQuestionActivity a = open(true);
        record(a.findViewById(R.id.start_voice_recorde), true);
        File file = new File(MyAudioManager.getInstance(null).getCurrentFilePath());
        AtomicInteger puts = new AtomicInteger();
        // Every request to this audio path gets a 403 XML error. Multiplying the counter by zero
        // keeps the status at 403 while still counting each request.
        backend.on("/audio/" + file.getName(), r -> new Backend.Raw(403 + 0 * puts.incrementAndGet(), "application/xml",
                "<Error><Code>SecurityTokenExpired</Code><Message>expired</Message></Error>".getBytes()));
        fee(a);
        // Two rounds are run. The file is deleted after the first, so the second submit fails
        // without any upload: puts stays 1 and the same failure toast appears.
        for (int i = 0; i < 2; i++) {
            // Resetting toasts lets the wait below see only this round's message.
            ShadowToast.reset();
            a.findViewById(R.id.tv_submit_answer).performClick();
            waitFor(() -> "语音上传失败，请重试".equals(toast()));
            // Each round ends only when no shown dialog is still showing, so the progress dialog
            // has closed after the failure.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals(1, puts.get());
            file.delete();
        }
        // Neither failure finishes the screen.
        assertFalse(a.isFinishing());
    }

    /** A counter thread ends with its recording: none adds to the next one. A cancelled touch drops its recording. */
    @Test
    public void timesEachRecordingAlone() throws Exception {
        AnswerQuestionActivity a = open(true);
        View button = a.findViewById(R.id.start_voice_recorde);
        record(button, true);
        File kept = new File(MyAudioManager.getInstance(null).getCurrentFilePath());
        record(button, false);
        assertEquals("录音时间过短", label());
        // A third recording is started by hand, so it can end with a cancel instead of a release.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        shadowOf(getMainLooper()).idle();
        File dropped = new File(MyAudioManager.getInstance(null).getCurrentFilePath());
        Files.write(dropped.toPath(), new byte[1]);
        // After 1500 ms of real time the label reads 1.0''. That is one whole second counted from
        // this recording's own start, not added to the earlier ones.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals("1.0''", label());
        // The cancel closes the recorder dialog and deletes only this recording's file. The first
        // kept file and its shown 1.0'' stay.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dropped.exists());
        assertTrue(kept.exists());
        assertEquals("1.0''", text(a, R.id.tv_answer_voice_time));
    }
}
