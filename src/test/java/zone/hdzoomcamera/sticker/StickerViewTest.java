package zone.hdzoomcamera.sticker;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Drives a StickerView in a 480x640 layout; the handles are found where they are drawn (red: delete, blue: scale/rotate). */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final List<String> calls = new ArrayList<>();
    private StickerView sticker;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        sticker = new StickerView(context);
        sticker.setBitmap("sticker/" + context.getAssets().list("sticker")[0]);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override public void onRemove() { calls.add("remove"); }
            @Override public void onSelect(StickerView s) { calls.add("select"); }
            @Override public void onMoveToFront(StickerView s) { calls.add("front"); }
        });
        FrameLayout root = new FrameLayout(context);
        root.addView(sticker);
        root.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(640, EXACTLY));
        root.layout(0, 0, 480, 640);
        sticker.setInEdit(true);
    }

    /** Centre of the pixels of this colour drawn only in edit. */
    private float[] handle(int colour) {
        Bitmap plain = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888), edit = plain.copy(plain.getConfig(), true);
        sticker.setInEdit(false);
        sticker.draw(new Canvas(plain));
        sticker.setInEdit(true);
        sticker.draw(new Canvas(edit));
        float sx = 0, sy = 0, n = 0;
        for (int y = 0; y < 640; y++) for (int x = 0; x < 480; x++) if (edit.getPixel(x, y) == colour && plain.getPixel(x, y) != colour) {
            sx += x; sy += y; n++;
        }
        assertTrue(n > 0);
        return new float[] {sx / n + 0.5f, sy / n + 0.5f};
    }

    private boolean touch(int action, float x, float y) {
        return sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void near(float x, float y, float[] p) {
        assertEquals(x + "," + y, 0, Math.hypot(x - p[0], y - p[1]), 2);
    }

    @Test
    public void dragMovesTheStickerAndScaleHandleScalesAndTurnsIt() {
        float[] d = handle(Color.RED), s = handle(Color.BLUE);
        float cx = (d[0] + s[0]) / 2, cy = (d[1] + s[1]) / 2;
        assertTrue(touch(MotionEvent.ACTION_DOWN, cx, cy));
        touch(MotionEvent.ACTION_MOVE, cx + 20, cy - 10);
        touch(MotionEvent.ACTION_MOVE, cx + 40, cy - 30);
        touch(MotionEvent.ACTION_UP, cx + 40, cy - 30);
        near(d[0] + 40, d[1] - 30, handle(Color.RED));
        near(s[0] + 40, s[1] - 30, handle(Color.BLUE));
        // Scale/rotate handle: drag it to 1.25 times its distance from the centre, 25 degrees on.
        cx += 40; cy -= 30;
        double a = Math.toRadians(25), vx = 1.25 * (s[0] + 40 - cx), vy = 1.25 * (s[1] - 30 - cy);
        float px = (float) (vx * Math.cos(a) - vy * Math.sin(a)), py = (float) (vx * Math.sin(a) + vy * Math.cos(a));
        assertTrue(touch(MotionEvent.ACTION_DOWN, s[0] + 40, s[1] - 30));
        touch(MotionEvent.ACTION_MOVE, cx + px * 0.9f, cy + py * 1.1f);
        touch(MotionEvent.ACTION_MOVE, cx + px, cy + py);
        near(cx + px, cy + py, handle(Color.BLUE));
        near(cx - px, cy - py, handle(Color.RED));
        assertEquals(0, calls.size());
    }

    @Test
    public void deleteHandleRemovesAndTouchOnUnselectedStickerSelectsIt() {
        float[] d = handle(Color.RED), s = handle(Color.BLUE);
        assertTrue(touch(MotionEvent.ACTION_DOWN, d[0], d[1]));
        assertEquals(Arrays.asList("remove"), calls);
        calls.clear();
        sticker.setInEdit(false);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 3, 3));
        assertEquals(0, calls.size());
        assertTrue(touch(MotionEvent.ACTION_DOWN, (d[0] + s[0]) / 2, (d[1] + s[1]) / 2));
        assertEquals(Arrays.asList("select", "front"), calls);
    }
}
