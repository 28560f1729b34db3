/*
 * Drives the app's first launch in Robolectric. The launcher NavigationActivity hands over to
 * OnboardingActivity, and tapping the get-started button there leads back to a NavigationActivity
 * that stays on its home tab. A second test shows an UpgradeDialog over the welcome fragment,
 * recreates the activity, then checks the dialog's title and that its dismiss button still starts
 * an intent. Each step idles the main looper before it reads views or started intents, because
 * fragment work and clicks post their effects there.
 */
package me.digi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.digi.app.screens.NavigationActivity;
import me.digi.app.screens.UpgradeFile;
import me.digi.app.screens.onboarding.OnboardingActivity;
import me.digi.app.screens.onboarding.OnboardingWelcomeFragment;
import me.digi.app.screens.widgets.UpgradeDialog;
import me.digi.app3.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughOnboardingToHome() {
        // Confirms Robolectric built the manifest's application class, so the screens below run
        // under it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);

        NavigationActivity launcher = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // In a fresh environment the launcher does not stay put; getNextStartedActivity takes the
        // intent it recorded off the shadow's queue.
        Intent onboarding = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        // Building from that same intent keeps any extras the launcher put on it.
        OnboardingActivity welcome = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        // Runs posted work such as fragment transactions before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View getStarted = welcome.findViewById(R.id.getStartedButton);
        assertNotNull(getStarted);
        getStarted.performClick();
        // The click's startActivity may be posted, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView tabs = navigation.findViewById(R.id.bottom_navigation);
        // The bottom bar holds four tabs and opens on the home tab.
        assertEquals(4, tabs.getMenu().size());
        assertEquals(R.id.home, tabs.getSelectedItemId());
        // Null means the home screen did not redirect again, so finishing onboarding was
        // remembered.
        assertEquals(null, shadowOf(navigation).getNextStartedActivity());
    }

    /** An upgrade dialog on the welcome screen comes back with its texts after a restart, and its buttons still work. */
    @Test
    public void upgradeDialogSurvivesTheActivityBeingRecreated() {
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        OnboardingWelcomeFragment welcome = (OnboardingWelcomeFragment) fragments.findFragmentById(R.id.onboarding_content_fragment_container);
        // recreate discards this welcome fragment instance, so the click below checks the dialog's
        // wiring after restore, not this reference.
        UpgradeDialog.Companion.newInstance(new UpgradeFile("Contact us", "support@example.com", "Please update", "Not now", "A new app"))
                .setListener(welcome).show(fragments, "UPGRADE_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();

        // Destroys and rebuilds the activity from its saved state, as on a configuration change;
        // the dialog must come back under its tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        UpgradeDialog dialog = (UpgradeDialog) controller.get().getSupportFragmentManager().findFragmentByTag("UPGRADE_DIALOG");
        // The fifth UpgradeFile value is the title, so the text survived the rebuild.
        assertEquals("A new app", ((TextView) dialog.requireView().findViewById(R.id.dialog_title)).getText().toString());
        dialog.requireView().findViewById(R.id.dismiss_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent wraps another in EXTRA_INTENT, and that inner intent's first
        // EXTRA_EMAIL recipient is the second UpgradeFile value.
        Intent mail = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
