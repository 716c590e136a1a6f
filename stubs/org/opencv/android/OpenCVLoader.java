// Stand-in for OpenCV 3.1's Android loader (org.opencv.android): instead of binding to the OpenCV
// Manager app it loads the natives of the served OpenCV build (org.openpnp:opencv); see README.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_1_0 = "3.1.0";

    /**
     * Loads OpenCV and reports SUCCESS, or INIT_FAILED when its natives can't be loaded.
     */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        int estado;
        try {
            nu.pattern.OpenCV.loadLocally();
            estado = LoaderCallbackInterface.SUCCESS;
        } catch (Throwable e) {
            estado = LoaderCallbackInterface.INIT_FAILED;
        }
        callback.onManagerConnected(estado);
        return estado == LoaderCallbackInterface.SUCCESS;
    }
}
