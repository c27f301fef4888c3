/*
 * Photo editor screen that decodes the image whose path arrives in the launching intent and shows
 * it in a MeshView. It also gives the same bitmap to an AdvancedFilterProcessor. currentBitmap is
 * the committed base. Brightness, contrast, saturation, whitening and smoothing previews are built
 * from it and shown in the mesh view until they are committed or thrown away. Filters are
 * committed at once. The bottom navigation opens one tool fragment at a time in the menu container
 * and tracks it in selectedTab. Save and share export the mesh view through MeshExporter. After a
 * save, a rewarded video may play before the creations screen opens.
 */
package zone.hdzoomcamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.candycamera.selfie.app.AmniXSkinSmooth;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;

import zone.hdzoomcamera.adapter.FilterAdapter;
import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.MeshExporter;
import zone.hdzoomcamera.app.MeshView;
import zone.hdzoomcamera.app.image.FilterRendererUtils;
import zone.hdzoomcamera.appview.LockableScrollView;
import zone.hdzoomcamera.appview.ToastHelper;
import zone.hdzoomcamera.appview.bottomnavigation.BottomNavigation;
import zone.hdzoomcamera.appview.bottomnavigation.listener.OnItemChangeListener;
import zone.hdzoomcamera.filter.advanced.AdvancedFilterProcessor;
import zone.hdzoomcamera.filter.type.Filter;
import zone.hdzoomcamera.filter.base.FilterFactory;
import zone.hdzoomcamera.fragment.AdjustFragment;
import zone.hdzoomcamera.fragment.BeautifulFragment;
import zone.hdzoomcamera.fragment.DistortionFragment;
import zone.hdzoomcamera.fragment.FilterFragment;
import zone.hdzoomcamera.utils.DialogUtils;
import zone.hdzoomcamera.utils.ViewUtils;
import zone.strat.AdManager;
import zone.strat.MyCreationActivity;

