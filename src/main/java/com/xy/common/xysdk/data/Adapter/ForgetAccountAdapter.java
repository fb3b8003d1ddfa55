/*
 * Lists forgotten-account entries for a ListView. getView inflates the row layout only when no
 * recycled view is given, caches its two child views in a ViewHolder stored as the view's tag,
 * then binds the account text and theme colors. A row click passes the row position to the
 * ClickListener registered with setClickListener; if none is registered, clicks do nothing. The
 * list is held by reference, so changes to it must be followed by notifyDataSetChanged.
 */
package com.xy.common.xysdk.data.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xy.common.xysdk.data.ForgetAccount;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import java.util.List;

public class ForgetAccountAdapter extends BaseAdapter {

    private Context context;
    private List<ForgetAccount> list;
    private ClickListener clickListener;

    public ForgetAccountAdapter(Context context, List<ForgetAccount> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the row's layout params resolve
            // against the list without adding the row to it, since the ListView adds the row
            // itself.
            view = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "xyyou_item_forget_account"), parent, false);

            holder = new ViewHolder();
            holder.content = view.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_account_item_forgetaccount"));
            holder.v_line = view.findViewById(ResourceUtils.getResId(context, "id", "xy_v_line_item_forgetaccount"));

            view.setTag(holder);
        } else {
            // A recycled view keeps its holder, so every value bound below must be set again on
            // each call.
            holder = (ViewHolder) view.getTag();
        }

        ForgetAccount bean = list.get(position);
        ViewStyleUtils.applyTextStyle(holder.content, XYTheme.buttonSize, XYTheme.primaryColor);
        // Color.parseColor throws IllegalArgumentException if XYTheme.theDividerColor is not a
        // valid color string such as "#E5E5E5".
        holder.v_line.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));

        holder.content.setText(bean.account);

        // A new listener is set on each bind so that the captured position matches the row now
        // shown, not the row this view held before it was recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });

        return view;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for row taps; it gets only the adapter position, so the caller looks up the entry
     * in its own list.
     */
    public interface ClickListener {

        void onClick(int position);

    }

    private class ViewHolder {
        TextView content;
        View v_line;

    }

}
