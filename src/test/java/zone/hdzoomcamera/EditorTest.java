/*
 * Robolectric tests for PhotoEditorActivity and the creations gallery it opens. openEditor writes
 * a striped test picture, starts the editor on it and fills the controller, editor and mesh fields
 * that the other helpers read. The tab and recreated helpers return whatever tool fragment sits in
 * the container. The brightness and detail helpers measure two neighbouring dark and light pixels,
 * so a tool's effect on the picture reduces to one number. The tests cover preview, apply and
 * cancel for each tool, restoring tools after recreation, the distort guide, save, share, reload
 * and back handling.
 */
package zone.hdzoomcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.FilterList;
import zone.hdzoomcamera.app.MeshExporter;
import zone.hdzoomcamera.app.MeshView;
import zone.hdzoomcamera.appview.LockableScrollView;
import zone.hdzoomcamera.fragment.AdjustFragment;
import zone.hdzoomcamera.fragment.BeautifulFragment;
import zone.hdzoomcamera.fragment.DistortionFragment;
import zone.hdzoomcamera.fragment.FilterFragment;
import zone.strat.MyCreationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Even columns are dark and odd columns light, so pixels (10,10) and (11,10) always form one
     * dark/light pair with red values 60 and 180.
     */
    private static final int DARK = Color.rgb(60, 60, 60), LIGHT = Color.rgb(180, 180, 180);
    /**
     * Kept so the editor can be recreated; recreated() replaces editor with the new instance,
     * while mesh keeps the view found by openEditor.
     */
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    private MeshView mesh;

    /**
     * Opens the editor, as the camera does, on a 300x400 PNG of one-pixel dark and light
     * columns.
     */
    private void openEditor() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                // Column parity alone picks the colour, so every row is the same and any vertical
                // sample gives the same result.
                picture.setPixel(x, y, x % 2 == 0 ? DARK : LIGHT);
            }
        }
        File file = new File(MeshExporter.folder("test"), "picture.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle bundle = new Bundle();
        bundle.putString("pathfile", file.getPath());
        // The editor reads the picture path from "pathfile" inside the "extrane" bundle.
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, new Intent().putExtra("extrane", bundle)).setup();
        editor = controller.get();
        mesh = editor.findViewById(R.id.edtImage);
        // The picture reaches the view later than setup, so the test waits until the view holds a
        // bitmap.
        Host.idleUntil(() -> mesh.getBitmap() != null);
    }

    /**
     * Taps a tab, lets the fragment transaction run, and returns the fragment now in the tool
     * container.
     */
    private Fragment tab(int id) {
        editor.findViewById(id).performClick();
        Host.idle(100);
        return editor.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Recreates the editor, as the system does after a configuration change or a process
     * restore; the tool that it shows again.
     */
    private Fragment recreated() {
        editor = controller.recreate().get();
        Host.idle(100);
        return editor.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * VISIBLE while a tool panel is open and GONE once it closes, as the tests assert after apply,
     * cancel or a second tap.
     */
    private int menu() {
        return editor.findViewById(R.id.layoutmenu).getVisibility();
    }

    /**
     * Sum of the red values of one dark and one light pixel; the original gives 60 + 180 = 240,
     * and lifting every channel by 40 gives 320.
     */
    private static int brightness(Bitmap bitmap) {
        return Color.red(bitmap.getPixel(10, 10)) + Color.red(bitmap.getPixel(11, 10));
    }

    /**
     * Gap between the dark and light red values; the original gives |60 - 180| = 120, and contrast
     * 1.5 would give 180.
     */
    private static int detail(Bitmap bitmap) {
        return Math.abs(Color.red(bitmap.getPixel(10, 10)) - Color.red(bitmap.getPixel(11, 10)));
    }

    /**
     * setProgress alone gives no stop-tracking callback, so it is sent by hand for tools that act
     * when the drag ends.
     */
    private static void dragEnd(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * One single-pointer event whose down time and event time are both now.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Draws the view itself rather than reading its bitmap, so mesh warps and the distort guide
     * appear in the result.
     */
    private Bitmap shown() {
        Bitmap drawn = Bitmap.createBitmap(mesh.getWidth(), mesh.getHeight(), Bitmap.Config.ARGB_8888);
        mesh.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * The picture keeps its 300x400 size inside the view, the view is laid out at 3:4, and the
     * scroll view starts right under the top bar.
     */
    @Test
    public void thePictureReachesTheMeshViewAtItsSize() throws Exception {
        openEditor();
        assertEquals(300, mesh.getBitmap().getWidth());
        assertEquals(400, mesh.getBitmap().getHeight());
        assertEquals(mesh.getWidth() * 4 / 3, mesh.getHeight());
        assertEquals("it shows below the top bar", editor.findViewById(R.id.editorTopbar).getBottom(), editor.findViewById(R.id.scrollview).getTop());
    }

    @Test
    public void theTabsOpenTheirToolsAndCloseThemAgain() throws Exception {
        openEditor();
        assertTrue(tab(R.id.tab_edit) instanceof AdjustFragment);
        assertEquals(View.VISIBLE, menu());
        assertTrue(editor.findViewById(R.id.tab_edit).isSelected());
        assertTrue(tab(R.id.tab_whiting) instanceof BeautifulFragment);
        assertFalse(editor.findViewById(R.id.tab_edit).isSelected());
        assertTrue(tab(R.id.tab_distort) instanceof DistortionFragment);
        // A second tap on the open tab closes the tool and leaves no tab selected.
        tab(R.id.tab_distort);
        assertEquals(View.GONE, menu());
        ViewGroup tabs = editor.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertFalse(tabs.getChildAt(i).isSelected());
        }
    }

    @Test
    public void theEffectTabShowsTheTappedFilterAndReopensAtIt() throws Exception {
        openEditor();
        Bitmap original = mesh.getBitmap();
        tab(R.id.tab_effect);
        android.support.v7.widget.RecyclerView list = FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body));
        assertEquals(FilterList.filters.length, list.getAdapter().getItemCount());
        FilterJobsTest.item(list, 3).performClick();
        // The expected colour is filters[3] applied by FilterJobsTest.filtered to the original
        // light pixel.
        Host.assertColor(FilterJobsTest.filtered(FilterList.filters[3], original.getPixel(11, 10)), mesh.getBitmap().getPixel(11, 10));
        // A tapped filter is committed at once: the displayed bitmap becomes the editor's current
        // one.
        assertSame(mesh.getBitmap(), editor.currentBitmap);
        tab(R.id.tab_effect);
        assertEquals(View.GONE, menu());
        tab(R.id.tab_effect);
        list = FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body));
        // Reopening the effect tab marks the last chosen filter with its check image.
        assertEquals(View.VISIBLE, FilterJobsTest.item(list, 3).findViewById(R.id.imgChecked).getVisibility());
    }

    @Test
    public void anOpenToolComesBackWithItsSettingsWhenTheEditorIsRecreated() throws Exception {
        openEditor();
        tab(R.id.tab_effect);
        FilterJobsTest.item(FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body)), 3).performClick();
        tab(R.id.tab_effect);
        tab(R.id.tab_effect);
        // After recreation the effect tool is open again with filter 3 still checked.
        recreated();
        android.support.v7.widget.RecyclerView list = FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body));
        assertEquals(View.VISIBLE, FilterJobsTest.item(list, 3).findViewById(R.id.imgChecked).getVisibility());

        View panel = tab(R.id.tab_edit).getView();
        // 295 is the neutral 255 plus 40, and it must be the value shown after the next
        // recreation.
        dragEnd((SeekBar) panel.findViewById(R.id.seekbarAdjust), 295);
        panel.findViewById(R.id.apply).performClick();
        tab(R.id.tab_edit);
        assertEquals(295, ((SeekBar) recreated().getView().findViewById(R.id.seekbarAdjust)).getProgress());
        tab(R.id.tab_smoothing);
        assertEquals("Smoothing", ((TextView) recreated().getView().findViewById(R.id.tvNameBeautifull)).getText().toString());
    }

    /**
     * Brightness uses a 0..510 bar with 255 as neutral; contrast uses a 0..200 bar, where 150 is
     * expected to give 1.5 times the detail.
     */
    @Test
    public void adjustPreviewsAppliesCancelsAndKeepsItsValues() throws Exception {
        openEditor();
        Bitmap original = editor.currentBitmap;
        View panel = tab(R.id.tab_edit).getView();
        SeekBar bar = panel.findViewById(R.id.seekbarAdjust);
        assertEquals(510, bar.getMax());
        dragEnd(bar, 255 + 40);
        // Both pixels gain 40, so the sum rises by 80, with a tolerance of 4.
        assertEquals(brightness(original) + 80, brightness(mesh.getBitmap()), 4);
        panel.findViewById(R.id.cancel).performClick();
        // Cancel puts back the very same bitmap object, not a copy.
        assertSame(original, mesh.getBitmap());

        panel = tab(R.id.tab_edit).getView();
        bar = panel.findViewById(R.id.seekbarAdjust);
        panel.findViewById(R.id.ly_constrast).performClick();
        assertEquals(200, bar.getMax());
        dragEnd(bar, 150);
        assertEquals(detail(original) * 3 / 2, detail(mesh.getBitmap()), 4);
        panel.findViewById(R.id.apply).performClick();
        assertSame(mesh.getBitmap(), editor.currentBitmap);
        assertEquals(View.GONE, menu());

        panel = tab(R.id.tab_edit).getView();
        bar = panel.findViewById(R.id.seekbarAdjust);
        // Each mode remembers its own bar value, and switching mode on the same bar restores it.
        assertEquals("brightness kept", 295, bar.getProgress());
        panel.findViewById(R.id.ly_constrast).performClick();
        assertEquals("contrast kept", 150, bar.getProgress());
    }

    /**
     * Slider effects run asynchronously, so each check waits until the displayed bitmap is a
     * different object.
     */
    @Test
    public void whiteningAndSmoothingPreviewEachStepApplyAndCancel() throws Exception {
        openEditor();
        final Bitmap original = editor.currentBitmap;
        View panel = tab(R.id.tab_whiting).getView();
        View slider = panel.findViewById(R.id.rsv_bar);
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.6f, 10);
        Host.idleUntil(() -> mesh.getBitmap() != original);
        assertTrue("whitening lightens", brightness(mesh.getBitmap()) > brightness(original) + 40);
        panel.findViewById(R.id.cancelicon).performClick();
        assertSame(original, mesh.getBitmap());

        panel = tab(R.id.tab_smoothing).getView();
        slider = panel.findViewById(R.id.rsv_bar);
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.6f, 10);
        Host.idleUntil(() -> mesh.getBitmap() != original);
        // Smoothing must cut the 120 gap to below 40, so neighbouring columns blend.
        assertTrue("smoothing blurs the detail", detail(mesh.getBitmap()) < detail(original) / 3);
        final Bitmap smoothed = mesh.getBitmap();
        panel.findViewById(R.id.applyicon).performClick();
        Host.idleUntil(() -> editor.currentBitmap == smoothed && menu() == View.GONE);

        // A filter chosen next is kept by an apply that had no slide.
        tab(R.id.tab_effect);
        // With the filter committed, an apply with no slide must keep the filtered bitmap rather
        // than go back to the original.
        FilterJobsTest.item(FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body)), 3).performClick();
        Bitmap filtered = editor.currentBitmap;
        tab(R.id.tab_whiting);
        applyBeauty();
        assertSame(filtered, editor.currentBitmap);
    }

    /**
     * Applies the whitening or smoothing panel that is open, and waits for it to close.
     */
    private void applyBeauty() throws Exception {
        editor.getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.applyicon).performClick();
        Host.idleUntil(() -> menu() == View.GONE);
    }

    /**
     * Applying with no slide shows the "Unable to Process!" toast and leaves the current bitmap
     * unchanged, so a filter chosen next starts from the original.
     */
    @Test
    public void applyBeforeASlideKeepsThePictureForTheNextTool() throws Exception {
        openEditor();
        Bitmap original = editor.currentBitmap;
        tab(R.id.tab_whiting);
        applyBeauty();
        assertEquals("Unable to Process!", ShadowToast.getTextOfLatestToast());
        assertSame(original, editor.currentBitmap);
        tab(R.id.tab_effect);
        FilterJobsTest.item(FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body)), 3).performClick();
        Host.assertColor(FilterJobsTest.filtered(FilterList.filters[3], original.getPixel(11, 10)), mesh.getBitmap().getPixel(11, 10));
    }

    /**
     * The whitening preview is cancelled; applying smoothing afterwards with no slide must give
     * the original bitmap back, not the cancelled preview.
     */
    @Test
    public void aCancelledWhiteningIsNotAppliedLater() throws Exception {
        openEditor();
        final Bitmap original = editor.currentBitmap;
        View slider = tab(R.id.tab_whiting).getView().findViewById(R.id.rsv_bar);
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.6f, 10);
        Host.idleUntil(() -> mesh.getBitmap() != original);
        editor.findViewById(R.id.cancelicon).performClick();
        tab(R.id.tab_smoothing);
        applyBeauty();
        assertSame(original, editor.currentBitmap);
    }

    @Test
    public void distortWarpsTheMeshRoundTheGuide() throws Exception {
        openEditor();
        View panel = tab(R.id.tab_distort).getView();
        // Opening the distort tool turns the guide on, so the view is drawn with it.
        assertTrue(mesh.getShowing());
        Bitmap plain = shown();
        SeekBar bar = panel.findViewById(R.id.seekbar);
        // The listener is called directly with fromUser true, as a real drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 350, true);
        Bitmap horizontal = shown();
        assertFalse(horizontal.sameAs(plain));
        panel.findViewById(R.id.btndistorcancel).performClick();
        assertTrue("cancel resets the mesh", shown().sameAs(plain));
        panel.findViewById(R.id.btndistorverti).performClick();
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 350, true);
        Bitmap vertical = shown();
        assertFalse(vertical.sameAs(plain));
        assertFalse(vertical.sameAs(horizontal));

        // Set before the drag so that moving the guide can be seen to change it.
        bar.setProgress(300);
        LockableScrollView scroll = editor.findViewById(R.id.scrollview);
        long now = SystemClock.uptimeMillis();
        touch(mesh, MotionEvent.ACTION_DOWN, 650, 600);
        // While the guide is held the scroll view refuses touches; after the up event it accepts
        // them again.
        assertFalse("no scrolling while the guide is held", scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        touch(mesh, MotionEvent.ACTION_MOVE, 500, 400);
        assertEquals("moving the guide puts the bar back", 175, bar.getProgress());
        touch(mesh, MotionEvent.ACTION_UP, 500, 400);
        assertTrue(scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));

        // Dragged to the left edge, the guide's centre stays on the picture, and the warp pushes
        // the band beside it outward: one picture column then spans 40 pixels.
        panel.findViewById(R.id.btndistorhozi).performClick();
        // Draws the view once before the guide is dragged to the left edge.
        shown();
        touch(mesh, MotionEvent.ACTION_DOWN, 350, 300);
        touch(mesh, MotionEvent.ACTION_MOVE, 100, 400);
        touch(mesh, MotionEvent.ACTION_UP, 100, 400);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 350, true);
        Bitmap edge = shown();
        // Ten samples, 4 pixels apart, across x=48..84 must all be light, which shows one picture
        // column stretched over the band.
        for (int x = 48; x <= 84; x += 4) {
            Host.assertColor(LIGHT, edge.getPixel(x, 300));
        }

        panel.findViewById(R.id.btndistorapply).performClick();
        assertEquals(View.GONE, menu());
        // Apply closes the tool and hides the guide.
        assertFalse(mesh.getShowing());
    }

    @Test
    public void saveWritesThePictureAsShownAndOpensTheCreations() throws Exception {
        openEditor();
        editor.findViewById(R.id.saveBtn).performClick();
        Host.idleUntil(() -> editor.isFinishing());
        assertEquals("Save completed!", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(Host.saved(AppInfo.appName)[0].getPath());
        // The saved file has the view's width, not the picture's 300, because the picture is saved
        // as shown; column 0 is even, so its corner is dark.
        assertEquals(mesh.getWidth(), saved.getWidth());
        Host.assertColor(DARK, saved.getPixel(0, 0));
        Intent next = Host.nextStarted(editor);
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());

        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        // The creations screen opened after saving lists exactly the one file just written.
        assertEquals(1, ((GridView) creations.findViewById(R.id.gridCreations)).getAdapter().getCount());
    }

    /**
     * The distort guide is on while saving; every pixel's red value must stay under 180 + 30, so
     * any bright guide pixel would fail.
     */
    @Test
    public void theSavedPictureNeverHoldsTheDistortGuide() throws Exception {
        openEditor();
        tab(R.id.tab_distort);
        editor.findViewById(R.id.saveBtn).performClick();
        Host.idleUntil(() -> editor.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(Host.saved(AppInfo.appName)[0].getPath());
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                assertTrue("no white guide at " + x + "," + y, Color.red(saved.getPixel(x, y)) < Color.red(LIGHT) + 30);
            }
        }
    }

    @Test
    public void shareWritesThePictureAndOffersToSendIt() throws Exception {
        openEditor();
        editor.findViewById(R.id.btnShare).performClick();
        // Sharing saves first and then starts a chooser; the test waits for the chooser to start.
        Host.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent chooser = Host.nextStarted(editor);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream points at the file just saved in the app's folder.
        assertEquals(Host.saved(AppInfo.appName)[0].getPath(), stream.getPath());
    }

    @Test
    public void reloadDropsTheEditsAndBackClosesAToolOrAsksToExit() throws Exception {
        openEditor();
        final Bitmap original = mesh.getBitmap();
        int before = original.getPixel(11, 10);
        tab(R.id.tab_effect);
        // Filter 4 is chosen because it must change the sampled pixel, which the next line
        // asserts.
        FilterJobsTest.item(FilterJobsTest.filterList((ViewGroup) editor.findViewById(R.id.container_body)), 4).performClick();
        assertNotEquals(before, mesh.getBitmap().getPixel(11, 10));
        editor.findViewById(R.id.btnReload).performClick();
        // Reload runs asynchronously, so the test waits for the original pixel value to return.
        Host.idleUntil(() -> mesh.getBitmap().getPixel(11, 10) == before);
        assertSame(mesh.getBitmap(), editor.currentBitmap);

        // The first back press closes the open tool; the second asks to exit, which confirmExit
        // answers.
        editor.onBackPressed();
        assertEquals(View.GONE, menu());
        editor.onBackPressed();
        Host.confirmExit(editor);
    }

    @Test
    public void theCreationsListTheSavedPicturesNewestFirst() throws Exception {
        assertEquals(0, ((GridView) Robolectric.buildActivity(MyCreationActivity.class).setup().get().findViewById(R.id.gridCreations)).getAdapter().getCount());
        File folder = MeshExporter.folder(AppInfo.appName);
        folder.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(folder, "IMG_" + i + ".jpg");
            file.createNewFile();
            // Modification times of 2, 3 and 1 million ms make IMG_1 the newest and IMG_2 the
            // oldest.
            file.setLastModified(1000000L * new int[]{2, 3, 1}[i]);
        }
        MainActivity camera = Host.startCamera();
        // The gallery is reached through the camera's album button, using the intent that button
        // starts.
        camera.findViewById(R.id.btnAlbum).performClick();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, Host.nextStarted(camera)).setup().get();
        GridView grid = creations.findViewById(R.id.gridCreations);
        // Files are listed newest first: IMG_1, then IMG_0, then IMG_2.
        assertEquals("IMG_1.jpg", ((File) grid.getAdapter().getItem(0)).getName());
        assertEquals("IMG_0.jpg", ((File) grid.getAdapter().getItem(1)).getName());
        assertEquals("IMG_2.jpg", ((File) grid.getAdapter().getItem(2)).getName());
    }
}
