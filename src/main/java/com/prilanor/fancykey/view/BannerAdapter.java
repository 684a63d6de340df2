/*
 * Feeds a pager one centred text page per banner map, showing its title and opening its link with
 * a view intent when tapped. The list starts as whatever the constructor receives, and refresh
 * replaces it with the current Parse config's banners list and then asks the pager to rebuild.
 * instantiateItem adds each page to the container and returns the view itself as the page key,
 * which destroyItem later removes.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseConfig;
import com.prilanor.fancykey.FkLog;

import java.util.List;
import java.util.Map;

// The ads banners: the Parse config's "banners", each {"title": ..., "link": ...}.
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private List<Map<String, String>> banners;

    public BannerAdapter(Context context, List<Map<String, String>> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void refresh() {
        List<Map<String, String>> list = ParseConfig.getCurrentConfig().getList("banners");
        // A config without the key keeps the old list and sends no rebuild notice.
        if (list != null) {
            banners = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Map<String, String> banner = banners.get(position);
        TextView view = new TextView(context);
        view.setText(banner.get("title"));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            try {
                // A missing link or no matching activity falls into the catch and is only logged.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.get("link"))));
            } catch (Exception e) {
                FkLog.error("BannerAdapter : can not open " + banner.get("link"));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
