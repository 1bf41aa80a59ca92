/*
 * Supplies a ViewPager with one full news page per item: heading, date, view count and the
 * description rendered from HTML. Each page is inflated when the pager asks for it, added to the
 * container and removed again when the pager drops it.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlanix.hindtv.R;
import com.renlanix.item.ItemNews;

import java.util.ArrayList;

public class AdapterPagerNews extends PagerAdapter {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterPagerNews(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pager_news, container, false);
        ItemNews itemNews = arrayList.get(position);
        ((TextView) view.findViewById(R.id.textView_news_heading)).setText(itemNews.getHeading());
        ((TextView) view.findViewById(R.id.textView_news_date)).setText(itemNews.getDate());
        ((TextView) view.findViewById(R.id.textView_news_views)).setText(itemNews.getTotalViews() + " "
                + context.getString(R.string.views));
        ((TextView) view.findViewById(R.id.textView_news_desc)).setText(Html.fromHtml(itemNews.getDesc()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
