/*
 * Shows a date picker in a custom layout, with OK, cancel and an optional changqiTv button, inside
 * an AlertDialog. The constructor inflates the layout and wires the buttons, but only myShow makes
 * that layout the dialog's content, so callers use myShow rather than show(). OK reports the
 * picker's year, month (0-11) and day to the OnDateSetListener and dismisses; changqiTv calls the
 * DialogListener instead. The picked date is kept across state saving under three bundle keys.
 */
package com.app.base.baseframe.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

import java.util.Calendar;
import java.util.Date;

public class MyDatePickerDialog extends AlertDialog implements    DatePicker.OnDateChangedListener {

    /**
     * Bundle keys for the picker's date in onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    private View view;

    private final DatePicker mDatePicker;
    private final OnDateSetListener mDateSetListener;

    private final Calendar mCalendar;
    private boolean mTitleNeedsUpdate = true;
    /**
     * Read only in myShow, so it must be set before that call.
     */
    private boolean showChangqi;
    private DialogListener dialogListener;
    private TextView changqiTv;
    private Date minDate;

    public interface OnDateSetListener {
        /**
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * @param context       The context the dialog is to run in.
     * @param year          The initial year of the dialog.
     * @param monthOfYear   The initial month of the dialog.
     * @param dayOfMonth    The initial day of the dialog.
     */
    public MyDatePickerDialog(Context context,
                              int theme, OnDateSetListener callBack, int year, int monthOfYear,
                              int dayOfMonth) {
        // The five-argument constructor passes a theme of 0, which selects the context's default
        // dialog theme.
        super(context,theme);
        mDateSetListener = callBack;
        mCalendar = Calendar.getInstance();

        // Inflated without a parent; it becomes the content only in myShow.
        view = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_dialog,
                null);
        view.setBackgroundColor(Color.WHITE);
        changqiTv=view.findViewById(R.id.changqiTv);

        mDatePicker = view.findViewById(R.id.datePicker);
        // Sets the initial date and registers this dialog as the picker's change listener.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);

        setButton();
    }


    public MyDatePickerDialog(Context context, OnDateSetListener callBack,
                              int year, int monthOfYear, int dayOfMonth) {
        this(context, 0,callBack, year, monthOfYear, dayOfMonth);
    }

    public void setDialogListener(DialogListener listener){
        this.dialogListener=listener;
    }

    public void setShowChangqi(boolean showChangqi) {
        this.showChangqi = showChangqi;
    }

    private void setButton( ) {

        changqiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no DialogListener set, the click does nothing, not even dismiss.
                if(dialogListener!=null){
                    dialogListener.clickChangqi();
                    dismiss();
                }
            }
        });
        ((view.findViewById(R.id.date_picker_ok))).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no date listener, OK does nothing and the dialog stays open.
                        if (mDateSetListener != null) {
                            // clearFocus ends any text entry in the picker so that a typed value
                            // is applied before the date is read.
                            mDatePicker.clearFocus();
                            mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(),
                                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                            dismiss();
                        }
                    }
                });
        ((view.findViewById(R.id.date_picker_cancle))).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() fires any cancel listener and then dismisses.
                        cancel();
                    }
                });
    }
    public void myShow( ) {

        // Applied on every call, so a change to showChangqi shows on the next myShow.
        if(showChangqi){
            changqiTv.setVisibility(View.VISIBLE);
        }else{
            changqiTv.setVisibility(View.GONE);
        }
        show();
        // setContentView runs after show() because AlertDialog installs its own layout when first
        // created during show(); set earlier, the custom view would be replaced.
        setContentView(view);
    }

    /**
     * 设置最早和最晚的时间
     */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(minDate);

        mDatePicker.setCalendarViewShown(false);//去除那个下面的日历
        mDatePicker.setMinDate(calendar.getTimeInMillis());
        Calendar maxCalendar=Calendar.getInstance();
        // The latest date is fixed at 100 years from now; minDate must not be null.
        maxCalendar.add(Calendar.YEAR,100);
        mDatePicker.setMaxDate(maxCalendar.getTimeInMillis());
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-inits the picker with the new date and keeps this dialog as its listener.
        mDatePicker.init(year, month, day, this);
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    public void updateDate(int year, int month, int day) {
        mDatePicker.updateDate(year, month, day);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The month is stored 0-11, as the picker reports it.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // Missing keys read as 0 from getInt.
        mDatePicker.init(year, month, day, this);
    }

    public interface DialogListener{
        /**
         * Called when changqiTv is clicked; the dialog then dismisses.
         */
        void clickChangqi();
    }

}
