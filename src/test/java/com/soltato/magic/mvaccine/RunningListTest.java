/*
 * Exercises how RunningListManager keeps callers: a JSON array under one SharedPreferences key,
 * read back with every field, and an AlarmManager alarm per caller due at its add time plus its
 * timeout in minutes. Replaying the web caller's alarm intent through SplashActivity stops that
 * caller alone and posts its OnEnd answer. clearInfo then empties both the list and the scheduled
 * alarms.
 */
package com.soltato.magic.mvaccine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.soltato.magic.mvaccine.utils.*;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import testing.TestHost;

/** The running list kept as JSON in SharedPreferences, and each caller's auto-stop timeout. */
@RunWith(RobolectricTestRunner.class)
public class RunningListTest {

    @Test
    public void listRoundTripsAndATimeoutStopsItsCaller() throws Exception {
        Context app = TestHost.app();
        RunningListManager list = RunningListManager.INSTANCE;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // try-with-resources closes the loopback server even when an assertion fails.
        try (Callers callers = new Callers()) {
            RunningVaccineInfo web = callers.web("s");
            web.setExtension("x");
            web.setCheckResult(true);
            web.setTimeOutMin(2);
            list.addInfo(app, web);
            list.addInfo(app, Callers.app());
            // The second add of the same app caller replaces the first, so the list holds two
            // entries, the web one and the app one.
            list.addInfo(app, Callers.app()); // renewed, not doubled

            String json = app.getSharedPreferences(ConstValueUtil.PREF_NAME_VACCINE_RL, 0).getString(ConstValueUtil.PREF_KEY_VACCINE_RL_LIST, null);
            // Entries are stored in the order they were added, and the platform type is written as
            // the enum's name, so the web caller is the first object with "Web".
            assertEquals("Web", new JSONArray(json).getJSONObject(0).getString(ConstValueUtil.RL_JSON_KEY_CALLED_PLATFORM_TYPE));
            assertEquals(2, list.getInfoList(app).size());
            RunningVaccineInfo read = list.getInfo(app, callers.url());
            assertEquals(PlatformType.Web, read.getCalledPlatformType());
            assertEquals("s", read.getSession());
            assertEquals("x", read.getExtension());
            assertTrue(read.getCheckResult());
            assertEquals(2, read.getTimeOutMin());

            // the web caller's alarm is due 2 minutes after it was added; when it goes off only that caller leaves
            assertEquals(2, alarms.getScheduledAlarms().size());
            ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
            // The web caller's timeout of 2 gives a trigger at its stored add time plus 2 × 60 000
            // = 120 000 ms, and it is the earliest alarm due.
            assertEquals(read.getTime() + 2 * 60_000L, first.getTriggerAtMs());
            // The alarm's PendingIntent carries an intent for SplashActivity; opening the activity
            // with it runs the timeout stop, which posts OnEnd with the stored session s and
            // extension x and removes only the web entry.
            Robolectric.buildActivity(SplashActivity.class, shadowOf(first.operation).getSavedIntent()).setup();
            assertEquals("&mVaccine_SESSION=s&mVaccine_STATUS=OnEnd&mVaccine_RESULT=STOP_VACCINE_SUCCESS&mVaccine_EXTENSION=x", callers.webAnswer());
            assertNull(list.getInfo(app, callers.url()));
            assertNotNull(list.getInfo(app, Callers.APP));

            list.clearInfo(app);
            assertTrue(list.getInfoList(app).isEmpty());
            // clearInfo cancels the alarms as well as emptying the stored list.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        }
    }
}
