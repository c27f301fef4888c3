/*
 * Runs the camera screen: it sizes the preview to a 4:3 or square area, wires the toolbar buttons,
 * and turns swipes, touches, volume keys and the shutter button into filter changes or shots. A
 * shot goes through shoot, which refuses to overlap a running capture and may wait on a countdown,
 * then takePhoto, which gets a frame from the FilterManager, runs PhotoFilter on it, and either
 * fills the next cell of an active collage or composes the photo with the root layout and saves
 * it. Fields such as panelState, collageStyle, collageIndex, ratioMode, filterIndex and shooting
 * carry state between the click handlers and these steps. onCreate creates the settings, views and
 * controller in the order the later calls rely on.
 */
package zone.hdzoomcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.adapter.FilterAdapter;
import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.ButtonManager;
import zone.hdzoomcamera.app.FilterList;
import zone.hdzoomcamera.app.MeshExporter;
import zone.hdzoomcamera.appview.ElasticImageView;
import zone.hdzoomcamera.appview.MHCameraView;
import zone.hdzoomcamera.appview.RulerView;
import zone.hdzoomcamera.appview.ToastHelper;
import zone.hdzoomcamera.camera.EffectCore;
import zone.hdzoomcamera.collage.layout.LayoutFactory;
import zone.hdzoomcamera.collage.model.CollageLayout;
import zone.hdzoomcamera.collage.model.Size;
import zone.hdzoomcamera.collage.view.CollageThumbnailRenderer;
import zone.hdzoomcamera.collage.view.PathClipBitmap;
import zone.hdzoomcamera.filter.FilterInfo;
import zone.hdzoomcamera.filter.type.Filter;
import zone.hdzoomcamera.fragment.CollageFragment;
import zone.hdzoomcamera.fragment.FilterFragment;
import zone.hdzoomcamera.photo.ComposeTask;
import zone.hdzoomcamera.photo.PhotoFilter;
import zone.hdzoomcamera.sticker.StickerLabel;
import zone.hdzoomcamera.sticker.StickerPanel;
import zone.hdzoomcamera.sticker.StickerView;
import zone.hdzoomcamera.utils.Countdown;
import zone.hdzoomcamera.utils.DialogUtils;
import zone.hdzoomcamera.utils.EffectInfo;
import zone.hdzoomcamera.utils.FeatureSettings;
import zone.hdzoomcamera.utils.ImageLoader;
import zone.hdzoomcamera.utils.ViewUtils;
import zone.strat.AdManager;

