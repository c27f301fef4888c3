/*
 * Robolectric tests for the camera's collage feature: the layout panel, the per-shot filling of
 * collage slots, and the screen that shows and saves a finished collage. The openPanel and
 * thumbnailLine helpers reach the layout list and sample its thumbnails. The collage helper takes
 * a whole collage from layout choice to the intent that opens it, and most tests decode the image
 * that intent names and sample pixels in each slot. The last test writes its own collage file and
 * starts CollageActivity directly, without the camera.
 */
package zone.hdzoomcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.MeshExporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * Four well-separated colours, so each assertColor can tell which shot, and which half of a
     * shot, landed at a point.
     */
    private static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(40, 40, 200), GREEN = Color.rgb(40, 180, 40), YELLOW = Color.rgb(220, 200, 30);

    /**
     * Taps the collage button and returns the layout list inside the bottom bar; the caller must
     * have the camera screen started.
     */
    static RecyclerView openPanel(MainActivity activity) {
        activity.findViewById(R.id.btnCollage).performClick();
        return FilterJobsTest.filterList((ViewGroup) activity.findViewById(R.id.bottombar));
    }

    /**
     * Reads one pixel near the left edge of a layout thumbnail; the panel test compares it with
     * the accent colour for the chosen layout and with grey for the others.
     */
    static int thumbnailLine(RecyclerView list, int position) {
        ImageView image = FilterJobsTest.item(list, position).findViewById(R.id.image_view);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(3, 100);
    }

    /**
     * Shoots one frame per pair of colours, the photo's top half and bottom half, into the
     * collage of the given layout; the intent that opens the finished collage.
     */
    static Intent collage(int style, int... halves) throws Exception {
        // Two colours make one shot, so eight colours give four shots; an odd trailing colour is
        // dropped by the integer division.
        final int shots = halves.length / 2;
        final MainActivity activity = Host.startCamera();
        RecyclerView list = openPanel(activity);
        // The item position is the layout index, and choosing it closes the panel, as the next
        // line asserts.
        FilterJobsTest.item(list, style).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar).getVisibility());
        for (int i = 0; i < shots; i++) {
            activity.findViewById(R.id.btnShot).performClick();
            Host.feed(halves[2 * i], halves[2 * i + 1]);
            // A per-shot copy the lambda can capture; for the last shot the wait also ends when
            // the index has already gone back to zero.
            final int filled = i + 1;
            // The last shot's collage is saved and the collage reset at once.
            Host.idleUntil(() -> activity.collageIndex == filled || filled == shots);
        }
        // Waits until exactly one collage file is in the cache folder and the index is back at
        // zero, which marks the collage as complete.
        Host.idleUntil(() -> Host.saved("CacheCollage").length == 1 && activity.collageIndex == 0);
        // Collage shots must not also be saved as ordinary photos in the app's folder.
        assertEquals(0, Host.saved(AppInfo.appName).length);
        // The intent the camera started for the finished collage, which callers check for
        // CollageActivity and its extras.
        return Host.nextStarted(activity);
    }

    /**
     * The effect button is tapped first, so the test also checks that opening the collage panel
     * puts the effect icon back to normal and gives the collage icon its accent.
     */
    @Test
    public void thePanelListsFiveLayoutsTheChosenInTheAccentColour() {
        ActivityController<MainActivity> controller = Host.cameraController();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btnEffect).performClick();
        RecyclerView list = openPanel(activity);
        CameraScreenTest.assertIcon(R.drawable.pic_btn_effect, activity, R.id.btnEffect);
        CameraScreenTest.assertIcon(R.drawable.preview_ic_collague_ac, activity, R.id.btnCollage);
        assertEquals(5, list.getAdapter().getItemCount());
        // Choosing a layout closes the panel, so the collage button is tapped again to reopen it
        // and read the highlight.
        FilterJobsTest.item(list, 1).performClick();
        activity.findViewById(R.id.btnCollage).performClick();
        list = FilterJobsTest.filterList((ViewGroup) activity.findViewById(R.id.bottombar));
        assertEquals(Color.parseColor("#69b5a3"), thumbnailLine(list, 1));
        assertEquals(Color.parseColor("#919191"), thumbnailLine(list, 0));
        // The panel and its highlighted layout must survive recreation of the activity.
        activity = controller.recreate().get();
        assertEquals("the panel comes back when the screen is recreated", Color.parseColor("#69b5a3"), thumbnailLine(FilterJobsTest.filterList((ViewGroup) activity.findViewById(R.id.bottombar)), 1));
        // The two taps that follow must end with the bottom bar hidden.
        activity.findViewById(R.id.btnCollage).performClick();
        activity.findViewById(R.id.btnCollage).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar).getVisibility());
    }

    /**
     * Choosing a layout adds one overlay view to the root, and tapping the same layout again
     * removes it; a shot taken afterwards must write no collage file.
     */
    @Test
    public void tappingTheChosenLayoutAgainClearsTheCollage() throws Exception {
        MainActivity activity = Host.startCamera();
        ViewGroup root = activity.findViewById(R.id.rootStick);
        int views = root.getChildCount();
        FilterJobsTest.item(openPanel(activity), 2).performClick();
        assertEquals("the overlay shows", views + 1, root.getChildCount());
        FilterJobsTest.item(openPanel(activity), 2).performClick();
        assertEquals(views, root.getChildCount());
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED);
        Host.awaitShot(activity);
        assertEquals(0, Host.saved("CacheCollage").length);
    }

    /**
     * Layout 3 has two slots, so four colours make two shots: red over blue fills the first slot
     * and green over yellow the second.
     */
    @Test
    public void eachShotFillsItsSlotOfATwoSlotCollage() throws Exception {
        Intent intent = collage(3, RED, BLUE, GREEN, YELLOW);
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        // The layout index travels to the collage screen as "pathstyle" inside the "MyPackage"
        // bundle, next to the image path "CPATH".
        assertEquals(3, intent.getBundleExtra("MyPackage").getInt("pathstyle"));
        Bitmap collage = BitmapFactory.decodeFile(intent.getBundleExtra("MyPackage").getString("CPATH"));
        assertEquals(480, collage.getWidth());
        // Each slot is 480x426, as tall as its slanted panel: the photo shows at its own size.
        Host.assertColor(RED, collage.getPixel(240, 60));
        // This point and the next sit on either side of the slanted seam: at x=400, y=370 still
        // belongs to the first slot, while at x=40, y=400 already belongs to the second, so the
        // seam runs lower on the right.
        Host.assertColor(BLUE, collage.getPixel(400, 370));
        Host.assertColor(GREEN, collage.getPixel(40, 400));
        Host.assertColor(YELLOW, collage.getPixel(240, 600));
    }

    /**
     * Layout 0 takes three shots; the last two use one colour for both halves, so only their slot
     * shows in the samples.
     */
    @Test
    public void theTopSlotOfTheTriptychShowsThePhotoAtItsOwnSize() throws Exception {
        Bitmap collage = BitmapFactory.decodeFile(collage(0, RED, BLUE, GREEN, GREEN, YELLOW, YELLOW).getBundleExtra("MyPackage").getString("CPATH"));
        Host.assertColor(RED, collage.getPixel(40, 60));
        // Red at y=60 and blue at y=360 in the same column show both halves of the top photo
        // inside the top slot.
        Host.assertColor(BLUE, collage.getPixel(40, 360));
        // The lower row is split into left and right slots, sampled at x=40 and x=440.
        Host.assertColor(GREEN, collage.getPixel(40, 600));
        Host.assertColor(YELLOW, collage.getPixel(440, 600));
    }

    /**
     * Each shot is a single colour, so any point inside a slot must show that shot's colour;
     * columns split at x=320 and rows at y=320.
     */
    @Test
    public void eachShotCoversItsSquareSlotOfAFourSlotCollage() throws Exception {
        Intent intent = collage(4, RED, RED, BLUE, BLUE, GREEN, GREEN, YELLOW, YELLOW);
        Bitmap collage = BitmapFactory.decodeFile(intent.getBundleExtra("MyPackage").getString("CPATH"));
        // Each slot is 320x320: its centre, then near its far right edge.
        Host.assertColor(RED, collage.getPixel(120, 160));
        // A point just inside the slot's top-right corner, which must still be red, so the photo
        // fills the whole square.
        Host.assertColor(RED, collage.getPixel(295, 15));
        Host.assertColor(BLUE, collage.getPixel(360, 160));
        Host.assertColor(BLUE, collage.getPixel(470, 160));
        Host.assertColor(GREEN, collage.getPixel(120, 480));
        Host.assertColor(GREEN, collage.getPixel(295, 335));
        Host.assertColor(YELLOW, collage.getPixel(360, 480));
        Host.assertColor(YELLOW, collage.getPixel(470, 480));
    }

    /**
     * Writes a solid red 480x640 PNG into the collage cache and opens CollageActivity on it with
     * layout 1, as the camera would.
     */
    @Test
    public void theCollageScreenDrawsTheDividersSavesAndGoesBack() throws Exception {
        File file = new File(MeshExporter.folder("CacheCollage"), "collage.png");
        file.getParentFile().mkdirs();
        Bitmap solid = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        solid.eraseColor(RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("MyPackage", new android.os.Bundle());
        intent.getBundleExtra("MyPackage").putString("CPATH", file.getPath());
        intent.getBundleExtra("MyPackage").putInt("pathstyle", 1);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        View frame = activity.findViewById(R.id.collageFrame);
        // The collage frame is laid out at a 3:4 width-to-height ratio.
        assertEquals(frame.getWidth() * 4 / 3, frame.getHeight());
        Bitmap shown = MeshExporter.getInstance().captureView(frame);
        // With a solid red image, the near-white centre column at a quarter of the height can only
        // come from a drawn divider, while a quarter of the width stays red.
        Host.assertColor(Color.parseColor("#fafafa"), shown.getPixel(frame.getWidth() / 2, frame.getHeight() / 4));
        Host.assertColor(RED, shown.getPixel(frame.getWidth() / 4, frame.getHeight() / 4));

        // Saving goes to the app's folder; the test waits for the completion toast before it reads
        // the file.
        activity.findViewById(R.id.btnSaveCollage).performClick();
        Host.idleUntil(() -> "Save completed!".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap saved = BitmapFactory.decodeFile(Host.saved(AppInfo.appName)[0].getPath());
        // The saved image shows the divider at the frame's own coordinates, so the frame is saved
        // as it is displayed.
        Host.assertColor(Color.parseColor("#fafafa"), saved.getPixel(frame.getWidth() / 2, frame.getHeight() / 4));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
