/*
 * Contract for title-bar buttons, title text and key-driven exit; closeapp receives the pressed
 * key code.
 */
package com.garlatec.bonglibanapp.action;

import android.view.View;

/**
 * Title-bar and exit actions every screen offers (BaseActivity implements it).
 */
public interface implo {
	void leftbtn();

	void rightbtn();

	void centertxt(String txt);

	void centertxt(View view, String txt);

	void closeapp(int keyCode);
}
