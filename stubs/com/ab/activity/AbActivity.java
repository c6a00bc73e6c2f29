// Stand-in for the AndBase framework's AbActivity: a FragmentActivity whose setAbContentView sets the layout.
package com.ab.activity;

import android.support.v4.app.FragmentActivity;

public class AbActivity extends FragmentActivity {

	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
	}
}
