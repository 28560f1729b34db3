/*
 * Robolectric tests that drive the home screen and JFSSyncService against a BackendServer. Each
 * test starts the server from files in stubs/backend with a data folder from a TemporaryFolder,
 * and stopServer stops it afterwards. A test marks onboarding finished and opens
 * NavigationActivity. It then reads the add-source lists, presses a source's Add or calls
 * JFSSyncService.startSyncProcess, and runs the started service through a ServiceController until
 * it stops itself. Results are read back from the app's greenDAO accounts, content items and
 * tiles, from the folders the server writes under its data folder, and from the latest dialog.
 * waitFor polls with the main looper idled between checks, because queued main-looper work runs
 * only when idled.
 */
package me.digi.app.remote_access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.BackendServer;
import com.squareup.picasso.PicassoProvider;
import me.digi.app.BaseApplication;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.ContentItemDao;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.state.OnboardingState;
import me.digi.app.sync.JFSSyncService;
import me.digi.app3.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The add-source list and the connect flow (JFSSyncService) against the backend stand-in on
 * https://localhost:8443 (argon_api_url), trusted through the run's javax.net.ssl.trustStore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackendConnectTest {

    /**
     * Holds the server's fixture files; one test copies some of them into a new folder to start a
     * server with a different key.
     */
    private static final Path HOME = Paths.get("stubs/backend");
    /**
     * Account ids the sync stores for the two sample sources, compared as they stand with the
     * database rows.
     */
    private static final String FACEBOOK = "1_10150000000001";
    private static final String FITBIT = "18_7QX2LM";

    /**
     * Gives each test fresh server data folders, removed after the test, so libraries written in
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @After
    public void stopServer() {
        // Null when a test failed before starting the server.
        if (server != null) server.stop();
    }

    private BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private DatabaseHelper db() {
        return app().getDatabaseHelper();
    }

    /**
     * Moves onboarding to FINISHED before the activity is built, so that state is already in place
     * when NavigationActivity is created.
     */
    private NavigationActivity homeScreen() {
        OnboardingState.moveTo(app(), OnboardingState.FINISHED);
        // Picasso gets its context from its provider, which the manifest declares.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /**
     * Checks done, then asserts the 60-second deadline has not passed, idles the main looper so
     * posted callbacks run, and sleeps 50 ms before checking again. A condition that turns true on
     * the third check returns after about 100 ms of sleeping. The last idle runs anything posted
     * as the awaited work finished.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one JFSSyncService start as NavigationActivity.authorizeService does, until it stops itself. */
    private void connect(NavigationActivity activity, String name, String sourceId, String group) throws InterruptedException {
        // Robolectric only records the start, so the service is built and given one start command
        // here, and the test waits until it calls stopSelf.
        JFSSyncService.startSyncProcess(app(), activity, name, sourceId, group, true, false, null, true);
        ServiceController<JFSSyncService> service = Robolectric.buildService(JFSSyncService.class).create().startCommand(0, 1);
        waitFor(name + " sync", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Counted in the database by a greenDAO count query, without loading the rows.
     */
    private long contentItems(String accountId) {
        return db().getDaoSession().getContentItemDao().queryBuilder()
                .where(ContentItemDao.Properties.AccountId.eq(accountId)).count();
    }

    /**
     * A TreeSet compares by content with Set.of and prints in a stable order when an assertion
     * fails.
     */
    private Set<String> accountIds() {
        return db().getAccountHelper().all().stream().map(Account::getId).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Counts the entries directly under the server's data folder, each of which the tests treat as
     * one library.
     */
    private long libraries(Path data) throws Exception {
        try (Stream<Path> libraries = Files.list(data)) {
            return libraries.count();
        }
    }

    /** The source rows that a list of the add-source tab shows, once it has loaded. */
    private static Set<String> sourcesShown(View screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.results);
        waitFor("the sources", () -> list.getChildCount() > 0);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.add) != null) names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The sample-data list, opened from the add-source tab as the user does. */
    private static View sampleSources(NavigationActivity activity) {
        activity.goToAddSourcesFragment();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.trySampleData).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("addSampleDataSourcesFragment").requireView();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void addSourceListShowsApprovedAndroidSourcesAndSampleOnes() throws Exception {
        server = BackendServer.start(HOME, 8443, folder.newFolder().toPath());
        NavigationActivity activity = homeScreen();
        activity.goToAddSourcesFragment();
        shadowOf(Looper.getMainLooper()).idle();

        // The same set is expected in both the add-source list and the sample-data list.
        Set<String> approved = new TreeSet<>(List.of("Bank Transactions", "Facebook", "Fitbit", "Garmin", "NL Medical Record",
                "Spotify", "Twitter", "UK - England GP Records", "YouTube"));
        assertEquals(approved, sourcesShown(activity.findViewById(R.id.root_container)));
        assertEquals(approved, sourcesShown(sampleSources(activity)));
    }

    @Test
    public void sampleSourcesImportIntoOneLibrary() throws Exception {
        Path data = folder.newFolder().toPath();
        server = BackendServer.start(HOME, 8443, data);
        NavigationActivity activity = homeScreen();

        // Facebook's "Add" in the sample-data list starts the sync service.
        RecyclerView list = sampleSources(activity).findViewById(R.id.results);
        // It waits for at least two rows because it reads the row at index 1.
        waitFor("the sources", () -> list.getChildCount() > 1);
        View facebook = list.getChildAt(1);
        assertEquals("Facebook", ((TextView) facebook.findViewById(R.id.name)).getText().toString());
        facebook.findViewById(R.id.add).performClick();
        // The intent the Add click recorded is handed to buildService, so the service receives the
        // same extras the app sent.
        Intent started = shadowOf(app()).getNextStartedService();
        ServiceController<JFSSyncService> service = Robolectric.buildService(JFSSyncService.class, started).create().startCommand(0, 1);
        waitFor("Facebook sync", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(Set.of(FACEBOOK), accountIds());
        // Items can land after the service has stopped, hence a separate wait.
        waitFor("Facebook items", () -> contentItems(FACEBOOK) > 0);
        assertTrue(app().getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE).getBoolean("UserExists", false));
        // Kept to check later that adding the second source leaves this account's source
        // unchanged.
        String facebookSource = db().getAccountHelper().queryById(FACEBOOK).getServiceId();

        connect(activity, "Fitbit", "1005", "fitness");
        assertEquals(Set.of(FACEBOOK, FITBIT), accountIds());
        // Each account keeps the source it was added from.
        assertEquals(facebookSource, db().getAccountHelper().queryById(FACEBOOK).getServiceId());
        assertEquals("1005", db().getAccountHelper().queryById(FITBIT).getServiceId());
        waitFor("Fitbit items", () -> contentItems(FITBIT) > 0);
        // Both accounts share a single library folder on the server.
        assertEquals(1, libraries(data));
    }

    /** Pulls the list down past the refresh threshold and lets go, as a finger does. */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1500; y += 50) {
            MotionEvent move = MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y - 50, 0);
            move.addBatch(t + y, 100, y, 1, 1, 0);
            list.dispatchTouchEvent(move);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    /** Taps the shown text as a finger does, on whatever lies over it. */
    private static boolean click(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void runStartedSync() throws InterruptedException {
        // Takes the intent of the next recorded service start, so earlier starts must be cleared
        // or consumed first.
        Intent started = shadowOf(app()).getNextStartedService();
        ServiceController<JFSSyncService> service = Robolectric.buildService(JFSSyncService.class, started).create().startCommand(0, 1);
        waitFor("the sync", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    private Boolean facebookNeedsReauth() {
        // Reads the first account, so it relies on the test having connected only one.
        Account account = db().getAccountHelper().all().get(0);
        return db().getTileHelper().getAccountTile(account).getDetails().reauthRequired;
    }

    @Test
    public void expiredAuthorizationShowsOnResyncAndIsRenewedFromItsTile() throws Exception {
        Path data = folder.newFolder().toPath();
        server = BackendServer.start(HOME, 8443, data);
        NavigationActivity activity = homeScreen();
        connect(activity, "Facebook", "1001", "social");

        // Ninety days on, the source's authorization has run out; pull to refresh resyncs.
        try (Stream<Path> libraries = Files.list(data)) {
            Path library = libraries.findFirst().get().resolve("library.json");
            // Every authorizedAt in the library file becomes 0, the epoch, so on the next sync the
            // stored authorization looks long expired.
            Files.writeString(library, Files.readString(library).replaceAll("\"authorizedAt\":\\d+", "\"authorizedAt\":0"));
        }
        // Clears the start recorded by connect, so runStartedSync picks up the one the pull to
        // refresh triggers.
        shadowOf(app()).clearStartedServices();
        pullDown(activity.findViewById(R.id.category_list));
        runStartedSync();
        // The result is a boxed Boolean, so a null also fails this check.
        assertEquals(true, facebookNeedsReauth());

        // Its tile in the category's list renews it.
        assertTrue(click(activity.getWindow().getDecorView(), "Social"));
        assertTrue(click(activity.findViewById(R.id.content_grid), "Facebook"));
        runStartedSync();
        assertEquals(false, facebookNeedsReauth());
    }

    @Test
    public void unknownSourceShowsTheConnectError() throws Exception {
        Path data = folder.newFolder().toPath();
        server = BackendServer.start(HOME, 8443, data);

        // The test treats 9999 as a source id the server does not know.
        connect(homeScreen(), "Nothing", "9999", "social");

        assertEquals("Something went wrong during the request or it was cancelled. Please add again.", errorShown());
        assertTrue(accountIds().isEmpty());
        // A failed connect must leave no library folder on the server.
        assertEquals(0, libraries(data));
    }

    @Test
    public void refusedTokenGivesNoSourcesAndTheGenericError() throws Exception {
        // The new home has the same catalogue and TLS keystore but a discovery public key from a
        // fresh key pair, so the server cannot verify the app's signed token. The MIME encoder
        // wraps its base64 into lines, as a PEM file lays it out.
        Path home = folder.newFolder().toPath();
        Files.copy(HOME.resolve("catalogue.json"), home.resolve("catalogue.json"));
        Files.copy(HOME.resolve("localhost.p12"), home.resolve("localhost.p12"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String otherKey = Base64.getMimeEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        Files.write(home.resolve("discovery-public-key.pem"),
                ("-----BEGIN PUBLIC KEY-----\n" + otherKey + "\n-----END PUBLIC KEY-----\n").getBytes(StandardCharsets.US_ASCII));
        server = BackendServer.start(home, 8443, folder.newFolder().toPath());

        // The source list comes back empty when the token is refused; single() would throw unless
        // the observable emits exactly one list.
        assertTrue(app().getServicesRepo().services(false, false, app()).toBlocking().single().isEmpty());

        connect(homeScreen(), "Facebook", "1001", "social");
        // This message differs from the one for an unknown source.
        assertEquals("Something went wrong during the request. Please add again.", errorShown());
        assertTrue(accountIds().isEmpty());
    }

    private static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }
}