public class MainActivity extends AppCompatActivity {
    private MHCameraView cameraView;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout cameraLayout;
    private SeekBar brightnessSeekBar;
    private  ImageView moreButton,progressBar;
    private RulerView rulerView;
    private ImageView touchShootButton;
    private ImageView flashButton,timerButton,conshotButton,ratioButton,rulerGridButton;
    private LinearLayout moreLayout;
    private ImageView effectButton,collageButton,albumButton,switchCameraButton;
    private FrameLayout bottomBar;
    private ImageView stickerButton;
	private ElasticImageView shotButton;
    private TableLayout shotLayout;
    private int panelState = -1;// 0:collage, 1:effect
    /**
     * Stickers in the order they were added or moved to the front; onMoveToFront puts a sticker
     * last and onRemove drops it.
     */
    private ArrayList<StickerView> stickerViews;
    /**
     * The sticker in edit mode, null until the first sticker is added; a touch-down on the camera
     * layout and hideControls take it out of edit mode but leave the field set.
     */
    private StickerView selectedSticker;
    private StickerPanel stickerPanel;
    private FeatureSettings featureSettings;
    private RelativeLayout rootLayout,loadLayout;
    /**
     * -1 means no collage is in progress; startCollage sets a style, resetCollage puts it back to
     * -1, and takePhoto takes the collage branch whenever it is above -1.
     */
    private int collageStyle = -1;
    private ImageView collageView;
    /**
     * Next collage cell to fill; takePhoto increments it after each collage shot, while
     * startCollage and resetCollage set it to 0.
     */
    public int collageIndex = 0;
    /**
     * Output image of the collage, drawn into through collageCanvas one cell per shot.
     */
    Bitmap collageBitmap;
    Canvas collageCanvas;
    private int collageHeight,collageWidth;
    private TextView filterNameView;
    /**
     * Size of rootLayout, read on each window focus change and used as the size of new stickers;
     * both are 0 until the first focus change.
     */
    public int viewWidth,viewHeight;
    private FilterManager cameraController;
    /**
     * Position in FilterList.filters of the filter in use; swipes step it by one and applyFilter
     * wraps it back into range.
     */
    private int filterIndex = 0;
    /**
     * Index last reported by ButtonManager, passed to PhotoFilter.apply with every shot; -1 until
     * a selection is made.
     */
    private int pendingEffect = -1;
    private int filterCount = FilterList.filters.length;
    /**
     * Decides whether flash may be enabled, is passed to PhotoFilter, and makes onDestroy release
     * the controller when true.
     */
    private boolean frontCamera = false;
    /**
     * X positions of the last touch-down and touch-up on the camera layout, compared on touch-up
     * to detect a horizontal swipe.
     */
    private float touchDownX;
    private float touchUpX;
    /**
     * True from shoot until the photo is handled; shoot ignores calls while it is set, so repeated
     * shutter taps, touches or volume presses start one capture at a time.
     */
    private Boolean shooting = false;
    /**
     * While true, a long swipe calls showControls instead of changing the filter, and back calls
     * showControls.
     */
    private boolean stickerMode = false;
    private ButtonManager buttonManager = null;
    private int ratioMode = 0;// 0:4:3 1:1:1
    /**
     * Forwards a pick from FilterAdapter to applyFilter, so the adapter position is used directly
     * as an index into FilterList.filters.
     */
    public FilterAdapter.OnFilterSelectedListener filterChangeListener = new FilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(Filter filter, int position) {
            applyFilter(position);
        }
    };

    /**
     * Builds a StickerView from the picked path, wires its remove, select and move-to-front
     * callbacks to this activity's list and layout, adds it over rootLayout at the last measured
     * root size, and makes it the selected sticker.
     */
    private void addSticker(final String path) {

        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(path);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onRemove() {
                // Removal drops the sticker from both the list and the layout; selectedSticker is
                // not touched here.
                stickerViews.remove(sticker);
                rootLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView sticker) {
                // Moves edit mode from the current sticker to the tapped one; selectedSticker was
                // already set by selectSticker when the first sticker was added.
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onMoveToFront(StickerView sticker) {
                // Moves the sticker to the end of the list, e.g. [a, b, c] with a becomes [b, c,
                // a]; only the list is reordered here, not the child order in rootLayout.
                int position = stickerViews.indexOf(sticker);
                if (position != stickerViews.size() - 1) {
                    StickerView temp = stickerViews.remove(position);
                    stickerViews.add(stickerViews.size(), temp);
                }
            }
        });

        // The MATCH_PARENT values are replaced right after by viewWidth and viewHeight, so a
        // sticker spans rootLayout as measured at the last focus change.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width =viewWidth;
        params.height = viewHeight;
        rootLayout.addView(sticker, params);
        stickerViews.add(sticker);
        selectSticker(sticker);

    }

    /**
     * Takes edit mode away from the previous sticker, if any, before giving it to the new one, so
     * at most one sticker is in edit mode through this path.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Countdown length used by shoot: 0 shoots at once; the timer button steps it 0, 3, 5, 10, 15
     * and back to 0.
     */
    private int timerSeconds = 0;

    /**
     * Looks up the views, registers the toolbar buttons with ButtonManager and installs every
     * click, touch and seek listener. The handlers read featureSettings and cameraController,
     * which onCreate creates before and after this call; both exist by the time any handler can
     * run.
     */
    private void initViews() {

        shotLayout = findViewById(R.id.layoutShot);
        cameraView = findViewById(R.id.glsurfaceview_camera);

        buttonManager = new ButtonManager(this);
        filterNameView = findViewById(R.id.tvFilterName);
        bottomBar = findViewById(R.id.bottombar);
        brightnessSeekBar = findViewById(R.id.seekbar_bightness);
        moreLayout = findViewById(R.id.layoutmore);
        loadLayout = findViewById(R.id.loadlayout);
        moreButton = findViewById(R.id.btnMore);
        rulerView = findViewById(R.id.rulerlayout);
        touchShootButton = findViewById(R.id.touchtoshoot);
        flashButton = findViewById(R.id.btnflash);
        rulerGridButton = findViewById(R.id.turnRulerGrid);
        timerButton = findViewById(R.id.btnTimershot);
        ratioButton = findViewById(R.id.btnChangeRatio);
        conshotButton =findViewById(R.id.conshot);
        progressBar=findViewById(R.id.progressbar);


        rulerGridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the ruler overlay; showControls and onResume also force it visible and
                // hideControls hides it.
                if (rulerView.getVisibility() == View.VISIBLE) {
                    rulerView.setVisibility(View.GONE);
                } else {
                    rulerView.setVisibility(View.VISIBLE);
                }
            }
        });
        stickerButton = findViewById(R.id.insertSticker);
        effectButton = findViewById(R.id.btnEffect);
        shotButton = findViewById(R.id.btnShot);
        albumButton = findViewById(R.id.btnAlbum);
        collageButton = findViewById(R.id.btnCollage);
        switchCameraButton = findViewById(R.id.switchCamera);

        // The index ButtonManager reports is kept as the effect for the next shot.
        buttonManager.setOnSelectListener(new ButtonManager.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                pendingEffect = index;
            }
        });

        // All thirteen toolbar buttons are registered before enable() is called.
        buttonManager.register(moreButton);
        buttonManager.register(collageButton);
        buttonManager.register(albumButton);
        buttonManager.register(shotButton);
        buttonManager.register(effectButton);
        buttonManager.register(stickerButton);

        buttonManager.register(ratioButton);
        buttonManager.register(touchShootButton);
        buttonManager.register(timerButton);
        buttonManager.register(flashButton);
        buttonManager.register(conshotButton);
        buttonManager.register(rulerGridButton);
        buttonManager.register(switchCameraButton);
        buttonManager.enable();

        conshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored conshot setting and updates its icon; while on, every saved
                // normal photo is opened in PhotoEditorActivity.
                featureSettings.setConshot(!featureSettings.isConshot());
                ImageLoader.setIcon(getApplicationContext(), featureSettings.isConshot() ? R.drawable.preview_ic_conshot_on : R.drawable.preview_ic_conshot_off, conshotButton);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickSticker();
                // The interstitial is shown only when it has already loaded; the sticker dialog
                // opens either way.
                if (AdManager.interstitialAd.isLoaded()){
                    AdManager.interstitialAd.show();
                }
            }
        });
        shotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("SHOT", "SHTTING");
                // The same entry point as the volume keys and touch-to-shoot, so the busy check
                // and timer apply here too.
                shoot();

            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.openGallery(MainActivity.this);

                if (AdManager.interstitialAd.isLoaded()){
                    AdManager.interstitialAd.show();
                }

            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEffectPanel();

                if (AdManager.interstitialAd.isLoaded()){
                    AdManager.interstitialAd.show();
                }
            }
        });
        collageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollagePanel();
                // Unlike the other buttons, this interstitial is shown without first checking
                // whether it has loaded.
                AdManager.fbInterstitialAd.show();
            }
        });



        cameraLayout = this.findViewById(R.id.layoutcamera);
        stickerViews = new ArrayList<StickerView>();
        stickerPanel = new StickerPanel(this);
        stickerPanel.setBinder(new StickerPanel.StickerBinder() {
            @Override
            public void bind(View view, String path) {
                ((StickerLabel) view).setText(path);
            }
        });

        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is released, the front/back flag flipped and the camera of the
                // other facing opened. That flag decides flash use and how PhotoFilter treats the
                // result.
                cameraController.release();
                frontCamera = !frontCamera;
                EffectCore.open(frontCamera);
                // loadLayout is faded out with a listener that does nothing on completion.
                ViewUtils.fadeOut(loadLayout, new ViewUtils.Listener() {
                    @Override
                    public void onDone() {
                    }
                });


            }
        });
        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles between 4:3 (mode 0) and square (mode 1); setRatio also stores the mode,
                // so the assignment before each call is repeated there.
                if (ratioMode == 0) {
                    ratioMode = 1;
                    setRatio(1);
                    ImageLoader.setIcon(getApplicationContext(), R.drawable.btn_ratio_1x1, ratioButton);
                } else if (ratioMode == 1) {
                    ratioMode = 0;
                    setRatio(0);
                    ImageLoader.setIcon(getApplicationContext(), R.drawable.btn_ratio_4x3, ratioButton);
                }
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flash setting only matters for the back camera: takePhoto turns flash
                // on only when frontCamera is false and this is on.
                if (featureSettings.isFlashOn()) {
                    ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_flash_off, flashButton);
                    featureSettings.setFlashOn(false);
                    ToastHelper.show(MainActivity.this, getString(R.string.flashlightoff));
                } else {

                    ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_flash_auto, flashButton);
                    featureSettings.setFlashOn(true);
                    ToastHelper.show(MainActivity.this, getString(R.string.flashlighton));
                }
            }
        });
        cameraLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // With touch-to-shoot off, a release counts as a swipe only when it moved more
                // than screenWidth / 2.5 sideways, 432 px on a 1080 px wide screen. A right swipe
                // selects the previous filter, a left swipe the next, and applyFilter wraps the
                // index at either end.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (selectedSticker != null) {
                            selectedSticker.setInEdit(false);
                        }
                        touchDownX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // With touch-to-shoot on, every release fires a shot, so swipes never
                        // change the filter.
                        if (featureSettings.isTouchShoot()) {
                            hideControls();
                            shoot();
                        } else {
                            touchUpX = event.getX();
                            // The square root of the square is the absolute horizontal distance;
                            // vertical movement is not measured.
                            int swipeLength = (int) (Math.sqrt((touchDownX - touchUpX) * (touchDownX - touchUpX)));

                            if (touchDownX < touchUpX && swipeLength > screenWidth / 2.5) {
                                if (!stickerMode) {
                                    filterIndex = filterIndex - 1;
                                    applyFilter(filterIndex);
                                } else {
                                    showControls();
                                }
                            } else if (touchDownX > touchUpX && swipeLength > screenWidth / 2.5) {
                                if (!stickerMode) {
                                    filterIndex = filterIndex + 1;
                                    applyFilter(filterIndex);
                                } else {
                                    showControls();
                                }
                            }
                        }
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view receive the ACTION_UP of
                // the same gesture.
                return true;
            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the controller; progress changed from code is ignored.
                if (fromUser) {
                    cameraController.selectItem(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening makes the panel visible and then fades it in; closing sets it GONE
                // before the fade-out and again when that animation starts. Both end callbacks
                // clear the animation.
                if (moreLayout.getVisibility() == View.GONE) {
                    Animation fadeInLabel = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_label);
                    moreLayout.setVisibility(View.VISIBLE);
                    fadeInLabel.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            moreLayout.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    moreLayout.startAnimation(fadeInLabel);
                } else {
                    moreLayout.setVisibility(View.GONE);
                    final Animation fadeOutLabel = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_label);
                    fadeOutLabel.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            moreLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            moreLayout.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    moreLayout.startAnimation(fadeOutLabel);
                }
            }
        });


        touchShootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the touch-to-shoot setting and its icon, then confirms the new state with
                // a toast.
                if (featureSettings.isTouchShoot()) {
                    ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_touch_shot, touchShootButton);
                    featureSettings.setTouchShoot(false);
                    ToastHelper.show(MainActivity.this, getString(R.string.touchtoshotoff));
                } else {

                    ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_touch_shot_sel, touchShootButton);
                    featureSettings.setTouchShoot(true);
                    ToastHelper.show(MainActivity.this, getString(R.string.touchtoshoton));
                }
            }
        });
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value other than 0, 3, 5, 10 or 15 would leave both timerSeconds and the icon
                // as they are; the cycle itself only produces these five.
                switch (timerSeconds) {
                    case 0: {
                        ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_timer_3s, timerButton);
                        timerSeconds = 3;
                        break;
                    }
                    case 3: {
                        ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_timer_5s, timerButton);
                        timerSeconds = 5;
                        break;
                    }
                    case 5: {
                        ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_timer_10s, timerButton);
                        timerSeconds = 10;
                        break;
                    }
                    case 10: {
                        ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_timer_15s, timerButton);
                        timerSeconds = 15;
                        break;
                    }
                    case 15: {
                        ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_timer_off, timerButton);
                        timerSeconds = 0;
                        break;
                    }
                }
            }
        });
    }

    /**
     * Sizes the layouts for 4:3, sets the controller level to 5 and brings the touch-to-shoot,
     * flash and conshot icons in line with the stored settings; icons for settings that are off
     * keep their layout defaults. It uses cameraController, so onCreate calls it last.
     */
    private void initState() {
        updateLayoutSizes();
        cameraController.setLevel(5);
        if (featureSettings.isTouchShoot()) {
            ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_touch_shot_sel, touchShootButton);
        }
        if (featureSettings.isFlashOn()) {
            ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_btn_flash_auto, flashButton);
        }
        if (featureSettings.isConshot()) {
            ImageLoader.setIcon(getApplicationContext(), R.drawable.preview_ic_conshot_on, conshotButton);
        }
    }

    /**
     * Leaves sticker mode and shows the brightness bar and ruler; the more panel keeps its current
     * visibility.
     */
    private void showControls() {
        stickerMode = false;
        brightnessSeekBar.setVisibility(View.VISIBLE);
        rulerView.setVisibility(View.VISIBLE);
        
    }

    /**
     * Captures one frame through cameraController.applyEffect and finishes the work in onResult;
     * shooting, the spinning progress bar and the dimmed shot button stay in place until that work
     * ends.
     */
    private void takePhoto() {
        shooting = true;
        progressBar.setVisibility(View.VISIBLE);
        ViewUtils.spin(progressBar);
        shotButton.setAlpha(0.3f);

        hideControls();

        // Flash is enabled for this capture only on the back camera with the setting on, and
        // disabled otherwise.
        if (!frontCamera && featureSettings.isFlashOn()) {
            EffectCore.setFlashEnabled(true);
        } else {
            EffectCore.setFlashEnabled(false);
        }
        cameraController.applyEffect(new EffectInfo() {
            @Override
            public void onResult(Bitmap result) {
                // PhotoFilter gets the camera facing and the ButtonManager index; in square mode
                // the result is then resized to width by width, e.g. 1080x1440 becomes 1080x1080.
                Bitmap original = PhotoFilter.apply(result, frontCamera, pendingEffect);
                if (ratioMode == 1) {
                    original = ImageLoader.resize(original, original.getWidth(), original.getWidth());
                }

                // In collage mode the busy state clears right away instead of after a save, so the
                // next cell can be shot at once.
                if (collageStyle > -1) {
                    CollageLayout layout = LayoutFactory.create(collageStyle, collageHeight, collageWidth);
                    List<Path> paths = layout.getPaths();
                    List<Size> sizes = layout.getSizes();
                    List<Point> points = layout.getPoints();
                    // Each path of the layout is one cell, and the cell count decides when the
                    // collage is complete.
                    int numberOfphoto = paths.size();
                    progressBar.setVisibility(View.GONE);
                    progressBar.clearAnimation();
                    shotButton.setAlpha(1.0f);
                    shooting = false;

                    // Indexes past the cell count are skipped. Otherwise the thumbnail is redrawn
                    // with collageIndex + 1 as the filled count, and the photo clipped to this
                    // cell's path, size and point is drawn onto collageBitmap.
                    if (collageIndex < numberOfphoto) {
                        collageView.setImageBitmap(CollageThumbnailRenderer.render(getBaseContext(), collageStyle, collageIndex + 1, "#fafafa"));

                        PathClipBitmap clip = new PathClipBitmap(getApplication(), paths.get(collageIndex), collageHeight, collageWidth, sizes.get(collageIndex), points.get(collageIndex), original);
                        collageCanvas.drawBitmap(clip.render(), new Matrix(), null);
                        collageCanvas.setBitmap(collageBitmap);
                        Log.e("Collage", "Chup toi" + EffectCore.getPreviewSize().width + " cac " + EffectCore.getPreviewSize().height);
                    }
                    // The last cell, e.g. index 2 of a three-cell layout, triggers saving the
                    // collage; the save callback opens CollageActivity with the file path and
                    // style in the "MyPackage" bundle, then ends collage mode and shows the
                    // controls.
                    if (collageIndex == numberOfphoto - 1) {
                        Log.e("Collage", "sa and ve");
                        rootLayout.removeView(collageView);
                        MeshExporter.getInstance().saveImage(getBaseContext(), collageBitmap, "CacheCollage", true, new MeshExporter.OnSaveListener() {
                            @Override
                            public void onSaved(File file) {
                                Intent intent = new Intent(MainActivity.this, CollageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("CPATH", file + "");
                                bundle.putInt("pathstyle", collageStyle);
                                intent.putExtra("MyPackage", bundle);
                                startActivity(intent);
                                resetCollage();
                                showControls();
                            }
                        });
                    }
                    // Advances after every collage shot, including the last one.
                    collageIndex++;
                } else {
                    // Outside collage mode, ComposeTask combines rootLayout with the filtered
                    // photo and the result is saved under AppInfo.appName; the busy state, button
                    // alpha and spinner are reset only in the save callback.
                    ComposeTask task = new ComposeTask(getBaseContext(), rootLayout, original, new ComposeTask.Callback() {
                        @Override
                        public void onComposed(Bitmap result) {
                            MeshExporter.getInstance().saveImage(getBaseContext(), result, AppInfo.appName, true, new MeshExporter.OnSaveListener() {
                                @Override
                                public void onSaved(File path) {
                                    stickerMode = true;
                                    shooting = false;
                                    shotButton.setAlpha(1.0f);
                                    showControls();
                                    // With conshot on, the saved file opens in
                                    // PhotoEditorActivity, its path passed as "pathfile" in the
                                    // "extrane" bundle.
                                    if (featureSettings.isConshot()) {

                                        Intent intentnext = new Intent(getApplicationContext(), PhotoEditorActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pathfile", path.toString());
                                        intentnext.putExtra("extrane", bundle);
                                        startActivity(intentnext);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                    progressBar.clearAnimation();
                                }
                            });
                        }
                    });
                    task.execute();
                }
            }
        });
    }

    /**
     * Replaces whatever fragment holds the bottom bar container with the given one under a single
     * fixed tag, so the collage and filter panels take turns in the same slot.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bottombar, fragment, "Exsticker_FRAGMENT");
        transaction.commit();

    }

    /**
     * Wraps an index one step outside the list to the other end: with 10 filters, 10 becomes 0 and
     * -1 becomes 9. It then shows the filter name, hands the filter to the controller and stores
     * the wrapped index.
     */
    public void applyFilter(int index) {
        if (index > filterCount - 1) {
            index = 0;
        } else if (index < 0) {
            index = filterCount - 1;
        }
        filterNameView.setText(getText(FilterInfo.getNameRes(FilterList.filters[index])));
        ViewUtils.fadeIn(filterNameView);
        cameraController.applyFilter(FilterList.filters[index], getApplication());
        filterIndex = index;
        Log.v("Switchfilter", "==> " + filterIndex);
    }

    /**
     * Mode 1 makes both root and preview a screenWidth square; any other mode gives screenWidth by
     * screenWidth*4/3, e.g. 1080 by 1440. EffectCore receives the same ratio, and the shot button
     * row keeps the height set by updateLayoutSizes.
     */
    public void setRatio(int mode) {
        ViewUtils.fadeOut(loadLayout, new ViewUtils.Listener() {
            @Override
            public void onDone() {
            }
        });
        ratioMode = mode;
        if (mode == 1) {
            rootLayout.getLayoutParams().width=screenWidth;
            rootLayout.getLayoutParams().height=screenWidth;
            cameraView.getLayoutParams().width=screenWidth;
            cameraView.getLayoutParams().height=screenWidth;
            cameraView.requestLayout();
            rootLayout.requestLayout();
            EffectCore.setRatio(1);

        } else {
            rootLayout.getLayoutParams().width=screenWidth;
            // (screenWidth*4)/3 is integer division, so Math.round gets an already truncated
            // value; a width of 1000 gives 1333.
            rootLayout.getLayoutParams().height=Math.round((screenWidth*4)/3);
            cameraView.getLayoutParams().width=screenWidth;
            cameraView.getLayoutParams().height=Math.round((screenWidth*4)/3);
            rootLayout.requestLayout();
            cameraView.requestLayout();

            EffectCore.setRatio(0);
        }
        Log.v("Switch Camera", " ratio " + mode);
    }

    /**
     * Starts a collage: resets the cell index, allocates a blank ARGB bitmap and canvas from the
     * preview size, replaces any old thumbnail with a new 130x174 px one centred on rootLayout,
     * and hides the bottom bar. Setting collageStyle here is what switches takePhoto into its
     * collage branch.
     */
    public void startCollage(int style) {
        collageIndex = 0;
        collageHeight = EffectCore.getPreviewSize().height;
        collageWidth = EffectCore.getPreviewSize().width;
        // The bitmap is the preview height wide and the preview width tall, the same
        // height-then-width order in which collageHeight and collageWidth go to LayoutFactory and
        // PathClipBitmap.
        collageBitmap = Bitmap.createBitmap(collageHeight, collageWidth, Bitmap.Config.ARGB_8888);
        collageCanvas = new Canvas(collageBitmap);

        if (collageView != null) {
            rootLayout.removeView(collageView);
        }
        collageStyle = style;
        onCollageIndexChanged(collageIndex);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.width = 130;
        params.height = 174;
        collageView = new ImageView(this);
        collageView.setImageBitmap(CollageThumbnailRenderer.render(this, style, 0, "#fafafa"));
        rootLayout.addView(collageView, params);
        hideBottomBar();
    }

    /**
     * Does nothing; startCollage calls it with the reset index.
     */
    public void onCollageIndexChanged(int index) {

    }

    /**
     * Sizes root and preview to 4:3 at screen width and gives the shot button row what is left of
     * the screen minus 54 px; on a 1080x1920 screen the preview is 1080x1440 and the row gets 1920
     * - 54 - 1440 = 426 px.
     */
    public void updateLayoutSizes() {
        int extraheight = 54;
        int buttonMenuHeight = screenHeight - extraheight - Math.round((screenWidth * 4) / 3);

        rootLayout.getLayoutParams().width = screenWidth;
        rootLayout.getLayoutParams().height =Math.round((screenWidth*4)/3);

        cameraView.getLayoutParams().width = screenWidth;
        cameraView.getLayoutParams().height =Math.round((screenWidth*4)/3);

        shotLayout.getLayoutParams().height = buttonMenuHeight;
        shotLayout.requestLayout();
        rootLayout.requestLayout();
        cameraView.requestLayout();
    }

    /**
     * When the filter panel is not already showing, it opens FilterFragment at the current filter,
     * marks the effect icon active and the collage icon inactive; a second tap hides the bar and
     * resets only the effect icon.
     */
    public void toggleEffectPanel() {

        if (panelState != 1) {

            panelState = 1;

            showFragment(new FilterFragment(filterIndex,0,0));
            ViewUtils.show(bottomBar);
            ImageLoader.setIcon(this, R.drawable.preview_ic_collague, collageButton);
            ImageLoader.setIcon(this, R.drawable.pic_btn_effect_ac, effectButton);


        } else {
            panelState = -1;
            ViewUtils.hide(bottomBar);
            ImageLoader.setIcon(this, R.drawable.pic_btn_effect, effectButton);
        }
    }

    /**
     * Hides the bar and records that no panel is open, leaving both panel icons as they are.
     */
    public void hideBottomBar() {
        panelState = -1;
        ViewUtils.hide(bottomBar);

    }

    /**
     * Same toggle as the effect panel but for CollageFragment, which gets the current
     * collageStyle; a second tap hides the bar and resets only the collage icon.
     */
    public void toggleCollagePanel() {
        if (panelState != 0) {
            bottomBar.setVisibility(View.VISIBLE);

            panelState = 0;
            ImageLoader.setIcon(this, R.drawable.preview_ic_collague_ac, collageButton);
            ImageLoader.setIcon(this, R.drawable.pic_btn_effect, effectButton);
            showFragment(new CollageFragment(collageStyle));
            ViewUtils.show(bottomBar);


        } else {
            panelState = -1;
            ViewUtils.hide(bottomBar);
            ImageLoader.setIcon(this, R.drawable.preview_ic_collague, collageButton);
        }

    }

    /**
     * Hides the more panel, brightness bar and ruler and takes the selected sticker out of edit
     * mode so the capture is not cluttered by controls.
     */
    public void hideControls() {
        moreLayout.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        rulerView.setVisibility(View.GONE);
    }

    /**
     * Sets shooting before any countdown starts, so further calls during the countdown are ignored
     * too; takePhoto sets it again.
     */
    public void shoot() {
        if (shooting) {
            return;
        }
        shooting = true;
        if (timerSeconds == 0) {
            takePhoto();
        } else {
            // Each tick shows the remaining seconds in the filter name view, which is hidden again
            // before the photo is taken.
            Countdown countdown = new Countdown(timerSeconds, new Countdown.Listener() {
                @Override
                public void onTick(int seconds) {
                    Log.v("Dem nguoc shoot", "time " + seconds);
                    filterNameView.setVisibility(View.VISIBLE);
                    filterNameView.setText(String.valueOf(seconds));
                }

                @Override
                public void onFinished() {
                    filterNameView.setVisibility(View.GONE);
                    takePhoto();
                }
            });

            countdown.start();
        }
    }

    /**
     * Back first leaves sticker mode, then closes an open panel, and only then asks whether to
     * exit; cancelling the dialog does nothing.
     */
    @Override
    public void onBackPressed() {
        if (stickerMode) {
            showControls();
        } else if (bottomBar.getVisibility() == View.VISIBLE) {
            hideBottomBar();
        } else {
            DialogUtils.showConfirmDialog(this, getString(R.string.doyouwantexit), new DialogUtils.ExitListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Banner and both interstitials start loading before the views are set up.
        AdManager.loadAdMobBanner(this, findViewById(R.id.adView));
        AdManager.loadAdMobInterstitial(this,AdManager.admobSecondaryUnitId);

        AdManager.loadFacebookInterstitial(this,AdManager.bannerPlacementIdAlt);

        // Screen size is read here because updateLayoutSizes, setRatio and the swipe threshold all
        // depend on it.
        DisplayMetrics dimen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dimen);
        screenHeight = dimen.heightPixels;
        screenWidth = dimen.widthPixels;
        rootLayout = findViewById(R.id.rootStick);

        // featureSettings must exist before initState reads it, and cameraView must be found by
        // initViews before the controller is created from it.
        featureSettings = new FeatureSettings(this);
        initViews();
        cameraController = new FilterManager.Factory().create(cameraView);
        initState();

    }

    /**
     * Releases the controller here only when the front camera is in use, then restores the
     * controller, releases EffectCore and the view, and clears cameraView; the Facebook
     * interstitial is destroyed when present.
     */
    @Override
    protected void onDestroy(){
		 super.onDestroy();
        if (frontCamera) {
            cameraController.release();
        }
        Log.v("CAMERAACTIVITY", "onDestroy");
        cameraView.setVisibility(View.GONE);
        cameraController.restore();
        EffectCore.release();
        cameraView.release();
        cameraView = null;
        if (AdManager.fbInterstitialAd != null) {
            AdManager.fbInterstitialAd.destroy();
        }
	}

    /**
     * Both volume keys shoot and back goes to onBackPressed; every key returns true, so none of
     * them, volume included, gets its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            shoot();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            shoot();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Hides the camera view while the activity is paused; onResume shows it again.
     */
    @Override
    protected void onPause() {
        Log.v("CAMERAACTIVITY", "onPause");
        cameraView.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Shows the preview and the brightness and ruler controls again and fades out loadLayout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        brightnessSeekBar.setVisibility(View.VISIBLE);
        rulerView.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        ViewUtils.fadeOut(loadLayout, new ViewUtils.Listener() {
            @Override
            public void onDone() {
            }
        });
    }

    @Override
    protected void onStop() {
        Log.v("CAMERAACTIVITY", "onStop");
        cameraView.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * The root size is only known after layout, so it is read here for sizing later stickers.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        viewWidth=rootLayout.getWidth();
        viewHeight=rootLayout.getHeight();
    }
    /**
     * Opens the sticker dialog; the picked path is added as a new selected sticker.
     */
    public void pickSticker() {
        DialogUtils.pickSticker(MainActivity.this, new DialogUtils.StickerListener() {
            @Override
            public void onPicked(String path) {
                addSticker(path);
            }
        });
    }
    /**
     * Ends collage mode and removes the thumbnail; collageBitmap stays allocated until the next
     * startCollage replaces it.
     */
    public void resetCollage() {
        collageStyle = -1;
        collageIndex = 0;
        rootLayout.removeView(collageView);
    }

}
