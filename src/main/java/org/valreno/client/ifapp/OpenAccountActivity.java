/*
 * Collects a name, a phone number and a QQ number for opening an account. The cancel and submit
 * listeners hold this activity, and results come back on resultHandler. A new ProgressOverlay is
 * attached when the screen is created and stored in shared AppState.loadingView, and onStop
 * detaches it.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import org.valreno.client.config.AppState;
import org.valreno.client.ui.ProgressOverlay;

public class OpenAccountActivity extends Activity {
	// UI 组件
	private Button commitButton, cancelButton;
	EditText nameEdit, phoneEdit, qqEdit;

	// 基本数据
	String name="", phone="", qq="";
	String tag = "OpenAccountActivity";

	/**
	 * Built with the object, so it exists before onCreate hands the activity to the click
	 * listeners.
	 */
	final Handler resultHandler = new OpenAccountResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_account);

		this.nameEdit = (EditText) this.findViewById(R.id.name);
		this.phoneEdit = (EditText) this.findViewById(R.id.phone_num);
		this.qqEdit = (EditText) this.findViewById(R.id.qq_num);

		// 取消按钮
		this.cancelButton = (Button) this.findViewById(R.id.cancel_btn);
		this.cancelButton
				.setOnClickListener(new OpenAccountCancelClickListener(this));
		this.commitButton = (Button) this.findViewById(R.id.commit_btn);
		this.commitButton
				.setOnClickListener(new OpenAccountSubmitClickListener(this));

		// This replaces whatever overlay AppState held before, so the shared loadingView now
		// belongs to this activity.
		AppState.loadingView = new ProgressOverlay();
		AppState.loadingView.attach(this);
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		Log.d(this.tag, this.tag + ":       OnStop..............");
		AppState.loadingView.detach(this);
		System.gc();
		super.onStop();
	}
}
