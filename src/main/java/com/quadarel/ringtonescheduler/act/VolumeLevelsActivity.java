/*
 * Lets the user choose per-stream volume levels and a ringer mode for either the start-time or the
 * end-time profile, and saves each choice to the shared preferences in RingtoneSchedulerApp as
 * soon as it is made. onCreate picks the profile from the intent action and builds the seek bars
 * from AudioManager ranges. It then overwrites the bars with stored values, falling back to the
 * live stream volumes, and restores the saved mode without writing it back. Touch releases on a
 * bar and clicks on a mode button commit single keys. "Apply now" also asks RingtoneChangeService
 * to act on the chosen profile, and both apply and save close the top panel with a circular
 * animation.
 */
package com.quadarel.ringtonescheduler.act;

import android.animation.Animator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadarel.ringtonescheduler.R;
import com.quadarel.ringtonescheduler.RingtoneChangeService;
import com.quadarel.ringtonescheduler.RingtoneSchedulerApp;

import anim.RevealEndListener;

import listener.LayoutChangeListener;

/**
 * Registered as the click listener for the two action views and the three mode buttons, and as the
 * change listener for all six volume bars, so the callbacks below dispatch on the view id.
 */
public class VolumeLevelsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Level given to the ring, notification and media bars when silent or vibrate mode is chosen.
	 */
	public static final int DEFAULT_VALUE = 0;
	public ImageView appIconView;
	public TextView appNameText;
	public TextView detailText;
	/**
	 * True while editing the start-time profile; it selects the "start…" or "end…" preference keys
	 * everywhere below.
	 */
	public boolean isStartTime = true;

	public AudioManager audioManager = null;

	public TextView voiceCallLevelText;
	public TextView alarmLevelText;
	public TextView ringLevelText;
	public TextView systemLevelText;
	public TextView mediaLevelText;
	public TextView notificationLevelText;

	public RadioButton vibrateModeButton;
	public RadioButton silentModeButton;
	public RadioButton normalModeButton;

	public SeekBar voiceCallSeekBar;
	public SeekBar alarmSeekBar;
	public SeekBar ringSeekBar;
	public SeekBar systemSeekBar;
	public SeekBar mediaSeekBar;
	public SeekBar notificationSeekBar;
	/**
	 * Last level seen from any bar; -1 until a bar reports progress.
	 */
	public int selectedVolume = -1;

	public ContentValues contentValues;

	/**
	 * The max is set before the progress so the current volume is clamped against the stream's own
	 * range, not the bar's previous max.
	 */
	public final void initSeekBar(SeekBar sb, int streamId) {
		sb.setMax(audioManager.getStreamMaxVolume(streamId));
		sb.setProgress(audioManager.getStreamVolume(streamId));
	}

	/**
	 * Shows or hides the top panel with a circular reveal centred on its top edge.
	 */
	public final void revealTopView(boolean show) {
		// get the view to be hidden or shown
		View v = findViewById(R.id.viewTop);

		// figure out the maximum possible size for the reveal
		int maxRadius = (int) Math.hypot(v.getWidth(), v.getHeight());

		// find out the x,y coordinate the circle should be animated from: the view's top centre, in
		// the view's own coordinates
		int startX = v.getWidth() / 2;
		// For a 300×400 panel the centre is (150, 0), and the radius is hypot(300, 400) = 500,
		// which reaches the bottom corners.
		int startY = 0;

		// finally create and start the animation
		Animator anim;
		if (show) {
			anim = ViewAnimationUtils.createCircularReveal(v, startX, startY, 0, maxRadius);
			// The view must be visible for the growing circle to be drawn; when hiding, the
			// listener below receives the view once the shrinking animation ends.
			v.setVisibility(View.VISIBLE);
		} else {
			anim = ViewAnimationUtils.createCircularReveal(v, startX, startY, maxRadius, 0);
			anim.addListener(new RevealEndListener(this, v));
		}
		// Both directions run for 400 ms.
		anim.setDuration(400);
		anim.start();
	}

	/**
	 * Checks exactly one of the three mode buttons. When hasLoaded is false it stores the mode as
	 * 1 (normal), 2 (silent) or 3 (vibrate) under the current profile's key; hasLoaded is true
	 * when restoring from preferences, so a restore does not rewrite the same value.
	 */
	public final void selectMode(int modeId, boolean hasLoaded) {
		contentValues.clear();
		SharedPreferences.Editor editor;
		switch (modeId) {

		case R.id.rdModeNormal:
			normalModeButton.setChecked(true);
			silentModeButton.setChecked(false);
			vibrateModeButton.setChecked(false);

			if (!hasLoaded)
				if (this.isStartTime) {
					editor = RingtoneSchedulerApp.preferences.edit().putInt("startModeSelected", 1);
					editor.commit();
				} else {
					editor = RingtoneSchedulerApp.preferences.edit().putInt("endModeSelected", 1);
					editor.commit();
				}

			break;
		case R.id.rdModeSilent:
			silentModeButton.setChecked(true);
			normalModeButton.setChecked(false);
			vibrateModeButton.setChecked(false);

			// Only the bars and their labels change here. The volume keys are written only in
			// onStopTrackingTouch, and a programmatic setProgress does not fire that callback.
			notificationSeekBar.setProgress(DEFAULT_VALUE);
			ringSeekBar.setProgress(DEFAULT_VALUE);
			mediaSeekBar.setProgress(DEFAULT_VALUE);

			if (!hasLoaded)
				if (this.isStartTime) {
					editor = RingtoneSchedulerApp.preferences.edit().putInt("startModeSelected", 2);
					editor.commit();
				} else {
					editor = RingtoneSchedulerApp.preferences.edit().putInt("endModeSelected", 2);
					editor.commit();
				}
			break;
		case R.id.rdModeVibrate:
			vibrateModeButton.setChecked(true);
			silentModeButton.setChecked(false);
			normalModeButton.setChecked(false);

			notificationSeekBar.setProgress(DEFAULT_VALUE);
			ringSeekBar.setProgress(DEFAULT_VALUE);
			mediaSeekBar.setProgress(DEFAULT_VALUE);

			if (!hasLoaded)
				if (this.isStartTime) {
					editor = RingtoneSchedulerApp.preferences.edit().putInt("startModeSelected", 3);
					editor.commit();
				} else {
					editor = RingtoneSchedulerApp.preferences.edit().putInt("endModeSelected", 3);
					editor.commit();
				}
			break;

		default:
			break;
		}

		// Refreshes every label because the bars may have been moved from code, and
		// onProgressChanged does not update the labels.
		alarmLevelText.setText("" + alarmSeekBar.getProgress());
		mediaLevelText.setText("" + mediaSeekBar.getProgress());
		ringLevelText.setText("" + ringSeekBar.getProgress());
		systemLevelText.setText("" + systemSeekBar.getProgress());
		voiceCallLevelText.setText("" + voiceCallSeekBar.getProgress());
		notificationLevelText.setText("" + notificationSeekBar.getProgress());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.volume_level_activity);

		View v = findViewById(R.id.viewTop);
		v.addOnLayoutChangeListener(new LayoutChangeListener(this));

		v = findViewById(R.id.viewApplyNow);
		v.setOnClickListener(this);

		detailText = (TextView) findViewById(R.id.txtDetail);
		detailText.setVisibility(View.GONE);

		// The audio manager has to exist before initSeekBar runs and before the preference
		// defaults below read live stream volumes.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		contentValues = new ContentValues();

		ringLevelText = (TextView) findViewById(R.id.txtRingLevelPreview);
		ringSeekBar = (SeekBar) findViewById(R.id.seekbarRing);
		ringSeekBar.setOnSeekBarChangeListener(this);

		systemLevelText = (TextView) findViewById(R.id.txtSystemLevelPreview);
		systemSeekBar = (SeekBar) findViewById(R.id.seekbarSystem);
		systemSeekBar.setOnSeekBarChangeListener(this);

		voiceCallLevelText = (TextView) findViewById(R.id.txtVoiceCallLevelPreview);
		voiceCallSeekBar = (SeekBar) findViewById(R.id.seekbarVoiceCall);
		voiceCallSeekBar.setOnSeekBarChangeListener(this);

		
		normalModeButton = (RadioButton) findViewById(R.id.rdModeNormal);
		normalModeButton.setOnClickListener(this);

		silentModeButton = (RadioButton) findViewById(R.id.rdModeSilent);
		silentModeButton.setOnClickListener(this);

		vibrateModeButton = (RadioButton) findViewById(R.id.rdModeVibrate);
		vibrateModeButton.setOnClickListener(this);

		
		mediaLevelText = (TextView) findViewById(R.id.txtMediaLevelPreview);
		mediaSeekBar = (SeekBar) findViewById(R.id.seekbarMedia);
		mediaSeekBar.setOnSeekBarChangeListener(this);

		notificationLevelText = (TextView) findViewById(R.id.txtNotificationLevelPreview);
		notificationSeekBar = (SeekBar) findViewById(R.id.seekbarNotification);
		notificationSeekBar.setOnSeekBarChangeListener(this);

		alarmLevelText = (TextView) findViewById(R.id.txtAlarmLevelPreview);
		alarmSeekBar = (SeekBar) findViewById(R.id.seekbarAlarm);
		alarmSeekBar.setOnSeekBarChangeListener(this);

		// Each bar gets its stream's range and current level first, so the stored values applied
		// later are clamped to a valid range.
		this.initSeekBar(alarmSeekBar, AudioManager.STREAM_ALARM);
		this.initSeekBar(mediaSeekBar, AudioManager.STREAM_MUSIC);
		this.initSeekBar(ringSeekBar, AudioManager.STREAM_RING);
		this.initSeekBar(systemSeekBar, AudioManager.STREAM_SYSTEM);
		this.initSeekBar(voiceCallSeekBar, AudioManager.STREAM_VOICE_CALL);
		this.initSeekBar(notificationSeekBar, AudioManager.STREAM_NOTIFICATION);

		// This first label pass shows the live device levels; the pass after the preference reads
		// replaces them with the profile's levels.
		alarmLevelText.setText("" + alarmSeekBar.getProgress());
		mediaLevelText.setText("" + mediaSeekBar.getProgress());
		ringLevelText.setText("" + ringSeekBar.getProgress());
		systemLevelText.setText("" + systemSeekBar.getProgress());
		voiceCallLevelText.setText("" + voiceCallSeekBar.getProgress());
		notificationLevelText.setText("" + notificationSeekBar.getProgress());

		v = findViewById(R.id.viewSave);
		v.setOnClickListener(this);

		appIconView = (ImageView) findViewById(R.id.imgAppIcon);
		appNameText = (TextView) findViewById(R.id.txtAppName);

		isStartTime = true;
		// Only an action equal to "START", ignoring case, keeps the start profile; any other
		// action switches every key to the "end…" set.
		if (getIntent() != null && !getIntent().getAction().equalsIgnoreCase("START")) {
			isStartTime = false;
		}

		appNameText.setText("Volume Setting");
		appIconView.setImageResource(R.mipmap.ic_launcher);

		
		
		this.detailText.setVisibility(View.VISIBLE);
		if (isStartTime) {
			this.detailText.setText("Volume settings for start time");
			// Each stored level falls back to the stream's current volume when the key is absent.
			// The alarm key differs in case between the start and end profiles, and every writer
			// must use exactly these key strings.
			alarmSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("startVolumeALARM", audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
			mediaSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("startVolumeMedia", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
			ringSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("startVolumeRing", audioManager.getStreamVolume(AudioManager.STREAM_RING)));
			systemSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("startVolumeSystem", audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
			voiceCallSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("startVolumeVoiceCall", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
			notificationSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("startVolumeNotification", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
		} else {
			this.detailText.setText("Volume settings for end time");
			alarmSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("endVolumeAlarm", audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
			mediaSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("endVolumeMedia", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
			ringSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("endVolumeRing", audioManager.getStreamVolume(AudioManager.STREAM_RING)));
			systemSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("endVolumeSystem", audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
			voiceCallSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("endVolumeVoiceCall", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
			notificationSeekBar.setProgress(RingtoneSchedulerApp.preferences.getInt("endVolumeNotification", audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
		}

		alarmLevelText.setText("" + alarmSeekBar.getProgress());
		mediaLevelText.setText("" + mediaSeekBar.getProgress());
		ringLevelText.setText("" + ringSeekBar.getProgress());
		systemLevelText.setText("" + systemSeekBar.getProgress());
		voiceCallLevelText.setText("" + voiceCallSeekBar.getProgress());
		notificationLevelText.setText("" + notificationSeekBar.getProgress());
		
		// A stored mode of 0 (unset) or any value outside 1–3 leaves all three mode buttons
		// unchecked.
		if (isStartTime) {

			if (RingtoneSchedulerApp.preferences.getInt("startModeSelected", 0) == 1) {
				this.selectMode(R.id.rdModeNormal, true);
			} else if (RingtoneSchedulerApp.preferences.getInt("startModeSelected", 0) == 2) {
				this.selectMode(R.id.rdModeSilent, true);
			} else if (RingtoneSchedulerApp.preferences.getInt("startModeSelected", 0) == 3) {
				this.selectMode(R.id.rdModeVibrate, true);
			}
		} else {

			if (RingtoneSchedulerApp.preferences.getInt("endModeSelected", 0) == 1) {
				this.selectMode(R.id.rdModeNormal, true);
			} else if (RingtoneSchedulerApp.preferences.getInt("endModeSelected", 0) == 2) {
				this.selectMode(R.id.rdModeSilent, true);
			} else if (RingtoneSchedulerApp.preferences.getInt("endModeSelected", 0) == 3) {
				this.selectMode(R.id.rdModeVibrate, true);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts the service with an action that names the profile being edited; from Android O
		// on, a background start has to go through startForegroundService.
		case R.id.viewApplyNow:
			Intent serviceIntent = new Intent(this, RingtoneChangeService.class);
			serviceIntent.setAction(isStartTime ? "actionOnTime" : "actionOffTime");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ContextCompat.startForegroundService(this, serviceIntent);
			} else {
				startService(serviceIntent);
			}
			// falls through: applying also closes the panel
		case R.id.viewSave:
			// Levels and mode are committed the moment they change, so saving only needs to close
			// the panel.
			revealTopView(false);
			break;

		case R.id.rdModeNormal:
		case R.id.rdModeSilent:
		case R.id.rdModeVibrate:
			// Passes false so that a user's choice of mode is persisted.
			this.selectMode(v.getId(), false);
			break;
		}

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Fires for both touch and programmatic changes; it records the level only, and nothing is
		// stored here.
		selectedVolume = progress;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Persists the released bar's level under the current profile's key and updates its label.
		// Each putInt is its own synchronous commit on the main thread.
		contentValues.clear();
		selectedVolume = seekBar.getProgress();

		switch (seekBar.getId()) {
		case R.id.seekbarRing:

			// Moving the ring bar implies audible ringing, so normal mode is checked and stored as
			// 1.
			normalModeButton.setChecked(true);
			vibrateModeButton.setChecked(false);
			silentModeButton.setChecked(false);

			if (isStartTime) {
				RingtoneSchedulerApp.preferences.edit().putInt("startModeSelected", 1).commit();
				RingtoneSchedulerApp.preferences.edit().putInt("startVolumeRing", selectedVolume).commit();
			} else {
				RingtoneSchedulerApp.preferences.edit().putInt("endModeSelected", 1).commit();
				RingtoneSchedulerApp.preferences.edit().putInt("endVolumeRing", selectedVolume).commit();
			}

			ringLevelText.setText("" + selectedVolume);
			break;

		case R.id.seekbarMedia:
			if (isStartTime) {
				// Media and notification changes also store mode 1 but leave the radio buttons as
				// they are; the alarm, voice-call and system bars do not touch the mode at all.
				RingtoneSchedulerApp.preferences.edit().putInt("startModeSelected", 1).commit();
				RingtoneSchedulerApp.preferences.edit().putInt("startVolumeMedia", selectedVolume).commit();
			} else {
				RingtoneSchedulerApp.preferences.edit().putInt("endModeSelected", 1).commit();
				RingtoneSchedulerApp.preferences.edit().putInt("endVolumeMedia", selectedVolume).commit();
			}
			mediaLevelText.setText("" + selectedVolume);
			break;
		case R.id.seekbarNotification:
			if (isStartTime) {
				RingtoneSchedulerApp.preferences.edit().putInt("startModeSelected", 1).commit();
				RingtoneSchedulerApp.preferences.edit().putInt("startVolumeNotification", selectedVolume).commit();
			} else {
				RingtoneSchedulerApp.preferences.edit().putInt("endModeSelected", 1).commit();
				RingtoneSchedulerApp.preferences.edit().putInt("endVolumeNotification", selectedVolume).commit();
			}
			notificationLevelText.setText("" + selectedVolume);
			break;
		
		case R.id.seekbarAlarm:
			if (isStartTime) {
				// The upper-case "ALARM" here matches the key read in onCreate for the start
				// profile.
				RingtoneSchedulerApp.preferences.edit().putInt("startVolumeALARM", selectedVolume).commit();
			} else {
				RingtoneSchedulerApp.preferences.edit().putInt("endVolumeAlarm", selectedVolume).commit();
			}
			alarmLevelText.setText("" + selectedVolume);
			break;

		case R.id.seekbarVoiceCall:
			if (isStartTime) {
				RingtoneSchedulerApp.preferences.edit().putInt("startVolumeVoiceCall", selectedVolume).commit();
			} else {
				RingtoneSchedulerApp.preferences.edit().putInt("endVolumeVoiceCall", selectedVolume).commit();
			}
			voiceCallLevelText.setText("" + selectedVolume);
			break;

		case R.id.seekbarSystem:
			if (isStartTime) {
				RingtoneSchedulerApp.preferences.edit().putInt("startVolumeSystem", selectedVolume).commit();
			} else {
				RingtoneSchedulerApp.preferences.edit().putInt("endVolumeSystem", selectedVolume).commit();
			}
			systemLevelText.setText("" + selectedVolume);
			break;

		}
	}
}
