/*
 * Starts the app from the launcher intent the way a launcher would, then follows each activity's
 * next started intent until one starts nothing. It keeps the last activity that is not finishing
 * as the screen shown. It prints whether the gallery and thumbnail folders exist, then prints that
 * screen's view tree with indentation and any TextView text.
 */
package com.soltefen.kjstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the app under Robolectric from the manifest's
 * launcher activity, as a launcher would, follows the activities it starts and prints the screen
 * that ends up showing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity that the manifest declares for this package.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity shown = null;
		while (intent != null) {
			// Each intent names its activity class explicitly, and that class is loaded and built
			// with the intent it was started with.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("started " + type.getName() + (activity.isFinishing() ? ", finished" : ""));
			// Activities that finish during creation, such as MainActivity, which forwards to the
			// home screen, are not kept as the screen shown.
			if (!activity.isFinishing()) {
				shown = activity;
			}
			// Only the next started intent is followed, so a second start from the same activity
			// is not visited.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("gallery folder " + GlobalConstant.galleryPath + " exists: "
				+ new File(GlobalConstant.galleryPath).isDirectory());
		System.out.println("thumbnails folder " + GlobalConstant.thumbnailsPath + " exists: "
				+ new File(GlobalConstant.thumbnailsPath).isDirectory());
		System.out.println("screen showing: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// Depth-first printing, adding two spaces of indent per level, with the text only for
		// TextViews.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
