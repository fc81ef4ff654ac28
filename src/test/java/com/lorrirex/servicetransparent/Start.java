/*
 * Starts the stub back end, runs the nested Robolectric test through JUnitCore, stops the server
 * whatever happens, then prints every failure's trace and exits with 0 or 1. The test finds the
 * app's launcher activity through the package manager and brings it up with Robolectric. It then
 * calls AppTestBase.settle and prints the activity's simple name, followed by the text of each
 * shown, non-empty TextView in its window, depth-first.
 */
package com.lorrirex.servicetransparent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the back-end replacement from stubs/ and the app under Robolectric, opened from
 * the manifest's launcher intent; prints what the first screen shows.
 */
public class Start
{
	public static void main(String[] args) throws Exception
	{
		BackendServer server = BackendServer.start();
		Result result;
		try
		{
			// The finally block stops the server even when run throws, so port 8001 is released
			// before the JVM exits.
			result = new JUnitCore().run(Launcher.class);
		}
		finally
		{
			server.stop();
		}
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// Exit code 1 when any test failed, so a calling script can detect it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launcher
	{
		@Test
		public void launch() throws Exception
		{
			android.content.Context context = RuntimeEnvironment.getApplication();
			// setPackage limits resolution to this app's own activities; if none has a
			// MAIN/LAUNCHER filter, resolveActivity returns null and the next line throws.
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
			ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
			Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// setup() takes the activity through create, start, postCreate, resume and visible, so
			// the window's views are attached before printing.
			Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
			//let the update check at start finish
			AppTestBase.settle();
			System.out.println("== " + activity.getClass().getSimpleName() + " ==");
			print(activity.getWindow().getDecorView());
		}

		private static void print(View view)
		{
			// isShown is false when the view or any ancestor is not visible, so a hidden container
			// skips its whole subtree.
			if(!view.isShown())
				return;
			// Buttons extend TextView, so their labels print too; empty texts are skipped.
			if(view instanceof TextView && ((TextView) view).getText().length() > 0)
				System.out.println(((TextView) view).getText());
			if(view instanceof ViewGroup)
				for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					print(((ViewGroup) view).getChildAt(i));
		}
	}
}
