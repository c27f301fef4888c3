/*
 * Shows a collage read from a file path in the launching intent, in a frame as wide as the screen
 * that keeps the image's shape, with dividers a LineView draws from the regions of the layout
 * style. The regions are rebuilt on each layout of the LineView, so they follow its real size. The
 * save button captures the whole frame and writes it through MeshExporter, then shows a toast.
 */
package zone.hdzoomcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.MeshExporter;
import zone.hdzoomcamera.appview.ToastHelper;
import zone.hdzoomcamera.collage.layout.LayoutFactory;
import zone.hdzoomcamera.collage.view.LineView;

/**
 * Shows a finished collage with its dividers and saves it. Started with the bundle "MyPackage"
 * holding the collage file "CPATH" and its layout "pathstyle".
 */
public class CollageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        Bundle bundle = getIntent().getBundleExtra("MyPackage");
        final int style = bundle.getInt("pathstyle");
        Bitmap collage = BitmapFactory.decodeFile(bundle.getString("CPATH"));
        ((ImageView) findViewById(R.id.imgCollage)).setImageBitmap(collage);

        // The frame takes the screen's width and the collage's shape.
        final FrameLayout frame = findViewById(R.id.collageFrame);
        int width = getResources().getDisplayMetrics().widthPixels;
        frame.getLayoutParams().width = width;
        // The height keeps the collage's aspect ratio: a 1080-pixel screen and a 2000x1500 collage
        // give 1080 * 1500 / 2000 = 810.
        frame.getLayoutParams().height = width * collage.getHeight() / collage.getWidth();

        final LineView lineView = findViewById(R.id.lineView);
        // The view has no size yet in onCreate, so the regions are built once it is laid out, for
        // its real width and height.
        lineView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                lineView.setLine(LayoutFactory.create(style, right - left, bottom - top).getRegions());
            }
        });

        findViewById(R.id.btnSaveCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capturing the frame rather than the bitmap keeps the dividers in the saved
                // picture; if writing fails, the listener is not called and no toast appears.
                MeshExporter.getInstance().saveImage(CollageActivity.this, MeshExporter.getInstance().captureView(frame), AppInfo.appName, true, new MeshExporter.OnSaveListener() {
                    @Override
                    public void onSaved(File file) {
                        ToastHelper.show(CollageActivity.this, "Save completed!");
                    }
                });
            }
        });
    }
}
