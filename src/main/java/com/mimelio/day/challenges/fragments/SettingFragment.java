/*
 * Builds the settings screen: a reminder switch with a time row, plus rows for rating, inviting
 * friends, contacting and removing ads, whose actions are all delegated to the hosting
 * BaseActivity. DataManager holds the reminder on/off state and its hour and minute. The fragment
 * reads these to set up the switch, the label and the time picker, and writes them back when the
 * user changes them. Turning the switch on or picking a time schedules the local notification
 * through BaseActivity, and turning the switch off cancels it. The time row is visible only while
 * the reminder is enabled.
 */
package com.mimelio.day.challenges.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.mimelio.day.challenges.activities.BaseActivity;
import com.mimelio.day.challenges.common.DataManager;
import com.mimelio.day.challenges.diamondpushup.R;

import java.util.Calendar;
import java.util.Date;

public class SettingFragment extends Fragment {

    //// reminder row
    Switch mReminderSwitch;
    /**
     * Shows DataManager's formatted reminder time and is rewritten after each pick.
     */
    TextView mReminderTimeLabel;
    /**
     * Hidden with GONE while the reminder is off, so the time row takes no space then.
     */
    LinearLayout mReminderTimeContainerRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        initialize(rootView);
        return rootView;
    }


    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Private Methods
    /////////////////////////////////////////////////////////////////////////////////////

    private void initialize(View rootView) {
        // initialize reminder
        mReminderTimeContainerRow = (LinearLayout)rootView.findViewById(R.id.time_row_container);
        // The label and container must be found before initializeReminder, which sets both of them
        // right away.
        mReminderTimeLabel = (TextView)rootView.findViewById(R.id.reminder_time_text);
        initializeReminder(rootView);
        initializeRowClickListners(rootView);

    }

    private void initializeRowClickListners(View rootView) {
        ///// reminder time row
        RelativeLayout reminderTimeRow = (RelativeLayout)rootView.findViewById(R.id.remind_time_row);
        // findViewById returns null when the layout lacks a row, so a missing row simply gets no
        // listener.
        if(reminderTimeRow != null) {
            reminderTimeRow.setClickable(true);
            reminderTimeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reminderTimeRowClicked();
                }
            });
        }
        ///// rating row
        RelativeLayout rateAppRow = (RelativeLayout)rootView.findViewById(R.id.rate_app_row);
        if(rateAppRow != null) {
            rateAppRow.setClickable(true);
            rateAppRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateAppRowClicked();
                }
            });
        }

        ///// invite friend row
        RelativeLayout inviteFriendRow = (RelativeLayout)rootView.findViewById(R.id.invite_friend_row);
        if(inviteFriendRow != null) {
            inviteFriendRow.setClickable(true);
            inviteFriendRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteFriendRowClicked();
                }
            });
        }

        ///// contact us row
        RelativeLayout contactUsRow = (RelativeLayout)rootView.findViewById(R.id.contact_us_row);
        if(contactUsRow != null) {
            contactUsRow.setClickable(true);
            contactUsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactUsRowClicked();
                }
            });
        }
        // remove ads
        RelativeLayout removeAdsRow = (RelativeLayout)rootView.findViewById(R.id.remove_ads_row);
        if(removeAdsRow != null) {
            removeAdsRow.setClickable(true);
            removeAdsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdsClicked();
                }
            });
        }


    }
    /////////////////////////////////////////////////////////////
    //////////////////// Reminder Time
    /////////////////////////////////////////////////////////////
    private void reminderTimeRowClicked() {

        // Starts from the current date and time and overwrites only the hour and minute, so the
        // picker opens at the stored reminder time.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, DataManager.getInstance().reminderHour());
        date.set(Calendar.MINUTE, DataManager.getInstance().reminderMinute());
        // The picker reports the chosen value as a Date through onTimeSelect, and only its hour
        // and minute are used later.
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                reminderTimeChanged(date);
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.choose))//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setSubCalSize(14)
                .setTitleText(getString(R.string.choose_time))//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(Color.GRAY)
                .gravity(Gravity.CENTER)
                .setDate(date)
                .setDividerColor(getResources().getColor(R.color.aboutBackgroundColor))
                .setTitleBgColor(getResources().getColor(R.color.darkGrayColor))
                .setBgColor(getResources().getColor(R.color.dialogBackgroundColor)).build();

        // show does not block; the chosen time arrives later through the onTimeSelect callback.
        pvTime.show();
    }

    private void reminderTimeChanged(Date date) {
        // Reads the fields back in the default time zone, the same one used to preset the picker.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        // HOUR_OF_DAY is 0 to 23, so a choice of 7:30 in the evening is stored as 19 and 30.
        DataManager.getInstance().setReminderHour(hours);
        DataManager.getInstance().setReminderMinute(minutes);

        // The label is re-read from DataManager so it uses the stored time and that class's
        // formatting.
        mReminderTimeLabel.setText(DataManager.getInstance().getReminderTimeString());

        BaseActivity baseActivity = (BaseActivity)getActivity();
        // Schedules the local notification again so it fires at the newly stored time.
        baseActivity.createLocalNotification();
    }

    private void rateAppRowClicked() {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        baseActivity.rateApp();
    }

    private void inviteFriendRowClicked() {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        baseActivity.inviteFriends();
    }

    private void contactUsRowClicked() {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        baseActivity.contactUs();
    }

    private void removeAdsClicked() {
        BaseActivity baseActivity = (BaseActivity)getActivity();
        baseActivity.purchaseRemoveAds();
    }
    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Reminder
    /////////////////////////////////////////////////////////////////////////////////////
    private void initializeReminder(View rootView) {
        mReminderTimeLabel.setText(DataManager.getInstance().getReminderTimeString());
        if(DataManager.getInstance().isEnabledReminder()) {
            mReminderTimeContainerRow.setVisibility(View.VISIBLE);
        } else {
            mReminderTimeContainerRow.setVisibility(View.GONE);
        }
        mReminderSwitch = (Switch)rootView.findViewById(R.id.switch_reminder);
        // A click listener is used instead of a checked-change listener, so this programmatic
        // setChecked does not start the reminder logic.
        mReminderSwitch.setChecked(DataManager.getInstance().isEnabledReminder());
        mReminderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReminder();
            }
        });
    }

    private void setReminder() {
        // When the click listener runs, isChecked already holds the state the user just switched
        // to.
        if(mReminderSwitch.isChecked()) {
            DataManager.getInstance().enableReminder(true);
            mReminderTimeContainerRow.setVisibility(View.VISIBLE);
            BaseActivity baseActivity = (BaseActivity)getActivity();
            // Enabling stores the flag first, shows the time row, and then schedules the
            // notification.
            baseActivity.createLocalNotification();
        } else {
            DataManager.getInstance().enableReminder(false);
            mReminderTimeContainerRow.setVisibility(View.GONE);
            BaseActivity baseActivity = (BaseActivity)getActivity();
            // Disabling stores the flag, hides the time row and cancels the pending notification.
            baseActivity.cancelLocalNotification();
        }
    }
}
