/*
 * Shows one swipeable page per device fetched from the server for the current user. Each page
 * carries status texts (fortify, power, brake, online), a two-digit daily count, a five-digit
 * total count and a row of dots marking the selected page. requestSettings posts the user id, and
 * its SettingListListener hands the result to showSettings, which fills the screen for
 * currentIndex. The selected index moves between currentIndex, pendingIndex and GlobalState
 * fields, so it survives hiding, popups and the photo flow. A camera or gallery image is cropped
 * to 320x320, saved to external storage and uploaded for the device chosen when the camera button
 * was pressed. EventBus events either reload at once or mark a reload for the next onResume.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.AterActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.PlayBackActivity;
import com.brinezo.venrukiicare.venrukiicare.bean.MyAterEvent;
import com.brinezo.venrukiicare.venrukiicare.bean.DeviceListChangedEvent;
import com.brinezo.venrukiicare.venrukiicare.bean.SettingBean;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.BitmapCache;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.dialog.SettingPopup;
import com.brinezo.venrukiicare.venrukiicare.util.AppLog;
import com.brinezo.venrukiicare.venrukiicare.util.ClickUtil;
import com.brinezo.venrukiicare.venrukiicare.util.DisplayUtils;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;
import com.brinezo.venrukiicare.venrukiicare.view.CircleImageView;
import com.brinezo.venrukiicare.venrukiicare.view.PhotoPopupWindow;
import com.brinezo.venrukiicare.venrukiicare.view.SettingPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Created with this fragment as its argument when the fragment is constructed.
     */
    Handler handler=new SettingHandler(this);
    /**
     * One entry per pager page, in the same order as pageViews and the dots. It is indexed by
     * currentIndex, pendingIndex and pager positions, and is null until the server data arrives,
     * which onClick checks before using it in two of its cases.
     */
    List<SettingBean.SettingBeanList> settingList;
    private LinearLayout dayCurrentLayout;//今日当前
    private LinearLayout pointsLayout;
    private ViewPager pager;
    private LinearLayout titleLayout;//设置的标题框
    private RelativeLayout runLayout;//调整设防、刹车和电源
    TextView brakeText,fortifyText,powerText,runningText;//刹车，设防，电源，在线状态
    private RelativeLayout popLayout;
    /**
     * Set to currentIndex when the camera button is pressed, so the upload in saveCroppedHead goes
     * to that device even if the user swipes during the camera or crop steps.
     */
    int pendingIndex;
    /**
     * Index of the page on screen: taken from GlobalState in showSettings, updated last in
     * onPageSelected and written back to GlobalState when the fragment is hidden.
     */
    int currentIndex;
    private SettingPopup clickPopup;
    ImageView photoImage;
    ImageButton editButton;//编辑
    ImageView headImage;//头像
    ImageButton cameraButton;//相机的图像
    private CircleImageView headView;//头像
    private TextView dayText;//当天日期
    private TextView pagerName;//viewpager标题
    public static final String MIME_IMAGE = "image/*";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they only
     * need to differ from one another.
     */
    private static final int REQUEST_CAPTURE = 0xA1;
    private static final int REQUEST_PICK_IMAGE = 0xA3;
    private static final int REQUEST_CROP = 0xA4;
    /**
     * Name under the external storage root that openCamera asks the camera to write to and
     * onActivityResult reads back; both must use this same name.
     */
    private static final String HEAD_IMAGE_FILE = "setting_head_image.jpg";
    /**
     * Crop output size in pixels, passed as outputX and outputY; with the 1:1 aspect in cropImage
     * the result is square.
     */
    private static int cropWidth = 320;
    private static int cropHeight = 320;
    private TextView dayOne,dayTwo;
    private TextView totalOne,totalTwo,totalThree,totalFour,totalFive;
    /**
     * Views inflated in showSettings, one per device; the adapter hands them out by position and
     * reattaches them when paged back.
     */
    List<View> pageViews=new ArrayList<View>();
    private Map<View, Integer> viewIndex = new HashMap<View, Integer>();
    private String pendingCommand;
    private String eventMessage;
    private String pendingText="";
    /**
     * The three flags are recomputed from the status texts each time the status popup is opened
     * from onClick.
     */
    boolean isFortified=false;//是否设防
    boolean isPowerOn=false;//是否开电源
    boolean isBraked=false;//是否刹车
    PhotoPopupWindow photoPopup;
    SettingPopupWindow settingPopup;

    /**
     * Callback a host can attach through setListener and read back through getListener.
     */
    public interface OnSettingClickListener{
        void onSettingClick(View v);
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SettingFragment(){
    }
    private OnSettingClickListener listener;
    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_setting,null);
        // Registers for DeviceListChangedEvent and MyAterEvent. onDestroy unregisters, so each created view must
        // lead to a matching destroy.
        EventBus.getDefault().register(this);
        titleLayout= (LinearLayout) view.findViewById(R.id.setting_title);
        popLayout= (RelativeLayout) view.findViewById(R.id.setting_popwindow);
        pointsLayout= (LinearLayout) view.findViewById(R.id.ll_guide_points);
        dayText= (TextView) view.findViewById(R.id.setting_day);
        runLayout= (RelativeLayout) view.findViewById(R.id.setting_run);
        pager= (ViewPager) view.findViewById(R.id.setting_pager);
        photoImage= (ImageView) view.findViewById(R.id.iv_paizhao);//编辑，和照相机
        editButton= (ImageButton) view.findViewById(R.id.xiangji_bianji);
        cameraButton= (ImageButton) view.findViewById(R.id.iv_xiangji);

        pagerName = (TextView) view.findViewById(R.id.tv_viewpagername);
        dayOne= (TextView) view.findViewById(R.id.tv_dayone);
        dayTwo= (TextView) view.findViewById(R.id.tv_daytwo);
        totalOne= (TextView) view.findViewById(R.id.total_one);
        totalTwo= (TextView) view.findViewById(R.id.total_two);
        totalThree= (TextView) view.findViewById(R.id.total_three);
        totalFour= (TextView) view.findViewById(R.id.total_four);
        totalFive= (TextView) view.findViewById(R.id.total_five);
        fortifyText= (TextView) view.findViewById(R.id.fortify);
        powerText= (TextView) view.findViewById(R.id.tv_power);
        brakeText= (TextView) view.findViewById(R.id.tv_brake);
        runningText= (TextView) view.findViewById(R.id.tv_runing);//运行的文本框
        dayCurrentLayout=(LinearLayout) view.findViewById(R.id.setting_day_current);
        defaultAvatar=(ImageView) view.findViewById(R.id.default_avatar);//没有设置情况下显示的内容
        runLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        popLayout.setOnClickListener(this);
        dayCurrentLayout.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        //请求车机数据

        String day = getDayOfMonth();
        dayText.setText(day);
        requestSettings();
    }
    //车机信息
    private void requestSettings() {
        // Fixed endpoint from ServerUrls.
        String url= ServerUrls.getEquStatusListUrl;//接口名字
        Map<String,String> params=new HashMap<String, String>();
        // The userId parameter is taken from GlobalState.userId as is.
        params.put("userId", GlobalState.userId);
        RequestSender.postWithLoading(context,url,"settingpost",params,new SettingListListener(this,
                context, ResponseHandler.successListener,
               ResponseHandler.errorListener));
    }
    /**
     * Fills the header and counters for currentIndex, rebuilds the dots and installs a fresh
     * adapter. The body reads the settingList field, so that field must already hold the loaded
     * list when this runs.
     */
    void showSettings(List<SettingBean.SettingBeanList> list) {
        // Restores the page saved in GlobalState.selectedDeviceIndex, which onHiddenChanged sets when the
        // fragment is hidden and onResume resets to 0. The first page shown, its dot and the
        // status texts all follow this index.
        currentIndex= GlobalState.selectedDeviceIndex;
       // currentIndex must be below settingList.size(); an index left from a longer list makes get
       // throw IndexOutOfBoundsException.
       pagerName.setText(settingList.get(currentIndex).name);
        // Each status is compared with one exact string; any other value shows the negative
        // wording in back_color, and a null field throws NullPointerException.
        if(settingList.get(currentIndex).Solution.equals("已设防")){
            fortifyText.setTextColor(getResources().getColor(R.color.setting_text));
            fortifyText.setText("已设防");
        }else{
            fortifyText.setText("未设防");
            fortifyText.setTextColor(getResources().getColor(R.color.back_color));
        }
        if(settingList.get(currentIndex).Power.equals("电源已开启")){
            powerText.setTextColor(getResources().getColor(R.color.setting_text));
            powerText.setText("电源已开启");
        }else{
            powerText.setTextColor(getResources().getColor(R.color.back_color));
            powerText.setText("电源已关闭");
        }
        if(settingList.get(currentIndex).Brake.equals("已刹车")){
            brakeText.setTextColor(getResources().getColor(R.color.setting_text));
            brakeText.setText("已刹车");
        }else{
            brakeText.setTextColor(getResources().getColor(R.color.back_color));
            brakeText.setText("未刹车");
        }
        if(settingList.get(currentIndex).online.equals("在线")){
            runningText.setText("在线");
            runningText.setTextColor(getResources().getColor(R.color.setting_text));
        }else{
            runningText.setTextColor(getResources().getColor(R.color.back_color));
            runningText.setText("离线");
        }
        //截取循环的天数
        int dayInt= (int) Double.parseDouble(settingList.get(currentIndex).dayStepnums);
        // Only the last two digits are shown: 7 gives "0" and "7", and 123 gives "2" and "3".
        if(dayInt==0){
            dayOne.setText("0");
            dayTwo.setText("0");
        }else{
            String dayStr=dayInt+"";
            if(dayStr.length()>=2&&dayStr.length()>1){
                dayOne.setText(dayStr.substring(dayStr.length()-2,dayStr.length()-1));
                dayTwo.setText(dayStr.substring(dayStr.length()-1,dayStr.length()));
            }else{
                if(dayStr.length()<=1){
                    dayOne.setText("0");
                    dayTwo.setText(dayStr);
                }
            }
        }
        //截取累计的步数
        int totalInt= (int) Double.parseDouble(settingList.get(currentIndex).totalStepnums);
        String totalStr= String.valueOf(totalInt);
        if(totalStr.length()>=5){
            totalStr=totalStr.substring(totalStr.length()-5,totalStr.length());
            totalFive.setText(totalStr.substring(totalStr.length()-5,totalStr.length()-4));
            totalFour.setText(totalStr.substring(totalStr.length()-4,totalStr.length()-3));
            totalThree.setText(totalStr.substring(totalStr.length()-3,totalStr.length()-2));
            totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
            totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
        }else{
            if(totalStr.length()<=4&&totalStr.length()>3){
                totalFive.setText("0");
                totalFour.setText(totalStr.substring(totalStr.length()-4,totalStr.length()-3));
                totalThree.setText(totalStr.substring(totalStr.length()-3,totalStr.length()-2));
                totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
            }else{
                if(totalStr.length()<=3&&totalStr.length()>2){
                    totalFive.setText("0");
                    totalFour.setText("0");
                    totalThree.setText(totalStr.substring(totalStr.length()-3,totalStr.length()-2));
                    totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                    totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                }else{
                    if(totalStr.length()<=2&&totalStr.length()>1){
                        totalFive.setText("0");
                        totalFour.setText("0");
                        totalThree.setText("0");
                        totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                        totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                    }else{
                        if(totalStr.length()<=1){
                            totalFive.setText("0");
                            totalFour.setText("0");
                            totalThree.setText("0");
                            totalTwo.setText("0");
                            totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                        }
                    }
                }
            }
        }
        //设置布局的圆点的数量
        pointsLayout.removeAllViews();
        for (int i = 0; i <settingList.size() ; i++) {
            View view = View.inflate(getActivity(),
                    R.layout.imageviewlayout, null);
            pageViews.add(view);
            ImageView point=new ImageView(getActivity());
            // Every dot starts disabled; the selector background lets the one enabled dot mark the
            // current page.
            point.setBackgroundResource(R.drawable.setting_image_selector);
            point.setEnabled(false);
            // Dots are 10dp square, and every dot after the first gets a left margin of the same
            // size, so the gap equals one dot.
            int point_size= DisplayUtils.dpToPx(getActivity(),10);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(point_size,point_size);
            if (i != 0) {
                params.leftMargin = point_size;
            }
            point.setLayoutParams(params);
            pointsLayout.addView(point);
        }
        // Needs at least currentIndex + 1 dots, which holds whenever the size check in the get
        // calls above passed.
        pointsLayout.getChildAt(currentIndex).setEnabled(true);
        //设置viewpager
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // setCurrentItem comes after setAdapter because the pager resolves the position against
        // the new adapter's count.
        pager.setAdapter(new MyPagerAdapter());
        pager.setCurrentItem(currentIndex);

        pager.setOnPageChangeListener(new PageChangeListener());

    }

    /**
     * Serves pageViews by position while getCount follows settingList, so both lists must line up
     * index by index.
     */
    public class MyPagerAdapter extends PagerAdapter {
        final SettingFragment fragment = SettingFragment.this;

        @Override
        public int getCount() {
            return settingList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the view as the
            // page object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in pageViews, so instantiateItem can
            // attach it again later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view= pageViews.get(position);
            headImage= (ImageView) view.findViewById(R.id.iv_setting_image);
            String url=settingList.get(position).headpic;
            ImageLoader imageLoader=new ImageLoader(BaseApplication.getRequestQueue(),new BitmapCache());
            ImageLoader.ImageListener listener= ImageLoader.getImageListener(headImage,R.mipmap.default_avatar,R.mipmap.default_avatar);
            imageLoader.get(url,listener);

            // PagerAdapterClick receives the adapter itself.
            headImage.setOnClickListener(new PagerAdapterClick(this));//头像的点击事件
            // Each status is passed back through its setter; onPageSelected reads the same values
            // through the getters.
            settingList.get(position).setSolution(settingList.get(position).Solution);
            settingList.get(position).setBrake(settingList.get(position).Brake);
            settingList.get(position).setPower(settingList.get(position).Power);
            settingList.get(position).setOnline(settingList.get(position).online);
            // The view must have no parent when added, which destroyItem keeps true by removing
            // it.
            container.addView(view);
            return view;
        }
    }
    /**
     * Keeps the header, counters and dots in step with swiping.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float percentOffset, int offsetOnPixel) {
            //positionOffset表示从位置position向右滑向下一个页面的时候，手指滑动屏幕的百分比。值是从0-1的。
            // offsetOnPixel 表示向右滑动手指的滑动的像素的位置
            int newX = (int) ((position+ percentOffset) * DisplayUtils.dpToPx(getActivity(), 20));
           // Any movement of the pager, including a partial drag, hides the photo, camera and edit
           // controls.
           photoImage.setVisibility(View.INVISIBLE);
            cameraButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageSelected(int position) {
            pointsLayout.getChildAt(currentIndex).setEnabled(false);
            pagerName.setText(settingList.get(position).name);
            if(settingList.get(position).getSolution().equals("已设防")){
                fortifyText.setTextColor(getResources().getColor(R.color.setting_text));
                fortifyText.setText("已设防");
            }else{
                fortifyText.setTextColor(getResources().getColor(R.color.back_color));
                fortifyText.setText("未设防");
            }
            if(settingList.get(position).getPower().equals("电源已开启")){
                powerText.setTextColor(getResources().getColor(R.color.setting_text));
                powerText.setText("电源已开启");
            }else{
                powerText.setTextColor(getResources().getColor(R.color.back_color));
                powerText.setText("电源已关闭");
            }
            if(settingList.get(position).getBrake().equals("已刹车")){
                brakeText.setTextColor(getResources().getColor(R.color.setting_text));
                brakeText.setText("已刹车");
            }else{
                brakeText.setTextColor(getResources().getColor(R.color.back_color));
                brakeText.setText("未刹车");
            }
            if(settingList.get(position).getOnline().equals("在线")){
                runningText.setText("在线");
                runningText.setTextColor(getResources().getColor(R.color.setting_text));
            }else{
                runningText.setTextColor(getResources().getColor(R.color.back_color));
                runningText.setText("离线");
            }
            // Same truncation and last-two-digit rule as in showSettings.
            int dayInt= (int) Double.parseDouble(settingList.get(position).dayStepnums);
            if(dayInt==0){
                dayOne.setText("0");
                dayTwo.setText("0");
            }else{
                String dayStr=dayInt+"";
                if(dayStr.length()>=2&&dayStr.length()>1){
                    dayOne.setText(dayStr.substring(dayStr.length()-2,dayStr.length()-1));
                    dayTwo.setText(dayStr.substring(dayStr.length()-1,dayStr.length()));
                }else{
                    if(dayStr.length()<=1){
                        dayOne.setText("0");
                        dayTwo.setText(dayStr);
                    }
                }
            }
            //截取累计的步数
            int totalInt= (int) Double.parseDouble(settingList.get(position).totalStepnums);
            String totalStr= String.valueOf(totalInt);
            if(totalStr.length()>=5){
                totalStr=totalStr.substring(totalStr.length()-5,totalStr.length());
                totalFive.setText(totalStr.substring(totalStr.length()-5,totalStr.length()-4));
                totalFour.setText(totalStr.substring(totalStr.length()-4,totalStr.length()-3));
                totalThree.setText(totalStr.substring(totalStr.length()-3,totalStr.length()-2));
                totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
            }else{
                if(totalStr.length()<=4&&totalStr.length()>3){
                    totalFive.setText("0");
                    totalFour.setText(totalStr.substring(totalStr.length()-4,totalStr.length()-3));
                    totalThree.setText(totalStr.substring(totalStr.length()-3,totalStr.length()-2));
                    totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                    totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                }else{
                    if(totalStr.length()<=3&&totalStr.length()>2){
                        totalFive.setText("0");
                        totalFour.setText("0");
                        totalThree.setText(totalStr.substring(totalStr.length()-3,totalStr.length()-2));
                        totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                        totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                    }else{
                        if(totalStr.length()<=2&&totalStr.length()>1){
                            totalFive.setText("0");
                            totalFour.setText("0");
                            totalThree.setText("0");
                            totalTwo.setText(totalStr.substring(totalStr.length()-2,totalStr.length()-1));
                            totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                        }else{
                            if(totalStr.length()<=1){
                                totalFive.setText("0");
                                totalFour.setText("0");
                                totalThree.setText("0");
                                totalTwo.setText("0");
                                totalOne.setText(totalStr.substring(totalStr.length()-1,totalStr.length()));
                            }
                        }
                    }
                }
            }
            // Must run before currentIndex is overwritten below; otherwise the next selection
            // would clear the wrong dot.
            pointsLayout.getChildAt(position).setEnabled(true);
            //记录当前页
            currentIndex=position;
        }
    }

    /**
     * Both listeners are built during construction with this fragment; the first handles choices
     * in SettingPopupWindow, the second in PhotoPopupWindow.
     */
    private View.OnClickListener popClickListener=new SettingClickListener(this);

    private View.OnClickListener photoClickListener=new PhotoDialogClick(this);

    /**
     * The three status texts are read before the switch because the run and popwindow cases pass
     * them to the popup and derive the flags from them.
     */
    public void onClick(View v) {
        final String text_fortify=(String) fortifyText.getText();
        final String text_brake=(String) brakeText.getText();
        final String text_power=(String) powerText.getText();

        switch (v.getId()) {
            case R.id.setting_title:
                // When ClickUtil.isFastClick reports true, a toast shows and the popup is not
                // opened.
                if(ClickUtil.isFastClick()){
                    ToastUtil.showToast("不能连续点击");
                }else{
                if(settingList!=null){
                    // Hands the current page index to GlobalState.pushSettingsDeviceIndex before the popup
                    // opens, and only after the list has loaded.
                    GlobalState.pushSettingsDeviceIndex=currentIndex;
                }
                // The popup is created on first use and then reused; updateSize runs only at
                // creation.
                if(this.clickPopup==null){
                    this.clickPopup=new SettingPopup(getActivity());
                    this.clickPopup.updateSize();
                }
                this.clickPopup.show(v,100);
                }
                break;
            case R.id.iv_xiangji://拍照的单独监听方法
                // Freezes the target device for the whole camera or gallery, crop and upload
                // chain.
                pendingIndex=currentIndex;
                photoPopup=new PhotoPopupWindow(getActivity(),photoClickListener);
                // Anchored to the activity's R.id.main view, so the host activity's layout must
                // contain that id.
                photoPopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.xiangji_bianji://编辑的内容
                AppLog.log("传递的名字==",String.valueOf(currentIndex));
                // Needs the list to be loaded; the device's equid goes to AterActivity as the "sn"
                // extra.
                String equid=settingList.get(currentIndex).equid;
                Intent intent=new Intent(getActivity(), AterActivity.class);
               intent.putExtra("sn",equid);
                startActivity(intent);
                break;
            case R.id.iv_paizhao://看图片的内容
               photoImage.setVisibility(View.INVISIBLE);
                cameraButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.setting_run://调整运行
                // Flags follow the displayed wording, so they match what the popup receives.
                if(text_fortify.equals("已设防")){
                    isFortified=true;
                }else{
                    isFortified=false;
                }
                if(text_brake.equals("已刹车")){
                    isBraked=true;
                }else{
                    isBraked=false;
                }if(text_power.equals("电源已开启")){
                    isPowerOn=true;
                }else{
                    isPowerOn=false;
                }
                // The popup gets the current texts, and its choices are handled by
                // popClickListener.
                settingPopup=new  SettingPopupWindow(getActivity(),popClickListener,text_fortify,
                        text_brake,text_power);
                settingPopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.setting_day_current://当前运行
                Intent playbackIntent=new Intent(getActivity(),PlayBackActivity.class);
                // Without a loaded list the tap does nothing; otherwise the current device's equid
                // goes out as "playback_id".
                if(settingList!=null){
                    String equipmentId=settingList.get(currentIndex).equid;
                    playbackIntent.putExtra("playback_id",equipmentId);
                    startActivity(playbackIntent);
                }
                break;
            // Same handling as the setting_run case.
            case R.id.setting_popwindow:
                if(text_fortify.equals("已设防")){
                    isFortified=true;
                }else{
                    isFortified=false;
                }
                if(text_brake.equals("已刹车")){
                    isBraked=true;
                }else{
                    isBraked=false;
                }if(text_power.equals("电源已开启")){
                    isPowerOn=true;
                }else{
                    isPowerOn=false;
                }
                settingPopup=new  SettingPopupWindow(getActivity(),popClickListener,text_fortify,
                        text_brake,text_power);
                settingPopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }
    /**
     * Pads single digits with a leading zero, so 5 becomes "05" and 23 stays "23"; the day follows
     * the device's default calendar and time zone.
     */
    public String getDayOfMonth(){
        Calendar cal=Calendar.getInstance();
        int day=cal.get(Calendar.DAY_OF_MONTH);
        String dayString=day+"";
        if(day<10){
            dayString="0"+dayString;
        }
        return dayString;
    }

    public void setListener(OnSettingClickListener listener){
        this.listener=listener;
    }

    public OnSettingClickListener getListener(){
        return listener;
    }


    /**
     * 打开系统相册
     */
    final void openGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_IMAGE);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 调用系统相机拍照
     */
    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdCardMounted()) {
            // 大图保存到sdcard
            File output = new File(Environment.getExternalStorageDirectory(),
                    HEAD_IMAGE_FILE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }
    /**
     * 调用系统裁剪图片
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_IMAGE);
        intent.putExtra("crop", "true");
        //设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置裁剪图片宽高
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        //设置是否返回数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Writes the returned bitmap to Head/setting_head.jpg under external storage, then uploads it
     * on a SendRequestThread. Nothing happens when the result carries no extras.
     */
    private void saveCroppedHead(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            headBitmap = bundle.getParcelable("data");
            File headDir=new File(Environment.getExternalStorageDirectory()+"/Head");
            // mkdir creates only the last level; the storage root above it must already exist.
            if (!headDir.exists()){
                headDir.mkdir();
            }
            FileOutputStream fos = null;
            File headFile=new File(headDir,"setting_head.jpg");
            // If the file cannot be opened or written, the exception is only printed and the
            // upload below still runs with the same path.
            try {
                fos = new FileOutputStream(headFile);
                headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //上传情况下的照片处理
            final String RequestURL= ServerUrls.updateEquipmentPhotoUrl;//请求的网址
            Map<String,String> textParams=new HashMap<String, String>();//文本的内容
            Map<String,File> filesParams=new HashMap<String, File>();//文件的内容
            // Uses pendingIndex rather than currentIndex, so the device chosen when the camera
            // button was pressed gets the photo.
            final String sn=settingList.get(pendingIndex).equid;
            textParams.put("sn",sn);
            filesParams.put("",headFile);
            new SendRequestThread(this,RequestURL,textParams,filesParams).start();
        }
    }
    /**
     * Last cropped bitmap, taken from the crop result's "data" extra.
     */
    Bitmap headBitmap;
    ImageView defaultAvatar;
    //检查存储卡状态
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE:
                    // The captured image exists only as the file on external storage, so it cannot
                    // be cropped without a mount.
                    if (isSdCardMounted()) {
                        File output = new File(Environment
                                .getExternalStorageDirectory(), HEAD_IMAGE_FILE);
                        Uri uri = Uri.fromFile(output);
                        cropImage(uri);//拍照后裁剪
                    } else {
                        ToastUtil.showToast("没有SD卡");
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        cropImage(data.getData());
                    }
                    break;
                case REQUEST_CROP:
                   if(data!=null){
                        saveCroppedHead(data);
                   }
                    break;
            }
        } else if (resultCode == getActivity().RESULT_CANCELED) {
           return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingCommand is set by a DeviceListChangedEvent. Only the exact message "ssss" resets to the first
        // page and reloads, and the command is cleared so the reload happens once. Any other
        // message stays stored.
        if(pendingCommand!=null){
            if(pendingCommand.equals("ssss")){
                GlobalState.selectedDeviceIndex=0;
                requestSettings();
                pendingCommand=null;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            GlobalState.selectedDeviceIndex=currentIndex;
        }else{
            requestSettings();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in createView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only stores the message; any reload it triggers happens in onResume.
     */
    public void onEventMainThread(DeviceListChangedEvent event) {
        eventMessage = event.getMessage();
        pendingCommand=eventMessage;
    }
    /**
     * Reloads the device list straight away on the main thread.
     */
    public void onEventMainThread(MyAterEvent event) {
        requestSettings();
    }
}
