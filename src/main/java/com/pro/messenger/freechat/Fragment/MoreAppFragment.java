/*
 * Shows a three-column grid of apps built from three parallel resource arrays (labels, URLs,
 * logos), loaded into static fields in onCreate. A cell at position i uses labels[i], logoIds[i]
 * and urls[i], and the count comes from labels, so the other two arrays need at least as many
 * items. A tap asks AdCacheService to show interstitial 8 and opens DescriptionActiivty with the
 * cell's URL when the ad closes, or right away if no ad was shown.
 */
package com.pro.messenger.freechat.Fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.activities.DescriptionActiivty;
import com.zastra.dc.internal.service.AdCacheService;

public class MoreAppFragment extends Fragment {
    /**
     * These static arrays are shared by every instance and are replaced on each onCreate.
     */
    public static String[] labels;
    public static String[] urls;
    public static int[] logoIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        labels = getContext().getResources().getStringArray(R.array.app_labels);
        urls = getContext().getResources().getStringArray(R.array.app_urls);
        TypedArray array = getContext().getResources().obtainTypedArray(R.array.app_logos);
        logoIds = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // An item that is not a resource reference falls back to R.mipmap.fp_facebook.
            logoIds[i] = array.getResourceId(i, R.mipmap.fp_facebook);
        }
        // The TypedArray is returned to the system here, and only the copied ids are used
        // afterwards.
        array.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is built in code, with the application context rather than the activity.
        GridView gridView = new GridView(getActivity().getApplicationContext());

        gridView.setNumColumns(3);

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return labels.length;
            }

            @Override
            public Object getItem(int position) {
                return labels[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and its logo, label and click listener are all set
                // again below, so it never keeps the previous position's data.
                View root = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_watched_app, parent, false);

                ImageView logo = (ImageView) root.findViewById(R.id.logo);
                TextView name = (TextView) root.findViewById(R.id.app_name);

                logo.setImageResource(logoIds[position]);
                name.setText(labels[position]);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // When the ad is shown, the page opens only after it closes, and
                        // interstitial 8 is released and loaded again for the next tap.
                        boolean handled = AdCacheService.showInterstitial(8, v.getContext(), new com.zastra.dc.internal.ads.core.callback.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                DescriptionActiivty.start(v.getContext(), urls[position]);
                                AdCacheService.release(8);
                                AdCacheService.load(8);
                            }
                        });

                        if (!handled) {
                            DescriptionActiivty.start(v.getContext(), urls[position]);
                        }


                    }
                });
                return root;
            }
        });
        return gridView;
    }
}
