/*
 * Lists filters as round thumbnails with a name, each loaded with Glide from an asset PNG chosen
 * by FilterInfo, which also gives the border colour and the name string. One position is selected
 * and shown at half opacity with a check icon. Tapping another row moves the selection, refreshes
 * just the old and new rows and hands the filter and its index to OnFilterSelectedListener;
 * tapping the selected row does nothing.
 */
package zone.hdzoomcamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.io.File;

import zone.hdzoomcamera.R;
import zone.hdzoomcamera.appview.CircleImageView;
import zone.hdzoomcamera.filter.FilterInfo;
import zone.hdzoomcamera.filter.type.Filter;

public class FilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Index into filters of the current choice; the constructor always overwrites this default of
     * 0.
     */
    private int selectedPosition = 0;
    private Filter[] filters;
    private OnFilterSelectedListener listener;

    public FilterAdapter(int selectedPosition, Context context, Filter[] filters) {
        this.filters = filters;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of a crash.
        if (filters == null)
            return 0;
        return filters.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((FilterViewHolder) holder, position);
    }

    public void bindView(FilterViewHolder holder, final int position) {

        // Shows a half-size preview first, crops to fill a 300 by 300 decode, and caches both the
        // source and the resized result on disk.
        Glide.with(context).load(Uri.fromFile(new File("//android_asset/filterthumb/mthumb/"
        + FilterInfo.getThumbName(filters[position]) + ".png")))
                .thumbnail(0.5f).centerCrop().override(300, 300).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);

        holder.thumbnail.setBorderColor(context.getResources().getColor(FilterInfo.getFilterColor(filters[position])));
        holder.nameText.setText(FilterInfo.getNameRes(filters[position]));

        // Both branches set alpha and visibility, since a recycled holder may still carry the
        // selected look from another row.
        if (position == selectedPosition) {
            holder.thumbnail.setAlpha(.5f);
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnail.setAlpha(1f);
            holder.checkedIcon.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (selectedPosition != position) {
                                                       int lastSelectedPosition = selectedPosition;
                                                       selectedPosition = position;
                                                       // Rebinding only these two rows is enough, because
                                                       // no other row's look depends on the selection.
                                                       notifyItemChanged(lastSelectedPosition);
                                                       notifyItemChanged(position);

                                                       // Called without a null check, so setListener must
                                                       // run before the first tap.
                                                       listener.onFilterSelected(filters[position],position);
                                                   }
                                               }
                                           }

        );
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Looks up the child views here and fills the holder's fields directly, since the holder's
     * constructor does no lookups. Inflates with the adapter's context rather than the parent's.
     */
    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_main, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);

        holder.thumbnail = view.findViewById(R.id.image_view);
        holder.checkedIcon = view.findViewById(R.id.imgChecked);
        holder.nameText = view.findViewById(R.id.tvName);
        holder.rootView = view.findViewById(R.id.rootfilter);
        return holder;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(Filter filter, int pos);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        CircleImageView thumbnail;
        TextView nameText;
        ImageView checkedIcon;
        RelativeLayout rootView;
        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
