/*
 * Tests stickers over the camera preview: adding them through the picker dialog, selecting, moving
 * and removing them by touches, turning and scaling them with the scale handle, and carrying them
 * into a saved photo. addSticker drives the dialog: it finds the RecyclerView in the dialog's
 * decor view, lays it out, waits for the first thumbnail, taps it and returns the last child of
 * rootStick. inEdit tells whether a sticker shows its handles by scanning a drawing of it for pure
 * Color.RED. All touches go to the preview view, never to the sticker views.
 */
package zone.hdzoomcamera;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zone.hdzoomcamera.sticker.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * BLUE fills the fed frame; STICKER is the colour the photo test expects inside the first
     * sticker's body.
     */
    private static final int BLUE = Color.rgb(40, 40, 200), STICKER = Color.parseColor("#e53935");

    /**
     * Picks the first sticker through the sticker button; the view it adds.
     */
    static StickerView addSticker(MainActivity activity) throws Exception {
        // Read before adding, so that the new sticker can be taken as the root's last child.
        ViewGroup root = activity.findViewById(R.id.rootStick);
        activity.findViewById(R.id.insertSticker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = findList(picker.getWindow().getDecorView());
        // Laid out by hand at 600x800 so that holders exist for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        // The picker offers six stickers.
        assertEquals(6, list.getAdapter().getItemCount());
        final ImageView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stick);
        // Waits for the first thumbnail to load before tapping it.
        Host.idleUntil(() -> first.getDrawable() != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tap on a sticker must also close the picker.
        assertFalse(picker.isShowing());
        // Lets the main looper run so that the sticker view has been added before it is looked up.
        Host.idle(100);
        return (StickerView) root.getChildAt(root.getChildCount() - 1);
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView found, or null when the
     * tree has none.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws at the view's own size; as the first test checks, a sticker view is as wide as
     * rootStick, so its pixels use the root's coordinates.
     */
    static Bitmap drawn(StickerView sticker) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * Whether the sticker shows its handles (the delete handle's pure red).
     */
    static boolean inEdit(StickerView sticker) {
        Bitmap drawn = drawn(sticker);
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        for (int pixel : pixels) {
            // Exact match only: one fully opaque pure red pixel is enough, and blended edge pixels
            // never count.
            if (pixel == Color.RED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Down time and event time are the same, also for ACTION_MOVE and ACTION_UP events.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aPickedStickerIsAddedOverThePreviewSelected() throws Exception {
        MainActivity activity = Host.startCamera();
        StickerView sticker = addSticker(activity);
        assertEquals(activity.findViewById(R.id.rootStick).getWidth(), sticker.getWidth());
        assertTrue(inEdit(sticker));
    }

    @Test
    public void touchesSelectMoveAndRemoveStickers() throws Exception {
        MainActivity activity = Host.startCamera();
        View preview = activity.findViewById(R.id.layoutcamera);
        ViewGroup root = activity.findViewById(R.id.rootStick);
        StickerView first = addSticker(activity);
        StickerView second = addSticker(activity);
        // Adding the second sticker takes the handles off the first.
        assertFalse(inEdit(first));
        // The second sticker, on top of the first at the centre, is dragged aside.
        touch(preview, MotionEvent.ACTION_DOWN, 360, 480);
        touch(preview, MotionEvent.ACTION_MOVE, 600, 480);
        touch(preview, MotionEvent.ACTION_UP, 600, 480);
        touch(preview, MotionEvent.ACTION_DOWN, 360, 480);
        touch(preview, MotionEvent.ACTION_UP, 360, 480);
        assertTrue("the touched sticker is selected", inEdit(first));
        assertFalse(inEdit(second));
        // (20, 900) lies outside both stickers.
        touch(preview, MotionEvent.ACTION_DOWN, 20, 900);
        touch(preview, MotionEvent.ACTION_UP, 20, 900);
        assertFalse("a touch on the preview takes the handles off", inEdit(first));
        touch(preview, MotionEvent.ACTION_DOWN, 600, 480);
        touch(preview, MotionEvent.ACTION_UP, 600, 480);
        assertTrue(inEdit(second));
        // The delete handle sits on the dragged sticker's top-left corner.
        int count = root.getChildCount();
        // The second sticker started at (240, 360) and moved 240 px right, so its top-left corner
        // is (480, 360); a down event alone removes it.
        touch(preview, MotionEvent.ACTION_DOWN, 240 + 240, 360);
        assertEquals(count - 1, root.getChildCount());
        assertEquals(-1, root.indexOfChild(second));
    }

    @Test
    public void theScaleHandleGrowsAndTurnsTheSticker() throws Exception {
        MainActivity activity = Host.startCamera();
        View preview = activity.findViewById(R.id.layoutcamera);
        StickerView sticker = addSticker(activity);
        // The sticker spans (240, 360) to (480, 600); its scale handle, on the bottom-right
        // corner, is dragged to 1.41 times its distance from the centre, 45 degrees on.
        touch(preview, MotionEvent.ACTION_DOWN, 480, 600);
        touch(preview, MotionEvent.ACTION_MOVE, 360, 720);
        touch(preview, MotionEvent.ACTION_UP, 360, 720);
        Bitmap drawn = drawn(sticker);
        // The test expects pure blue at the drag point, where the moved scale handle now sits.
        assertEquals(Color.BLUE, drawn.getPixel(360, 720));
        // Worked: the delete handle's offset (-120, -120) scaled by 1.41 becomes (-169.7, -169.7),
        // and turned 45 degrees becomes (0, -240), so it lands at (360, 240).
        assertEquals("the delete handle turned with it", Color.RED, drawn.getPixel(360, 240));
    }

    @Test
    public void aPhotoCarriesTheStickersWithoutHandles() throws Exception {
        MainActivity activity = Host.startCamera();
        addSticker(activity);
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(BLUE);
        Bitmap photo = Host.awaitShot(activity);
        // The sticker, a third of the preview's width at its centre, at the photo's scale.
        Host.assertColor(STICKER, photo.getPixel(240, 320));
        Host.assertColor(STICKER, photo.getPixel(240, 320 - 70));
        Host.assertColor(BLUE, photo.getPixel(240, 320 - 90));
        // (160, 240) is the sticker's top-left corner, where the delete handle would be drawn if
        // handles were carried.
        Host.assertColor(BLUE, photo.getPixel(160, 240));
        Host.assertColor(BLUE, photo.getPixel(20, 20));
    }
}
