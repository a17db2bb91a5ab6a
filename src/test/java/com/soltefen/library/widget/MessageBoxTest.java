/*
 * Shows a MessageBox over a fully set-up Robolectric activity. Through the shadow of the latest
 * AlertDialog, it checks that the dialog carries the given title and message and closes on a key
 * press.
 */
package com.soltefen.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	@Test
	public void showsTitleAndMessageAndAnyKeyCancelsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MessageBox(activity, "Storage", "The card is full").show();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		assertTrue(dialog.isShowing());
		assertEquals("Storage", shadowOf(dialog).getTitle());
		assertEquals("The card is full", shadowOf(dialog).getMessage());
		// KEYCODE_A is neither the back key nor a dialog button, so the dialog closing here shows
		// that an ordinary key also dismisses it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(dialog.isShowing());
	}
}
