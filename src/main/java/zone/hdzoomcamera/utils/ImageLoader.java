package zone.hdzoomcamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import zone.strat.MyCreationActivity;

public class ImageLoader {
    /**
     * Opens the saved pictures.
     */
    public static void openGallery(Activity activity) {
        activity.startActivity(new Intent(activity, MyCreationActivity.class));
    }

    public static void setIcon(Context context, int resId, ImageView view) {
        view.setImageResource(resId);
    }

    /**
     * The centre of the bitmap cut to the aspect of width x height, scaled to that size.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
