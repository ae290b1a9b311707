// Stand-in for PersianMaterialDateTimePicker (com.mohamadamin.pmtimepicker, by mohamadamin): no
// registry reachable here serves it.
// A dialog that sets an hour and a minute and calls back with them.
package com.mohamadamin.pmtimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class TimePickerDialog extends DialogFragment {
    private OnTimeSetListener listener;
    private DialogInterface.OnCancelListener onCancelListener;
    private int hour, minute;
    private boolean is24HourMode, themeDark;

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The library's dialog draws its own radial clock face; this stub shows the platform
        // TimePicker inside the layout instead, so setThemeDark here only chooses between the
        // platform's dark and light alert-dialog themes.
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        layout.picker.setIs24HourView(is24HourMode);
        layout.picker.setHour(hour);
        layout.picker.setMinute(minute);
        return new AlertDialog.Builder(getActivity(), themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(layout)
                .setPositiveButton("تایید", (dialog, which) ->
                        listener.onTimeSet(layout, layout.picker.getHour(), layout.picker.getMinute()))
                .setNegativeButton("انصراف", (dialog, which) -> dialog.cancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null)
            onCancelListener.onCancel(dialog);
    }
}
