package com.renlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanix.hindtv.R;
import com.renlanix.item.ItemWeatherDays;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists weather days in a ListView, one row_temp row each, with the day name, the maximum and
 * minimum temperatures and an icon loaded over the network. Only the day1 fields and image1 of
 * each ItemWeatherDays are read.
 */
public class AdapterTemp extends BaseAdapter {

    private Context context;
    private ArrayList<ItemWeatherDays> arrayList;

    public AdapterTemp(Context context, ArrayList<ItemWeatherDays> arrayList) {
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
        // A row is inflated only when none is offered for reuse; a reused row's texts are
        // overwritten for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_temp, parent, false);
        }
        ItemWeatherDays item = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.textView_day)).setText(item.getDay1());
        ((TextView) convertView.findViewById(R.id.textView_max)).setText(item.getDay1MaxTemp());
        ((TextView) convertView.findViewById(R.id.textView_min)).setText(item.getDay1MinTemp());
        // The icon address is the openweathermap image path plus the item's icon code and ".png";
        // Picasso fetches it asynchronously.
        Picasso.with(context).load("http://openweathermap.org/img/w/" + item.getImage1() + ".png")
                .into((ImageView) convertView.findViewById(R.id.imageView_temp));
        return convertView;
    }
}
