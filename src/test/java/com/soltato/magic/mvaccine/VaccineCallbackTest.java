/*
 * Calls VaccineCallback's three listener methods directly with SDK MagicResult values and, after
 * each, checks the app caller's answer, the current status and the posted notices. The only caller
 * in the running list is the app, so every answer is read from activities started toward
 * Callers.APP. The sequence shows which results keep the vaccine running and which failures empty
 * the running list and clear the status. It also shows that with no caller left, a result brings
 * neither an answer nor a notice.
 */
package com.soltato.magic.mvaccine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.soltato.magic.mvaccine.results.*;
import com.soltato.magic.mvaccine.status.*;
import com.soltato.magic.mvaccine.utils.*;
import com.soltato.magic_mvaccine.MagicResult;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import testing.TestHost;

/** VaccineCallback: each SDK result becomes the callers' answer, the status and the notice. */
@RunWith(RobolectricTestRunner.class)
public class VaccineCallbackTest {

    @Test
    public void resultsMapToAnswersStatusAndNotices() throws Exception {
        Context app = TestHost.app();
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification channel is created before any result arrives, so the notices can be
        // posted on it.
        NotificationUtil.INSTANCE.mkNotificationChannel(app);
        VaccineCallback callback = new VaccineCallback(app);
        VaccineCurrentStatusManager status = VaccineCurrentStatusManager.INSTANCE;
        try (Callers callers = new Callers()) {
            RunningListManager.INSTANCE.addInfo(app, Callers.app());
            // DETECTED with an empty list is answered MALWARE_DETECTED, sets that status and posts
            // the detecting notice.
            callback.OnDetected(MagicResult.DETECTED, new ArrayList<>());
            assertEquals("OnDetected/MALWARE_DETECTED", Callers.appAnswer());
            assertEquals(VaccineResult.MALWARE_DETECTED, status.getCurrentStatus());
            assertNotNull(notices.getNotification(NotificationUtil.DETECTING_NOTICE));
            // USER_CANCEL is answered REMAINED_MALWARE, and a null scan list is accepted.
            callback.OnDetected(MagicResult.USER_CANCEL, null);
            assertEquals("OnDetected/REMAINED_MALWARE", Callers.appAnswer());
            callback.OnSuccess(MagicResult.MALWARE_DELETE_SUCCESS);
            assertEquals("OnSuccess/MALWARE_DEL_SUCCESS", Callers.appAnswer());
            assertEquals(VaccineResult.RESULT_OK, status.getCurrentStatus());
            // After the delete success, the running notice is the only one left, so it has
            // replaced the detecting notice.
            assertNotNull(notices.getNotification(NotificationUtil.RUNNING_NOTICE));
            assertEquals(1, notices.size());
            callback.OnDetected(MagicResult.ROOTING_DEVICE, null);
            assertEquals("OnDetected/ROOTING_DEVICE", Callers.appAnswer());
            assertEquals(VaccineResult.ROOTING_DEVICE, status.getCurrentStatus());
            // A rooted device removes every notice, yet the caller stays in the list, since the
            // next success is still answered.
            assertEquals(0, notices.size());
            callback.OnSuccess(MagicResult.RESULT_OK);
            assertEquals("OnSuccess/RESULT_OK", Callers.appAnswer());
            // A network time-out failure is answered CONNECTION_FAIL and ends the run: the list is
            // emptied and the status cleared.
            callback.OnFailure(MagicResult.UPDATE_ERROR_NETWORK_TIME_OUT);
            assertEquals("OnFailure/CONNECTION_FAIL", Callers.appAnswer());
            assertTrue(RunningListManager.INSTANCE.getInfoList(app).isEmpty());
            // not running any more: the next caller starts the vaccine anew
            assertNull(status.getCurrentStatus());

            // with no caller left nobody is told, so no notice is posted
            callback.OnDetected(MagicResult.DETECTED, new ArrayList<>());
            assertNull(Callers.appAnswer());
            assertEquals(0, notices.size());
            RunningListManager.INSTANCE.addInfo(app, Callers.app());
            // The status is seeded with a value other than RESULT_OK to show that a license
            // failure clears any status, not only OK.
            status.setCurrentStatus(VaccineResult.VACCINE_EXECUTE_SUCCESS);
            callback.OnFailure(MagicResult.UPDATE_ERROR_LICENSE);
            assertEquals("OnFailure/CALL_CS_CENTER", Callers.appAnswer());
            assertTrue(RunningListManager.INSTANCE.getInfoList(app).isEmpty());
            assertNull(status.getCurrentStatus());
        }
    }
}
