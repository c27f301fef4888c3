/*
 * Shows every file in the app's save folder as a cropped thumbnail in a grid, with the most
 * recently changed first. The list is read and sorted once in onCreate, so files saved later
 * appear only when the screen is created again.
 */
package zone.strat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zone.hdzoomcamera.R;
import zone.hdzoomcamera.app.AppInfo;
import zone.hdzoomcamera.app.MeshExporter;

/**
 * The pictures saved in the app's folder, newest first.
 */
public class MyCreationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File[] saved = MeshExporter.folder(AppInfo.appName).listFiles();
        // listFiles gives null when the folder is missing or cannot be read; that case becomes an
        // empty grid.
        final List<File> files = new ArrayList<>(saved == null ? Collections.<File>emptyList() : Arrays.asList(saved));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Putting b before a sorts by descending modification time.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ((GridView) findViewById(R.id.gridCreations)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public File getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused; Glide's load into it replaces the request made for
                // its earlier row.
                ImageView image = view == null ? new ImageView(MyCreationActivity.this) : (ImageView) view;
                // Each cell is 300 px high, whatever the screen density.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(MyCreationActivity.this).load(files.get(position)).into(image);
                return image;
            }
        });
    }
}