public class PhotoEditorActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * This single smoothing engine is shared by whitening and smoothing. Each task loads,
     * initializes, sets levels, reads the result and releases it, in that order.
     */
    private final AmniXSkinSmooth skinSmooth = AmniXSkinSmooth.getInstance();
    /**
     * Holds the last whitening or smoothing result that has not been committed; null means nothing
     * is pending. commitEdits and cancelProcessing both clear it.
     */
    private Bitmap processedBitmap;
    private MeshView meshView;
    private ImageView reloadButton;
    private ImageView shareButton;
    private ImageView saveButton;
    private ImageView backButton;
    private FrameLayout containerBody;
    private LockableScrollView scrollView;
    private BottomNavigation bottomNavigation;
    private RelativeLayout menuLayout;
    private AdvancedFilterProcessor filterProcessor;
    /**
     * The committed base image. Adjust, whitening and smoothing previews are computed from it. It
     * is replaced on load and reload and by applyFilter, applyCurrent and commitEdits.
     */
    public Bitmap currentBitmap;
    /**
     * The most recent whitening or smoothing task, kept so that cancelProcessing can stop it while
     * it runs.
     */
    private AsyncTask processingTask;
    private ProgressBar progressBar;
    /**
     * Defaults are the neutral values: offset 0, and factors of 1.0 for contrast and saturation.
     * They are handed to AdjustFragment each time the adjust tab opens.
     */
    private int brightness = 255;
    private int contrast = 100;
    private int saturation = 100;
    private boolean edited = false;
    /**
     * The index of the last chosen filter, passed to FilterFragment so the list reopens at that
     * filter.
     */
    private int filterPosition = 0;
    /**
     * The raw smoothing level, combined with whiteningLevel in both background tasks and reset to
     * 0 after a commit or cancel.
     */
    private int smoothingLevel = 0;
    // 69 means that no tab is selected
    private int selectedTab = 69;
    /**
     * Both the first decode and the reload button read the image from this path.
     */
    private String filePath;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle bundle) {
        // The title feature and fullscreen flags are set before setContentView, because requesting
        // a window feature after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.editor_layout);

        // Load Ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The rewarded video is requested early so that openCreations can show it once a save
        // finishes; this activity receives its callbacks.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        RelativeLayout banner_container = findViewById(R.id.adViewContainer_Banner);
        AdManager.loadFacebookBanner(this, banner_container);

        // The launching intent must carry a bundle under "extrane" with a "pathfile" string. If
        // that bundle is absent, getBundleExtra returns null and this line throws.
        this.filePath = getIntent().getBundleExtra("extrane").getString("pathfile");

        // Views must be bound before the processor is created and before the decode callback,
        // which writes to meshView.
        initViews();
        this.filterProcessor = new AdvancedFilterProcessor(this);
        // Glide decodes in the background, so currentBitmap stays null until onResourceReady runs
        // on the main thread.
        Glide.with(getApplicationContext()).load(this.filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The processor, the mesh view and currentBitmap all get the same decoded bitmap;
                // reload repeats these three steps.
                PhotoEditorActivity.this.filterProcessor.setImage(bitmap);
                PhotoEditorActivity.this.meshView.setBitmap(bitmap, true);
                PhotoEditorActivity.this.currentBitmap = bitmap;
            }
        });

        ((BottomNavigation) findViewById(R.id.bottom_navigation)).setOnSelectedItemChangeListener(new OnItemChangeListener() {
            @Override
            public void onItemChanged(int tabId) {
                // Each tab toggles. The first tap opens its tool, and a second tap on the same tab
                // closes it. Whitening and smoothing close through cancelProcessing, which also
                // throws away their pending result.
                switch (tabId) {
                    case R.id.tab_distort:
                        // Closing distort also hides the mesh overlay; mesh changes already drawn
                        // stay in the view.
                        if (PhotoEditorActivity.this.selectedTab == tabId) {
                            ViewUtils.hide(PhotoEditorActivity.this.menuLayout);
                            if (PhotoEditorActivity.this.meshView.getShowing()) {
                                PhotoEditorActivity.this.meshView.setShowing(false);
                            }
                            PhotoEditorActivity.this.selectedTab = 69;
                            PhotoEditorActivity.this.clearNavigation();
                            return;
                        } else {
                            // switchTab leaves the overlay alone for index 2, so it is turned on
                            // here.
                            PhotoEditorActivity.this.switchTab(2);
                            if (!PhotoEditorActivity.this.meshView.getShowing()) {
                                PhotoEditorActivity.this.meshView.setShowing(true);
                            }
                            PhotoEditorActivity.this.selectedTab = tabId;
                            return;
                        }
                    case R.id.tab_whiting:
                        if (PhotoEditorActivity.this.selectedTab == tabId) {
                            // Reselecting whitening restores currentBitmap, resets both levels and
                            // clears the navigation.
                            PhotoEditorActivity.this.cancelProcessing();
                            return;
                        } else {
                            PhotoEditorActivity.this.switchTab(0);
                            PhotoEditorActivity.this.selectedTab = tabId;
                            return;
                        }
                    case R.id.tab_smoothing:
                        if (PhotoEditorActivity.this.selectedTab == tabId) {
                            PhotoEditorActivity.this.cancelProcessing();
                            return;
                        } else {
                            PhotoEditorActivity.this.switchTab(4);
                            PhotoEditorActivity.this.selectedTab = tabId;
                            return;
                        }
                    case R.id.tab_edit:
                        // Reselecting edit throws away the brightness/contrast/saturation preview by
                        // showing currentBitmap again.
                        if (PhotoEditorActivity.this.selectedTab == tabId) {
                            ViewUtils.hide(PhotoEditorActivity.this.menuLayout);
                            PhotoEditorActivity.this.selectedTab = 69;
                            PhotoEditorActivity.this.revertToOriginal();
                            PhotoEditorActivity.this.clearNavigation();
                            return;
                        } else {
                            PhotoEditorActivity.this.switchTab(3);
                            PhotoEditorActivity.this.selectedTab = tabId;
                            return;
                        }
                    case R.id.tab_effect:
                        // Closing the effect tab keeps the filtered image, because applyFilter has
                        // already made it currentBitmap.
                        if (PhotoEditorActivity.this.selectedTab == tabId) {
                            ViewUtils.hide(PhotoEditorActivity.this.menuLayout);
                            PhotoEditorActivity.this.selectedTab = 69;
                            PhotoEditorActivity.this.clearNavigation();
                            return;
                        } else {
                            PhotoEditorActivity.this.switchTab(1);
                            PhotoEditorActivity.this.selectedTab = tabId;
                            return;
                        }
                    default:
                        return;
                }
            }
        });
        this.meshView.setListener(new MeshView.MeshViewListener() {
            @Override
            public void onMeshTouched(boolean isTouchUp) {
                // Scrolling is disabled while a finger is on the mesh and enabled again on touch
                // up, so a drag warps the image instead of scrolling.
                PhotoEditorActivity.this.scrollView.setEnableScrolling(isTouchUp);
            }

            @Override
            public void onMeshMoved() {
                // The cast is made only when distort is the selected tab, because only then does
                // the container hold a DistortionFragment; under any other tab the cast would
                // fail.
                if (PhotoEditorActivity.this.selectedTab == R.id.tab_distort) {
                    ((DistortionFragment) PhotoEditorActivity.this.getSupportFragmentManager().findFragmentById(R.id.container_body)).resetProgress();
                }
            }
        });
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the scroll view's own touch handling in place.
                return false;
            }
        });
    }

    private void initViews() {
        this.bottomNavigation = findViewById(R.id.bottom_navigation);
        this.menuLayout = findViewById(R.id.layoutmenu);
        this.containerBody = findViewById(R.id.container_body);
        this.meshView = findViewById(R.id.edtImage);
        this.scrollView = findViewById(R.id.scrollview);
        this.reloadButton = findViewById(R.id.btnReload);
        this.saveButton = findViewById(R.id.saveBtn);
        this.shareButton = findViewById(R.id.btnShare);
        this.backButton = findViewById(R.id.btnBack);
        this.progressBar = findViewById(R.id.progress);

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab state is reset and the distort guide hidden before saving. After a
                // successful save the creations screen opens and this activity finishes.
                PhotoEditorActivity.this.resetEditor();
                // The saved image is captured from the mesh view as it is drawn, not from
                // currentBitmap.
                MeshExporter.getInstance().saveImage(PhotoEditorActivity.this, MeshExporter.getInstance().captureView(PhotoEditorActivity.this.meshView), AppInfo.appName, true, new MeshExporter.OnSaveListener() {
                    @Override
                    public void onSaved(File file) {
                        ToastHelper.show(PhotoEditorActivity.this, "Save completed!");
                        PhotoEditorActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
                        openCreations();
                    }
                });
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing writes a file through the same save path as Save, but without
                // resetEditor. It then sends that file by file URI through a chooser.
                MeshExporter.getInstance().saveImage(PhotoEditorActivity.this, MeshExporter.getInstance().captureView(PhotoEditorActivity.this.meshView), AppInfo.appName, true, new MeshExporter.OnSaveListener() {
                    @Override
                    public void onSaved(File file) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        PhotoEditorActivity.this.startActivity(Intent.createChooser(intent, "Share Image!"));
                    }
                });
            }
        });
        this.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloading decodes the file again and drops every committed edit, repeating the
                // three assignments made in onCreate.
                Glide.with(PhotoEditorActivity.this.getApplicationContext()).load(PhotoEditorActivity.this.filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        PhotoEditorActivity.this.filterProcessor.setImage(bitmap);
                        PhotoEditorActivity.this.meshView.setBitmap(bitmap, true);
                        PhotoEditorActivity.this.currentBitmap = bitmap;
                    }
                });
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button and onBackPressed with no open menu use the same exit dialog;
                // cancelling leaves the editor as it is.
                DialogUtils.showConfirmDialog(PhotoEditorActivity.this, PhotoEditorActivity.this.getString(R.string.doyouwantexit), new DialogUtils.ExitListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        PhotoEditorActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Index map: 0 whitening, 1 filters, 2 distortion, 3 adjust, 4 smoothing. The mesh overlay is
     * hidden for every index except 2. Each tool receives its last saved values, such as
     * filterPosition or brightness/saturation/contrast.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                if (this.meshView.getShowing()) {
                    this.meshView.setShowing(false);
                }
                showFragment(new BeautifulFragment(0));
                break;
            case 1:
                if (this.meshView.getShowing()) {
                    this.meshView.setShowing(false);
                }
                showFragment(new FilterFragment(this.filterPosition, 0, 1));
                break;
            // Distortion is the only tool that leaves the overlay on; the tab_distort handler
            // turns it on.
            case 2:
                showFragment(new DistortionFragment());
                break;
            case 3:
                if (this.meshView.getShowing()) {
                    this.meshView.setShowing(false);
                }
                showFragment(new AdjustFragment(this.brightness, this.saturation, this.contrast));
                break;
            case 4:
                if (this.meshView.getShowing()) {
                    this.meshView.setShowing(false);
                }
                showFragment(new BeautifulFragment(1));
                break;
        }
        // The menu is shown for any index. An index outside 0 to 4 adds no fragment and leaves the
        // old one in place.
        ViewUtils.show(this.menuLayout);
    }

    private void clearNavigation() {
        this.bottomNavigation.clearSelection();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // replace with one fixed tag keeps only one tool fragment in container_body. commit is
        // asynchronous, so the fragment is not there yet when this method returns.
        transaction.replace(R.id.container_body, fragment, "Exsticker_FRAGMENT");
        transaction.commit();
    }

    public void applyWarp(int strength) {
        this.meshView.applyWarp(strength);
    }

    public void setWarpMode(int warpMode) {
        this.meshView.setWarpMode(warpMode);
    }

    /**
     * Brightness is stored with 255 as neutral and passed on as an offset, for example 255 gives 0
     * and 200 gives -55. Contrast and saturation are percentages, for example 150 gives 1.5f. All
     * three setters rebuild the preview from currentBitmap.
     */
    public void setSaturation(int saturation) {
        this.saturation = saturation;
        // Each setter starts from currentBitmap, not from the last preview, so changes don't
        // stack. For example, moving brightness from 200 to 210 applies -45 to the base, not +10
        // to the earlier result.
        this.meshView.setBitmap(FilterRendererUtils.adjust(this, this.currentBitmap, -1, this.brightness - 255, this.contrast / 100.0f, saturation / 100.0f), false);
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        this.meshView.setBitmap(FilterRendererUtils.adjust(this, this.currentBitmap, -1, brightness - 255, this.contrast / 100.0f, this.saturation / 100.0f), false);
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
        this.meshView.setBitmap(FilterRendererUtils.adjust(this, this.currentBitmap, -1, this.brightness - 255, contrast / 100.0f, this.saturation / 100.0f), false);
    }

    /**
     * Records the level, shows the progress bar and runs the engine in the background with the
     * stored whitening level and the new smoothness, so both tools appear in one result. Whitening
     * is scaled by 100 but smoothness is passed as is; for example, whitening 3 and smoothness 3
     * give 300 and 3.
     */
    public void applySmoothing(final int smoothness) {
        this.smoothingLevel = smoothness;
        this.progressBar.setVisibility(View.VISIBLE);
        this.processingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The engine works on an immutable ARGB_8888 copy, so currentBitmap stays
                // untouched and still serves as the base for later previews.
                PhotoEditorActivity.this.skinSmooth.loadBitmap(PhotoEditorActivity.this.currentBitmap.copy(Bitmap.Config.ARGB_8888, false), false);
                PhotoEditorActivity.this.skinSmooth.initialize();
                PhotoEditorActivity.this.skinSmooth.setLevels(PhotoEditorActivity.this.whiteningLevel * 100, smoothness);
                PhotoEditorActivity.this.skinSmooth.setWhiteLevel(PhotoEditorActivity.this.whiteningLevel * 100);
                PhotoEditorActivity.this.skinSmooth.setSmoothLevel(smoothness);
                PhotoEditorActivity.this.processedBitmap = PhotoEditorActivity.this.skinSmooth.getResultBitmap();
                // The engine is released only after the result has been read into processedBitmap.
                PhotoEditorActivity.this.skinSmooth.release();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread. If there is no result, a toast appears
                // and the preview stays unchanged.
                if (PhotoEditorActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity.this.progressBar.setVisibility(View.GONE);
                }
                if (PhotoEditorActivity.this.processedBitmap != null) {
                    PhotoEditorActivity.this.meshView.setBitmap(PhotoEditorActivity.this.processedBitmap, false);
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        };
        this.processingTask.execute(new Void[0]);
    }

    public void applyWhitening(final int whiteness) {
        // This mirrors applySmoothing, with the two levels swapped: the new whiteness is scaled by
        // 100 and the stored smoothingLevel is used as is.
        this.whiteningLevel = whiteness;
        this.progressBar.setVisibility(View.VISIBLE);
        this.processingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                PhotoEditorActivity.this.skinSmooth.loadBitmap(PhotoEditorActivity.this.currentBitmap.copy(Bitmap.Config.ARGB_8888, false), false);
                PhotoEditorActivity.this.skinSmooth.initialize();
                PhotoEditorActivity.this.skinSmooth.setLevels(whiteness * 100, PhotoEditorActivity.this.smoothingLevel);
                PhotoEditorActivity.this.skinSmooth.setWhiteLevel(whiteness * 100);
                PhotoEditorActivity.this.skinSmooth.setSmoothLevel(PhotoEditorActivity.this.smoothingLevel);
                PhotoEditorActivity.this.processedBitmap = PhotoEditorActivity.this.skinSmooth.getResultBitmap();
                PhotoEditorActivity.this.skinSmooth.release();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (PhotoEditorActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity.this.progressBar.setVisibility(View.GONE);
                }
                if (PhotoEditorActivity.this.processedBitmap != null) {
                    PhotoEditorActivity.this.meshView.setBitmap(PhotoEditorActivity.this.processedBitmap, false);
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        };
        this.processingTask.execute(new Void[0]);
    }

    /**
     * Closes the tool UI and the overlay without touching any bitmap, so any preview on screen
     * stays there.
     */
    public void resetEditor() {
        ViewUtils.hide(this.menuLayout);
        this.selectedTab = 69;
        clearNavigation();
        if (this.meshView.getShowing()) {
            this.meshView.setShowing(false);
        }
    }

    /**
     * Commits whatever the mesh view now shows, such as an adjust preview, as the new base for the
     * processor and later previews. It hides the menu but leaves the navigation selection in
     * place.
     */
    public void applyCurrent() {
        this.filterProcessor.setImage(this.meshView.getBitmap());
        this.currentBitmap = this.meshView.getBitmap();
        ViewUtils.hide(this.menuLayout);
        this.selectedTab = 69;
    }

    /**
     * Drops the preview by showing the committed base again.
     */
    public void revertToOriginal() {
        this.meshView.setBitmap(this.currentBitmap, false);
        ViewUtils.hide(this.menuLayout);
        this.selectedTab = 69;
    }

    public void resetMesh() {
        this.meshView.refresh();
    }

    public void cancelProcessing() {
        // Only a task that is still running is cancelled. cancel(true) also interrupts its thread,
        // so onPostExecute does not run for it.
        if (this.processingTask != null && this.processingTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.processingTask.cancel(true);
            if (this.progressBar.getVisibility() == View.VISIBLE) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
        // Whatever the task state was, the pending result and both levels are cleared and the base
        // image is shown again.
        this.processedBitmap = null;
        this.whiteningLevel = 0;
        this.smoothingLevel = 0;
        this.meshView.setBitmap(this.currentBitmap, false);
        ViewUtils.hide(this.menuLayout);
        this.selectedTab = 69;
        clearNavigation();
    }

    /**
     * Runs on the calling thread and commits at once. The filtered result becomes currentBitmap
     * with no separate apply step.
     */
    public void applyFilter(Filter filter) {
        this.progressBar.setVisibility(View.VISIBLE);
        // setImage is not called here, so the processor keeps the image it last received.
        this.filterProcessor.setFilter(FilterFactory.createFilter(filter, this), this);
        this.currentBitmap = this.filterProcessor.getFilteredBitmap();
        this.meshView.setBitmap(this.currentBitmap, false);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * This promotes the last whitening/smoothing result to currentBitmap and the processor image.
     * If no result exists, the current picture is kept and a toast is shown.
     */
    public void commitEdits() {
        this.progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (PhotoEditorActivity.this.processedBitmap != null) {
                    // The base image and the processor image are replaced only when a result is
                    // pending; otherwise both stay as they were.
                    PhotoEditorActivity.this.currentBitmap = PhotoEditorActivity.this.processedBitmap;
                    PhotoEditorActivity.this.filterProcessor.setImage(PhotoEditorActivity.this.processedBitmap);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ViewUtils.hide(PhotoEditorActivity.this.menuLayout);
                if (PhotoEditorActivity.this.processedBitmap != null) {
                    PhotoEditorActivity.this.meshView.setBitmap(PhotoEditorActivity.this.processedBitmap, false);
                }
                PhotoEditorActivity.this.selectedTab = 69;
                PhotoEditorActivity.this.clearNavigation();
                if (PhotoEditorActivity.this.progressBar.getVisibility() == View.VISIBLE) {
                    PhotoEditorActivity.this.progressBar.setVisibility(View.GONE);
                }
                if (PhotoEditorActivity.this.processedBitmap != null) {
                    PhotoEditorActivity.this.meshView.setBitmap(PhotoEditorActivity.this.processedBitmap, false);
                } else {
                    Toast.makeText(PhotoEditorActivity.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
                // Clearing the pending result and both levels makes the next whitening or
                // smoothing start from zero on the new base.
                PhotoEditorActivity.this.processedBitmap = null;
                PhotoEditorActivity.this.whiteningLevel = 0;
                PhotoEditorActivity.this.smoothingLevel = 0;
            }
        }.execute();
    }

    /**
     * Applies the chosen filter first, then records its position for the next time FilterFragment
     * opens.
     */
    public FilterAdapter.OnFilterSelectedListener filterSelectedListener = new FilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(Filter filter, int position) {
            PhotoEditorActivity.this.applyFilter(filter);
            PhotoEditorActivity.this.filterPosition = position;
        }
    };

    /**
     * The raw whitening level, scaled by 100 before it reaches the engine in both tasks; a commit
     * or cancel resets it to 0.
     */
    private int whiteningLevel = 0;

    @Override
    public void onBackPressed() {
        // With no tool menu open, back asks to exit. With a tool open, back only closes it through
        // resetEditor and leaves the preview in place.
        if (this.menuLayout.getVisibility() == View.GONE) {
            DialogUtils.showConfirmDialog(this, getString(R.string.doyouwantexit), new DialogUtils.ExitListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    PhotoEditorActivity.this.finish();
                }
            });
            return;
        }
        resetEditor();
    }


    @Override
    protected void onDestroy() {
        // The rewarded ad is released with this activity; the banner lives in a static AdManager
        // field and is destroyed only if one was created.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();

        if(AdManager.fbBannerAd != null) {
            AdManager.fbBannerAd.destroy();
        }
        Log.v("PHOTOEDITOR", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the rewarded ad follows the activity lifecycle.
        mRewardedVideoAd.pause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        mRewardedVideoAd.resume(this);
    }
    private void loadRewardedVideoAd() {
        // A new ad is requested only when none is loaded, so repeated calls do not replace an ad
        // that is ready.
        if (!mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The video plays only from openCreations after a save, so closing it finishes the same
        // step: open creations, finish, then request the next ad.
        Intent intent = new Intent(this, MyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    private void openCreations() {
        // If an ad is ready, it plays and onRewardedVideoAdClosed navigates afterwards; otherwise
        // creations opens at once. CLEAR_TOP reuses an instance already in the back stack.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else {
            Intent intent = new Intent(PhotoEditorActivity.this, MyCreationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

}
