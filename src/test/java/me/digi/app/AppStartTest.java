package me.digi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.digi.app.screens.NavigationActivity;
import me.digi.app.screens.onboarding.OnboardingActivity;
import me.digi.app3.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughOnboardingToHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);

        NavigationActivity launcher = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Intent onboarding = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        OnboardingActivity welcome = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View getStarted = welcome.findViewById(R.id.getStartedButton);
        assertNotNull(getStarted);
        getStarted.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView tabs = navigation.findViewById(R.id.bottom_navigation);
        assertEquals(4, tabs.getMenu().size());
        assertEquals(R.id.home, tabs.getSelectedItemId());
        assertEquals(null, shadowOf(navigation).getNextStartedActivity());
    }
}
