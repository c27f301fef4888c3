/*
 * Shows a fixed row of five collage layout thumbnails, each rendered on every bind by
 * CollageThumbnailRenderer from its position, the layout count and a colour that marks whether it
 * is selected. Tapping a thumbnail toggles the selection. The adapter updates selectedPosition,
 * tells the OnCollageSelectedListener whether a layout was chosen or cleared, and redraws every
 * row so the old and new thumbnails both repaint.
 */
package zone.hdzoomcamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zone.hdzoomcamera.R;
import zone.hdzoomcamera.collage.view.CollageThumbnailRenderer;

public class CollageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Index 0 to 4 of the chosen layout, or 123 when none is chosen.
     */
    private int selectedPosition;
    private OnCollageSelectedListener listener;
    private boolean enabled = true;

    public CollageAdapter(int selectedPosition, Context context) {
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // Fixed at five; bindView passes the same 5 to the renderer, so both must change together.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((CollageViewHolder) holder, position);
    }

    public void bindView(CollageViewHolder holder, final int position) {
        // With the 123 marker no position from 0 to 4 matches, so every thumbnail renders in the
        // unselected colour.
        if (selectedPosition == position) {
            holder.imageView.setImageBitmap(CollageThumbnailRenderer.render(context,
                    position,
                    5,
                    "#69b5a3"
            ));
        } else {
            holder.imageView.setImageBitmap(CollageThumbnailRenderer.render(context,
                    position,
                    5,
                    "#919191"
            ));
        }

        // The listener captures this bind's position; rebinding after notifyDataSetChanged
        // replaces it, so a recycled view never reports an old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedPosition == position) {
                    // 123 marks that no collage is selected
                    selectedPosition = 123;
                    if (listener != null) {
                        listener.onCollageCleared();
                    }
                } else {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onCollageSelected(position);
                    }
                }
                // A full refresh is needed because the previously selected row, if any, must also
                // repaint in the unselected colour.
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnCollageSelectedListener listener) {
        this.listener = listener;
    }

    public CollageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage, parent, false);
        return new CollageViewHolder(view);
    }

    public interface OnCollageSelectedListener {
        void onCollageSelected(int position);

        void onCollageCleared();
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public CollageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
