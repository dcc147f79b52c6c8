/*
 * Checks the search screen. It loads hot words into the tag layout, and a tap on a tag opens
 * SearchResultActivity with that word and isShowSearch set. Pull refreshes step through pages of
 * hot words. A typed word is sent either by the right top-bar icon or by the Enter key.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.TagFlowLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends HomeTest {

    /**
     * Reads the next started intent and checks that it targets the result screen with the search
     * flag and the given word.
     */
    private void assertOpens(String word) {
        Intent i = next();
        assertEquals(SearchResultActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("isShowSearch", false));
        assertEquals(word, i.getStringExtra("word"));
    }

    @Test
    public void hotWordsAndSearches() throws Exception {
        Activity a = start(SearchActivity.class, null);
        TagFlowLayout tags = (TagFlowLayout) a.findViewById(R.id.id_flowlayout);
        waitFor(() -> tags.getChildCount() == 30);
        assertEquals("心理", text(tags.getChildAt(0), R.id.tv));
        click(tags.getChildAt(2));
        assertOpens("沟通");
        // The first refresh moves to the next page of hot words, which holds a single word; the
        // second refresh shows the first 30-word page again.
        pull((MaterialRefreshLayout) a.findViewById(R.id.refresh), false);
        waitFor(() -> tags.getChildCount() == 1);
        assertEquals("摄影", text(tags.getChildAt(0), R.id.tv));
        pull((MaterialRefreshLayout) a.findViewById(R.id.refresh), false);
        waitFor(() -> tags.getChildCount() == 30);
        assertEquals("心理", text(tags.getChildAt(0), R.id.tv));
        EditText word = (EditText) a.findViewById(R.id.topbar_tv_title);
        word.setText("情绪");
        click(a.findViewById(R.id.topbar_iv_right));
        assertOpens("情绪");
        word.setText("压力");
        // Only an ACTION_DOWN Enter event is dispatched, and it alone is enough to start the
        // search.
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertOpens("压力");
    }
}
