/*
 * Renders user-center rows in two steps: SimpleAdapter binds its mapped fields, then getView
 * overwrites the label text and style, sets the icon bitmap from AssetImages and toggles a red-dot
 * badge. Each row map needs Integers under "tag" and "img" and Strings under "icon" and "text".
 * The badge depends on the shared StringUtils.tips flag as it is at bind time, so a change to that
 * flag only shows after the list is bound again, for example after notifyDataSetChanged.
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import java.util.List;
import java.util.Map;

public class UserCenterAdapter extends SimpleAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	
	public UserCenterAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.list = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 不要忘了之前调用父类的方法
		View view = super.getView(position, convertView, parent);
		Map<String, Object> item = list.get(position);
        // Both "tag" and "img" are unboxed with an int cast, so a row map missing either key
        // throws NullPointerException.
        int tag = (int) item.get("tag");

		// 获取到list里面的组件对象
        ImageView iconImage = view.findViewById(ResourceUtils.getResId(context, "id", "iv_usercener_icon"));
        TextView desTxt = view.findViewById(ResourceUtils.getResId(context, "id", "tv_usercener_txt"));
        ImageView iv_codered = view.findViewById(ResourceUtils.getResId(context, "id", "xygame_float_codered"));

		String icon = (String) item.get("icon");
		String text = (String) item.get("text");
		int img = (int) item.get("img");

		desTxt.setText(text);
        ViewStyleUtils.applyTextStyle(desTxt, XYTheme.buttonSize, XYTheme.secondaryColor);

        // The icon string is passed to AssetImages.loadBitmap on every bind, and the result is set
        // straight on the ImageView.
        Bitmap bitmap = AssetImages.loadBitmap(context, icon);
        iconImage.setImageBitmap(bitmap);

		// The badge shows only on the row whose tag is 3, and only while StringUtils.tips is true.
		// Both branches set visibility because SimpleAdapter reuses convertView, so a recycled row
		// could otherwise keep the previous row's badge state.
		if (StringUtils.tips && tag==3){
			iv_codered.setVisibility(View.VISIBLE);
		}else {
			iv_codered.setVisibility(View.GONE);
		}
		return view;
	}
}
