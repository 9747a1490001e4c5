/*
 * Shows a date picker dialog preset to today and reports the chosen date, as a year-month-day
 * string, to a callback together with the flag given in setCallback. The confirm button reads
 * callback and flag only when clicked, so it uses whatever setCallback last stored; with no
 * callback set, confirming does nothing.
 */
package com.zalneno.mobile.hnds.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.zalneno.mobile.hnds.R;

import java.util.Calendar;

/**
 * 自定义日期控件
 * 
 */
public class DateDialog extends AlertDialog.Builder {

    private Context context;
    private DatePicker dp;
    // 弹出主调
    private InDateDialog callback;
    // 选择标旗
    private int flag = 0;

    public DateDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        // 初始化控件
    }

    public void setCallback(int flag, InDateDialog back) {
        callback = back;
        this.flag = flag;
    }

    public void dShow() {
        dp = new DatePicker(context);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // No date-change listener is passed; the selected date is read only when confirm is
        // clicked.
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        setTitle(context.getString(R.string.ddialog_title));
        setView(dp);

        setPositiveButton(context.getString(R.string.ddialog_btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (callback != null) {
                    // DatePicker months start at 0, hence the +1; parts are not zero-padded, so
                    // month index 0 and day 7 give "-1-7" after the year.
                    callback.callback(flag, dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth());
                }
            }
        }).setNegativeButton(context.getString(R.string.ddialog_btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).show();
    }

    /**
     * 弹出框回调函数
     * 
     */
    public interface InDateDialog {
        public void callback(int flag, String date);
    }
}
