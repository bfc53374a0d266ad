/*
 * Text view that shows a yyyy-MM-dd date and opens a date picker when clicked. The chosen day is
 * kept in a calendar set to midnight, which getTime exposes. The text is rewritten from that
 * calendar each time a date is picked.
 */
package cn.net.talnelin.infield.ui.view;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerTextView extends TextView {
    Calendar mCalendar;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DatePickerTextView(Context context) {
        super(context);
        init();
    }

    public DatePickerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePickerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 构造方法必须经过这里，所以可以将初始化工作集中在这
     */
    void init() {
        // Starts at today with hour, minute and second zeroed, and shows that date as the initial
        // text.
        mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);

        Date date = new Date(mCalendar.getTimeInMillis());
        this.setText(dateFormat.format(date));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
    }

    /**
     * 选择时间
     */
    void selectTime() {
        Calendar calendar = mCalendar;
        if (calendar == null) {
            Calendar.getInstance();
        }

        // Theme 0 selects the default dialog theme. The picker opens at the calendar's current
        // year, month and day.
        new DatePickerDialog(getContext(), 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh calendar replaces the field, so a calendar obtained earlier from getTime
                // keeps the old date.
                mCalendar = Calendar.getInstance();
                // The picker's month is zero-based, like Calendar's, so it is passed on without
                // adjustment.
                mCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                Date date = new Date(mCalendar.getTimeInMillis());
                DatePickerTextView.this.setText(dateFormat.format(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns the field itself rather than a copy, so a caller's change moves the picker's
     * starting day.
     */
    public Calendar getTime() {
        return mCalendar;
    }
}
