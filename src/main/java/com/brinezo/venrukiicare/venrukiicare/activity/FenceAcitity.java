/*
 * Shows the electronic fences of one device, fetched from the server for the user in GlobalState
 * and the id passed in the "bounds_id" extra, and lets each row be enabled, deleted or opened.
 * loadSafeList posts the list request, and it runs again on every onResume; FenceListLoadListener
 * handles the response. FenceAdapter fills rows from SafeListBean.SafeList items and binds a
 * delete listener and an AppToggleListener to each position. It also records each row's
 * SwipeLayout in swipeLayouts so the title-bar delete box can toggle them all together.
 * deleteFence posts one fence's ID and hands the list and position to FenceDeleteListener.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.SafeListBean;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.ProgressCallback;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.view.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description 电子围栏界面
 */
public class FenceAcitity extends BaseActivity{
    List<SafeListBean.SafeList> safeList;
    ListView fenceListView;
    CheckBox deleteCheckBox;
    private RelativeLayout backLayout;
    private LinearLayout addFenceLayout;
    private SwipeLayout swipeLayout;
    private  List<Map<String,Object>> dataList;
    private List<Map<String,Object>> fenceData;
    private boolean selected;
    private int fenceCount;
    FenceAdapter adapter;
    public static  int  checkedBoxId=-1;
    private String boundsId;
    @Override
    public int getLayoutId() {
         return R.layout.activity_fence_acitity;
    }
    @Override
    public void initView() {


        TextView tvTitle= (TextView) findViewById(R.id.tv_titlebar);
        tvTitle.setText("电子围栏");
        //删除键
        deleteCheckBox= (CheckBox) findViewById(R.id.iv_deletor);
        deleteCheckBox.setVisibility(View.VISIBLE);
        backLayout=(RelativeLayout)findViewById(R.id.iv_back);
        fenceListView =(ListView)findViewById(R.id.lv_fence);
        //添加围栏键
        addFenceLayout= (LinearLayout) findViewById(R.id.add_fence);
        deleteCheckBox.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        addFenceLayout.setOnClickListener(this);

    }


    @Override
    public void loadData() {
        Intent boundsIntent=getIntent();
        // boundsId must be read before loadSafeList, which sends it as equipId; the add-fence
        // button also forwards it to AddFenceActivity.
        boundsId=boundsIntent.getStringExtra("bounds_id");
        loadSafeList();
    }

