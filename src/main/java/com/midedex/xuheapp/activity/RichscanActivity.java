/*
 * Scans a QR code from the live camera preview. onResume opens the camera and registers this
 * activity for preview frames. surfaceCreated attaches the preview to sv_scan and starts it, and
 * onPause stops and releases the camera. Each frame reaches onPreviewFrame, which tries to decode
 * it; on the first success it returns the text to the caller and finishes.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;

import java.io.IOException;

/**
 * Describe:扫一扫，相机预览的每一帧找二维码，找到后以结果码 21 和 "resultString" 返回
 */
public class RichscanActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Opened in onResume and released in onPause; surfaceCreated and onPreviewFrame use it between
     * those two calls.
     */
    Camera camera;
    private SurfaceView sv_scan;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_richscan);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        sv_scan = (SurfaceView) findViewById(R.id.sv_scan);
    }

    @Override
    protected void setListener() {
        // This callback starts the preview: surfaceCreated binds the camera only once the surface
        // exists.
        sv_scan.getHolder().addCallback(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("扫一扫");
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The frame callback is cleared before stopPreview and release, so no frame is handed to a
        // released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on every frame, so the luminance source matches the buffer. The
        // full frame is scanned (crop from 0,0 at w by h, not mirrored), and only its leading
        // brightness plane is used for decoding.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
            setResult(21, new Intent().putExtra("resultString", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        }
    }
}
