/*
 * Lets the user switch a screen-check feature on or off and choose two durations, a close time and
 * a resume time, both stored in SmartScreenPrefs. onResume reloads both values into closeTime and
 * resumeTime and redraws their tip texts, so bindViews in onCreate must already have found those
 * views. Tapping the close or resume row leads to dialog 0 or 1, which preselect the stored value
 * and pass this activity to their listeners; saveCloseTime and saveResumeTime write the fields
 * back to the prefs and refresh the matching tip.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.smartscreen.business.SmartScreenManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;

public class StandbySaverActivity extends Activity {

	/**
	 * Package-visible so the dialog listeners can read and change them before the save methods
	 * run.
	 */
	protected int closeTime;
	protected int resumeTime;
	private TextView closeTimeText;
	private TextView resumeTimeText;

	private RelativeLayout closeTimeLayout;
	private RelativeLayout resumeTimeLayout;
	private View switcherLayout;

	/**
	 * Package-visible for the listeners; its initial state comes from SmartScreenManager, not from
	 * SmartScreenPrefs.
	 */
	CheckBox standbySaverCheckBox;

	private void bindViews() {

		closeTimeLayout = (RelativeLayout) this
				.findViewById(R.id.rl_standby_saver_close_time);
		this.closeTimeLayout.setOnClickListener(new StandbyShowDialogZeroListener(this));

		resumeTimeLayout = (RelativeLayout) this
				.findViewById(R.id.rl_standby_saver_resume_time);
		this.resumeTimeLayout.setOnClickListener(new StandbyShowDialogOneListener(this));

		standbySaverCheckBox = (CheckBox) this
				.findViewById(R.id.cb_standby_saver);
		this.standbySaverCheckBox.setChecked(SmartScreenManager
				.getInstance(getApplicationContext()).isScreenCheckAllowed());
		this.standbySaverCheckBox
				.setOnClickListener(new StandbyAutoSaveToggleListener(this));

		switcherLayout = (RelativeLayout) this
				.findViewById(R.id.rl_standby_saver_switcher);
		this.switcherLayout.setOnClickListener(new StandbyPerformClickListener(this));

		resumeTimeText = (TextView) this
				.findViewById(R.id.tv_standby_saver_resume_time);
		closeTimeText = (TextView) this
				.findViewById(R.id.tv_standby_saver_close_time);

	}

	/**
	 * Maps 15 to row 1 and 20 to row 2; every other value, such as 10 or 30, selects row 0.
	 */
	private int getResumeTimeIndex() {

		int index = 0;
		switch (resumeTime) {
		case 15:
			index = 1;
			break;
		case 20:
			index = 2;
			break;
		}
		return index;
	}

	/**
	 * Rows are one lower than the value: closeTime 1 selects row 0 and closeTime 3 selects row 2.
	 */
	private int getCloseTimeIndex() {
		return closeTime - 1;
	}

	/**
	 * The 1min tip string is used only when closeTime equals 1; every other value uses the 2min
	 * string, with closeTime formatted into either.
	 */
	private CharSequence getCloseTimeTip() {
		return ((closeTime == 1) ? String.format(getApplicationContext()
				.getResources().getString(
						R.string.standby_saver_close_time_1min_tip), closeTime)
				: String
						.format(getApplicationContext().getResources()
								.getString(
										R.string.standby_saver_close_time_2min_tip),
								closeTime));

	}

	private CharSequence getResumeTimeTip() {
		return String.format(getApplicationContext().getResources().getString(
				R.string.standby_saver_resume_time_tip), resumeTime);
	}

	/**
	 * Writes the field to the prefs first, then redraws the tip from the same field.
	 */
	protected void saveCloseTime() {

		SmartScreenPrefs.getInstance(getApplicationContext())
				.setTimeWhenSmartScreenCheck(closeTime);
		closeTimeText.setText(getCloseTimeTip());

	}

	protected void saveResumeTime() {

		SmartScreenPrefs.getInstance(getApplicationContext())
				.setTimeWhenSmartScreenResume(resumeTime);
		resumeTimeText.setText(getResumeTimeTip());
	}

	/**
	 * requestWindowFeature has to come before setContentView and setFeatureInt after it, or the
	 * custom title cannot be applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lock Landscape/Portrait toggle
		ScreenUtil.lockOrientation(this);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.standbysaver);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.auto_standby, TitleBarMode.OTHER);
		bindViews();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_title_dlg, null);
		TextView txTitle = (TextView) layout
				.findViewById(R.id.tv_title_dlg_name);

		switch (id) {
		case 0:
			txTitle.setText(R.string.standby_saver_close_time_title);
			dialog = builder.setCustomTitle(layout).setSingleChoiceItems(
					R.array.standby_saver_close_time, getCloseTimeIndex(),
					new StandbyModeChoiceListener(this))
					.setPositiveButton(R.string.ok,
							new StandbyDialogActionListener(this))
					.setNegativeButton(R.string.cancel,
							new StandbyEmptyDialogListener(this)).create();
			break;

		case 1:
			txTitle.setText(R.string.standby_saver_resume_time_title);
			dialog = builder.setCustomTitle(layout).setSingleChoiceItems(
					R.array.standby_saver_resume_time, getResumeTimeIndex(),
					new StandbyDurationChoiceListener(this))
					.setPositiveButton(R.string.ok,
							new StandbyDialogRefreshListener(this))
					.setNegativeButton(R.string.cancel,
							new StandbyIgnoreDialogListener(this)).create();

			break;

		}
		return dialog;
	}

	/**
	 * Id 0 returns without calling super, while every other id goes to the default handling.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:

			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	/**
	 * Reads both values before super.onResume and relies on the text views found in bindViews.
	 */
	@Override
	protected void onResume() {
		this.resumeTime = SmartScreenPrefs.getInstance(getApplicationContext())
				.getTimeWhenSmartScreenResume();
		this.closeTime = SmartScreenPrefs.getInstance(getApplicationContext())
				.getTimeWhenSmartScreenCheck();

		this.closeTimeText.setText(getCloseTimeTip());
		this.resumeTimeText.setText(getResumeTimeTip());

		super.onResume();
	}

}
