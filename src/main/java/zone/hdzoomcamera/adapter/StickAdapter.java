/*
 * Shows stickers from a list of StickerItem, loading each image with Glide from the app's assets
 * under the item's path. It reports the tapped position to an OnStickSelectedListener given at
 * construction. It keeps no selection state, so every tap is reported, including repeated taps on
 * the same sticker.
 */
package zone.hdzoomcamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import zone.hdzoomcamera.R;
import zone.hdzoomcamera.model.StickerItem;

public class StickAdapter extends RecyclerView.Adapter {

    /**
     * Fixed at construction and may be null, in which case taps are ignored.
     */
    private final OnStickSelectedListener listener;
    private Context context;
    private List<StickerItem> stickers;

    public StickAdapter(List<StickerItem> stickers, Context context, final OnStickSelectedListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is read on each call, so changes to the list need a
        // notify call before they appear.
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((StickViewHolder) holder, position);
    }

    public void bindView(StickViewHolder holder, final int position) {
        // Crops each sticker to fill a 250 by 250 decode with a full-size thumbnail request, and
        // caches it on disk.
        Glide.with(context).load(Uri.fromFile(new File("//android_asset/" + stickers.get(position).getPath()))).thumbnail(1.0f).centerCrop().override(250, 250).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.stickView);


        // Reports the position bound here, which is the sticker's index in stickers.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStickSelected(position);
                }
            }
        });

    }

    public StickViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stick, parent, false);
        return new StickViewHolder(view);
    }

    public interface OnStickSelectedListener {
        void onStickSelected(int position);
    }

    public class StickViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickView;

        public StickViewHolder(View itemView) {
            super(itemView);

            stickView = itemView.findViewById(R.id.stick);
        }
    }
}
