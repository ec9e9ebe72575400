/*
 * Backs the area list. It holds the areas as ErrorInfo items, builds one row per item showing the
 * name, total count and new count, and highlights the row of the area stored in UserManager. Each
 * row gets an AreaItemClickListener that updates selectedView and then calls itemClickListener,
 * which the activity sets.
 */
package com.galmeto.meshow.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ErrorInfo;
import com.galmeto.talk.R;

import java.util.ArrayList;

public final class AreaSelectAdapter extends BaseAdapter{
    Context context;

    /**
     * Owned by the adapter; updateCities copies items into it, so the caller may clear its own
     * list afterwards.
     */
    ArrayList<ErrorInfo> cities = new ArrayList<ErrorInfo>();

    /**
     * Row currently highlighted, kept so the next tap can reset its color.
     */
    View selectedView;

    View.OnClickListener itemClickListener;

    public AreaSelectAdapter(Context con) {
        this.context = con;
    }

    @Override
    public final int getCount() {
        return cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final void updateCities(ArrayList<ErrorInfo> c) {
        this.cities.clear();
        this.cities.addAll(c);
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AreaViewHolder viewHolder = null;
        // Rows are recycled: a new view gets a holder stored as its tag, and a reused view takes
        // its holder back.
        if (null == view) {
            viewHolder = new AreaViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.kk_hall_city_select_item, null);
            viewHolder.cityName = (TextView) view.findViewById(R.id.city);
            viewHolder.allNumView = (TextView) view.findViewById(R.id.allnum);
            viewHolder.newsNumView = (TextView) view.findViewById(R.id.newsnum);
            viewHolder.newsIcon = (ImageView) view.findViewById(R.id.ambitus_increase);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AreaViewHolder) view.getTag();
        }
        // The row whose error code equals the saved area id is drawn highlighted and becomes
        // selectedView.
        if (cities.get(position).getErrorCode() == UserManager.getInstance().getAreaId()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.kk_me_table_bg));
            selectedView = view;
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
        }
        viewHolder.cityName.setText(cities.get(position).getErrorMessage());
        // getMaxRetry fills the areacount text, and getRetryCount fills the areaadd text below.
        viewHolder.allNumView.setText(String.format(context.getResources().getString(R.string.areacount), cities.get(position).getMaxRetry()));
        // The increase icon shows only when the count is above 0.
        if (cities.get(position).getRetryCount() > 0) {
            viewHolder.newsNumView.setText(String.format(context.getResources().getString(R.string.areaadd), cities.get(position).getRetryCount()));
            viewHolder.newsIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newsNumView.setText(String.format(context.getResources().getString(R.string.areaadd), cities.get(position).getRetryCount()));
            viewHolder.newsIcon.setVisibility(View.GONE);
        }
        // Set on every bind because a recycled view can show a different position.
        view.setOnClickListener(new AreaItemClickListener(this,position));
        return view;
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

}
