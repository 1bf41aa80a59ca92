/*
 * Binds news items to a RecyclerView, one row_latest row each, showing the heading and an image
 * fetched from the network by Picasso. Each row's views are looked up once in MyViewHolder and
 * reused for every later bind of that row.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanix.hindtv.R;
import com.renlanix.item.ItemNews;
import com.renlanix.utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterLatestList extends RecyclerView.Adapter<AdapterLatestList.MyViewHolder> {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterLatestList(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Caches the row's image and heading views so that onBindViewHolder does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView_heading;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_latest);
            textView_heading = view.findViewById(R.id.textView_latest_heading);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_latest, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView_heading.setText(arrayList.get(position).getHeading());
        // The image address is Constant.URL_IMAGE with the item's image name appended; Picasso
        // loads it off the main thread and puts it into the view, and a new load into the same
        // recycled view replaces the earlier request.
        Picasso.with(context).load(Constant.URL_IMAGE + arrayList.get(position).getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
