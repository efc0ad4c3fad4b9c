/*
 * Writes each weekday-picker and switch change from MainActivity straight to
 * RingtoneSchedulerApp.preferences. RingtoneChangeService reads these same keys when a schedule's
 * alarm fires.
 */
package listener;

import android.text.TextUtils;
import android.view.View;

import com.dpro.widgets.WeekdaysPicker;
import com.quadarel.ringtonescheduler.RingtoneSchedulerApp;
import com.quadarel.ringtonescheduler.act.MainActivity;
import com.quadarel.ringtonescheduler.widget.LabeledSwitch;

import java.util.List;

/**
 * Stores the main screen's weekday picker and on/off switch in the forms MainActivity reads: the
 * selected days joined by "~" as "selectedDays", the switch as "isAppEnable".
 */
public final class ChangeListener implements WeekdaysPicker.OnWeekdaysChangeListener, LabeledSwitch.OnToggledListener {

    public final MainActivity activity;

    public ChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays) {
        // Days [2, 4] become "2~4". commit writes synchronously, so the value is stored before the
        // call returns.
        RingtoneSchedulerApp.preferences.edit().putString("selectedDays", TextUtils.join("~", selectedDays)).commit();
    }

    @Override
    public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
        // When the switch is off, changeRingtone returns without changing the ringtone, while the
        // alarms stay armed.
        RingtoneSchedulerApp.preferences.edit().putBoolean("isAppEnable", isOn).commit();
    }
}
