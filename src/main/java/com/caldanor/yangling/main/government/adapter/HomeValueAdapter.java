/*
 * Shows a list of home-page images, one per HomeValue, each scaled to the full screen width and a
 * sixth of that width in height. Rows are reused through a static holder built from the inflated
 * view. getView resolves the image address, loads it with Picasso through a custom Transformation,
 * and sets a click that passes the HomeValue to the application's clickEvent. An empty address
 * cancels any pending load on the reused ImageView and shows the default drawable.
 */
package com.caldanor.yangling.main.government.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.government.bean.HomeValue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class HomeValueAdapter extends BaseAdapter {

	List<HomeValue> homeValues = new ArrayList<HomeValue>();
	public Context context;
	
	public HomeValueAdapter(Context context){
		this.context = context;
	}
	
	public void setData(List<HomeValue> homeValues){
		// Keeps the caller's list by reference, and getCount reads it without a null check, so the
		// list passed here must not be null.
		this.homeValues = homeValues;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return homeValues.size();
	}

	@Override
	public Object getItem(int position) {
		return homeValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeValueHolder holder = null;
		if(null == convertView){
			convertView = View.inflate(context, R.layout.home_page_fragm_home_lv_item, null);
			holder= new HomeValueHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (HomeValueHolder) convertView.getTag();
		}
		final HomeValue homeValue= homeValues.get(position);
		String url = ""+ homeValue.getImageUrl();
		if(!StringUtils.isEmpty(url)){
			// Relative addresses get the server's base path in front, so "/img/a.png" becomes that
			// base followed by /img/a.png. Any address starting with "http", which includes
			// "https", is left as it is.
			if(!url.startsWith("http") && !url.startsWith("https")){
				url = "http://gov-service.example/icity"+url;
			}
			// 按屏幕宽度缩放，高度为宽度的六分之一
			Transformation transformation = new Transformation() {

				@Override
				public Bitmap transform(Bitmap source) {
					int desiredHeight;
					int desiredWidth = ScreenUtils.getScreenW(context);
					if (source.getWidth() != 0) {
						// On a screen 1080 pixels wide the bitmap becomes 1080 by 180, whatever
						// its original proportions.
						desiredHeight = (int) (desiredWidth / 6.0);
						// A screen narrower than 6 pixels gives a height of 0, which
						// createScaledBitmap rejects, so the source is returned unscaled.
						if (desiredHeight == 0 || desiredWidth == 0) {
							return source;
						}
						Bitmap bmp = Bitmap.createScaledBitmap(source, desiredWidth,
								desiredHeight, false);
						// Picasso expects the source to be recycled when a different bitmap is
						// returned and left alone when the same one is returned;
						// createScaledBitmap can return the source itself.
						if (bmp != source) {
							source.recycle();
						}
						return bmp;
					} else {
						return source;
					}
				}

				@Override
				public String key() {
					// The cache key includes the screen width, so the same image scaled for a
					// different width is cached separately.
					return "transformation desiredWidth " + ScreenUtils.getScreenW(context);
				}
			};
			Picasso.with(context).load(url).placeholder(R.drawable.avatar_comment_default)
					.error(R.drawable.avatar_comment_default).transform(transformation).into(holder.image);
		}else{
			// Cancels a load started for an earlier item on this reused view, so a late result
			// cannot replace the default image.
			Picasso.with(context).cancelRequest(holder.image);
			holder.image.setImageResource(R.drawable.avatar_comment_default);
		}
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click passes the whole HomeValue and an empty string to the application-wide
				// handler.
				MyApplication.get().clickEvent(homeValue, context, "");
			}
		});
		
		return convertView;
	}
	
	/**
	 * Static, so holders keep no reference to the adapter; the image view is looked up once per
	 * inflated row.
	 */
	static class HomeValueHolder{
		ImageView image;
		
		public HomeValueHolder(View view){
			image = (ImageView) view.findViewById(R.id.iv);
		}
	}

}
