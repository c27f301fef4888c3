/*
 * Tests the camera screen's filter choice under Robolectric, through horizontal swipes on the
 * preview and through taps in the effect panel's list, checking the filter-name label and the
 * colour of the saved photo. Each test first calls Host.startCamera, which resets the camera
 * state, then drives views by touch events or clicks. A shot needs a frame: after the shutter
 * click, Host.feed sends one solid frame and Host.awaitShot waits for the saved file. The expected
 * photo colour comes from filtered, which runs a single pixel through AdvancedFilterProcessor, and
 * Host.assertColor accepts a summed channel difference under 30.
 */
package zone.hdzoomcamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zone.hdzoomcamera.app.FilterList;
import zone.hdzoomcamera.filter.FilterInfo;
import zone.hdzoomcamera.filter.advanced.AdvancedFilterProcessor;
import zone.hdzoomcamera.filter.base.FilterFactory;
import zone.hdzoomcamera.filter.type.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {
    /**
     * Fed as the whole frame, so any pixel of the photo shows what the chosen filter does to this
     * one colour.
     */
    private static final int RED = Color.rgb(200, 40, 40);

    /**
     * Only a down and an up event are sent, with no ACTION_MOVE, so the gesture is judged from its
     * two end points; the up event is stamped 100 ms after the down, both at y 300.
     */
    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    static String label(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvFilterName)).getText().toString();
    }

    /**
     * The colour that a filter gives a pixel of the given colour.
     */
    static int filtered(Filter filter, int color) {
        // A 1x1 bitmap makes pixel (0, 0) of the result the filter's output for exactly this
        // colour.
        Bitmap pixel = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
        AdvancedFilterProcessor processor = new AdvancedFilterProcessor(null);
        processor.setImage(pixel);
        processor.setFilter(FilterFactory.createFilter(filter, null), null);
        // Comparing the photo with this value rather than a fixed colour lets the test follow
        // whatever the filter computes.
        return processor.getFilteredBitmap().getPixel(0, 0);
    }

    /**
     * The filter list shown in a container, laid out.
     */
    static RecyclerView filterList(ViewGroup container) {
        // Lets the main looper run 100 ms so that the panel's list has been added before child 0
        // is read.
        Host.idle(100);
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        // Measured and laid out by hand at 720x200 so that the RecyclerView binds its view
        // holders; before layout item would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 200);
        return list;
    }

    static View item(RecyclerView list, int position) {
        // Throws NullPointerException when no holder is bound at that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void swipesStepThroughTheFiltersWrapAndReachThePhoto() throws Exception {
        MainActivity activity = Host.startCamera();
        View preview = activity.findViewById(R.id.layoutcamera);
        // A 600 px leftward swipe steps forward one filter from the starting one, to WILDATHEART.
        swipe(preview, 700, 100);
        assertEquals(activity.getString(FilterInfo.getNameRes(Filter.WILDATHEART)), label(activity));
        // Two rightward swipes step back past the starting filter and, as the test expects, wrap
        // round to SKETCH.
        swipe(preview, 100, 700);
        swipe(preview, 100, 700);
        assertEquals(activity.getString(FilterInfo.getNameRes(Filter.SKETCH)), label(activity));
        // A 200 px swipe must leave the filter as it was.
        swipe(preview, 400, 200);
        assertEquals("a short swipe changes nothing", activity.getString(FilterInfo.getNameRes(Filter.SKETCH)), label(activity));

        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED);
        Host.assertColor(filtered(Filter.SKETCH, RED), Host.awaitShot(activity).getPixel(240, 320));
        // One step forward from SKETCH wraps round to NONE.
        swipe(preview, 700, 100);
        assertEquals(activity.getString(FilterInfo.getNameRes(Filter.NONE)), label(activity));
    }

    @Test
    public void theEffectPanelListsTheFiltersAndAppliesTheTappedOne() throws Exception {
        MainActivity activity = Host.startCamera();
        // Collage is opened first so the checks below show that opening the effect panel turns the
        // collage icon back to its plain one.
        activity.findViewById(R.id.btnCollage).performClick();
        activity.findViewById(R.id.btnEffect).performClick();
        CameraScreenTest.assertIcon(R.drawable.pic_btn_effect_ac, activity, R.id.btnEffect);
        CameraScreenTest.assertIcon(R.drawable.preview_ic_collague, activity, R.id.btnCollage);
        RecyclerView list = filterList((ViewGroup) activity.findViewById(R.id.bottombar));
        View bar = activity.findViewById(R.id.bottombar);
        // The panel must lie below the screen's top and end above the top of the shutter area.
        assertTrue("the panel shows above the buttons", bar.getTop() > 0 && bar.getBottom() <= activity.findViewById(R.id.layoutShot).getTop());
        assertEquals(FilterList.filters.length, list.getAdapter().getItemCount());
        // Item 0 is the current filter, so only it shows the check mark.
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.imgChecked).getVisibility());
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.imgChecked).getVisibility());
        assertEquals(activity.getString(FilterInfo.getNameRes(FilterList.filters[2])), ((TextView) item(list, 2).findViewById(R.id.tvName)).getText().toString());
        // Thumbnails load asynchronously; this waits, for up to 10 s, until item 2 has a drawable.
        Host.idleUntil(() -> ((ImageView) item(list, 2).findViewById(R.id.image_view)).getDrawable() != null);

        item(list, 2).performClick();
        assertEquals(activity.getString(FilterInfo.getNameRes(FilterList.filters[2])), label(activity));
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED);
        Host.assertColor(filtered(FilterList.filters[2], RED), Host.awaitShot(activity).getPixel(240, 320));

        // A second tap on the effect button closes the panel and restores the plain icon.
        activity.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar).getVisibility());
        CameraScreenTest.assertIcon(R.drawable.pic_btn_effect, activity, R.id.btnEffect);
    }
}
