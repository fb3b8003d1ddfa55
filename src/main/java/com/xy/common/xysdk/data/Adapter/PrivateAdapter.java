/*
 * Lists XY2Settings.PrivateBean entries. getView inflates a row only when no recycled view is
 * given, caches its child views in a ViewHolder tag, sets the title, and styles title and content
 * with theme values. The content line is shown only for the entry whose title is exactly "备案号".
 * Every row also gets the bitmap named "xyyou3_back_right.png" from AssetImages. The list is held
 * by reference, and the adapter does no click handling itself.
 */
package com.xy.common.xysdk.data.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import java.util.List;

public class PrivateAdapter extends BaseAdapter {
    private Context context;
    private List<XY2Settings.PrivateBean> list;

    public PrivateAdapter(Context context, List<XY2Settings.PrivateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "xyyou3_private_item"), null);
            holder = new ViewHolder();
            holder.title  = view.findViewById(ResourceUtils.getResId(context, "id", "tv_title"));
            holder.content  = view.findViewById(ResourceUtils.getResId(context, "id", "tv_content"));
            holder.tv_line  = view.findViewById(ResourceUtils.getResId(context, "id", "tv_line"));
            holder.iv_more  = view.findViewById(ResourceUtils.getResId(context, "id", "iv_more"));

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(list.get(i).title);
        ViewStyleUtils.applyTextStyle(holder.title, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(holder.content, XYTheme.buttonSize, XYTheme.secondaryColor);

        // The title must match exactly; any other title hides the content. The explicit GONE is
        // needed because a recycled view may come from that one row where content was visible.
        if ("备案号".equals(list.get(i).title)){
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(list.get(i).content);
        }else {
            holder.content.setVisibility(View.GONE);
        }

        // AssetImages.loadBitmap is called on every bind, recycled rows included, since this
        // adapter keeps no copy of the bitmap.
        holder.iv_more.setImageBitmap(AssetImages.loadBitmap(context,"xyyou3_back_right.png") );

        return view;
    }
    /**
     * Holds the child views found by resource name, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder{
        TextView title,content,tv_line;
        ImageView iv_more;
    }
}
