/*
 * List adapter for the user's cars in UserCars. Items are appended through addItems, and getView
 * binds each Car's name, price, remaining validity and icon into a recycled row whose views are
 * cached in a PropsViewHolder. loadProp sends a car request through HttpManager and registers the
 * resulting task with the activity's task manager.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.BaseImageLoader;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

final class PropsAdapter extends BaseAdapter
{
	private final String tag = "PropsAdapter";

	final UserCars userCars;
	
	private Context context;
	private ArrayList items;
	private BaseImageLoader imageLoader;
	/**
	 * count is a copy of items.size() taken in addItems, so getCount reports zero until the first
	 * non-empty list is added.
	 */
	private int count;

	PropsAdapter(UserCars userCars, Context context)
	{
		this.userCars = userCars;

		this.context = context;
		items = new ArrayList();
	
		// The icon size is 87 by 64 density-independent units scaled by AppPaths.density. For
		// example, a density of 2.0 gives 174 by 128 pixels, with fractions dropped by the int
		// cast.
		int imageWidth = (int)(87 * AppPaths.density);
		int imageHeight = (int)(64 * AppPaths.density);
		
		imageLoader = new ImageLoader(this.context, imageWidth, imageHeight);
	}

	final void addItems(ArrayList list)
	{
		// Null or empty lists are ignored, so the list is only redrawn when items actually grow.
		if(list != null && list.size() != 0 && !items.contains(list))
		{
			items.addAll(list);
			count = items.size();
			this.notifyDataSetChanged();
			LogUtil.logInfo(tag, "mCount="+count);
		}
	}
	
	/**
	 * items becomes null here, so addItems and getView must not be called afterwards.
	 */
	final void releaseResources()
	{
		this.context = null;
		items.clear();
		items = null;
	}

	public final int getCount()
	{
		return count;
	}

	/**
	 * getItem and getItemId return null and 0 for every position; getView reads items directly
	 * instead.
	 */
	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LogUtil.logInfo(tag, "getView->"+position);
		PropsViewHolder holder;       
	
		// A row is inflated only when there is no view to recycle, and its holder is stored in the
		// view's tag so reused rows skip findViewById.
		if(convertView == null)
		{
			holder = new PropsViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.car_list_item, null);

			holder.validity = (TextView)convertView.findViewById(R.id.car_validity);
			holder.icon = (ImageView)convertView.findViewById(R.id.car_icon);
			holder.name = (TextView)convertView.findViewById(R.id.car_name);
			holder.price = (TextView)convertView.findViewById(R.id.car_price);

			convertView.setTag(holder);
		}
		else
		{
			holder = (PropsViewHolder)convertView.getTag();
		}
		
		Car prop = (Car)items.get(position);
		LogUtil.logInfo(tag, "item.name="+holder.name);
		LogUtil.logInfo(tag, "prop.getName()="+prop.name);
		holder.name.setText(prop.name);
		
		// A price of 0 hides the price text instead of showing zero.
		if(prop.nowPrice != 0)
		{
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(userCars.getString(R.string.car_price_format, prop.nowPrice));
		}
		else
		{
			holder.price.setVisibility(View.GONE);
		}
		
		String validity;
		// A leftTime of -1 selects the car_forever text and 0 selects car_invalid. Any other value
		// is divided into whole days, and a result under one day is shown as 1 day.
		if(prop.leftTime == -1)
		{
			validity = userCars.getString(R.string.car_forever);
		}
		else if(prop.leftTime == 0)
		{
			validity = userCars.getString(R.string.car_invalid);
		}
		else
		{
			// 3600 * 24 * 1000 is the number of milliseconds in a day and fits in an int. For
			// example, 172800000 gives 2 days, while 3600000 gives 0 and is displayed as 1.
			int day = (int)(prop.leftTime / (3600 * 24 * 1000));
			LogUtil.logInfo(tag, "day="+day);
			validity = day > 0 ? context.getString(R.string.car_days_left, day) : 
					context.getString(R.string.car_days_left, 1);
		}
		holder.validity.setText(validity);
		imageLoader.loadImage(prop.icon, holder.icon);
		
		return convertView;
	}

	/**
	 * The argument is passed to requestUserCars unchanged. A null task is skipped; otherwise the
	 * task is handed to userCars.taskManager.
	 */
	final void loadProp(long i)
	{
		ServerTask serverTask = HttpManager.getInstance().requestUserCars(i);
		
		if(serverTask != null)
		{
			userCars.taskManager.addCallback(serverTask);
		}
	}
}
