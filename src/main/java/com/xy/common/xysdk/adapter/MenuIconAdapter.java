/*
 * Extends SimpleAdapter so the base class binds each row's mapped fields first, and then getView
 * also loads the row's "icon" string into the icon image through ViewStyleUtils. The data list is
 * kept as a field so getView can read extra keys from the map at each position. Each row map needs
 * an Integer under "tag" and a String under "icon".
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import java.util.List;
import java.util.Map;

/**
 * Class: MenuIconAdapter
 * Description: 功能菜单adapter
 */
public class MenuIconAdapter extends SimpleAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public MenuIconAdapter(Context context, List<Map<String, Object>> data,
                           int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.list = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 不要忘了之前调用父类的方法
        View view = super.getView(position, convertView, parent);
        // The cast unboxes the value, so a row map without a "tag" entry throws
        // NullPointerException here, before the icon is loaded.
        int tag = (int) list.get(position).get("tag");
        // 获取到list里面的组件对象
        ImageView iv_codered = view.findViewById(ResourceUtils.getResId(context, "id", "iv_menu_codered"));
        // View ids are resolved by name at runtime through ResourceUtils, so these names must
        // exist in the inflated row layout.
        ImageView iconImage = view.findViewById(ResourceUtils.getResId(context, "id", "iv_menu_icon"));

        String icon = (String) list.get(position).get("icon");
        ViewStyleUtils.loadImage(context, iconImage, icon, false);

        return view;
    }

}
