// Stand-in for OpenCV 3.1's Android loader callback (org.opencv.android), which runs only on
// Android devices with the OpenCV Manager; see README.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);

    void onPackageInstall(int operation, InstallCallbackInterface callback);
}
