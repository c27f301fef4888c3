package zone.hdzoomcamera.util;

import android.content.Context;

import zone.hdzoomcamera.appview.host.HostView;

/**
 * The camera screen's shared state, set by FilterManager.Factory.create.
 */
public class CameraHolder {
    public static Context context;
    public static HostView hostView;
    public static int level;
}
