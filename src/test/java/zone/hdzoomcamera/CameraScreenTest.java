/*
 * Drives the camera screen under Robolectric through its controls, keys, touches and lifecycle. It
 * checks the open camera, icons, toasts, saved files and started screens. Host starts the screen,
 * feeds camera frames, waits and reads the save folder; EffectCore.camera is the camera each test
 * inspects.
 */
package zone.hdzoomcamera;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.camera.EffectCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * The two colours are far apart in red and blue, so a swapped or misplaced half shows up in
     * assertColor.
     */
    private static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(40, 40, 200);

    static void assertIcon(int expected, MainActivity activity, int id) {
        // Drawables made from the same resource share a constant state, so this compares which
        // resource the icon shows, not the drawable objects.
        assertEquals(activity.getDrawable(expected).getConstantState(), ((ImageView) activity.findViewById(id)).getDrawable().getConstantState());
    }

    @Test
    public void startsWithTheCameraOpenAndTheControlsBound() {
        MainActivity activity = Host.startCamera();
        assertNotNull(EffectCore.camera);
        assertTrue(shadowOf(EffectCore.camera).isPreviewing());
        // Each of the thirteen controls must have a click listener once the screen starts.
        for (int id : new int[]{R.id.btnShot, R.id.btnflash, R.id.btnTimershot, R.id.conshot, R.id.btnChangeRatio, R.id.switchCamera, R.id.btnEffect, R.id.btnCollage, R.id.insertSticker, R.id.btnAlbum, R.id.btnMore, R.id.turnRulerGrid, R.id.touchtoshoot}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void theShotButtonSavesTheFrameAsThePreviewShowedIt() throws Exception {
        MainActivity activity = Host.startCamera();
        activity.findViewById(R.id.btnShot).performClick();
        // The second press comes while the first shot is still waiting for a frame; the single
        // saved file checked below shows it was ignored.
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED, BLUE);
        Bitmap photo = Host.awaitShot(activity);
        // A quarter turn swaps the sides, so the saved photo is expected in portrait, 480 wide and
        // 640 high.
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
        // The rear camera's frame turns a quarter clockwise: its left half is the photo's top.
        Host.assertColor(RED, photo.getPixel(240, 100));
        // y 100 lies in the top half of the 640 rows and y 540 in the bottom half.
        Host.assertColor(BLUE, photo.getPixel(240, 540));
        Host.idle(100);
        assertEquals("a press during a shot is ignored", 1, Host.saved(AppInfo.appName).length);
        // The progress indicator must be hidden again once saving is done.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertNull("conshot is off", Host.nextStarted(activity));
    }

    @Test
    public void eitherVolumeKeyShoots() throws Exception {
        final MainActivity activity = Host.startCamera();
        int[] keys = {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(activity.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
            Host.feed(RED);
            final int count = i + 1;
            // count is final for the lambda; the wait ends when that many files are saved and the
            // shot button is back at full alpha, ready for the next key.
            Host.idleUntil(() -> Host.saved(AppInfo.appName).length == count && activity.findViewById(R.id.btnShot).getAlpha() == 1f);
        }
    }

    @Test
    public void theTimerStepsAndCountsDownBeforeTheShot() throws Exception {
        MainActivity activity = Host.startCamera();
        View timer = activity.findViewById(R.id.btnTimershot);
        // Six clicks step through 3, 5, 10 and 15 s, then off, then wrap to 3 s, which stays set
        // for the shot below.
        int[] icons = {R.drawable.preview_btn_timer_3s, R.drawable.preview_btn_timer_5s, R.drawable.preview_btn_timer_10s, R.drawable.preview_btn_timer_15s, R.drawable.preview_btn_timer_off, R.drawable.preview_btn_timer_3s};
        for (int expected : icons) {
            timer.performClick();
            assertIcon(expected, activity, R.id.btnTimershot);
        }
        TextView label = activity.findViewById(R.id.tvFilterName);
        activity.findViewById(R.id.btnShot).performClick();
        // The label counts 3, 2, 1 a second apart and hides at 3 s; only then is a frame fed.
        assertEquals("3", label.getText().toString());
        Host.idle(1000);
        assertEquals("2", label.getText().toString());
        Host.idle(1000);
        assertEquals("1", label.getText().toString());
        Host.idle(1000);
        assertEquals(View.GONE, label.getVisibility());
        Host.feed(RED);
        Host.awaitShot(activity);
    }

    @Test
    public void aCountdownThatOutlivesTheScreenTakesNoPhoto() {
        ActivityController<MainActivity> controller = Host.cameraController();
        controller.get().findViewById(R.id.btnTimershot).performClick();
        controller.get().findViewById(R.id.btnShot).performClick();
        controller.pause().stop().destroy();
        // Three seconds covers the whole 3 s countdown that was started before the screen was
        // destroyed.
        Host.idle(3000);
        assertEquals(0, Host.saved(AppInfo.appName).length);
    }

    @Test
    public void flashTogglesIsKeptAndReachesTheRearCameraOnly() throws Exception {
        MainActivity activity = Host.startCamera();
        activity.findViewById(R.id.btnflash).performClick();
        // One click turns flash on, shows the auto icon and raises a toast.
        assertIcon(R.drawable.preview_btn_flash_auto, activity, R.id.btnflash);
        assertEquals(activity.getString(R.string.flashlighton), ShadowToast.getTextOfLatestToast());
        // A second screen shows the same icon, so the setting outlives the activity.
        activity = Host.startCamera();
        assertIcon(R.drawable.preview_btn_flash_auto, activity, R.id.btnflash);
        activity.findViewById(R.id.btnShot).performClick();
        // The flash mode is set on the rear camera when the shot starts, before any frame arrives.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, EffectCore.camera.getParameters().getFlashMode());
        Host.feed(RED);
        Host.awaitShot(activity);
        activity.findViewById(R.id.switchCamera).performClick();
        activity.findViewById(R.id.btnShot).performClick();
        // After switching to the front camera, the same setting gives FLASH_MODE_OFF.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, EffectCore.camera.getParameters().getFlashMode());
        activity.findViewById(R.id.btnflash).performClick();
        assertIcon(R.drawable.preview_btn_flash_off, activity, R.id.btnflash);
    }

    @Test
    public void touchToShootTakesATapAndIgnoresSwipes() throws Exception {
        MainActivity activity = Host.startCamera();
        activity.findViewById(R.id.touchtoshoot).performClick();
        assertIcon(R.drawable.preview_btn_touch_shot_sel, activity, R.id.touchtoshoot);
        assertEquals(activity.getString(R.string.touchtoshoton), ShadowToast.getTextOfLatestToast());
        View preview = activity.findViewById(R.id.layoutcamera);
        long now = SystemClock.uptimeMillis();
        // A fast swipe on the preview, from x 700 to x 10 within 50 ms.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, 400, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 400, 0));
        // The hidden filter label shows there was no filter change, and the shot below must still
        // complete.
        assertEquals("the swipe shot and did not change the filter", View.GONE, activity.findViewById(R.id.tvFilterName).getVisibility());
        Host.feed(RED);
        Host.awaitShot(activity);
        activity.findViewById(R.id.touchtoshoot).performClick();
        assertIcon(R.drawable.preview_btn_touch_shot, activity, R.id.touchtoshoot);
    }

    @Test
    public void conshotOpensTheSavedPhotoInTheEditor() throws Exception {
        MainActivity activity = Host.startCamera();
        assertIcon(R.drawable.preview_ic_conshot_off, activity, R.id.conshot);
        activity.findViewById(R.id.conshot).performClick();
        assertIcon(R.drawable.preview_ic_conshot_on, activity, R.id.conshot);
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED);
        Host.awaitShot(activity);
        // With conshot on, the next started activity is the editor, given the saved file's path
        // inside the extras bundle.
        Intent intent = Host.nextStarted(activity);
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Host.saved(AppInfo.appName)[0].getPath(), intent.getBundleExtra("extrane").getString("pathfile"));
        activity.findViewById(R.id.conshot).performClick();
        assertIcon(R.drawable.preview_ic_conshot_off, activity, R.id.conshot);
    }

    @Test
    public void squareRatioResizesThePreviewAndThePhoto() throws Exception {
        MainActivity activity = Host.startCamera();
        View root = activity.findViewById(R.id.rootStick);
        int width = root.getWidth();
        // At 4:3 the sticker root is a third taller than it is wide; for example, 720 wide gives
        // 960 high.
        assertEquals(width * 4 / 3, root.getHeight());
        activity.findViewById(R.id.btnChangeRatio).performClick();
        assertIcon(R.drawable.btn_ratio_1x1, activity, R.id.btnChangeRatio);
        // Idle time lets the new layout take effect before the heights are read.
        Host.idle(100);
        assertEquals(width, root.getHeight());
        assertEquals(width, activity.findViewById(R.id.glsurfaceview_camera).getHeight());
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED);
        Bitmap photo = Host.awaitShot(activity);
        assertEquals(photo.getWidth(), photo.getHeight());
        activity.findViewById(R.id.btnChangeRatio).performClick();
        assertIcon(R.drawable.btn_ratio_4x3, activity, R.id.btnChangeRatio);
    }

    @Test
    public void switchingOpensTheFrontCameraWhoseShotIsMirrored() throws Exception {
        MainActivity activity = Host.startCamera();
        // Camera id 0, the rear one, is open at start, and id 1 after the switch.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.switchCamera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(EffectCore.camera).isPreviewing());
        activity.findViewById(R.id.btnShot).performClick();
        Host.feed(RED, BLUE);
        Bitmap photo = Host.awaitShot(activity);
        // Turning the other way puts the frame's left half at the bottom, and the mirror keeps top
        // and bottom in place, so the colours land swapped compared with the rear shot.
        Host.assertColor(BLUE, photo.getPixel(240, 100));
        Host.assertColor(RED, photo.getPixel(240, 540));
    }

    @Test
    public void theBrightnessBarSetsTheExposureCompensation() {
        MainActivity activity = Host.startCamera();
        Camera.Parameters parameters = EffectCore.camera.getParameters();
        // The exposure range is set to -4..4 by hand before the bar is moved.
        parameters.set("min-exposure-compensation", -4);
        parameters.set("max-exposure-compensation", 4);
        EffectCore.camera.setParameters(parameters);
        SeekBar bar = activity.findViewById(R.id.seekbar_bightness);
        // Progress 10 is expected to give the top of the range, and 0 the bottom.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, true);
        assertEquals(4, EffectCore.camera.getParameters().getExposureCompensation());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
        assertEquals(-4, EffectCore.camera.getParameters().getExposureCompensation());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, false);
        assertEquals("only a user's drag counts", -4, EffectCore.camera.getParameters().getExposureCompensation());
    }

    @Test
    public void gridMoreAndBackShowHideAndExit() {
        MainActivity activity = Host.startCamera();
        activity.findViewById(R.id.turnRulerGrid).performClick();
        // The grid starts shown, so the first click hides it.
        assertEquals(View.GONE, activity.findViewById(R.id.rulerlayout).getVisibility());
        activity.findViewById(R.id.turnRulerGrid).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rulerlayout).getVisibility());
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutmore).getVisibility());
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutmore).getVisibility());

        activity.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar).getVisibility());
        // The first back closes the effect bar and leaves the screen open; the second goes to the
        // exit confirmation.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        Host.confirmExit(activity);
    }

    @Test
    public void pauseHidesThePreviewStopStopsThePanelResumeShowsThemDestroyReleasesTheCamera() {
        ActivityController<MainActivity> controller = Host.cameraController();
        View preview = controller.get().findViewById(R.id.glsurfaceview_camera);
        controller.get().findViewById(R.id.btnEffect).performClick();
        // A second of idle time lets the effect panel finish loading, so its loading overlay is
        // gone.
        Host.idle(1000);
        Lifecycle panel = controller.get().getSupportFragmentManager().findFragmentById(R.id.bottombar).getLifecycle();
        assertEquals(View.GONE, controller.get().findViewById(R.id.loadlayout).getVisibility());
        controller.pause();
        // Pausing hides the GL preview; stopping then moves the panel fragment back to CREATED.
        assertEquals(View.GONE, preview.getVisibility());
        controller.stop();
        assertEquals(Lifecycle.State.CREATED, panel.getCurrentState());
        controller.restart().resume();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(Lifecycle.State.RESUMED, panel.getCurrentState());
        // The camera is kept here because destroy clears EffectCore.camera; the release is then
        // checked on the kept object.
        Camera camera = EffectCore.camera;
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(EffectCore.camera);
    }
}
