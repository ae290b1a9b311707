package net.syvavia.automationapp.view.activity;

/**
 * The camera screen opened on Lollipop and later, once the CAMERA permission is granted (the
 * camera app may not be used by an app that declares CAMERA without holding it). It takes the
 * picture the same way as CameraActivity.
 */
public class Camera2Activity extends CameraActivity {
}
