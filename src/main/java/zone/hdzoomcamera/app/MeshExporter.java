package zone.hdzoomcamera.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures into a folder of the device's storage.
 */
public class MeshExporter {
    private static final MeshExporter instance = new MeshExporter();

    public static MeshExporter getInstance() {
        return instance;
    }

    /**
     * The folder that saveImage writes into for the given name.
     */
    public static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /**
     * The view as it is drawn now.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a new JPEG into the named folder off the main thread, then hands the
     * file to the listener on the main thread. With scan, the gallery is told of the file.
     */
    public void saveImage(final Context context, final Bitmap bitmap, final String folderName, final boolean scan, final OnSaveListener listener) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File folder = folder(folderName);
                folder.mkdirs();
                File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
                for (int i = 1; file.exists(); i++) {
                    file = new File(folder, "IMG_" + System.currentTimeMillis() + "_" + i + ".jpg");
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    Log.e("MeshExporter", "cannot write " + file, e);
                    return null;
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    return;
                }
                if (scan) {
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                }
                listener.onSaved(file);
            }
        }.execute();
    }

    public interface OnSaveListener {
        void onSaved(File file);
    }
}
