// Stand-in for OpenCV 3.1's Android install callback (org.opencv.android): the OpenCV Manager
// handed it over to ask for its own installation. The project's code calls none of its members.
package org.opencv.android;

public interface InstallCallbackInterface {
}
