/*
 * Robolectric test of MainActivity's tab switching and its quit prompt. It checks which views are
 * shown after each tab's radio button is checked. It then presses back twice: the prompt's
 * negative button leaves the activity running and the positive one finishes it.
 */
package com.garsaria.af.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.garsaria.af.android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.device();
	}

	/** The app starts on the Home tab, myselfRB shows the Me tab, back asks to quit. */
	@Test
	public void startsOnHomeThenMeTabAndBackAsksToQuit() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View scanVerify = activity.findViewById(R.id.scanVerifyIV);
		assertTrue(scanVerify.isShown());
		// The Me tab's views are not in the hierarchy until that tab is first shown, so settingTV
		// cannot be found yet.
		assertEquals(null, activity.findViewById(R.id.settingTV));

		((RadioButton) activity.findViewById(R.id.myselfRB)).setChecked(true);
		// Idling runs the work posted by the checked change; only then do the Me tab's views
		// appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.settingTV).isShown());
		// scanVerify is the view found earlier. It may stay attached but hidden, and isShown is
		// false in either case.
		assertFalse(scanVerify.isShown());

		((RadioButton) activity.findViewById(R.id.homeRB)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scanVerify.isShown());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancelling must close the prompt without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		// A second back press is needed to open a new prompt, because the negative button
		// dismissed the first one.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
