package zone.hdzoomcamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera screen's switches, kept in preferences across starts. All are off until set.
 */
public class FeatureSettings {
    private final SharedPreferences preferences;

    public FeatureSettings(Context context) {
        preferences = context.getSharedPreferences("feature_settings", Context.MODE_PRIVATE);
    }

    public boolean isFlashOn() {
        return preferences.getBoolean("flash", false);
    }

    public void setFlashOn(boolean on) {
        preferences.edit().putBoolean("flash", on).apply();
    }

    public boolean isTouchShoot() {
        return preferences.getBoolean("touch_shoot", false);
    }

    public void setTouchShoot(boolean on) {
        preferences.edit().putBoolean("touch_shoot", on).apply();
    }

    /**
     * When on, a saved photo is opened in the editor.
     */
    public boolean isConshot() {
        return preferences.getBoolean("conshot", false);
    }

    public void setConshot(boolean on) {
        preferences.edit().putBoolean("conshot", on).apply();
    }
}
