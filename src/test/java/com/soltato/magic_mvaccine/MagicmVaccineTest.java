/*
 * Tests MagicmVaccine as a host app uses it: createInstance, binding the service, startVaccine
 * with built options and a listener, then stopVaccine. The listener records each callback as
 * "Kind/RESULT" in a thread-safe list and keeps the latest detection list, and next() idles until
 * an answer arrives and takes the oldest, so answers are consumed in arrival order. setUp clears
 * the singleton, the engine and the malware list and starts a fresh update server, so one test's
 * state does not reach the next. The cases cover scan level and rooting, update failures, creation
 * errors, routing between screen and listener, deletion from the result screen, and real-time
 * protection.
 */
package com.soltato.magic_mvaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;
import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;
import com.soltato.magic_mvaccine.option.ScanArea;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.zenvenix.vguard2.VGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import stub.UpdateServer;
import testing.TestHost;

/** A host app runs the vaccine through MagicmVaccine and gets its answers. */
@RunWith(RobolectricTestRunner.class)
public class MagicmVaccineTest {
    // named by the pattern data (assets/dexsym.zip, dexsig.zip)
    private static final String BANK = "com.example.fakebank";
    /**
     * Written into a file on external storage so a scan that covers files has something to find;
     * the result screen later names it EICAR-Test-File.
     */
    private static final String EICAR = "xx EICAR-STANDARD-ANTIVIRUS-TEST-FILE xx";

    private Application app;
    private UpdateServer server;
    /**
     * A thread-safe list and a volatile field, so callbacks made on another thread are seen by the
     * test thread that reads them.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private volatile ArrayList<ScanData> detected;

    private final MagicmVaccineListener listener = new MagicmVaccineListener() {
        public void OnSuccess(MagicResult r) {
            answers.add("OnSuccess/" + r);
        }

        public void OnFailure(MagicResult r) {
            answers.add("OnFailure/" + r);
        }

        public void OnDetected(MagicResult r, ArrayList<ScanData> data) {
            detected = data;
            answers.add("OnDetected/" + r);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clearing the private static field by reflection makes getInstance throw
        // MagicNullInstance again until create() runs, which the creation test relies on.
        ReflectionHelpers.setStaticField(MagicmVaccine.class, "instance", null);
        TestHost.resetEngine();
        // Detections are kept in MalwareDataManager across runs; clearing it keeps one test's
        // findings out of the next.
        MalwareDataManager.getInstance().getMalwareList().clear();
        app = TestHost.app();
        TestHost.grantPermissions();
        server = TestHost.startUpdateServer();
    }

    @After
    public void tearDown() {
        try {
            MagicmVaccine.getInstance().stopVaccine();
        } catch (MagicNullInstance e) {
            // stopped by the test
        }
        server.stop();
    }

    private static MagicmVaccineOptions.Builder options(int level, ScanArea area, boolean realTime) {
        // The result screen is off by default here, so results reach the listener; the tests that
        // want the screen switch it back on.
        return new MagicmVaccineOptions.Builder(level, area, realTime).setUseResultUI(false);
    }

    /** Creates the vaccine as a host does, with the service the system would bind. */
    private void create() throws Exception {
        MagicmVaccine.createInstance(app);
        TestHost.bindVaccineService();
    }

    private void start(MagicmVaccineOptions.Builder options) throws Exception {
        // startVaccine must return true, so a refused start fails here instead of waiting for an
        // answer that never comes.
        assertTrue(MagicmVaccine.getInstance().startVaccine(options.build(), listener));
    }

    /** A whole run: created, started, its answer, stopped. */
    private String run(MagicmVaccineOptions.Builder options) throws Exception {
        create();
        start(options);
        // Each run stops the vaccine after its answer, so the next run() starts from a fresh
        // create, while the detected field keeps the last detection list.
        String answer = next();
        MagicmVaccine.getInstance().stopVaccine();
        return answer;
    }

    /** The next answer of the listener, "" when none comes. */
    private String next() {
        // The wait is capped at 20 000 ms and its result is ignored; an empty list then gives "",
        // so a missing answer shows up as a mismatch in the assertion.
        TestHost.idleUntil(() -> !answers.isEmpty(), 20_000);
        return answers.isEmpty() ? "" : answers.remove(0);
    }

