/*
 * Holds the app's display name in one public, mutable static string.
 */
package zone.hdzoomcamera.app;

public class AppInfo {
    public static String appName = "4k Zoom HD Camera";
}
