/*
 * Renders a gift-pack list. getView inflates or reuses a row, binds the name and description, then
 * picks the button text, colors, icon and background from the gift's giftStatus string. Tapping
 * the button sends an android.os.Message through the MessageDispatcher singleton, with what set to
 * the type given to the constructor and the gift stored as Serializable under the "gift" key.
 * Receivers use that what value to tell which list sent it. Each row's holder is kept in the view
 * tag and is also assigned to the holder field on every call.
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

import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.MessageDispatcher;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.TestView;
import com.xy.common.xysdk.util.ViewStyleUtils;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {
    private Context mContext;
    private final List<GiftBeanNew.Gift> mList;
    /**
     * Assigned on every getView call, so it only ever points at the holder of the row bound last.
     */
    ViewHolder holder = null;
    private final int mType;

    public GiftBagAdapter(Context context, List<GiftBeanNew.Gift> list, int type) {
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

        final GiftBeanNew.Gift bean = mList.get(i);
        if (view == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the root of the row layout gets no layout params
            // from the list.
            view = LayoutInflater.from(mContext).inflate(ResourceUtils.getResId(mContext,"layout", "xyyou_item_gift_tail"), null);
            holder.giftName = view.findViewById(ResourceUtils.getResId(mContext,"id", "xy_tv_giftbag_name"));
            holder.giftCode = view.findViewById(ResourceUtils.getResId(mContext,"id", "tv_giftbag"));
            holder.icon = view.findViewById(ResourceUtils.getResId(mContext,"id", "iv_gift_list_icon"));
            holder.xygame_float_codered = view.findViewById(ResourceUtils.getResId(mContext,"id", "xygame_float_codered"));
            holder.isRedemption = view.findViewById(ResourceUtils.getResId(mContext,"id", "xy_bt_giftbag_state"));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.giftName.setText(bean.giftName);
        holder.giftCode.setText(bean.giftdesc);


        String btText;
        String btTextColor = XYTheme.primaryColor;
        // These defaults apply to status "1", "3" and any status not listed; only status "2"
        // replaces them.
        String iconDrawable = "xyyou3_gift_list_icon";

        // equals is called on the bean's field, so a null giftStatus throws NullPointerException.
        // Mapping: "1" gives "领取", "2" gives "复制礼包码" with secondaryColor and the un icon, "3"
        // gives "入会领取", and anything else gives "领取".
        if (bean.giftStatus.equals("1")){
            btText = "领取";
        }else if(bean.giftStatus.equals("2")){
            btText = "复制礼包码";
            btTextColor = XYTheme.secondaryColor;
            iconDrawable = "xyyou3_gift_list_un_icon";
        }else if(bean.giftStatus.equals("3")){
            btText = "入会领取";
        }else {
            btText = "领取";
        }

        // The drawable id is looked up by name at runtime, so both icon names must exist as
        // drawable resources.
        holder.icon.setImageResource(ResourceUtils.getResId(mContext,"drawable", iconDrawable));

        holder.isRedemption.setText(btText);

        ViewStyleUtils.applyTextStyle(holder.giftName, XYTheme.buttonSize, btTextColor);
        ViewStyleUtils.applyTextStyle(holder.giftCode, XYTheme.giftSize, XYTheme.secondaryColor);

        // Statuses "2" and "5" get a mainColor-outlined background with mainColor text; all others
        // get a filled mainColor background with buttonColor text. Status "5" shares this style
        // but keeps the default label and icon chosen above.
        if (bean.giftStatus.equals("2") || bean.giftStatus.equals("5")){
            holder.isRedemption.setBackground(ViewStyleUtils.createBackground(mContext, 1, XYTheme.mainColor, "", 8));
            ViewStyleUtils.applyTextStyle(holder.isRedemption, XYTheme.buttonSize, XYTheme.mainColor);

        }else {
            ViewStyleUtils.applyTextStyle(holder.isRedemption, XYTheme.buttonSize, XYTheme.buttonColor);
            holder.isRedemption.setBackground(ViewStyleUtils.createBackground(mContext, holder.isRedemption, 90, 35, 0,XYTheme.mainColor, XYTheme.mainColor, 8, 8, 8, 8));
        }

        // A new listener per bind captures the final bean for this position, so a recycled view
        // never sends the previous row's gift.
        holder.isRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // This is the mType passed to the constructor, so one dispatcher can serve lists
                // built with different types.
                msg.what = mType;
                Bundle bundle = new Bundle();
                bundle.putSerializable("gift", bean);
                msg.setData(bundle);

                MessageDispatcher.getInstance().sendMessage(msg);
            }
        });

        return view;
    }

    static class ViewHolder {
        ImageView icon, xygame_float_codered;
        TextView giftName;
        TestView giftCode;
        Button isRedemption;

    }


}
