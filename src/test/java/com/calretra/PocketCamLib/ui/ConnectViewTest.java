/*
 * Robolectric tests for the connection screen: adding an address through its dialog, rejecting a
 * bad one, reusing and deleting saved entries, and opening help. Each test starts a fresh activity
 * with start() and clicks a view. It then calls enter() to fill and press a button on the newest
 * AlertDialog. Finally it checks shared preferences, the activity result or the started intent.
 * The class-wide shadow makes showDialog run Android's real code, so the dialog can be looked up
 * right after the click.
 */
package com.calretra.PocketCamLib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretra.PocketCamLib.R;
import com.calretra.PocketCamLib.model.IpInfo;
import com.calretra.PocketCamLib.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectViewTest.ShadowShowDialog.class)
public class ConnectViewTest {

	/** Runs Android's own showDialog, which creates the dialog before onPrepareDialog. */
	@Implements(Activity.class)
	public static class ShadowShowDialog extends ShadowActivity {
		/**
		 * Robolectric injects the shadowed activity here, and the reflector needs it as its
		 * target.
		 */
		@RealObject
		private Activity activity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// Goes around ShadowActivity's own showDialog, so the framework's create-then-prepare
			// order is kept.
			return reflector(ActivityReflector.class, activity).showDialog(id, args);
		}

		@ForType(Activity.class)
		interface ActivityReflector {
			@Direct
			boolean showDialog(int id, Bundle args);
		}
	}

	/**
	 * The same preferences file the app reads, so tests can seed and inspect saved addresses
	 * there.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
	}

	private ConnectView start() {
		// The help test expects this extra back as the browser intent's data.
		Intent intent = new Intent().putExtra("helpUrl", "http://help.vendor.example/connect");
		return Robolectric.buildActivity(ConnectView.class, intent).setup().get();
	}

	private AlertDialog enter(String text, int button) {
		// Takes whichever dialog was shown last, so the caller must have opened it first.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Passing null leaves the field as the dialog filled it, which is how prefilling is
		// checked.
		if (text != null) {
			((EditText) dialog.findViewById(R.id.EditTextHostIp)).setText(text);
		}
		dialog.getButton(button).performClick();
		// Runs work posted by the click, such as the toast, finish() and list updates, before the
		// caller asserts.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void addValidAddressSavesItAndReturnsIt() {
		ConnectView view = start();
		view.findViewById(R.id.ButtonAdd).performClick();
		enter("192.168.1.20", AlertDialog.BUTTON_POSITIVE);

		assertEquals("192.168.1.20", prefs().getString("lastConnectIp", null));
		IpInfo saved = IpInfo.GetIpList(prefs()).get(0);
		assertEquals("192.168.1.20", saved.Ip);
		// The timestamp must be "Last Used: " plus a date, one or more spaces, and a time, for
		// example "Last Used: 2000-01-02 03:04:05".
		assertTrue(saved.LastUsedDt.matches("Last Used: \\d{4}-\\d\\d-\\d\\d +\\d\\d:\\d\\d:\\d\\d"));
		assertTrue(view.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(view).getResultCode());
	}

	@Test
	public void malformedAddressWarnsAndSavesNothing() {
		ConnectView view = start();
		view.findViewById(R.id.ButtonAdd).performClick();
		// 256 is outside an octet's 0 to 255 range, so the address must be refused.
		enter("256.1.1.1", AlertDialog.BUTTON_POSITIVE);

		assertEquals(view.getString(R.string.alarm_edit_host_ip_error), ShadowToast.getTextOfLatestToast());
		assertTrue(IpInfo.GetIpList(prefs()).isEmpty());
		assertFalse(view.isFinishing());
	}

	@Test
	public void tappingSavedAddressFillsDialogAndDeleteRemovesIt() {
		IpInfo.SaveIpList(new java.util.ArrayList<IpInfo>(java.util.Arrays.asList(
				new IpInfo("10.0.0.5", "Last Used: a"), new IpInfo("10.0.0.6", "Last Used: b"))), prefs());
		prefs().edit().putString("lastConnectIp", "10.0.0.5").commit();
		ConnectView view = start();
		ListView list = (ListView) view.findViewById(R.id.ListViewConnection);
		// A ListView creates child rows only after measure and layout; without them getChildAt(0)
		// would be null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("10.0.0.5", ((TextView) list.getChildAt(0).findViewById(R.id.tvDescription)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);

		// The neutral button is pressed with no text entered; the asserts show the field was
		// prefilled and the tapped entry deleted.
		AlertDialog dialog = enter(null, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("10.0.0.5", ((EditText) dialog.findViewById(R.id.EditTextHostIp)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("10.0.0.6", IpInfo.GetIpList(prefs()).get(0).Ip);
		// Deleting the last-connected address leaves the key set to an empty string rather than
		// removing it.
		assertEquals("", prefs().getString("lastConnectIp", null));

		// Adding after that starts from an empty field, as a new entry.
		view.findViewById(R.id.ButtonAdd).performClick();
		// The same dialog object is reused, so its field must have been cleared for a new entry.
		assertEquals("", ((EditText) dialog.findViewById(R.id.EditTextHostIp)).getText().toString());
	}

	@Test
	public void helpOpensTheHelpUrlInABrowser() {
		ConnectView view = start();
		view.findViewById(R.id.ButtonHelp).performClick();
		Intent browser = Shadows.shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://help.vendor.example/connect", browser.getDataString());
	}
}
