/*
 * Feeds a ListView one row per comment, filling the row_comment layout with the commenter's name
 * and text. The adapter holds the caller's list by reference, so the count and rows follow that
 * list whenever the view next asks, and positions double as item ids.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlanix.hindtv.R;
import com.renlanix.item.ItemComment;

import java.util.ArrayList;

public class AdapterComments extends BaseAdapter {

    private Context context;
    private ArrayList<ItemComment> arrayList;

    public AdapterComments(Context context, ArrayList<ItemComment> arrayList) {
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
        // A recycled row is reused and only a missing one is inflated; both text views are looked
        // up again on every call because no holder caches them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_comment_name)).setText(arrayList.get(position).getUserName());
        ((TextView) convertView.findViewById(R.id.textView_comment_text)).setText(arrayList.get(position).getCommentText());
        return convertView;
    }
}
