// Stand-in for OpenCV 3.1's Android camera bridge (org.opencv.android): it connects the camera and
// hands each frame to the listener, but does not draw the returned Mat; see README.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {
    public static final int CAMERA_ID_BACK = 99;

    protected int mCameraIndex = CAMERA_ID_BACK;
    protected int mMaxWidth;
    protected int mMaxHeight;
    protected int mFrameWidth;
    protected int mFrameHeight;
    private CvCameraViewListener2 mListener;
    private boolean mEnabled;

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat gray();
    }

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraBridgeViewBase(Context context, int cameraId) {
        super(context);
        mCameraIndex = cameraId;
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /** Connects the camera within the max frame size, then reports the frame size. */
    public void enableView() {
        if (!mEnabled && connectCamera(mMaxWidth, mMaxHeight)) {
            mEnabled = true;
            if (mListener != null)
                mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
        }
    }

    public void disableView() {
        if (mEnabled) {
            mEnabled = false;
            disconnectCamera();
            if (mListener != null)
                mListener.onCameraViewStopped();
        }
    }

    protected void deliverFrame(CvCameraViewFrame frame) {
        if (mListener != null)
            mListener.onCameraFrame(frame);
    }

    protected abstract boolean connectCamera(int width, int height);

    protected abstract void disconnectCamera();
}
