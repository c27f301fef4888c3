package zone.hdzoomcamera.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import zone.hdzoomcamera.sticker.StickerView;

/**
 * Draws the stickers of a view group over a photo that covers it, at the photo's scale, and hands
 * the result (a new bitmap) to the callback on the main thread.
 */
public class ComposeTask {

    private final View root;
    private final Bitmap photo;
    private final Callback callback;

    public ComposeTask(Context context, View root, Bitmap photo, Callback callback) {
        this.root = root;
        this.photo = photo;
        this.callback = callback;
    }

    /**
     * Call this on the main thread. The stickers are drawn here, and the photo is composed off
     * the main thread.
     */
    public void execute() {
        Bitmap overlay = null;
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            overlay = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof StickerView) {
                    int saved = canvas.save();
                    canvas.translate(child.getLeft(), child.getTop());
                    child.draw(canvas);
                    canvas.restoreToCount(saved);
                }
            }
        }
        final Bitmap layer = overlay;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
                if (layer != null) {
                    Rect all = new Rect(0, 0, result.getWidth(), result.getHeight());
                    new Canvas(result).drawBitmap(layer, null, all, new Paint(Paint.FILTER_BITMAP_FLAG));
                }
                return result;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                callback.onComposed(result);
            }
        }.execute();
    }

    public interface Callback {
        void onComposed(Bitmap result);
    }
}
