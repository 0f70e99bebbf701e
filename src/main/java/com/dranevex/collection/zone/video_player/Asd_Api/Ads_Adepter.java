/*
 * Binds a list of Grid_AdModel.CategoryData entries to a RecyclerView. onCreateViewHolder inflates
 * ads_item rows, and the holder looks up the row's image and name views once. onBindViewHolder
 * fills those views for each position and gives the row a click that opens the entry's AppUrl
 * through an ACTION_VIEW intent. The list is held as passed in, so the item count follows its
 * size.
 */
package com.dranevex.collection.zone.video_player.Asd_Api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranevex.collection.zone.video_player.R;

import java.util.List;

/**
 * The ad grid: each entry's image and name; a tap opens its AppUrl.
 */
public class Ads_Adepter extends RecyclerView.Adapter<Ads_Adepter.AdViewHolder> {
    private final Context context;
    private final List<Grid_AdModel.CategoryData> ads;

    public Ads_Adepter(Context context, List<Grid_AdModel.CategoryData> ads) {
        this.context = context;
        this.ads = ads;
    }

    /**
     * Finds the row's views once at creation, so binding a recycled row does not search the view
     * hierarchy again.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        AdViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
            name = itemView.findViewById(R.id.ad_name);
        }
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ads_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        final Grid_AdModel.CategoryData ad = ads.get(position);
        holder.name.setText(ad.getName());
        // The back colour shows while Glide loads, so a recycled row does not keep showing its
        // previous image.
        Glide.with(context).load(ad.getImage()).placeholder(R.color.back).into(holder.image);
        // The listener is replaced on every bind, so a recycled row always opens the entry it
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAppUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }
}
