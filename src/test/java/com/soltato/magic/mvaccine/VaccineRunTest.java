/*
 * Runs the real engine end to end: a reset engine, granted permissions, a local update server and
 * a bound VaccineService, with an app caller and a web caller in the running list. Launching
 * SplashActivity with the detecting-notice type starts the run. The test idles until a status
 * appears, then checks that both callers got MALWARE_DETECTED, each in its own form, and that the
 * detecting notice is posted.
 */
package com.soltato.magic.mvaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soltato.magic.mvaccine.results.*;
import com.soltato.magic.mvaccine.status.*;
import com.soltato.magic.mvaccine.utils.*;
import com.soltato.magic_mvaccine.MagicmVaccine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.UpdateServer;
import testing.TestHost;

/** A tap on the detecting notice runs the vaccine; every protected caller is answered. */
@RunWith(RobolectricTestRunner.class)
public class VaccineRunTest {

    @Test
    public void vaccineAnswersEveryCallerAndPostsItsNotice() throws Exception {
        Context app = TestHost.app();
        TestHost.resetEngine();
        TestHost.grantPermissions();
        UpdateServer server = TestHost.startUpdateServer();
        TestHost.bindVaccineService();
        try (Callers callers = new Callers()) {
            TestHost.installApp("com.example.fakebank", null); // named by the pattern data (assets/dexsym.zip)
            RunningListManager.INSTANCE.addInfo(app, Callers.app());
            RunningListManager.INSTANCE.addInfo(app, callers.web("s"));
            Callers.launch(new Intent(app, SplashActivity.class)
                    .putExtra(NotificationUtil.NOTICE_TYPE, NotificationUtil.DETECTING_NOTICE));

            // The status stays null until the engine reports; assertTrue fails the test if none
            // appears within 60 000 ms.
            assertTrue(TestHost.idleUntil(() -> VaccineCurrentStatusManager.INSTANCE.getCurrentStatus() != null, 60_000));
            assertEquals(VaccineResult.MALWARE_DETECTED, VaccineCurrentStatusManager.INSTANCE.getCurrentStatus());
            assertEquals("OnDetected/MALWARE_DETECTED", Callers.appAnswer());
            // The web answer's extension is empty because web("s") sets none.
            assertEquals("&mVaccine_SESSION=s&mVaccine_STATUS=OnDetected&mVaccine_RESULT=MALWARE_DETECTED&mVaccine_EXTENSION=", callers.webAnswer());
            NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(notices).getNotification(NotificationUtil.DETECTING_NOTICE));
        } finally {
            // The finally block stops the vaccine and the update server even after a failed
            // assertion, so neither outlives the test.
            MagicmVaccine.getInstance().stopVaccine();
            server.stop();
        }
    }
}
