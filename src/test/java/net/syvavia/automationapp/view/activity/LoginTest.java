/*
 * Drives the sign-in screen as a user would, using activities built by Robolectric against the
 * test server, and checks what each answer leaves behind: the activity started next, toasts and
 * dialogs, and the values kept in preferences. Every test goes through the shared base helpers
 * (signIn, launchLogin, type, waitFor, waitForStarted, idle), so typing and waiting for background
 * work follow one path. The last test clears the Globals singleton by reflection, so that only
 * preferences carry over into the next Login.
 */
package net.syvavia.automationapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.lang.reflect.Field;

import net.syvavia.automationapp.AppTest;
import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Globals.Constants.PreferencesTypes;
import net.syvavia.automationapp.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and the sign-in, from the launcher as a user would. */
public class LoginTest extends AppTest {

    @Test
    public void introOnFirstStartOnly() {
        // The first launch hands off to Intro, and the Intent that waitForStarted returns is what
        // builds that Intro.
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        Intro intro = Robolectric.buildActivity(Intro.class, waitForStarted(first, Intro.class)).setup().get();
        assertEquals(3, intro.getSlides().size());
        intro.findViewById(R.id.skip).performClick();
        assertTrue(intro.isFinishing());

        // Intro belongs to the first start only, so a second Login in the same run must queue
        // nothing to start once the main looper is idle.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signInKeepsTheTicketAndThePositions() {
        Main main = signIn("ali", "ali123").get();
        String stored = Utilities.readFromPreferences(main, PreferencesTypes.USER_TICKET);
        // The ticket is kept encrypted: its stored form is not 36 characters long, but decrypting
        // it gives exactly 36.
        assertNotEquals(36, stored.length());
        assertEquals(36, Utilities.decryptText(stored).length());
        assertEquals("ali123", Utilities.decryptText(Utilities.readFromPreferences(main, PreferencesTypes.PASSWORD)));
        // Both positions of the user are kept in the process-wide Globals in the server's order:
        // id 11 first, then 12.
        assertEquals("11", Globals.getInstance().getUsers().get(0).postId);
        assertEquals("12", Globals.getInstance().getUsers().get(1).postId);
        assertEquals(server.address(), Utilities.readFromPreferences(main, PreferencesTypes.SERVER_ADDRESS));
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        Login login = launchLogin().get();
        // The full server address is typed here so that only the password is wrong; waitFor then
        // polls until the latest toast equals the server's text.
        type(login, R.id.edt_login_automationLink, server.address());
        type(login, R.id.edt_login_userName, "ali");
        type(login, R.id.edt_login_password, "wrong");
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor("the server's message", () -> "نام کاربری یا رمز عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        // On a refused sign-in the screen stays open, starts nothing and stores no ticket.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Utilities.readFromPreferences(login, PreferencesTypes.USER_TICKET));
    }

    @Test
    public void addressWithoutHttpIsRefusedBeforeSending() {
        Login login = launchLogin().get();
        // Removes the scheme, leaving host and port only; the screen must refuse this before any
        // request is made.
        type(login, R.id.edt_login_automationLink, server.address().substring("http://".length()));
        type(login, R.id.edt_login_userName, "ali");
        type(login, R.id.edt_login_password, "ali123");
        login.findViewById(R.id.btn_login_login).performClick();
        // A single idle is enough here: nothing was sent, so there is no answer to wait for, only
        // queued main-thread work.
        idle();
        // Nothing was sent: no "connecting" progress was shown, no answer came, nothing started.
        assertEquals("آدرس سرور نا معتبر است", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Utilities.readFromPreferences(login, PreferencesTypes.USER_TICKET));
    }

    @Test
    public void olderServerWarnsAndLetsTheUserGoOn() {
        // The server reports version 1.5.0 this time, which brings up a warning dialog naming that
        // version before Main.
        server.setVersion("1.5.0");
        Login login = launchLogin().get();
        type(login, R.id.edt_login_automationLink, server.address());
        type(login, R.id.edt_login_userName, "ali");
        type(login, R.id.edt_login_password, "ali123");
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor("the version warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("1.5.0"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the negative button is the one that carries on, as the following wait for
        // Main shows.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForStarted(login, Main.class);
    }

    @Test
    public void storedTicketSignsInByItself() throws Exception {
        signIn("ali", "ali123");
        // A new start of the app: the process-wide state is gone, the preferences stay.
        Field instance = Globals.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Login login = launchLogin().get();
        waitForStarted(login, Main.class);
        // With no typing at all, both positions are back and the first one, id 11, is current.
        assertEquals(2, Globals.getInstance().getUsers().size());
        assertEquals("11", Globals.getInstance().getCurrentUserPostId());
    }
}
