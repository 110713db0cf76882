package com.soltato.magic.mvaccine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.soltato.magic.mvaccine.results.*;
import com.soltato.magic.mvaccine.status.*;
import com.soltato.magic.mvaccine.utils.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.TestHost;

/** App and web callers get their answers; a stop or a shutdown ends their protection. */
@RunWith(RobolectricTestRunner.class)
public class CallerAnswersTest {
    /**
     * Both are process-wide singletons; the Callers constructor clears the status, so each test
     * begins with none, while entries in the running list are added by the test itself.
     */
    private final RunningListManager list = RunningListManager.INSTANCE;
    private final VaccineCurrentStatusManager status = VaccineCurrentStatusManager.INSTANCE;
    private Callers callers;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted first so SplashActivity goes on to the service; without them it
        // opens the permission screen instead, as ScreensTest shows.
        TestHost.grantPermissions();
        callers = new Callers();
    }

    @After
    public void tearDown() {
        // Stops the loopback HTTP server started by this test's Callers so its port and thread do
        // not outlive the test.
        callers.close();
    }

    private static Intent options(String json) {
        // The caller package is fixed to Callers.APP so app answers are aimed at that package, and
        // json adds the other fields; options("mVaccine_LICENSE:''") gives
        // {mVaccine_CALLED_PKG_NAME:com.example.caller, mVaccine_LICENSE:''}, which parseOptions
        // accepts with unquoted keys.
        return new Intent().putExtra(ConstValueUtil.CALL_VACCINE_OPTIONS, "{mVaccine_CALLED_PKG_NAME:" + Callers.APP + ", " + json + "}");
    }

    private static Intent link(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void appCallerIsAnsweredByIntent() {
        // A license of a single space counts as empty and is refused before verification, while a
        // non-blank license that fails verification gets LICENSE_VERIFY_FAILURE; neither failed
        // start leaves a caller in the running list.
        Callers.launch(options("mVaccine_RUNNING_TYPE:mVaccine_start, mVaccine_LICENSE:' '"));
        assertEquals("OnFailure/LICENSE_IS_EMPTY", Callers.appAnswer());
        Callers.launch(options("mVaccine_RUNNING_TYPE:mVaccine_start, mVaccine_LICENSE:'bm8ga2V5'"));
        assertEquals("OnFailure/LICENSE_VERIFY_FAILURE", Callers.appAnswer());
        assertTrue(list.getInfoList(TestHost.app()).isEmpty());

        // the last protected caller stops: the vaccine stops
        list.addInfo(TestHost.app(), Callers.app());
        // With this app as the only running caller and status OK, its stop removes the last entry,
        // so the status is cleared to null as well.
        status.setCurrentStatus(VaccineResult.RESULT_OK);
        Callers.launch(options("mVaccine_RUNNING_TYPE:mVaccine_stop"));
        assertEquals("OnEnd/STOP_VACCINE_SUCCESS", Callers.appAnswer());
        assertTrue(list.getInfoList(TestHost.app()).isEmpty());
        assertNull(status.getCurrentStatus());
    }

    @Test
    public void webCallerIsAnsweredByPost() throws Exception {
        // The result URL is percent-encoded so its ':' and '/' stay inside the one
        // mVaccine_RESULT_URL query parameter.
        String url = Uri.encode(callers.url());
        Callers.launch(link("mvaccine://magic_mvaccinestart?mVaccine_RESULT_URL=" + url + "&mVaccine_SESSION=s1&mVaccine_EXTENSION=x"));
        // Each field of the POST body starts with '&', the session and extension come back as the
        // link gave them, and a link without mVaccine_EXTENSION gets an empty value.
        assertEquals("&mVaccine_SESSION=s1&mVaccine_STATUS=OnFailure&mVaccine_RESULT=LICENSE_IS_EMPTY&mVaccine_EXTENSION=x", callers.webAnswer());
        Callers.launch(link("mvaccine://magic_mvaccinestart?mVaccine_LICENSE=bm8ga2V5&mVaccine_RESULT_URL=" + url + "&mVaccine_SESSION=s2"));
        assertEquals("&mVaccine_SESSION=s2&mVaccine_STATUS=OnFailure&mVaccine_RESULT=LICENSE_VERIFY_FAILURE&mVaccine_EXTENSION=", callers.webAnswer());

        // the web page stops, the app stays protected and the vaccine runs on
        list.addInfo(TestHost.app(), callers.web("s3"));
        // The stored web entry has session s3 but the stop link says s4; the web entry is still
        // removed, so the entry is matched by its URL and the app entry keeps the vaccine running
        // with status OK.
        list.addInfo(TestHost.app(), Callers.app());
        status.setCurrentStatus(VaccineResult.RESULT_OK);
        Callers.launch(link("mvaccine://magic_mvaccinestop?mVaccine_RESULT_URL=" + url + "&mVaccine_SESSION=s4"));
        assertEquals("&mVaccine_SESSION=s4&mVaccine_STATUS=OnEnd&mVaccine_RESULT=STOP_VACCINE_SUCCESS&mVaccine_EXTENSION=", callers.webAnswer());
        assertEquals(1, list.getInfoList(TestHost.app()).size());
        assertNotNull(list.getInfo(TestHost.app(), Callers.APP));
        assertEquals(VaccineResult.RESULT_OK, status.getCurrentStatus());
    }

    @Test
    public void shutdownEndsTheRunningState() {
        // The launch is only there to create the service that registers the shutdown receiver; its
        // own empty-license answer is not checked.
        Callers.launch(options("mVaccine_LICENSE:''")); // the service registers the receiver
        list.addInfo(TestHost.app(), Callers.app());
        status.setCurrentStatus(VaccineResult.RESULT_OK);
        TestHost.app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // The broadcast is delivered through the main looper, so idling it runs the receiver
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getInfoList(TestHost.app()).isEmpty());
        assertNull(status.getCurrentStatus());
    }
}
