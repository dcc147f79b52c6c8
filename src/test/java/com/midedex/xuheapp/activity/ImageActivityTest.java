package com.midedex.xuheapp.activity;

import android.content.Intent;

import com.bm.library.PhotoView;
import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.R;

import org.junit.Test;

/**
 * Opens the image screen with the URL of a PNG served by the backend, and passes once the
 * PhotoView has a drawable, meaning the picture has loaded.
 */
public class ImageActivityTest extends AppTest {

    @Test
    public void showsThePicture() throws Exception {
        Intent i = new Intent().putExtra("url", backend.url("/media/pic.png"));
        PhotoView pv = (PhotoView) start(ImageActivity.class, i).findViewById(R.id.pv_img);
        waitFor(() -> pv.getDrawable() != null);
    }
}
