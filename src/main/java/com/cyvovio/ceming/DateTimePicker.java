/*
 * Runs a two-step date-then-time selection whose result is written into a TextView. init seeds a
 * Calendar from the view's text when it parses as "yyyy-MM-dd HH:mm" (otherwise the current time)
 * and shows the date dialog; onDateSet writes the date with " 00:00" and opens the time dialog
 * through initTimePicker; onTimeSet appends the chosen time to the saved date and writes the final
 * text. init must run first, since it sets the calendar, view and context the callbacks use.
 */
package com.cyvovio.ceming;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Html;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePicker implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    //日期对话框
    private DatePickerDialog datePickerDialog;
    //时间对话框
    private TimePickerDialog pickerDialog;
    //日期和时间选择外的样式
    Integer themeId = AlertDialog.THEME_HOLO_LIGHT;
    //一个Calendar对象
    private Calendar calendar;
    //显示日期对话框指定的Activity
    private Context context;
    //显示日期的输入框
    private TextView editText;

    /**
     * Holds the "yyyy-MM-dd" date part between onDateSet and onTimeSet, which appends the time to
     * it.
     */
    private String dt = "";

    public void init(Context context, TextView edit) {
        calendar = Calendar.getInstance();
        editText = edit;
        this.context = context;

        if (edit != null && !edit.getText().equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // If the text does not fit the pattern, the exception is ignored and the calendar
                // keeps the current time as the dialogs' starting value.
                Date date = simpleDateFormat.parse(editText.getText().toString());
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (Exception ex) {
            }
        }

        datePickerDialog = new DatePickerDialog(context, themeId, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(R.string.datepicker_title);
        datePickerDialog.setMessage(Html.fromHtml("<font color='gray'>" + context.getString(R.string.datepicker_message) + "</font>"));
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // month is 0-based, so index 2 with day 5 becomes "-03-05"; single digits get a leading
        // zero to match the "yyyy-MM-dd" pattern that init parses back.
        dt = year
                + "-"
                + (month + 1 < 10 ? ("0" + (month + 1)) : (month + 1))
                + "-"
                + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
        // Writes a complete value with a midnight time right away, so the view holds a parseable
        // date and time even if the time dialog is then dismissed.
        editText.setText( dt+ " 00:00");
        initTimePicker(context);
    }

    public void initTimePicker(Context context) {
        this.context = context;
        // true selects the 24-hour clock; the starting hour and minute come from the calendar set
        // in init.
        pickerDialog = new TimePickerDialog(context, themeId, this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        pickerDialog.setTitle(R.string.timepicker_title);
        pickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Pads each part to two digits, so hour 9 and minute 5 give "09:05" and the full text
        // matches the parse pattern in init.
        String ft = ((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay)
                + ":" + (minute < 10 ? "0" + minute : minute));
        dt = dt + " "
                + ft;
        editText.setText(dt);
    }


}
