/*
 * Publishes a post from PublishedActivity: empty content is refused with a toast before anything
 * is sent, and filled content finishes the screen with result code 142 and stores the text in the
 * feelings table.
 */
package com.midedex.xuheapp.activity;

import android.widget.EditText;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PublishedActivityTest extends InteractionBase {

    @Test
    public void publishesAPost() throws Exception {
        as("13800000003", false);
        PublishedActivity a = start(PublishedActivity.class, null);
        a.findViewById(R.id.tv_publish).performClick();
        assertEquals("内容不能为空", toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("坚持每天听写");
        a.findViewById(R.id.tv_publish).performClick();
        waitFor(a::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals(142, shadowOf(a).getResultCode());
        assertEquals("坚持每天听写", backend.table("feelings").get(0).getString("content"));
    }
}
