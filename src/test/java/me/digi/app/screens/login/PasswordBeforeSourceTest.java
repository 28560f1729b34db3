/*
 * Hosts CreatePasswordFragment in a home activity, with a service description whose security block
 * requires a password. The tests check how the passcode choice decides whether the continue button
 * is enabled and whether a sync starts. setUp marks onboarding finished and makes the device
 * report fingerprint hardware that can authenticate. Each test chooses whether the keyguard is
 * secure before open builds the page. type writes straight into the page's fields, and the checks
 * read the page right after each setText with no looper run.
 */
package me.digi.app.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import me.digi.app.BaseApplication;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.screens.auth.CreatePasswordFragment;
import me.digi.app.state.AppUser;
import me.digi.app.state.OnboardingState;
import me.digi.app.sync.JFSSyncService;
import me.digi.app3.R;

/** auth/CreatePasswordFragment: the passcode gate before connecting a source that requires one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordBeforeSourceTest {

    /**
     * The JSON goes to the fragment as a string argument; its password block has required set to
     * true and requireAfter set to "15m".
     */
    private static final String SERVICE = "{\"id\":1001,\"serviceId\":1,\"serviceGroups\":[],\"countries\":[],"
            + "\"name\":\"Facebook\",\"reference\":\"facebook\",\"security\":{\"password\":{\"required\":true,\"requireAfter\":\"15m\"}}}";

    private Application app;
    private AppUser appUser;
    private NavigationActivity home;
    private View page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OnboardingState.moveTo(app, OnboardingState.FINISHED);
        appUser = BaseApplication.component(app).appUser();
        // Fingerprint hardware together with a BiometricManager that can authenticate makes the
        // page offer "Enable fingerprint".
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    }

    @Test
    public void securedDeviceSetsPasscodeAndFingerprintThenConnects() {
        // A secure device keyguard is the case where the app passcode option is enabled; the other
        // test leaves the device unsecured and finds the option disabled.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        open();
        // Continue stays disabled until a passcode has been chosen and confirmed.
        assertFalse(page.findViewById(R.id.continueToSource).isEnabled());

        page.findViewById(R.id.appPasscode).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.createPasswordView).getVisibility());
        assertEquals("Enable fingerprint", ((TextView) page.findViewById(R.id.biometricsTitle)).getText().toString());

        type(R.id.passcode, "1234");
        type(R.id.confirmPasscode, "1235");
        // The mismatch message appears while the confirmation is being typed, and continue stays
        // disabled.
        assertEquals("Passwords don't match", ((TextView) page.findViewById(R.id.errorMessage)).getText().toString());
        assertFalse(page.findViewById(R.id.continueToSource).isEnabled());
        // Correcting the first field instead clears the mismatch.
        type(R.id.passcode, "1235");
        assertTrue(page.findViewById(R.id.continueToSource).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.errorMessage).getVisibility());
        type(R.id.passcode, "1234");
        type(R.id.confirmPasscode, "1234");
        assertTrue(page.findViewById(R.id.continueToSource).isEnabled());

        ((SwitchCompat) page.findViewById(R.id.biometricsSwitch)).setChecked(true);
        // Nothing is started before continue, so the service checked below comes from that click.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // Continue stores the passcode and the fingerprint choice, then starts JFSSyncService as a
        // service rather than an activity.
        page.findViewById(R.id.continueToSource).performClick();

        assertTrue(appUser.isPasswordSet());
        assertTrue(appUser.appUnlocked("1234"));
        assertTrue(appUser.isFingerprintEnabled());
        assertEquals(JFSSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unsecuredDeviceSendsTheUserToTheSecuritySettings() {
        open();
        // The unsecured device is the shadow's default; the app passcode option is then disabled,
        // and only the device passcode route is offered.
        assertFalse(page.findViewById(R.id.appPasscode).isEnabled());
        page.findViewById(R.id.devicePasscode).performClick();
        // That route leaves the app for the system security settings, and it saves nothing and
        // keeps continue disabled.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(page.findViewById(R.id.continueToSource).isEnabled());
        assertFalse(appUser.isPasswordSet());
    }

    private void open() {
        home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        Bundle args = new Bundle();
        args.putString("service", SERVICE);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously on top of the activity's content. The idle
        // then runs anything it posted, before requireView, which throws if no view was created.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        page = fragment.requireView();
    }

    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
