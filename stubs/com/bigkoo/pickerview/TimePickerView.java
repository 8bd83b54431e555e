/*
 * Replacement for the picker library's time picker (the library is not served here). It hands on
 * to the framework's TimePicker in a dialog: a title bar with cancel, title and submit, then the
 * picker opened on the builder's date. Submit reports that date at the chosen hour and minute.
 * Colours and sizes go where a framework view takes them; the wheel's text colours, size, divider
 * and cycling have no counterpart on TimePicker, which the dark dialog theme keeps readable.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Builder b = mBuilder;
        Context context = b.mContext;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(b.mTitleBgColor);
        Button cancelButton = button(context, b.mCancelText, b.mCancelColor);
        TextView titleView = new TextView(context);
        titleView.setText(b.mTitleText);
        titleView.setTextColor(b.mTitleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.mTitleSize);
        titleView.setGravity(Gravity.CENTER);
        Button submitButton = button(context, b.mSubmitText, b.mSubmitColor);
        titleBar.addView(cancelButton);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(submitButton);

        final TimePicker timePicker = new TimePicker(context);
        timePicker.setCurrentHour(b.mDate.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(b.mDate.get(Calendar.MINUTE));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.mBgColor);
        root.addView(titleBar);
        root.addView(timePicker);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar time = (Calendar)b.mDate.clone();
                time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                time.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                dialog.dismiss();
                b.mListener.onTimeSelect(time.getTime(), v);
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.mOutSideCancelable);
        dialog.getWindow().setGravity(b.mGravity);
        dialog.show();
    }

    private Button button(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.mSubCalSize);
        button.setBackgroundColor(mBuilder.mTitleBgColor);
        return button;
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private Calendar mDate = Calendar.getInstance();
        private String mTitleText, mSubmitText, mCancelText;
        /**
         * Sizes and colours that are never set stay 0 in this stub, unlike the library, which
         * gives them defaults.
         */
        private int mTitleSize, mSubCalSize;
        private int mTitleColor, mSubmitColor, mCancelColor, mTitleBgColor, mBgColor;
        private boolean mOutSideCancelable;
        private int mGravity;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * The type is ignored in this stub, which always shows hours and minutes; the library uses
         * it to choose which wheels appear.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String text) {
            mCancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            mSubmitText = text;
            return this;
        }

        /**
         * Ignored in this stub; the library sets the wheel text size with it.
         */
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            mTitleSize = size;
            return this;
        }

        public Builder setSubCalSize(int size) {
            mSubCalSize = size;
            return this;
        }

        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        /**
         * Ignored in this stub; in the library it makes the wheels wrap around.
         */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTitleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        /**
         * Ignored in this stub; the library colours the selected wheel item's text with it.
         */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        /**
         * Ignored in this stub; the library colours the wheel's other items with it.
         */
        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder gravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        /**
         * Ignored in this stub; the library colours the wheel's divider lines with it.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTitleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            mBgColor = color;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
