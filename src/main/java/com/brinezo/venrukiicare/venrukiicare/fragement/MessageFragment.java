/*
 * Alarm-message tab. initData posts the user's id to fetch the device list and hands the reply to
 * SettingListRequest. loadAlarmMessages then posts the same id for the message list, handled by
 * MessageListRequest. The date button opens a three-wheel dialog whose confirm and cancel views
 * are handled by DatePickerConfirmClick and DialogCancelClick, both given this fragment and that
 * dialog.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.MessageStatus;
import com.brinezo.venrukiicare.venrukiicare.bean.SettingBean;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter.NumericWheelAdapter;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.lib.WheelView;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.listener.DayRangeListener;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页面：用户车机的报警消息列表，可逐条删除，并可选择日期
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    ListView messageList;
    View contentPanel;                                  //消息列表所在的面板
    private View dateButton;                            //选择日期
    List<SettingBean.SettingBeanList> equipmentList;    //用户的车机列表
    /**
     * Kept as fields instead of locals so they stay reachable through the fragment after
     * showDateDialog returns. Each opening of the dialog replaces them with new wheels.
     */
    WheelView yearPicker, monthPicker, dayPicker;

    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_message, null);
        messageList = (ListView) view.findViewById(R.id.message_list);
        contentPanel = view.findViewById(R.id.message_content);
        dateButton = view.findViewById(R.id.message_date);
        return view;
    }

    @Override
    public void bindListeners() {
        dateButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //先取车机列表，有车机时再取报警消息
        String url = ServerUrls.getEquStatusListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", GlobalState.userId);
        // Both requests go through postWithLoading with the fragment's Activity as context. Each
        // uses its own tag string, and both send only userId.
        RequestSender.postWithLoading(context, url, "messageEquipment", params, new SettingListRequest(this,
                context, ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    /**
     * Called with the user's non-empty device list; loads the alarm messages of those devices.
     */
    void loadAlarmMessages(List<SettingBean.SettingBeanList> list) {
        String url = ServerUrls.getEquRunStatusListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", GlobalState.userId);
        RequestSender.postWithLoading(context, url, "messageList", params, new MessageListRequest(this,
                context, ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_date:
                showDateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 年（1950年起）、月、日三个滚轮的日期对话框，打开时停在今天
     */
    private void showDateDialog() {
        View view = View.inflate(getActivity(), R.layout.message_datapick, null);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        yearPicker = (WheelView) view.findViewById(R.id.year);
        // The year wheel runs from 1950 to the current year, so the current year is always its
        // last item, at index year - 1950. For 1950 itself the index would be 0.
        yearPicker.setAdapter(new NumericWheelAdapter(1950, year));
        yearPicker.setCurrentItem(year - 1950);
        monthPicker = (WheelView) view.findViewById(R.id.month);
        monthPicker.setAdapter(new NumericWheelAdapter(1, 12));
        monthPicker.setCyclic(true);
        // Calendar.MONTH is zero-based, which matches the item index of an adapter starting at 1:
        // MONTH 4 selects index 4, shown as 5.
        monthPicker.setCurrentItem(calendar.get(Calendar.MONTH));
        dayPicker = (WheelView) view.findViewById(R.id.day);
        // The day wheel is sized to the current month's length, for example 1 to 30 in a 30-day
        // month. DAY_OF_MONTH is one-based, so day 15 maps to index 14.
        dayPicker.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayPicker.setCyclic(true);
        dayPicker.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        // Only the year and month wheels get a DayRangeListener. Each is handed all three wheels
        // and the same base year 1950 used by the year adapter. The day wheel has no listener of
        // its own.
        yearPicker.setOnItemSelectedListener(new DayRangeListener(yearPicker, monthPicker, dayPicker, 1950));
        monthPicker.setOnItemSelectedListener(new DayRangeListener(yearPicker, monthPicker, dayPicker, 1950));

        // The dialog has no title or buttons of its own; the layout's set and cancel views are its
        // controls, wired to handlers that receive this dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        view.findViewById(R.id.set).setOnClickListener(new DatePickerConfirmClick(this, dialog));
        view.findViewById(R.id.cancel).setOnClickListener(new DialogCancelClick(this, dialog));
        dialog.show();
    }

    /**
     * 报警消息列表的适配器，每行显示报警类型、地址、时间和删除按钮
     */
    class MessageAdapter extends BaseAdapter {
        /**
         * The caller's list is held by reference, not copied, so changes made to it show up once
         * the adapter is notified.
         */
        final List<MessageStatus.MessageStatusList> items;
        final MessageFragment fragment = MessageFragment.this;

        MessageAdapter(List<MessageStatus.MessageStatusList> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so after a row is removed the rows below it take new ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A reused view is rebound in full below, including a new delete
            // listener, so no text or position from its previous row survives.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.message_item, null);
            }
            MessageStatus.MessageStatusList item = items.get(position);
            ((TextView) convertView.findViewById(R.id.message_type)).setText(item.Alarm_type);
            ((TextView) convertView.findViewById(R.id.message_address)).setText(item.address);
            ((TextView) convertView.findViewById(R.id.message_time)).setText(item.msg_date + " " + item.msg_time);
            // 删除按钮记住本行的位置，删除成功后移除该位置的消息
            convertView.findViewById(R.id.message_delete).setOnClickListener(new MessageDeleteClick(this, position));
            return convertView;
        }
    }
}
