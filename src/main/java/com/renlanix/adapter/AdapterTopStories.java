package com.renlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanix.hindtv.R;
import com.renlanix.item.ItemNews;
import com.renlanix.utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Fills a ListView with top stories, each row_topstories row showing the heading, the date and an
 * image that Picasso fetches from Constant.URL_IMAGE plus the item's image name. The list is kept
 * by reference, and positions serve as item ids.
 */
public class AdapterTopStories extends BaseAdapter {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterTopStories(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation; its three views are looked up on every call because no
        // holder is stored.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_topstories, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_top_heading)).setText(arrayList.get(position).getHeading());
        ((TextView) convertView.findViewById(R.id.textView_top_date)).setText(arrayList.get(position).getDate());
        // Loading is asynchronous, so the image can appear after the row is already on screen.
        Picasso.with(context).load(Constant.URL_IMAGE + arrayList.get(position).getImage())
                .into((ImageView) convertView.findViewById(R.id.imageView_top));
        return convertView;
    }
}
