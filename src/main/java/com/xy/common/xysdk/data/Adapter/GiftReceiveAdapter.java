/*
 * Renders received gifts. Each row is inflated once and cached in a ViewHolder tag. Each bind
 * copies the game name, gift name, code and button label straight from the bean, styles them with
 * theme values and the bean's own button color, and loads the bean's icon through Glide with a
 * rounded-corner transform. Tapping the button posts a Message through the MessageDispatcher
 * singleton, with what set to the constructor's type and the gift stored as Serializable under the
 * "bundle" key. Unlike the gift-pack list, the button label comes from the bean, not from a status
 * mapping.
 */
package com.xy.common.xysdk.data.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xy.common.xysdk.data.GiftReceiveListBean;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.MessageDispatcher;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.TestView;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.RoundCornerTransform;

import java.util.List;

public class GiftReceiveAdapter extends BaseAdapter {
    private Context mContext;
    private final List<GiftReceiveListBean.Gift> mList;
    /**
     * Reassigned on every getView call, so it refers only to the holder of the row bound last.
     */
    ViewHolder holder = null;
    private final int mType;

    public GiftReceiveAdapter(Context context, List<GiftReceiveListBean.Gift> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final GiftReceiveListBean.Gift bean = mList.get(i);
        if (view == null) {

            holder = new ViewHolder();

            // The gift-pack list inflates the same layout name, but this class looks up a
            // game-name view and a different icon id, so this layout must contain those ids or the
            // setText calls below throw NullPointerException.
            view = LayoutInflater.from(mContext).inflate(ResourceUtils.getResId(mContext,"layout", "xyyou_item_gift_tail"), null);
            holder.gameName = view.findViewById(ResourceUtils.getResId(mContext,"id", "xy_tv_game_name"));
            holder.giftName = view.findViewById(ResourceUtils.getResId(mContext,"id", "xy_tv_giftbag_name"));
            holder.giftCode = view.findViewById(ResourceUtils.getResId(mContext,"id", "tv_giftbag"));
            holder.icon = view.findViewById(ResourceUtils.getResId(mContext,"id", "xy_iv_goftbag_icon"));
            holder.isRedemption = view.findViewById(ResourceUtils.getResId(mContext,"id", "xy_bt_giftbag_state"));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.gameName.setText(bean.gameName);
        holder.giftName.setText(bean.giftName);
        holder.giftCode.setText(bean.giftCode);
        // The bean's isRedemption string is used as the button label exactly as given.
        holder.isRedemption.setText(bean.isRedemption);

        ViewStyleUtils.applyTextStyle(holder.gameName, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(holder.giftName, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(holder.giftCode, XYTheme.giftSize, XYTheme.secondaryColor);
        // btTextColor is read from each bean, so the button color can differ from row to row.
        ViewStyleUtils.applyTextStyle(holder.isRedemption, XYTheme.buttonSize, bean.btTextColor);
        ViewStyleUtils.applyTextStyle(holder.isRedemption, XYTheme.buttonSize, bean.btTextColor);

        // A new background drawable is built on every bind, including for recycled rows.
        holder.isRedemption.setBackground(ViewStyleUtils.createBackground(mContext, holder.isRedemption, 90, 35, 1, XYTheme.mainColor, XYTheme.transparent, 5, 5, 5, 5));

        // Calling Glide's into on a recycled ImageView cancels that view's earlier request, so a
        // fast scroll does not leave an older row's icon showing.
        Glide.with(mContext).load(bean.icon).apply(RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 10))).into(holder.icon);


        holder.isRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The key here is "bundle", while the gift-pack list uses "gift", so a receiver
                // must read the key that goes with the what value it handles.
                bundle.putSerializable("bundle", bean);
                msg.what = mType;
                msg.setData(bundle);

                MessageDispatcher.getInstance().sendMessage(msg);
            }
        });

        return view;
    }

    static class ViewHolder {
        ImageView icon;
        TextView gameName, giftName;
        TestView giftCode;
        Button isRedemption;

    }


}
