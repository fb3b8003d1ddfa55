/*
 * Shows the user center's "more functions" dialog: a grid of tiles built from the codes in the
 * settings' floatSwitchSet, where tapping a tile runs the matching action. onCreate binds the
 * views, sets VipServiceCenter's giftShown flag and calls setupUi. setupUi themes the dialog and
 * calls loadMenuItems, which turns each known code into a CodeLevelBean in the static menus list
 * and then calls initGridView. initGridView copies menus from the fourth entry on into maps in the
 * static dataList, which backs both the adapter and onItemClick's lookup by position. The hardware
 * back key is swallowed, while the on-screen back button clears giftShown and closes the dialog.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.DouYinLiveHelper;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.adapter.UserCenterAdapter;
import com.xy.common.xysdk.bean.CodeLevelBean;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.ys.floatingitem.FloatItemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own item click listener; initGridView registers it on the grid.
 */
public class XYUserCenterMoreActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private RelativeLayout bgLayout,dialogLayout;
    private GridView gridView;
    /**
     * Static, so it outlives this activity. loadMenuItems clears it, and initGridView fills it
     * again, on every opening.
     */
    private static List<Map<String, Object>> dataList = new ArrayList<>();

    /**
     * A separate copy of the tile layout, inflated in onCreate with a null parent, so it is not
     * part of the dialog's view tree.
     */
    private View itemView;
    private UserCenterAdapter gridAdapter;
    /**
     * Static; loadMenuItems clears it and builds it again on every call.
     */
    private static List<CodeLevelBean> menus = new ArrayList<>();


    RelativeLayout.LayoutParams params_item;

    /**
     * Requires loadMenuItems to have filled menus first. Because that call clears dataList, the
     * size check passes on each opening and the list is rebuilt. Each map holds the drawable id
     * under "img", the label under "text", the numeric level under "tag" and the asset file name
     * under "icon". The adapter binds only "img" and "text" to the icon and text views, and
     * onItemClick reads "tag".
     */
    private void initGridView(){

        if (dataList.size()==0) {
            for (int i = 0; i < menus.size(); i++) {

                // 跳过前三项
                if (i > 2) {
                    // Because indices 0 to 2 are passed over, dataList position p holds menus
                    // entry p + 3. For example, seven menus give four tiles, and tapping position
                    // 0 acts on menus.get(3).
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", menus.get(i).code);
                    map.put("text", menus.get(i).label);
                    map.put("tag", menus.get(i).level);
                    map.put("icon", menus.get(i).desc);

                    dataList.add(map);

                }
            }
        }
        Logger.logDetail("dataList.size():"+dataList.size());
        int id_img = ResourceUtils.getResId(this,"id", "iv_usercener_icon");
        int id_txt = ResourceUtils.getResId(this,"id", "tv_usercener_txt");

        int idLayout =  ResourceUtils.getResId(this,"layout", "xyyou2_item_usercenter");
        gridAdapter = new UserCenterAdapter(XYUserCenterMoreActivity.this, dataList, idLayout, new String[] { "img", "text" },
                new int[] {  id_img,id_txt});

        // Only ACTION_MOVE is consumed, so dragging never scrolls the grid. Down and up events
        // still reach the grid, so item clicks keep working.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截滑动事件，禁止网格滚动
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // scrollable comes from the raw floatSwitchSet size, not from dataList. When it is false,
        // every tile goes into one row: four recognized codes give four menus, one dataList entry
        // and one column. When it is true, the column count is left unchanged.
        if (!FloatItemConfig.scrollable){
            gridView.setNumColumns(dataList.size());
        }

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除选中效果
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        // Sets a 50 by 45 dp size, converted to pixels for the screen density, centred vertically
        // for a RelativeLayout parent.
        params_item = new RelativeLayout.LayoutParams(DensityUtils.dip2px(XYUserCenterMoreActivity.this,50),DensityUtils.dip2px(XYUserCenterMoreActivity.this,45));
        params_item.addRule(RelativeLayout.CENTER_VERTICAL);
        itemView.setLayoutParams(params_item);


    }

    /**
     * Does nothing when the settings or floatSwitchSet are null, and then the grid gets no
     * adapter. Otherwise it recomputes the static FloatItemConfig.scrollable, rebuilds menus in
     * floatSwitchSet order and calls initGridView.
     */
    private void loadMenuItems() {

        if (XYSdkPresenter.getSettings(this)!=null && XYSdkPresenter.getSettings(this).floatSwitchSet!=null){
            // Five or more codes count as scrollable, and four or fewer do not.
            if (XYSdkPresenter.getSettings(this).floatSwitchSet.size()>4) {
                FloatItemConfig.scrollable = true;
            }else {
                FloatItemConfig.scrollable = false;
            }

            // Both lists are static and keep entries from an earlier opening. They must be emptied
            // before appending, or tiles would repeat. Emptying dataList also lets initGridView
            // refill it.
            menus.clear();
            dataList.clear();
            for (int i = 0; i < XYSdkPresenter.getSettings(this).floatSwitchSet.size(); i++) {

                CodeLevelBean model = new CodeLevelBean();
                String funcCode = XYSdkPresenter.getSettings(this).floatSwitchSet.get(i);
                // Each recognized code gets a drawable id, a label, an asset file name and a level
                // equal to the code's number, and onItemClick later switches on that level. Codes
                // not listed here reach continue and add nothing.
                switch (funcCode) {
                    case "1":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_account");
                        model.label = StringUtils.account;
                        model.desc = "xyyou3_usercenter_account.png";
                        model.level = 1;
                        break;
                    case "3":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_gift");
                        model.label = "游戏礼包";
                        model.desc = "xyyou3_usercenter_gift.png";
                        model.level = 3;
                        break;
                    case "4":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_help");
                        model.label = "客服";
                        model.desc = "xyyou3_usercenter_help.png";
                        model.level = 4;
                        break;
                    case "5":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_gamehelp");
                        model.label="游戏助手";
                        model.desc="xyyou3_usercenter_gamehelp.png";
                        model.level = 5;
                        break;
                    case "6":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_home");
                        model.label="首页";
                        model.desc="xyyou3_usercenter_home.png";
                        model.level = 6;
                        break;
                    case "7":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_refresh");
                        model.label="刷新";
                        model.desc="xyyou3_usercenter_refresh.png";
                        model.level = 7;
                        break;
                    case "8":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_realname");
                        model.label="实名认证";
                        model.desc="xyyou3_usercenter_realname.png";
                        model.level = 8;
                        break;
                    case "11":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_xieyi");
                        model.label="协议说明";
                        model.desc="xyyou3_usercenter_xieyi.png";
                        model.level = 11;
                        break;
                    case "12":
                        model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_share");
                        model.label="分享";
                        model.desc="xyyou3_usercenter_share.png";
                        model.level = 12;
                        break;
                    case "13":
                        // The live tile is added only when channelLock is "DY". The bean is added
                        // inside this branch, and the case ends in continue, so the shared add
                        // after the switch cannot add it a second time.
                        if (TextUtils.equals("DY", StringUtils.channelLock)){
                            model.code = ResourceUtils.getResId(this,"drawable", "xyyou3_usercenter_live");
                            model.label="开始直播";
                            model.desc="xyyou3_usercenter_live.png";
                            model.level = 13;
                            menus.add(model);

                            Logger.logDetail("dataList.size():"+model.label);
                        }


                        continue;
                    default:
                        continue;
                }
                // Reached only through a break, that is, for codes 1, 3 to 8, 11 and 12.
                menus.add(model);
            }



        initGridView();
        }

    }


    public void openRealName(){
        Intent intent = new Intent(XYUserCenterMoreActivity.this, XYRealNamedActivity.class);
        startActivity(intent);
    }


    /**
     * Clearing giftShown before finishing undoes the flag that onCreate set.
     */
    public void setCloseListener() {
        final XYUserCenterMoreActivity userCenterActivity = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipServiceCenter.getInstance().giftShown = false;
                userCenterActivity.finish();
            }
        });
    }




    /**
     * Returns true for the back key on both press and release, so the system never handles it and
     * the dialog can't be dismissed that way. All other keys take the normal path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * A theme counts as asset-based when AssetImages.assetDir contains StringUtils.XYThemeName.
     * For such a theme in portrait, backBgPath stays empty. In landscape, or for any other theme,
     * the dialog image file is used. The same test plus orientation then picks the sizing: an
     * asset theme in landscape gets a fixed 450 by 370 dialog over a transparent rounded panel,
     * and every other case takes XYTheme's dialog size and background colour.
     */
    private void setupUi(){
        String backBgPath = "";
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)){
            if (DeviceUtils.isLandscape(this)) {
                backBgPath ="xyyou2_bigdialogbackground.png";
            }
        }else {
            backBgPath ="xyyou2_bigdialogbackground.png";
        }

        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)&&DeviceUtils.isLandscape(this)){
            ViewStyleUtils.applyBackground(this, dialogLayout, 450, 370,backBgPath);
            bgLayout.setBackground(ViewStyleUtils.createBackground(this, bgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewStyleUtils.applyBackground(this, dialogLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,backBgPath);
            bgLayout.setBackground(ViewStyleUtils.createBackground(this, bgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        titleView.setText("更多功能");
        ViewStyleUtils.applyTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);


            // Runs after the views are bound and styled, because loadMenuItems ends in
            // initGridView, which uses gridView and itemView.
            loadMenuItems();

        setCloseListener();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this,"layout", "activity_usercenter_more"));
        dialogLayout = findViewById(ResourceUtils.getResId(this,"id", "xyyou_usercenter"));
         bgLayout = findViewById(ResourceUtils.getResId(this,"id", "xyyou_rl_usercenter_bg"));
        backButton = findViewById(ResourceUtils.getResId(this,"id", "iv_query_back"));
        gridView = findViewById(ResourceUtils.getResId(this,"id", "gird_usercenter_more"));

        itemView = LayoutInflater.from(XYUserCenterMoreActivity.this).inflate(ResourceUtils.getResId(this,"layout", "xyyou2_item_usercenter"), null);

         TextView titleTxt = itemView.findViewById(ResourceUtils.getResId(this,"id", "tv_usercener_txt"));
        titleView = findViewById(ResourceUtils.getResId(this,"id", "xyyou_tv_title"));
         ImageView titleImg = itemView.findViewById(ResourceUtils.getResId(this,"id", "iv_usercener_icon"));
         closeButton = findViewById(ResourceUtils.getResId(this,"id", "xyyou_iv_close"));

        backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));

        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        // Marks the dialog as showing in the shared VipServiceCenter singleton; the back button
        // listener sets it back to false.
        VipServiceCenter.getInstance().giftShown = true;

        setupUi();


    }

    /**
     * position indexes dataList, which runs three entries behind menus. The stored "tag" is the
     * level set in loadMenuItems, so the switch runs on the original function code. Most branches
     * call into XYLoginCenter and then report the click through StringUtils.openisclick with the
     * user id and a BallFunction key. Tags 5, 11, 12 and 13 report nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tag was stored as a boxed Integer in the map, so this cast unboxes it.
        int funTag = (int) dataList.get(position).get("tag");

        switch (funTag) {
            case 1:
                XYLoginCenter.instance().accountManagement(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_account", "1");
                break;
            case 2:
                XYLoginCenter.instance().getNotice(this, true);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_Notice", "1");
                break;
            case 3:
                XYLoginCenter.instance().getGift(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_Gift", "1");

                break;
            case 4:
                XYLoginCenter.instance().getHelpService(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_support", "1");

                break;
            case 5:
                XYLoginCenter.instance().getAppHelp(this,"BallFunction_DownApp_Android");
                break;
            case 6:
                XYLoginCenter.instance().callback.indexWeb();
                StringUtils.openisclick(this, "0", XYSdkPresenter.userInfo.id, "BallFunction_home", "1");
                break;
            case 7:

                XYLoginCenter.instance().callback.refresh();
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_refresh", "1");

                break;
            case 8:
                // When isbang is "1" (verified), the float ball is hidden and the real-name screen opens
                // directly. Otherwise isFromManger is flagged before getRealName.
                if ("1".equals(StringUtils.isbang)) {
                    XYLoginCenter.instance().hideFloatball(XYUserCenterMoreActivity.this);
                    openRealName();
                }else {
                    StringUtils.isFromManger = true;
                    XYLoginCenter.instance().getRealName(this);
                }
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_realname", "1");

                break;
            case 11:

                Intent intentPrivat = new Intent(this, XYPrivatDescriptionActivity.class);
                startActivity(intentPrivat);

                break;
            case 12:

                //复制游戏下载链接

                if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(this).shareUrl)){
                    StringUtils.copyText(XYSdkPresenter.getSettings(this).shareUrl,this);
                    ToastUtils.showToast(this,"游戏下载链接已复制，快去分享给好友吧~",3);
                }else {
                    Log.e("xysdk","shareUrl is null");
                }
                break;
            case 13:
                    DouYinLiveHelper.showLiveDialog(this);
                break;
            default:
                Toast.makeText(this,""+funTag, Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
