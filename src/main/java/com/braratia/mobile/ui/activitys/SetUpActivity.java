/*
 * Settings menu that lists five entries from an icon and label table, with row clicks handled by a
 * SetUpItemClickListener given this activity. It also takes LocationHelper city callbacks. A
 * received city is stored on this activity, on the application instance, and in ResourceCache
 * local values under LAST_CITY. The ResourceCache is built with a null load listener, because here
 * it only stores local values.
 */
package com.braratia.mobile.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.utils.CacheUtil;
import com.braratia.mobile.utils.LocationHelper;
import com.braratia.mobile.utils.ResourceCache;

/**
 * 更多设置的界面
 */
public class SetUpActivity extends Activity implements View.OnClickListener, LocationHelper.CityCallback{
	/**
	 * Key under which the last received city is saved in ResourceCache local values.
	 */
	static final String CITY_KEY = "LAST_CITY";
	Button backButton; //返回按钮
	TextView titleView;//名字
	ListView settingsList;
	
	SettingsAdapter adapter;
	public LocationHelper cityPicker;
	// 当前城市
	String city;
	
	ResourceCache loader; // 本地化工具类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		loader = new ResourceCache(this, null);
		// 初始化界面
		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("设置");
		settingsList = (ListView) findViewById(R.id.list_setup);
		adapter = new SettingsAdapter();
		settingsList.setAdapter(adapter);
		settingsList.setOnItemClickListener(new SetUpItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback1:
			finish();
			break;
		}
	}
	
	// 获取到当前城市
	@Override
	public void onCityReceived(String city) {
		this.city = city;
		// The city is copied onto the application instance so that other screens can read it
		// without this activity.
		DZMRApplication.instance.city = city;
		if(loader != null){
			loader.putLocalValue(CITY_KEY, this.city);
		}
	}
	
	// 设置页面对应的适配器
	class SettingsAdapter extends BaseAdapter{

		/**
		 * Flat array of pairs: an even index holds a drawable id and the next index holds its
		 * label. Row n reads items[2n] and items[2n+1], so row 3 reads indexes 6 and 7, the
		 * clear-cache entry.
		 */
		private Object[] items = {R.drawable.message, "信息推送查看", 
				R.drawable.location, "定位", 
				R.drawable.checkupdate, "检查更新", 
				R.drawable.clearmemory, "清除缓存", 
				R.drawable.yijianfankui, "意见反馈"};
		
		@Override
		public int getCount() {
			// Integer division turns the pair array into a row count: 10 elements give 5 rows.
			return items != null && items.length > 0 ? items.length / 2 : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reused rows keep their ViewHolder in the view tag, so the three child lookups happen
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_list_pc_list, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.ivleft_item_lv_list_pc); 
				holder.title = (TextView) convertView
						.findViewById(R.id.tvleft1_item_lv_list_pc);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.tvleft2_item_lv_list_pc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Index 3 is the clear-cache row in items, so reordering the array means changing this
			// number. The size is recomputed on every bind, so it updates when the list redraws.
			if(position == 3){ // 清除缓存需显示缓存大小
				String cacheSize = CacheUtil.getTotalCacheSize();
				holder.subtitle.setText(cacheSize);
				holder.subtitle.setVisibility(View.VISIBLE);
			} else {
				// A recycled view may come from the cache row, so other rows must clear and hide
				// the subtitle explicitly.
				holder.subtitle.setText("");
				holder.subtitle.setVisibility(View.GONE);
			}
			// The resource ids were autoboxed into the Object array, so they are cast back to
			// Integer for setImageResource.
			holder.icon.setImageResource((Integer)items[position*2]);
			holder.title.setText(items[position*2+1].toString()); 
			return convertView;
		}
		
	}
		
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView subtitle;
	}
}
