/*
 * Builds two dialogs: a yes/no question whose buttons call back, and a three-column grid of the
 * sticker images in the assets, where a tap closes the dialog and reports the picked asset path.
 */
package zone.hdzoomcamera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zone.hdzoomcamera.adapter.StickAdapter;
import zone.hdzoomcamera.model.StickerItem;

public class DialogUtils {
    /**
     * Each button calls just one listener method, and the dialog closes itself; dismissing it with
     * back or an outside tap calls neither.
     */
    public static void showConfirmDialog(Context context, String message, final ExitListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * Lists the sticker images under assets/sticker; a tap closes the list and hands on the
     * chosen one's asset path.
     */
    public static void pickSticker(Activity activity, final StickerListener listener) {
        final List<StickerItem> stickers = new ArrayList<>();
        try {
            // AssetManager.list gives bare file names, so the folder prefix is added back to form
            // a path that AssetManager.open accepts.
            for (String name : activity.getAssets().list("sticker")) {
                stickers.add(new StickerItem("sticker/" + name));
            }
        } catch (IOException e) {
            // A failed listing becomes an unchecked error before any dialog is built.
            throw new IllegalStateException(e);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // The dialog is created before the adapter so that the tap listener can close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        list.setAdapter(new StickAdapter(stickers, activity, new StickAdapter.OnStickSelectedListener() {
            @Override
            public void onStickSelected(int position) {
                dialog.dismiss();
                // position indexes the same list the adapter was given, so the two must stay in
                // the same order.
                listener.onPicked(stickers.get(position).getPath());
            }
        }));
        dialog.show();
    }

    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }

    public interface StickerListener {
        void onPicked(String path);
    }
}
