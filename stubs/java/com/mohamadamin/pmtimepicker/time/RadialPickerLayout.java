// Stand-in for PersianMaterialDateTimePicker (com.mohamadamin.pmtimepicker, by mohamadamin): no
// registry reachable here serves it.
// The picker part of the dialog: here a plain view holding the platform's TimePicker.
package com.mohamadamin.pmtimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends FrameLayout {
    final TimePicker picker;

    public RadialPickerLayout(Context context) {
        super(context);
        picker = new TimePicker(context);
        addView(picker);
    }
}
