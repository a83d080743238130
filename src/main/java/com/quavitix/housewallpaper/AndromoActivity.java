package com.quavitix.housewallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: a screen sets its content layout and its helper, and then builds
 * its content in its own onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract boolean isFlagEnabled();

	public abstract String[] getActivityClasses();

	protected abstract boolean setupHelper();

	protected abstract void setContentLayout();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		setupHelper();
	}

	/**
	 * Called by a screen once the base has set it up, before it fills in its views.
	 */
	protected void initContent() {
	}
}