    private static File writeEicar() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/bad.bin");
        // mkdirs creates the Download folder under the external storage directory, since
        // FileWriter cannot create a file whose folder is missing.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(EICAR);
        }
        return file;
    }

    @Test
    public void scanLevelAndRootingDecideTheAnswer() throws Exception {
        // With nothing suspicious installed, level 104 is clean; once BANK is installed, 102 still
        // answers RESULT_OK while 104 and 110 report it.
        assertEquals("OnSuccess/RESULT_OK", run(options(104, ScanArea.APPLICATION, false)));
        TestHost.installApp(BANK, BANK);
        assertEquals("OnSuccess/RESULT_OK", run(options(102, ScanArea.APPLICATION, false)));
        assertEquals("OnDetected/DETECTED", run(options(104, ScanArea.APPLICATION, false)));
        assertEquals(BANK, detected.get(0).getPackageName());
        assertEquals("Android-Trojan/FakeBank", detected.get(0).getMalwareName());
        // The same app found again on a later run replaces its entry instead of adding one, so the
        // list still holds one item.
        assertEquals("OnDetected/DETECTED", run(options(110, ScanArea.APPLICATION, false)));
        // found again: listed once
        assertEquals(1, detected.size());

        // With test-keys in the build tags, levels 102 and 110 answer ROOTING_DEVICE, while 104
        // still reports the installed app.
        ShadowBuild.setTags("release-keys,test-keys");
        assertEquals("OnDetected/ROOTING_DEVICE", run(options(102, ScanArea.APPLICATION, false)));
        assertEquals("OnDetected/ROOTING_DEVICE", run(options(110, ScanArea.APPLICATION, false)));
        assertEquals("OnDetected/DETECTED", run(options(104, ScanArea.APPLICATION, false)));
    }

    @Test
    public void updateErrorIsAnsweredUnlessPassedOver() throws Exception {
        create();
        // Stopping the server before the start makes the update fail; with PassUpdateResult false
        // that failure is the answer, and with true the scan goes on and answers RESULT_OK.
        server.stop();
        start(options(104, ScanArea.APPLICATION, false).setPassUpdateResult(false));
        assertEquals("OnFailure/UPDATE_ERROR_NETWORKT", next());
        MagicmVaccine.getInstance().stopVaccine();

        // Each case starts a new server because the previous one was stopped.
        server = TestHost.startUpdateServer();
        create();
        server.stop();
        start(options(104, ScanArea.APPLICATION, false).setPassUpdateResult(true));
        assertEquals("OnSuccess/RESULT_OK", next());
        MagicmVaccine.getInstance().stopVaccine();

        // a newer version is announced but no file published
        server = TestHost.startUpdateServer();
        create();
        // The version file sits under the server root in VGuard_Server_New, where the update check
        // reads the announced version.
        Files.write(new File(server.getRoot(), "VGuard_Server_New/version.jsp").toPath(), "3".getBytes());
        start(options(104, ScanArea.APPLICATION, false).setPassUpdateResult(false));
        assertEquals("OnFailure/UPDATE_ERROR_UNKNOWN", next());
    }

    @Test
    public void createInstanceRefusesMissingContextPermissionAndNetwork() throws Exception {
        try {
            MagicmVaccine.getInstance();
            throw new AssertionError("no instance expected");
        } catch (MagicNullInstance expected) {
            // before createInstance
        }
        // createError gives the thrown exception's simple class name, or "" on success, so the
        // refusals are checked in turn by type: a null context, a denied storage permission and no
        // active network.
        assertEquals("MagicNullPointerException", createError(null));
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("MagicEssentialPermissionException", createError(app));
        TestHost.grantPermissions();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("MagicConnectivityException", createError(app));
    }

    @Test
    public void scanResultGoesToTheScreenOrTheListener() throws Exception {
        // Initialising the engine directly lets handleScanResult be fed prepared result text
        // without a run; Initialize returns 0 here.
        assertEquals(0, VGuard.Initialize(app));
        // The result text has one line per finding, package, path and malware name separated by
        // commas, followed by a TOTAL line.
        String found = BANK + ",/data/local/tmp/a.apk,Android-Trojan/FakeBank\nTOTAL,1,1";
        // A "NULL" result brings no answer and no screen.
        assertEquals("", handle(false, "NULL", false));
        // a clean real-time scan stays silent, a clean default scan answers
        assertEquals("", handle(false, "", true));
        assertEquals("OnSuccess/RESULT_OK", handle(false, "", false));
        // Without overlay permission, a real-time scan (isScan true) with findings gives the list
        // to the listener, while the default scan still opens the screen.
        ShadowSettings.setCanDrawOverlays(false);
        // no overlay permission: the listener gets the list instead of the screen
        assertEquals("OnDetected/DETECTED", handle(true, found, true));
        assertEquals("Android-Trojan/FakeBank", detected.get(0).getMalwareName());
        // the default scan (after the update) shows the screen all the same
        assertEquals("screen", handle(true, found, false));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals("screen", handle(true, found, true));
    }

    /** handleScanResult for a service with these options: the answer, "screen" or "". */
    private String handle(boolean resultUI, String result, boolean isScan) {
        // The service is created by Robolectric without a run, and its options and listener are
        // set directly on it.
        VaccineService service = Robolectric.setupService(VaccineService.class);
        service.setOptions(options(104, ScanArea.APPLICATION, false).setUseResultUI(resultUI).build());
        service.setVaccineListener(listener);
        VaccineUtils.handleScanResult(app, new Handler(Looper.getMainLooper()), service, result, isScan);
        // Idling runs what handleScanResult posted to the main handler before the outcome is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A started activity counts as "screen" and is checked first, so in that case the answers
        // list is left untouched.
        if (shadowOf(app).getNextStartedActivity() != null) {
            return "screen";
        }
        return answers.isEmpty() ? "" : answers.remove(0);
    }

    private static String createError(Context context) {
        try {
            MagicmVaccine.createInstance(context);
            return "";
        } catch (Exception e) {
            return e.getClass().getSimpleName();
        }
    }

    @Test
    public void resultScreenDeletesMalwareAndAnswers() throws Exception {
        // With BANK installed and the file written, the full scan finds both, and the screen lists
        // the app in row 0 and the file in row 1.
        TestHost.installApp(BANK, BANK);
        File file = writeEicar();
        create();
        start(options(104, ScanArea.FULL_SCAN, false).setUseResultUI(true));
        // peek leaves the intent queued, so the next line can still take it.
        assertTrue(TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20_000));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), shown.getComponent().getClassName());

        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class, shown).setup().get();
        RecyclerView list = screen.findViewById(R.id.asr_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(1).findViewById(R.id.lsrl_malware_name_tv);
        assertEquals("EICAR-Test-File", name.getText().toString());

        // a tap on the app opens the system's uninstall screen; once it is gone its row goes
        list.getChildAt(0).performClick();
        // Clicking the app's row starts DeleteMalwareActivity from the result screen; built with
        // that intent, it starts the system uninstall screen for the package.
        DeleteMalwareActivity deleter = Robolectric.buildActivity(DeleteMalwareActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Intent uninstall = shadowOf(deleter).getNextStartedActivity();
        assertEquals(Uri.parse("package:" + BANK), uninstall.getData());
        // The package is removed before the result is delivered, so the delete screen finds it
        // gone, finishes, and the row is dropped.
        shadowOf(app.getPackageManager()).removePackage(BANK);
        shadowOf(deleter).receiveResult(uninstall, android.app.Activity.RESULT_OK, null);
        assertTrue(deleter.isFinishing());
        assertEquals(1, list.getAdapter().getItemCount());

        // closing with malware left, confirmed
        screen.findViewById(R.id.asr_close_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closing with the file left and confirming the dialog answers USER_CANCEL, and the
        // remaining file is the first detection.
        assertEquals("OnDetected/USER_CANCEL", next());
        assertEquals(file.getPath(), detected.get(0).getPath());

        // the screen again: deleting the last one (a file, through the engine)
        screen = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        // Opened without an intent, the new screen still lists the file left from before.
        list = screen.findViewById(R.id.asr_recyclerView);
        list.getChildAt(0).performClick();
        Robolectric.buildActivity(DeleteMalwareActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        // Deleting the last entry answers MALWARE_DELETE_SUCCESS, removes the file and finishes
        // the screen.
        assertEquals("OnSuccess/MALWARE_DELETE_SUCCESS", next());
        assertFalse(file.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void realTimeProtectionScansInstallsCardsAndChecksRooting() throws Exception {
        create();
        // With real-time protection on, the start is answered once; later answers come from
        // package-install and media-mount broadcasts and from the scheduled rooting alarm.
        start(options(110, ScanArea.FULL_SCAN, true));
        assertEquals("OnSuccess/RESULT_OK", next());
        // the protection notice's tap can't be redirected by another app
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // isImmutable checks that the first notice's PendingIntent was made immutable.
        assertTrue(shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).isImmutable());

        TestHost.installApp(BANK, BANK);
        // The install broadcast carries the package URI, and the installed app is scanned and
        // reported.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BANK)));
        assertEquals("OnDetected/DETECTED", next());
        assertEquals(BANK, detected.get(0).getPackageName());

        File file = writeEicar();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        // The mount broadcast triggers a file scan; the detection list grows, with the app at
        // index 0 and the file at index 1.
        assertEquals("OnDetected/DETECTED", next());
        assertEquals(file.getPath(), detected.get(1).getPath());

        ShadowBuild.setTags("release-keys,test-keys");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing the scheduled alarm runs the rooting check, which now sees the test-keys tag.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals("OnDetected/ROOTING_DEVICE", next());

        // stopped: the receivers and the alarm are gone
        MagicmVaccine.getInstance().stopVaccine();
        // stopVaccine also cancels the scheduled alarm.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BANK)));
        // Idling a full second on a condition that never holds gives a still-registered receiver
        // time to answer; none may come.
        TestHost.idleUntil(() -> false, 1000);
        assertTrue(answers.isEmpty());
    }
}
