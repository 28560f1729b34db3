/*
 * Drives the app's lock flow under Robolectric, which records the activities an activity starts
 * instead of launching them, so each test builds the next screen by hand from the intent the
 * previous one started. All tests share app and appUser from setUp, which marks onboarding
 * finished so the launcher goes to home rather than onboarding. coldStart simulates a new process:
 * it writes the APP_LAUNCH flag from whether a password is set, then checks that the launcher
 * finishes and hands over to LoginActivity. enter submits a password through the keyboard's done
 * action, error reads the field's error, and assertHomeOpensFrom follows the login screen to a
 * home that stays open on its home tab.
 */
package me.digi.app.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import hirondelle.date4j.DateTime;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import me.digi.app.BaseApplication;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.state.AppUser;
import me.digi.app.state.OnboardingState;
import me.digi.app.state.SharedPrefs;
import me.digi.app3.R;

/** The lock screen: password set in settings, cold start, wrong / empty / right password, change, 24 h. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;
    private AppUser appUser;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No password yet, so this cold start asks for none.
        assertFalse(SharedPrefs.get(app).getBoolean("APP_LAUNCH", true));
        OnboardingState.moveTo(app, OnboardingState.FINISHED);
        // The asserts below read password, biometric and last-login state from this user object,
        // and the tests also write that state here directly to skip the settings screens.
        appUser = BaseApplication.component(app).appUser();
    }

    @Test
    public void passwordFromSettingsLocksTheNextColdStart() throws Exception {
        // setup() runs create, start and resume; with no password set, the launcher starts no
        // other activity.
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Selecting the menu item runs the same listener a tap on the settings tab would, so the
        // settings screen opens.
        this.<BottomNavigationView>view(home, R.id.bottom_navigation).setSelectedItemId(R.id.settings);
        settle();
        click(home, "Create password");
        type(home, R.id.password_input1_edittext, "secret1");
        type(home, R.id.password_input2_edittext, "secret1");
        view(home, R.id.enter_button).performClick();
        // Advances the main looper clock by two seconds, so delayed posts from saving the password
        // run before the check.
        idle(2);
        assertTrue(appUser.isPasswordSet());
        // The rest of this session stays open, e.g. when the screen is recreated.
        assertFalse(Robolectric.buildActivity(NavigationActivity.class).create().get().isFinishing());

        LoginActivity login = coldStart();
        assertEquals(View.VISIBLE, view(login, R.id.enterPasswordLayout).getVisibility());

        // A wrong password both sets the field error and opens a dialog, which is dismissed so the
        // next entry's checks start clean.
        enter(login, "wrong1");
        assertEquals("Wrong password", error(login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alertFirstConfirmPassword),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty entry fails the length rule before any comparison, so the error is the length
        // message rather than "Wrong password".
        enter(login, "");
        assertEquals("Use at least 4 characters", error(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        enter(login, "secret1");
        assertHomeOpensFrom(login);
    }

    @Test
    public void changingThePasswordKeepsOnlyTheNewOne() throws Exception {
        // Stores the first password directly, so this test starts from a locked app without going
        // through settings.
        appUser.passwordSet("first1");
        NavigationActivity home = coldStartUnlocked("first1");
        this.<BottomNavigationView>view(home, R.id.bottom_navigation).setSelectedItemId(R.id.settings);
        settle();
        click(home, app.getString(R.string.settingsChangePassword));
        // Changing the password first asks for the current one: the settings click starts
        // LoginActivity, which is built from that intent.
        Intent confirm = shadowOf(home).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, confirm).setup().get();

        enter(login, "wrong1");
        assertEquals("Wrong password", error(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        enter(login, "first1");
        // Only the right current password moves on, and it moves to ChangePasswordActivity rather
        // than to home.
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        ChangePasswordActivity changer = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        type(changer, R.id.password_input1_edittext, "second2");
        type(changer, R.id.password_input2_edittext, "other22");
        view(changer, R.id.action_button).performClick();
        // The mismatch is reported on the second field's layout, and the password is not saved
        // until both fields agree.
        assertEquals("Passwords do not match", ((TextInputLayout) view(changer, R.id.password_input2_layout)).getError().toString());
        type(changer, R.id.password_input2_edittext, "second2");
        view(changer, R.id.action_button).performClick();
        idle(2);
        assertTrue(changer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(changer).getResultCode());
        // Robolectric does not route results between activities, so the changer's RESULT_OK is
        // delivered to the login screen by hand; the login screen finishes on it.
        shadowOf(login).receiveResult(change, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // The next cold start rejects the old password, which shows that only the new one is
        // stored.
        LoginActivity lock = coldStart();
        enter(lock, "first1");
        assertEquals("Wrong password", error(lock));
        ShadowDialog.getLatestDialog().dismiss();
        enter(lock, "second2");
        assertHomeOpensFrom(lock);
    }

    @Test
    public void twentyFourHoursAfterTheLastLoginItLocksAgain() throws Exception {
        appUser.passwordSet("secret1");
        coldStartUnlocked("secret1");

        // Only the last-login date changes between the two builds: at 23 hours home opens with
        // nothing started, and at 25 hours the launcher locks.
        appUser.updateUserLastLoggedInDate(hoursAgo(23));
        NavigationActivity stillOpen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertNull(shadowOf(stillOpen).getNextStartedActivity());

        appUser.updateUserLastLoggedInDate(hoursAgo(25));
        // create() is enough here, because the launcher finishes and starts LoginActivity during
        // creation.
        NavigationActivity locked = Robolectric.buildActivity(NavigationActivity.class).create().get();
        assertTrue(locked.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withFingerprintUnlockTheBiometricPromptOpensHome() throws Exception {
        appUser.passwordSet("secret1");
        appUser.enableBiometrics(AppUser.USE_FINGERPRINT);

        LoginActivity login = coldStart();
        // With fingerprint unlock enabled, the password form starts hidden and the biometric
        // prompt is used instead.
        assertEquals(View.GONE, view(login, R.id.enterPasswordLayout).getVisibility());
        // Runs the tasks due now, so a prompt session is current before the shadow ends it.
        idle(0);
        // Ending the prompt with the "Use account password" error brings the password form back.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(13, "Use account password");
        idle(1);
        assertEquals(View.VISIBLE, view(login, R.id.enterPasswordLayout).getVisibility());
        // A prompt the user cancels leaves the password form too.
        login = coldStart();
        idle(0);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled");
        idle(1);
        assertEquals(View.VISIBLE, view(login, R.id.enterPasswordLayout).getVisibility());

        login = coldStart();
        idle(0);
        // A successful authentication opens home in the same way a correct password does.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(1);
        assertHomeOpensFrom(login);
    }

    @Test
    public void createNewLibraryOnTheLockScreenStartsOver() throws Exception {
        appUser.passwordSet("secret1");
        LoginActivity login = coldStart();
        // The button's text comes from the string resource, so the tap works in any locale the
        // resources provide.
        click(login, app.getString(R.string.onboardingCreateYourLibrary));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete your downloaded data and start over?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // android.R.id.button1 is the dialog's positive button, so this confirms deleting the
        // data.
        dialog.findViewById(android.R.id.button1).performClick();

        // The restart is looked for on the application rather than on the login screen. It is
        // polled up to 50 rounds of 100 ms each, about five seconds, with the looper run after
        // each sleep.
        Intent reload = null;
        for (int i = 0; i < 50 && reload == null; i++) {
            Thread.sleep(100);
            idle(0);
            reload = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(NavigationActivity.class.getName(), reload.getComponent().getClassName());
        // Starting over clears the password and returns onboarding to its first state, so the
        // reloaded home starts onboarding.
        assertFalse(appUser.isPasswordSet());
        assertEquals(OnboardingState.NONE, OnboardingState.currentState(app));
    }

    /**
     * Goes back only by hours, so the day-overflow policy has no effect. For example, 25 hours
     * before 10:00 gives 09:00 on the previous day, in the device's default time zone.
     */
    private static DateTime hoursAgo(int hours) {
        return DateTime.now(TimeZone.getDefault()).minus(0, 0, 0, hours, 0, 0, 0, DateTime.DayOverflow.FirstDay);
    }

    /** A new process: the flag BaseApplication.onCreate sets when a password is set, then the launcher, which must hand over to the lock screen. */
    private LoginActivity coldStart() {
        // Writes the flag from the current password state, true when a password is set, instead of
        // running the application's onCreate again.
        SharedPrefs.get(app).edit().putBoolean("APP_LAUNCH", appUser.isPasswordSet()).apply();
        NavigationActivity launcher = Robolectric.buildActivity(NavigationActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        Intent lock = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is built from the launcher's own intent, so any extras that intent
        // carries reach it.
        return Robolectric.buildActivity(LoginActivity.class, lock).setup().get();
    }

    private NavigationActivity coldStartUnlocked(String password) {
        // Used by tests whose real subject comes after unlocking; it also checks that the unlock
        // itself works.
        LoginActivity login = coldStart();
        enter(login, password);
        return assertHomeOpensFrom(login);
    }

    private NavigationActivity assertHomeOpensFrom(LoginActivity login) {
        // Two seconds of looper time lets any delayed start after a correct password happen before
        // the started intent is read.
        idle(2);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertFalse(home.isFinishing());
        // A home that starts nothing and shows the home tab has not been sent back to the lock
        // screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(R.id.home, this.<BottomNavigationView>view(home, R.id.bottom_navigation).getSelectedItemId());
        return home;
    }

    private void enter(LoginActivity login, String password) {
        EditText input = view(login, R.id.password_input_edittext);
        input.setText(password);
        // Submitting through IME_ACTION_DONE reaches the field's editor-action listener, the same
        // path as the keyboard's done key.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
    }

    private String error(LoginActivity login) {
        CharSequence error = ((TextInputLayout) view(login, R.id.password_input_layout)).getError();
        // Returns null when the layout shows no error, so callers can compare it directly with
        // assertEquals.
        return error == null ? null : error.toString();
    }

    private void type(Activity activity, int id, String text) {
        this.<EditText>view(activity, id).setText(text);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        return (T) v;
    }

    private void click(Activity activity, String text) throws Exception {
        // Matches the whole text exactly, so a view showing more than the given text is not found.
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /**
     * Depth-first in child order: hidden subtrees are skipped and the first match wins.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(int seconds) {
        // Advances the looper clock by the given time, running tasks that fall due within it. Zero
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets background (io) work post its results to the main thread. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms give background threads about a second of real time, and each round
        // runs what they have posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
