/*
 * Search screen for choosing a safe-area location. Text typed into the box triggers an
 * asynchronous AMap keyword POI search, the places found are listed, and tapping one hands its
 * coordinates back with result code AddFenceActivity.REQUEST_SAFE_AREA and closes the screen. The
 * text watcher empties poiItems before each new search, and onPoiSearched adds a reply's places
 * only if its query equals the latest query, so slower replies to older text are ignored. All
 * parts share poiItems, which backs the list adapter, and each change to it ends in
 * notifyDataSetChanged.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.adapter.PoiListAdapter;
import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//安全区域的搜索页面
public class SafeAreaSearchActivity extends BaseActivity implements
        PoiSearch.OnPoiSearchListener{
    private TextView backButton;
    private ImageView clearButton;
    EditText searchInput;
    private ListView resultList;
    private boolean unusedFlag;
    PoiListAdapter poiAdapter;

    /**
     * Handed to PoiListAdapter in initList; it is never reassigned, only cleared and filled in
     * place.
     */
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * Most recent query; replies carrying any other query are dropped in onPoiSearched.
     */
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Stays 0, so one search fetches at most the first 40 places.
     */
    private int pageNum;

    /**
     * Extra keys for the chosen coordinates, distinct from the edit-search screen's keys; the
     * receiving screen must use these names.
     */
    public static String EXTRA_LATITUDE= "ITEM_POIITEM_LATITUDE";
    public static String EXTRA_LONGITUDE= "ITEM_POIITEM_LONGITUDE";

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.search_btn_back);
        searchInput = (EditText) findViewById(R.id.search_et_input);
        resultList = (ListView) findViewById(R.id.list_safe);
        clearButton=(ImageView)findViewById(R.id.search_iv_delete);

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        // The adapter is created in initList; it must exist before any text change reaches the
        // watcher.
        searchInput.setOnEditorActionListener(new SafeAreaSearchActionListener(this));
        initList();
        KeyboardUtils.hideKeyboard((Context) this, getCurrentFocus());
    }


    @Override
    public void onClick(View v) {
        // Clicks are not passed to BaseActivity here; only the clear and back ids are handled.
        switch (v.getId()){
            case R.id.search_iv_delete:
                clearButton.setVisibility(View.GONE);
                // Clearing the text fires the watcher, which empties the list and refreshes the
                // adapter.
                searchInput.setText("");
                break;
            case R.id.search_btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    //搜索Poi
    final void searchPois(String keyWord) {
        pageNum = 0;
        // The city is passed as null rather than an empty string; the type is empty, so the
        // keyword alone drives the search.
        query = new PoiSearch.Query(keyWord, "", null);
        query.setPageSize(40);// 设置每页最多返回多少条poiItem
        query.setPageNum(pageNum);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence,
                                      int start, int count, int after) {// 不开启

        }

        @Override
        public void onTextChanged(CharSequence charSequence,
                                  int start, int before, int count) {
            // The clear button shows only while there is text to clear.
            if (!"".equals(charSequence.toString())) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
           // The list is emptied in both branches, so an emptied box shows nothing. Typing "lak"
           // then "lake" discards the "lak" results before "lake" is searched.
           if (!TextUtils.isEmpty(searchInput.getText().toString())){
                poiItems.clear();
                searchPois(searchInput.getText().toString());
            }
            else{
               poiItems.clear();
           }
            poiAdapter.notifyDataSetChanged();
        }
    }

    private void initList() {
        resultList.setDividerHeight(0);
        resultList.setSelector(R.color.transparent);
        resultList.setCacheColorHint(Color.TRANSPARENT);
        poiAdapter = new PoiListAdapter(poiItems);
        resultList.setAdapter(poiAdapter);
        resultList.setOnItemClickListener(new SearchItemClickListener());

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A success code with a null result or query shows the result-error message; only a
        // non-null result with a matching query touches the list.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply for any query but the latest belongs to earlier text and is silently
                // skipped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> pois = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // Places are appended to the list emptied when this search began, in the order
                    // returned.
                    if (pois != null && pois.size() > 0) {
                        for(int i=0;i<pois.size();i++){
                            PoiItem poiItem = pois.get(i);
                            poiItems.add(poiItem);
                        }
                    }
                    poiAdapter.notifyDataSetChanged();
                }
            }
            else {
                ToastUtil.showToast(R.string.error_result);
            }
        } else if (rCode == 27) {
            // Code 27 shows the network-error message, 32 the key-error message, and any other
            // code the generic message with the number appended.
            ToastUtil.showToast(R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(R.string.error_key);
        } else {
            ToastUtil.showToast(getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    class SearchItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position maps straight into poiItems, the same list the adapter displays.
            PoiItem poiItem = poiItems.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LATITUDE,poiItem.getLatLonPoint().getLatitude());
            intent.putExtra(EXTRA_LONGITUDE,poiItem.getLatLonPoint().getLongitude());
            // The result code reuses AddFenceActivity.REQUEST_SAFE_AREA, and the coordinates go as
            // doubles under the two EXTRA keys.
            setResult(AddFenceActivity.REQUEST_SAFE_AREA, intent);
            finish();
        }
    }


}
