/*
 * Shows the user's registered devices in a swipeable list and lets the user add or delete one.
 * loadData posts the user id to the device-list URL with a CarListLoadListener, and CarListAdapter
 * turns a list of CartListBean into swipe rows. Adding opens BoundDevice_Activity unless three
 * devices are listed. Deleting posts a row's equid and hands its position to
 * CarListDeleteListener. A CarListUpdateEvent received over EventBus is kept in pendingAction and
 * becomes a reload on the next onResume, so the list refreshes when the user returns to it.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.CarListUpdateEvent;
import com.brinezo.venrukiicare.venrukiicare.bean.CartListBean;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.BitmapCache;
import com.brinezo.venrukiicare.venrukiicare.net.ProgressCallback;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.view.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarListActivity extends BaseActivity {

    private LinearLayout addCarLayout;
    private ProgressCallback callback;
    /**
     * Title-bar toggle, made visible in initView; tapping it opens every swipe row collected so
     * far.
     */
    CheckBox deleteCheckBox;
    ListView listView;
    private SwipeLayout currentSwipeLayout;
    /**
     * Filled as getView runs, so the delete toggle reaches only rows already built; being a set,
     * it holds each recycled row view once.
     */
    HashSet<SwipeLayout> swipeLayouts = new HashSet<SwipeLayout>();
    /**
     * Device list; the add check reads its size and deleteCar reads equid by position from it.
     */
    List<CartListBean> carList;
    /**
     * Message of the last CarListUpdateEvent; onResume reloads when it equals "carlistUpdate" and
     * then clears it.
     */
    private String pendingAction;
    private List<String> unusedNames = new ArrayList<String>();
    CarListAdapter adapter = null;
    /**
     * Key listener for the no-device dialog, built with this activity.
     */
    DialogInterface.OnKeyListener keyListener = new CarListKeyListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    public void initView() {
        // Matched by unregister in onDestroy; onEventMainThread receives events only between the
        // two calls.
        EventBus.getDefault().register(this);
        TextView title = (TextView) findViewById(R.id.tv_titlebar);
        title.setText("车辆列表");
        deleteCheckBox = (CheckBox) findViewById(R.id.iv_deletor);
        deleteCheckBox.setVisibility(View.VISIBLE);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.iv_back);
        addCarLayout = (LinearLayout) findViewById(R.id.ll_add_car);
        listView = (ListView) findViewById(R.id.lv_carlist);
        deleteCheckBox.setOnClickListener(this);
        addCarLayout.setOnClickListener(this);
        back.setOnClickListener(this);
    }





    @Override
    public void loadData() {
        loadCarList();
    }

    private void loadCarList() {
        String url = ServerUrls.getEquListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", GlobalState.userId);
        // Loads the devices of GlobalState.userId under the request tag "cartlistpost".
        RequestSender.postWithLoading(this, url, "cartlistpost", params,
                new CarListLoadListener(this, this, ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_car:
                // The limit is three devices: with exactly three listed the add is refused, and
                // while carList is still null the add screen opens.
                if (carList != null && carList.size() == 3) {
                    ToastUtil.showToast("设备已达到最大数量，不能在继续添加");
                } else {
                    Intent i = new Intent(CarListActivity.this, BoundDevice_Activity.class);
                    // Only the cartlist extra is passed and boundList is absent, so back on that
                    // screen simply finishes it and returns here.
                    i.putExtra("cartlist", "cartlist");
                    startActivity(i);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_deletor:
            	// Calls open(true) on each swipe row recorded so far; with no rows built yet the
            	// tap does nothing.
            	if (swipeLayouts.size() != 0) {
            		Iterator<SwipeLayout> iterator = swipeLayouts.iterator();
            		while (iterator.hasNext()) {
            			SwipeLayout next = iterator.next();
                        next.open(true);
            		}
            	}
            	break;
        }
    }

    /**
     * Builds three fixed maps with title, name, dianfu and image keys, the image being a drawable
     * resource id; it reads neither carList nor the server.
     */
    public List<Map<String, Object>> getTestData() {
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        Map<String, Object> map2 = new HashMap<String, Object>();
        map.put("title", "2016年07月04日");
        map.put("name", "设备名称1");
        map.put("dianfu", "45V");
        map.put("image", R.mipmap.head);
        datas.add(map);
        map1.put("title", "2016年07月05日");
        map1.put("name", "设备名称2");
        map1.put("dianfu", "46V");
        map1.put("image", R.mipmap.select_head);
        datas.add(map1);
        map2.put("title", "2016年07月06日");
        map2.put("name", "设备名称3");
        map2.put("dianfu", "47V");
        map2.put("image", R.mipmap.head);
        datas.add(map2);
        return datas;
    }

    /**
     * pos indexes carList to get the sn; the same pos is handed to CarListDeleteListener together
     * with the request tag cartlistdeletepost.
     */
    void deleteCar(int pos) {
        String sn = carList.get(pos).equid;
        String url = ServerUrls.delEquipmentUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sn", sn);
        RequestSender.postWithLoading(this, url, "cartlistdeletepost", params,
                new CarListDeleteListener(this, this, ResponseHandler.successListener, ResponseHandler.errorListener,
                        pos));
    }

    /**
     * Binds CartListBean entries to swipelayout_item rows; it keeps the list reference passed to
     * its constructor rather than a copy of it.
     */
    public class CarListAdapter extends BaseAdapter {

        private Context context;
        private List<CartListBean> data;
        final CarListActivity activity = CarListActivity.this;

        public CarListAdapter(Context context, List<CartListBean> data) {
            super();
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored as the view's tag; new rows inflate
            // swipelayout_item and look up their child views once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.swipelayout_item, null);
                holder.imageView = (NetworkImageView) convertView.findViewById(R.id.iv_carimage);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ll_deleat);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_timecanler);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_devicename);
                convertView.setTag(holder);
            }
            // The row root must be a SwipeLayout for this cast; each row is recorded in
            // swipeLayouts so the delete toggle can open it.
            currentSwipeLayout = (SwipeLayout)convertView;
            for (int i = 0;i<=position;i++) {
            	swipeLayouts.add(currentSwipeLayout);
			}
            ImageLoader imageLoader = new ImageLoader(BaseApplication.getRequestQueue(), new BitmapCache());
            holder.nameText.setText(data.get(position).name);
            holder.timeText.setText("设备ID：" + data.get(position).imei);
            // The default and error images are both R.mipmap.sh, so a row whose headpic is missing
            // or fails to load shows that icon.
            holder.imageView.setDefaultImageResId(R.mipmap.sh);
            holder.imageView.setErrorImageResId(R.mipmap.sh);
            holder.imageView.setImageUrl(data.get(position).headpic, imageLoader);
            // A new listener on every bind carries this row's current position, so a recycled view
            // deletes the entry it now shows.
            holder.deleteButton.setOnClickListener(new CarListDeleteClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Child views of one row, stored as the row's tag so they are looked up only once.
     */
    public final class ViewHolder {
        public NetworkImageView imageView;
        public ImageButton deleteButton;
        public TextView timeText;
        public TextView nameText;
    }

    /**
     * Dialog built from the mydialog layout: canle gets CarListLoginClickListener and pos gets
     * CarListBoundClickListener, each given the dialog. Touches outside do not close it, and keys
     * go to keyListener.
     */
    final void showNoCarDialog() {
        Dialog menuDialog = new Dialog(this, R.style.myDialog);
        menuDialog.setContentView(R.layout.mydialog);
        menuDialog.getWindow().findViewById(R.id.canle).setOnClickListener(new CarListLoginClickListener(this, menuDialog));
        menuDialog.getWindow().findViewById(R.id.pos).setOnClickListener(new CarListBoundClickListener(this, menuDialog));
        menuDialog.show();
        menuDialog.setCanceledOnTouchOutside(false);
        menuDialog.setOnKeyListener(keyListener);
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens here rather than in the event handler, so an update posted while
        // another screen is in front is applied once when this one returns; clearing pendingAction
        // stops repeat reloads.
        if(pendingAction!=null&&pendingAction.equals("carlistUpdate")){
            loadCarList();
            pendingAction=null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and only records the message; a message other than "carlistUpdate"
     * leaves onResume doing nothing.
     */
    public void onEventMainThread(CarListUpdateEvent event){
        pendingAction=event.getMessage();

    }



}
