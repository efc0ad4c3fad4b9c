/*
 * Stand-in for the outside weekday picker widget (com.dpro.widgets), which no reachable registry
 * serves: written from this app's calls only. A row of seven day toggles, Sunday 1 to Saturday 7 as
 * Calendar numbers.
 */
package com.dpro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekdaysPicker extends LinearLayout implements View.OnClickListener {

    public interface OnWeekdaysChangeListener {
        void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays);
    }

    private OnWeekdaysChangeListener listener;

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // the day's initial, on and off
            String name = names[day].substring(0, 1);
            ToggleButton toggle = new ToggleButton(context);
            toggle.setText(name);
            toggle.setTextOn(name);
            toggle.setTextOff(name);
            toggle.setTag(day);
            toggle.setOnClickListener(this);
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnWeekdaysChangeListener(OnWeekdaysChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedDays(List<Integer> days) {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton toggle = (ToggleButton) getChildAt(i);
            toggle.setChecked(days.contains(toggle.getTag()));
        }
    }

    /** A tap has already flipped the toggle. */
    @Override
    public void onClick(View toggle) {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((ToggleButton) getChildAt(i)).isChecked()) {
                selected.add((Integer) getChildAt(i).getTag());
            }
        }
        if (listener != null) {
            listener.onChange(this, (Integer) toggle.getTag(), selected);
        }
    }
}
