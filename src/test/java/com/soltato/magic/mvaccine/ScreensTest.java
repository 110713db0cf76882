/*
 * Opens each screen under Robolectric with the extras its callers pass and presses its button. The
 * shared call intent carries the app caller as a serializable RunningVaccineInfo, and the tests
 * read that caller back from the next service or activity the screen starts, which shows the
 * caller is handed on at each step. NoticeActivity picks its button's action from the exception it
 * is given, and ReqPermissionActivity asks for permissions and then the overlay setting.
 * RunningListActivity lists the callers, and SplashActivity routes notice taps and app calls.
 */
package com.soltato.magic.mvaccine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltato.magic.mvaccine.results.*;
import com.soltato.magic.mvaccine.utils.*;
import com.soltato.magic_mvaccine.exception.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import testing.TestHost;

/** Each screen opens with its users' input and its button does what it says. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * notice() copies this intent before adding the exception extra, so that extra stays off the
     * shared intent used by the other tests.
     */
    private final Intent call = new Intent().putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, Callers.app());

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(TestHost.app(), screen)).setup().get();
        // Advancing the main looper one second runs the work the screen posts during start-up,
        // including tasks delayed by up to that second, before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Intent nextService() {
        // Robolectric queues every started service; each call takes the next one and returns null
        // when none was started, which the null checks rely on.
        return shadowOf(TestHost.app()).getNextStartedService();
    }

    private static String caller(Intent intent) {
        // Reads the RunningVaccineInfo back from the EXTRA_CALL_VACCINE extra and returns its
        // platform id, the package name for the app caller.
        return ((RunningVaccineInfo) intent.getSerializableExtra(ConstValueUtil.EXTRA_CALL_VACCINE)).getCalledPlatformId();
    }

    private NoticeActivity notice(Exception e, String button) {
        NoticeActivity screen = open(NoticeActivity.class, new Intent(call)
                .putExtra(ConstValueUtil.EXTRA_MAGIC_EXCEPTION_MANAGER, new MagicExceptionManager(e)));
        // The label is checked before the click, and every button click must finish the screen.
        assertEquals(button, text(screen.findViewById(R.id.an_btn)));
        screen.findViewById(R.id.an_btn).performClick();
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void noticeShowsTheFailureAndItsButtonActs() {
        // A connectivity failure gets the retry button, and its click starts the service again for
        // the same app caller; the title is compared with a fresh MagicExceptionManager rather
        // than hard-coded text.
        NoticeActivity retry = notice(new MagicConnectivityException("x"), "재시도");
        assertEquals(new MagicExceptionManager(new MagicConnectivityException("x")).getTitleMsg(), text(retry.findViewById(R.id.an_title_tv)));
        assertEquals("ErrorCode: 8706", text(retry.findViewById(R.id.an_error_code_tv)));
        assertEquals(View.GONE, retry.findViewById(R.id.an_call_tv).getVisibility());
        assertEquals(Callers.APP, caller(nextService()));

        // An IO failure's button opens the store page for this app's own package.
        notice(new MagicIOException("x"), "앱 재설치");
        assertEquals("market://details?id=com.soltato.magic.mvaccine", shadowOf(TestHost.app()).getNextStartedActivity().getDataString());

        // A license-expiry failure shows the call text, and its button only closes the screen,
        // starting neither an activity nor a service.
        NoticeActivity confirm = notice(new MagicLicenseExpireException("x"), "확인");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.an_call_tv).getVisibility());
        assertNull(shadowOf(TestHost.app()).getNextStartedActivity());
        assertNull(nextService());
    }

    @Test
    public void permissionScreenAsksThenGoesOnOrAnswersDenied() throws Exception {
        // assertArrayEquals compares position by position, so the screen must request these two
        // permissions in this order.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try (Callers callers = new Callers()) {
            ReqPermissionActivity screen = open(ReqPermissionActivity.class, call);
            // The overlay layout is visible before the request button is pressed.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.arp_overlay_layout).getVisibility());
            screen.findViewById(R.id.arp_req_permission_btn).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertArrayEquals(permissions, request.requestedPermissions);

            // granted: the overlay setting is asked next (Android Q on), then the vaccine starts for the caller
            shadowOf(TestHost.app()).grantPermissions(permissions);
            // Calling the callback directly stands in for the system's reply; with both results
            // granted, the screen goes on to the overlay setting screen.
            screen.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            ShadowActivity.IntentForResult overlay = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
            // canDrawOverlays is set before the result is delivered so the screen sees the overlay
            // permission as granted when it handles the result, then starts the service for the
            // caller and finishes.
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(screen).receiveResult(overlay.intent, Activity.RESULT_OK, null);
            assertEquals(Callers.APP, caller(nextService()));
            assertTrue(screen.isFinishing());

            // A single denied entry among the results is enough: the caller is answered
            // PERMISSION_DENIED and no service starts.
            open(ReqPermissionActivity.class, call).onRequestPermissionsResult(ConstValueUtil.REQUEST_PERMISSION, permissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertEquals("OnFailure/PERMISSION_DENIED", Callers.appAnswer());
            assertNull(nextService());
        }
    }

    @Test
    public void runningListShowsAppsByNameAndWebPagesByHost() throws Exception {
        try (Callers callers = new Callers()) {
            RunningListManager.INSTANCE.addInfo(TestHost.app(), Callers.app());
            RunningListManager.INSTANCE.addInfo(TestHost.app(), callers.web("s"));
            // After setup and idling, the RecyclerView has laid out one row per running caller, in
            // the order they were added.
            RecyclerView rows = open(RunningListActivity.class, new Intent()).findViewById(R.id.arl_rv);
            assertEquals(2, rows.getChildCount());
            assertEquals("Caller App", text(rows.getChildAt(0).findViewById(R.id.lrl_app_name_tv)));
            // The run icon is VISIBLE on the app row but INVISIBLE on the web row.
            assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.lrl_app_run_iv).getVisibility());
            // A web caller is shown by the host of its result URL, here the loopback address,
            // while an app is shown by its installed label.
            assertEquals("127.0.0.1", text(rows.getChildAt(1).findViewById(R.id.lrl_app_name_tv)));
            assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.lrl_app_run_iv).getVisibility());
        }
    }

    @Test
    public void splashLeadsNoticeTapsAndCallsOn() {
        // A tap on the running notice arrives as the NOTICE_TYPE extra, and the splash forwards it
        // to RunningListActivity.
        open(SplashActivity.class, new Intent().putExtra(NotificationUtil.NOTICE_TYPE, NotificationUtil.RUNNING_NOTICE));
        assertEquals(RunningListActivity.class.getName(), shadowOf(TestHost.app()).getNextStartedActivity().getComponent().getClassName());

        // an app calls without the permissions granted: the permission screen, with the caller
        open(SplashActivity.class, new Intent().putExtra(ConstValueUtil.CALL_VACCINE_OPTIONS, "{mVaccine_CALLED_PKG_NAME:" + Callers.APP + "}"));
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(ReqPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Callers.APP, caller(next));
        // While the permission screen is pending, no service is started for the caller.
        assertNull(nextService());
    }
}
