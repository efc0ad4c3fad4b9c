/*
 * Runs the main screen by loading the stored schedules into a RecyclerView, with one extra
 * Schedule placed in front. It reads the weekday picker, the enable switch and the
 * notify/start/end checkboxes from keys in RingtoneSchedulerApp.preferences, and writes those keys
 * back when the user changes them. Clicks from the screen rows, the drawer and the options menu go
 * either to AppActions or to VolumeLevelsActivity. onCreate also registers the daily
 * SchedulingService job and counts creations for the rating dialog. onResume rebuilds the list so
 * that edits made in other screens appear on return, and every preference write uses commit, which
 * finishes before the handler returns.
 */
package com.quadarel.ringtonescheduler.act;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dpro.widgets.WeekdaysPicker;
import com.google.android.material.navigation.NavigationView;
import com.quadarel.ringtonescheduler.R;
import com.quadarel.ringtonescheduler.RingtoneSchedulerApp;
import com.quadarel.ringtonescheduler.SchedulingService;
import com.quadarel.ringtonescheduler.widget.LabeledSwitch;

import listener.ScheduleClickListener;

import listener.ChangeListener;

import app.schedule.Schedule;
import app.schedule.ScheduleAdapter;

import listener.RateDialogListener;
import listener.RemindLaterListener;

import app.AppActions;

import java.util.ArrayList;

/**
 * Main screen: the schedule list, the drawer, the weekday picker and the global switches stored in
 * RingtoneSchedulerApp.preferences. It also keeps the daily job registered and counts launches for the
 * rating prompt.
 */