    /**
     * Posts userId and equipId to the fence-list URL with a loading indicator under the tag
     * "safe_list", passing the activity to FenceListLoadListener as both its first and second
     * argument. Each call also installs a new FenceItemClickListener on the list, replacing the
     * previous one.
     */
    private void loadSafeList() {
        String url = ServerUrls.getSafetyzoneListUrl;
        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalState.userId);
        params.put("equipId",boundsId);
        RequestSender.postWithLoading(this, url, "safe_list", params, new FenceListLoadListener(this, this, ResponseHandler.successListener, ResponseHandler.errorListener));
        fenceListView.setOnItemClickListener(new FenceItemClickListener(this));
    }

    public List<Map<String,Object>> getDemoData(){
        List<Map<String,Object>> dataList=new ArrayList<Map<String, Object>>();
        Map<String,Object> map1=new HashMap<String, Object>();
        map1.put("title","中关村1SOHO");
        dataList.add(map1);
        Map<String,Object> map2=new HashMap<String, Object>();
        map2.put("title","中关村2SOHO");
        dataList.add(map2);
        Map<String,Object> map3=new HashMap<String, Object>();
        map3.put("title","中关村3SOHO");
        dataList.add(map3);
        Map<String,Object> map4=new HashMap<String, Object>();
        map4.put("title","中关村4SOHO");
        dataList.add(map4);
        return dataList;
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_deletor:
                // Calls toggle(true) on every SwipeLayout that getView has recorded, so all rows
                // built so far change together rather than one at a time.
                Iterator it=swipeLayouts.iterator();
                while (it.hasNext()) {
                    SwipeLayout sl = (SwipeLayout) it.next();
                    sl.toggle(true);
                }
                break;
            case R.id.iv_back:
                 finish();
                break;
            case R.id.add_fence:
                Intent toAddFence=new Intent(this,AddFenceActivity.class);
                toAddFence.putExtra("bounds_id",boundsId);
                startActivity(toAddFence);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests the list again each time the screen returns to the foreground, for example
        // after AddFenceActivity finishes, so the rows follow the server's current fences.
        loadSafeList();
    }
    /**
     * Holds each distinct row view that getView has returned; being a HashSet, it keeps one entry
     * per view however often that view is added.
     */
    HashSet<SwipeLayout> swipeLayouts=new HashSet<SwipeLayout>();
    private SwipeLayout currentSwipeLayout;


    /**
     * Adapts a list of SafeListBean.SafeList items to rows; getCount is the list's size and an
     * item's id is its position.
     */
    public class FenceAdapter extends BaseAdapter {

        private Context context;
        final FenceAcitity activity = FenceAcitity.this;
        List<SafeListBean.SafeList> fences;
        public FenceAdapter( List<SafeListBean.SafeList> fences,Context context) {
            this.fences=fences;
            this.context=context;
        }

        @Override
        public int getCount() {
            return fences.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Reuses convertView and its ViewHolder when given one, so findViewById runs only when a
         * row view is first inflated. The cast requires fence_item's root to be a SwipeLayout.
         */
        public  View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder=(ViewHolder) convertView.getTag();
            } else {
                viewHolder=new ViewHolder();
                convertView = View.inflate(context, R.layout.fence_item, null);

                viewHolder.deleteLayout= (LinearLayout) convertView.findViewById(R.id.ll_deleat);
                viewHolder.fenceLayout= (LinearLayout) convertView.findViewById(R.id.rb_fence);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_fence);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
                convertView.setTag(viewHolder);
            }
            currentSwipeLayout = (SwipeLayout) convertView;
            // The add repeats for j from 0 to i, yet the set stores this view once; with
            // recycling, one view can stand for different positions over time.
            for(int j=0;j<=i;j++){
                  swipeLayouts.add(currentSwipeLayout);
            }

            viewHolder.titleView.setText(fences.get(i).ZoneName);
            viewHolder.deleteLayout.setOnClickListener(new FenceDeleteClickListener(this,i));
            // The box's view id becomes the row position, for example 2 for the third row.
            viewHolder.checkBox.setId(i);
            // A recycled view still holds its previous row's listener; it is dropped so setChecked
            // below sends no request for that row.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            // Only an IsEnabled value of exactly "1" checks the box. enabledPosition then holds
            // the last position rendered as enabled, and it is not reset when a row is shown
            // unchecked.
            if (fences.get(i).IsEnabled.equals("1")){
                viewHolder.checkBox.setChecked(true);
                enabledPosition=i;
            }else {
                viewHolder.checkBox.setChecked(false);
            }
            // A fresh listener bound to this position is set once the box shows this row's state.
            viewHolder.checkBox.setOnCheckedChangeListener(new AppToggleListener(this,i));
            return currentSwipeLayout;
        }




    }

    int selectedPosition=-1;
    HashMap<String, Boolean> states =new HashMap<String, Boolean>();
    public int enabledPosition = -1;
    /**
     * Caches a row's child views on the row through setTag.
     */
    static class ViewHolder{
        public TextView titleView;
        public CheckBox checkBox;
        public LinearLayout deleteLayout;
        public LinearLayout fenceLayout;
    }


    /**
     * Posts the ID of fences[position] to the delete URL under the tag "cartlistdeletepost", so
     * position must be a valid index. FenceDeleteListener receives the same list and position to
     * act on the response.
     */
    final void deleteFence(List<SafeListBean.SafeList> fences,int position) {
        String url = ServerUrls.deleteSafetyzoneUrl;
        Map<String, String> params = new HashMap<>();
        params.put("id",fences.get(position).ID);
        RequestSender.postWithLoading(this, url, "cartlistdeletepost",params, new FenceDeleteListener(this,this, ResponseHandler.successListener, ResponseHandler.errorListener,fences,position));

    }

    public void setFenceCallback(ProgressCallback fenceCallback) {
        this.fenceCallback = fenceCallback;
    }
    private ProgressCallback fenceCallback;

}
