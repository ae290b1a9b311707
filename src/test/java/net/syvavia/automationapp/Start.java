/*
 * Resolves the app's launcher intent and checks that it names Login. It then signs in against the
 * test server and checks that Main ends up with at least one fragment attached.
 */
package net.syvavia.automationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import net.syvavia.automationapp.view.activity.Main;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the replacement server on a free loopback port, then the launcher activity as the host starts it, and a sign-in. */
public class Start extends AppTest {

    @Test
    public void start() {
        // Limiting the query to this package keeps other apps' launchers out; get(0) throws if
        // nothing resolves.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals("net.syvavia.automationapp.view.activity.Login", info.activityInfo.name);
        System.out.println("server at " + server.address());

        Main main = signIn("ali", "ali123").get();
        TextView name = main.findViewById(R.id.txtNavPersonName);
        // The name view may be absent, in which case an empty string is printed instead.
        System.out.println("signed in, Main shows " + (name == null ? "" : name.getText()));
        assertTrue(main.getSupportFragmentManager().getFragments().size() > 0);
    }
}
