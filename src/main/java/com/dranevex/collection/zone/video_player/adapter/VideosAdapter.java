package com.dranevex.collection.zone.video_player.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dranevex.collection.zone.video_player.R;
import com.dranevex.collection.zone.video_player.Utils.ExtractThumbUtility;
import com.dranevex.collection.zone.video_player.Utils.VideoRequestHandler;
import com.dranevex.collection.zone.video_player.Widgets.Preferance;
import com.dranevex.collection.zone.video_player.gettersetter.Video;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds Video items to rows and tracks selection by list position.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {
    private List<Video> videos;
    /**
     * Keys are adapter positions, not video ids. A key is present only while that row is selected.
     */
    private SparseBooleanArray selectedItems;
    private Context context;

    VideoRequestHandler videoRequestHandler;

    /**
     * View holder to display each RecylerView item
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        AsyncLoadThumbs asyncLoadThumbs;
        LinearLayout rlytVideoItemLayout;
        TextView tvTitle;
        TextView tvDuration;
        TextView tvResolution;
        ImageView ivVideoThumbnail;
        ImageView ivNewBadge;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rlytVideoItemLayout = itemView.findViewById(R.id.video_item);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.tvDuration = itemView.findViewById(R.id.tv_duration);
            this.tvResolution = itemView.findViewById(R.id.tv_resolution);
            this.ivVideoThumbnail = itemView.findViewById(R.id.iv_video_thumb);
            this.ivNewBadge = itemView.findViewById(R.id.tv_title_new);

        }

        public void setItemActivated() {
            rlytVideoItemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            rlytVideoItemLayout.setBackgroundResource(R.drawable.btn_rounde);
        }
    }

    /**
     * Constructor which takes a list of videos to display
     *
     * @param context Context used for inflating and image loading
     * @param videos  List of videos to display in RecyclerView
     */
    public VideosAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
        selectedItems = new SparseBooleanArray();

        videoRequestHandler = new VideoRequestHandler();
        // Built once on the application context and shared by every adapter, so it holds no
        // activity and its threads are not started again for each list.
        if (picassoInstance == null) {
            picassoInstance = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(videoRequestHandler)
                    .build();
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
    static Picasso picassoInstance;

    /**
     * Called when a RecyclerView item is about to be displayed. This method binds
     * the data to the views of each RecyclerView item
     *
     * @param holder   View holder for a RecyclerView item
     * @param position List position of the item
     */
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Video video = videos.get(position);
        holder.tvTitle.setText(video.getTitle());
        holder.tvDuration.setText(video.getDuration());
        holder.tvResolution.setText(video.getResolution());

        Uri uri = ExtractThumbUtility.getVideoContentUri(context, new File(video.getData()));
        VideoAndView videoAndView = new VideoAndView();
        videoAndView.uri = uri;
        videoAndView.imageView = holder.ivVideoThumbnail;

        // The black placeholder also covers the previous image of a recycled holder until this
        // frame loads.
        Glide.with(context).load(video.getData()).placeholder(R.color.colorblack).into(holder.ivVideoThumbnail);

//additional view's
        if (selectedItems.get(position, false)) {
            holder.setItemActivated();
        } else {
            holder.setItemDeactivated();
        }
        // The id is turned into a string the same way the caller of setIsPlayVideo must, or the
        // lookup always misses and the badge stays visible.
        if (Preferance.getIsPalayVideo(context, "" + video.get_ID())) {
            holder.ivNewBadge.setVisibility(View.GONE);
        } else {
            holder.ivNewBadge.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is
        // passed only for layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Remove a video from the list
     *
     * @param position position of the video to be deleted in the list
     */
    public void removeItem(int position) {
        // This list is the one given to the constructor, not a copy, so the caller's list shrinks
        // too.
        this.videos.remove(position);
        notifyItemRemoved(position);
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            // Deleting instead of storing false keeps size() equal to the number of selected rows.
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        // A full refresh, because any row may have been showing as selected.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Positions come back in ascending order, since SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }

        return items;
    }

    public class VideoAndView {
        public Uri uri;
        public String thumbnail;
        public ImageView imageView;
    }

    /**
     * Resolves a thumbnail path on a background thread, then loads it into the view on the main
     * thread.
     */
    public class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {
        @Override
        @SafeVarargs
        public final VideoAndView doInBackground(VideoAndView... videosAndViews) {
            // Only the first argument is used.
            VideoAndView videoAndView = videosAndViews[0];
            videoAndView.thumbnail = ExtractThumbUtility.getThumbnailPathForLocalFile(
                    context,
                    videoAndView.uri);
            return videoAndView;
        }

        @Override
        public void onPreExecute() {

        }


        @Override
        public void onPostExecute(VideoAndView result) {
            // Skips the view if the task was cancelled, since the holder may now show another row.
            if (isCancelled())
                return;
            Uri imUri = null;

            // A null or empty path leaves imUri null. Glide gets no image and only the placeholder
            // shows.
            if (result.thumbnail != null && !result.thumbnail.isEmpty()) {
                try {
                    imUri = Uri.fromFile(new File(result.thumbnail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Glide.with(context).load(imUri).placeholder(R.color.back).into(result.imageView);
        }
    }
}