public class MainActivity extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * The list handed to the adapter, with index 0 holding the extra Schedule that has id -22 and
     * the rest coming from Schedule.loadAll; each onResume replaces it with a new list rather than
     * changing it.
     */
    public ArrayList<Schedule> schedules;
    public WeekdaysPicker weekdaysPicker;
    public LabeledSwitch enableSwitch;
    /**
     * These mirror the preference keys isNotify, prefStartTimeOn and prefEndTimeOn, each
     * defaulting to true when never saved.
     */
    public CheckBox notifyCheck, startCheck, endCheck;

    /**
     * Registers SchedulingService as a periodic job with job id 1, every 86400000 ms (24 hours),
     * persisted across reboots. JobScheduler replaces a scheduled job that has the same id, so
     * calling this on every onCreate keeps a single job instead of stacking copies.
     */
    public static void scheduleJob(Context context) {
        ComponentName serviceComponent = new ComponentName(context, SchedulingService.class);
        JobInfo.Builder builder = new JobInfo.Builder(1, serviceComponent);
        builder.setPeriodic(86400000);
        builder.setPersisted(true);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The status and navigation bar colours set below only take effect while this flag is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));

        setContentView(R.layout.main_activity);

        RelativeLayout viewHeader = (RelativeLayout) findViewById(R.id.viewHeader);
        if (getActionBar() != null) {
            viewHeader.setVisibility(View.GONE);
            getActionBar().hide();
        }
        viewHeader.setVisibility(View.VISIBLE);

        //Set up Options Menu
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Set up Navigation Drawer Menu
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Given the toolbar, the toggle draws the drawer icon there and opens or closes the drawer
        // on tap; the two strings are its accessibility descriptions.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(mDrawerToggle);
        // Sync the toggle with the current state of the start drawer
        mDrawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer selections arrive in onNavigationItemSelected, which reuses the options-menu
        // handling.
        navigationView.setNavigationItemSelectedListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSchedule);
        // Vertical and not reversed, so index 0, the extra entry, sits at the top.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        RelativeLayout viewRedeemer = (RelativeLayout) findViewById(R.id.viewRedeemer);
        viewRedeemer.setOnClickListener(this);

        TextView txtStartRingtone = (TextView) findViewById(R.id.txtStartRingtone);
        TextView txtEndRingtone = (TextView) findViewById(R.id.txtEndRingtone);

        RelativeLayout viewNotify = (RelativeLayout) findViewById(R.id.viewNotify);
        viewNotify.setOnClickListener(this);

        notifyCheck = (CheckBox) findViewById(R.id.chkNotify);
        // An absent key reads as true, so notifications start enabled.
        notifyCheck.setChecked(RingtoneSchedulerApp.preferences.getBoolean("isNotify", true));
        notifyCheck.setOnClickListener(this);

        weekdaysPicker = (WeekdaysPicker) findViewById(R.id.weekdays);

        startCheck = (CheckBox) findViewById(R.id.chkStart);
        endCheck = (CheckBox) findViewById(R.id.chkEnd);
        startCheck.setOnClickListener(this);
        endCheck.setOnClickListener(this);

        boolean prevStartVal = RingtoneSchedulerApp.preferences.getBoolean("prefStartTimeOn", true);
        boolean prevEndVal = RingtoneSchedulerApp.preferences.getBoolean("prefEndTimeOn", true);
        startCheck.setChecked(prevStartVal);
        endCheck.setChecked(prevEndVal);

        TextView txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        // Each time text and its header share a case in onClick, so tapping either one opens the
        // same screen.
        txtStartTime.setOnClickListener(this);
        TextView txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtEndTime.setOnClickListener(this);
        TextView txtStartTimeHeader = (TextView) findViewById(R.id.txtStartTimeHeader);
        txtStartTimeHeader.setOnClickListener(this);
        TextView txtEndTimeHeader = (TextView) findViewById(R.id.txtEndTimeHeader);
        txtEndTimeHeader.setOnClickListener(this);

        enableSwitch = (LabeledSwitch) findViewById(R.id.switchEnableApp);

        RelativeLayout viewSuggestion = (RelativeLayout) findViewById(R.id.viewSuggestion);
        viewSuggestion.setOnClickListener(this);

        RelativeLayout viewRateUs = (RelativeLayout) findViewById(R.id.viewRateUs);
        viewRateUs.setOnClickListener(this);

        RelativeLayout viewMoreApps = (RelativeLayout) findViewById(R.id.viewMoreApps);
        viewMoreApps.setOnClickListener(this);

        weekdaysPicker.setOnWeekdaysChangeListener(new ChangeListener(this));
        // Schedule.loadAll replaces the list just made, so the list kept is the loaded one.
        // Inserting the extra entry at 0 shifts the stored schedules to positions 1 through n.
        schedules = new ArrayList<Schedule>();
        schedules.clear();
        schedules = Schedule.loadAll(MainActivity.this);
        Schedule headerSchedule = new Schedule();
        headerSchedule.id = -22;
        schedules.add(0, headerSchedule);
        // The count given is the size including the extra entry; three stored schedules give 4.
        final ScheduleAdapter adapter = new ScheduleAdapter(MainActivity.this, schedules, schedules.size(), new ScheduleClickListener(this));
        recyclerView.setAdapter(adapter);

        ArrayList<Integer> array_list = new ArrayList<Integer>();
        array_list.clear();
        // Days are stored as integers joined by "~". For example, "2~4" gives [2, 4] and the
        // default selects 1 through 7. Every piece must parse as an integer, or Integer.valueOf
        // throws NumberFormatException.
        String selDays = RingtoneSchedulerApp.preferences.getString("selectedDays", "1~2~3~4~5~6~7");
        String[] daysArr = selDays.split("~");
        for (String d : daysArr) {
            array_list.add(Integer.valueOf(d));
        }
        weekdaysPicker.setSelectedDays(array_list);

        Resources resources = getResources();
        // The switch is white when off and colorPrimary when on and for its border; its stored
        // state comes from isAppEnable, which defaults to true.
        enableSwitch.setColorOff(Color.WHITE);
        enableSwitch.setColorOn(resources.getColor(R.color.colorPrimary));
        enableSwitch.setColorBorder(resources.getColor(R.color.colorPrimary));
        enableSwitch.setOnToggledListener(new ChangeListener(this));
        enableSwitch.setOn(RingtoneSchedulerApp.preferences.getBoolean("isAppEnable", true));

        // Registered on every creation; because the job id is the same each time, this replaces
        // the job instead of adding one.
        scheduleJob(getApplicationContext());
        boolean neverSelected = RingtoneSchedulerApp.preferences.getBoolean("neverSelected", false);
        boolean rated = RingtoneSchedulerApp.preferences.getBoolean("rated", false);

        // Counting runs only while both neverSelected and rated are false, and both default to
        // false.
        if (!neverSelected && !rated) {
            int rateCounter = RingtoneSchedulerApp.preferences.getInt("rateCounter", 0);
            rateCounter++;
            // Starting from 0, creations store 1, 2 and 3; the fourth gives 4 > 3, so it shows the
            // dialog and stores 1. After that the dialog shows on every third creation.
            if (rateCounter > 3) {
                // The counter resets to 1, not 0, which is why later prompts come every third
                // creation rather than every fourth.
                RingtoneSchedulerApp.preferences.edit().putInt("rateCounter", 1).commit();
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Rate App")
                        .setMessage("If you like the app, please review and rate app on playstore.")
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("Rate", new RateDialogListener(MainActivity.this))
                        .setNegativeButton("Remind me later",
                                new RemindLaterListener())
                        .show();
            } else {
                RingtoneSchedulerApp.preferences.edit().putInt("rateCounter", rateCounter).commit();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the list exactly as onCreate does and installs a new adapter instead of
        // notifying the old one.
        if (recyclerView != null) {
            schedules = new ArrayList<Schedule>();
            schedules.clear();
            schedules = Schedule.loadAll(MainActivity.this);
            Schedule headerSchedule = new Schedule();
            headerSchedule.id = -22;
            schedules.add(0, headerSchedule);
            final ScheduleAdapter adapter = new ScheduleAdapter(MainActivity.this, schedules, schedules.size(), new ScheduleClickListener(this));
            recyclerView.setAdapter(adapter);
            AppActions.refresh(getApplicationContext());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewRedeemer:
                AppActions.openStorePage("com.example.redeemerfree", MainActivity.this);
                break;
            case R.id.viewNotify:
                // Tapping the row flips the checkbox and then falls through to the chkNotify case
                // to save it. A direct tap on the checkbox has already flipped it, so that path
                // only saves.
                notifyCheck.setChecked(!notifyCheck.isChecked());
            case R.id.chkNotify:
                RingtoneSchedulerApp.preferences.edit().putBoolean("isNotify", notifyCheck.isChecked()).commit();
                break;
            case R.id.viewSuggestion:
                AppActions.sendSuggestion(MainActivity.this);
                break;
            case R.id.viewRateUs:
                AppActions.openStorePage(getPackageName(), this);
                break;
            case R.id.viewMoreApps:
                AppActions.showMoreApps(MainActivity.this);
                break;
            case R.id.chkStart:
                // A CheckBox has already toggled itself by the time onClick runs, so isChecked
                // gives the new value.
                RingtoneSchedulerApp.preferences.edit().putBoolean("prefStartTimeOn", startCheck.isChecked()).commit();
                break;
            case R.id.chkEnd:
                RingtoneSchedulerApp.preferences.edit().putBoolean("prefEndTimeOn", endCheck.isChecked()).commit();
                break;
            case R.id.txtStartTime:
            case R.id.txtStartTimeHeader:
                // The only difference between the two launches is the intent action, START or END.
                startActivity(new Intent(this, VolumeLevelsActivity.class).setAction("START"));
                break;
            case R.id.txtEndTime:
            case R.id.txtEndTimeHeader:
                startActivity(new Intent(this, VolumeLevelsActivity.class).setAction("END"));
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Drawer items go through the same id checks as the options menu, so a drawer item sharing
        // a menu id behaves the same.
        return onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuItem_Suggestion) {
            AppActions.sendSuggestion(MainActivity.this);
        } else if (id == R.id.menuItem_moreapps) {
            AppActions.showMoreApps(MainActivity.this);
        } else if (id == R.id.menuItem_RateUs) {
            AppActions.openStorePage(getPackageName(), this);
        } else if (id == R.id.menuItem_About) {
            AppActions.showAbout(MainActivity.this);
        } else {
            // Ids not matched above go to the superclass, which returns its own result; ids
            // handled above return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
