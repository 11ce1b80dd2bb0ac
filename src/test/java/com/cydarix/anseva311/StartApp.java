/*
 * Prints one header line with the launcher activity's class name and title. It then prints one
 * line per view under the content root, each indented two spaces deeper than its parent, with the
 * text and hint for text views.
 */
package com.cydarix.anseva311;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host's part for the README's start command (not run by `mvn test`): opens the launcher
// screen that the manifest names under Robolectric and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the test would then stop here with a NullPointerException.
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        // The class is loaded by the name found at run time; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Activity activity = Robolectric.setupActivity(Class.forName(launcher).asSubclass(Activity.class));
        System.out.println(launcher + ": " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    static void print(View view, String indent) {
        // An unset hint prints as null. Buttons and EditTexts are TextViews too, so they also get
        // a text and hint.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\" hint: " + ((TextView) view).getHint() : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
