// Stand-in for OpenCV 3.1's Android camera view (org.opencv.android): it opens
// android.hardware.Camera and hands each NV21 preview frame's Y plane on as a gray Mat; see README.
package org.opencv.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.io.IOException;

public class JavaCameraView extends CameraBridgeViewBase implements Camera.PreviewCallback {

    protected Camera mCamera;

    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    /** Opens the camera at its largest preview size within width x height and starts the preview. */
    protected boolean initializeCamera(int width, int height) {
        mCamera = mCameraIndex == CAMERA_ID_BACK ? Camera.open() : Camera.open(mCameraIndex);
        if (mCamera == null)
            return false;
        Camera.Parameters params = mCamera.getParameters();
        Camera.Size elegido = null;
        for (Camera.Size s : params.getSupportedPreviewSizes()) {
            if (s.width <= width && s.height <= height
                    && (elegido == null || s.width * s.height > elegido.width * elegido.height))
                elegido = s;
        }
        if (elegido != null)
            params.setPreviewSize(elegido.width, elegido.height);
        params.setPreviewFormat(ImageFormat.NV21);
        mCamera.setParameters(params);
        Camera.Size tamano = mCamera.getParameters().getPreviewSize();
        mFrameWidth = tamano.width;
        mFrameHeight = tamano.height;
        try {
            mCamera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            return false;
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        return true;
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        return initializeCamera(width, height);
    }

    @Override
    protected void disconnectCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // NV21: the first width x height bytes are the Y plane, the gray picture.
        final Mat yuv = new Mat(mFrameHeight + mFrameHeight / 2, mFrameWidth, CvType.CV_8UC1);
        yuv.put(0, 0, data);
        deliverFrame(new CvCameraViewFrame() {
            @Override
            public Mat gray() {
                return yuv.submat(0, mFrameHeight, 0, mFrameWidth);
            }
        });
        yuv.release();
    }
}
