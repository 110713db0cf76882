package com.soltato.magic.mvaccine;

import static org.junit.Assert.*;

import android.net.Uri;

import com.soltato.magic.mvaccine.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** VaccineUtil.parseOptions: an app's options JSON and a web page's link. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private final VaccineUtil util = VaccineUtil.INSTANCE;

    @Test
    public void appOptionsJson() {
        // Unquoted keys and values are accepted; the nested mVaccine_options object holds the
        // intro flag as the string '1', read as true, and the JSON sets the App platform type with
        // the package as its id.
        RunningVaccineInfo info = util.parseOptions("{mVaccine_RUNNING_TYPE:mVaccine_stop, mVaccine_LICENSE:L, mVaccine_CALLED_PKG_NAME:p.q,"
                + " mVaccine_OPTION_AUTOSTOP_TIMEOUT:5, mVaccine_options:{mVaccine_OPTIONS_USE_INTRO:'1'}}");
        assertEquals(PlatformType.App, info.getCalledPlatformType());
        assertEquals("p.q", info.getCalledPlatformId());
        assertEquals("mVaccine_stop", info.getRunningType());
        assertEquals("L", info.getLicense());
        assertEquals(5, info.getTimeOutMin());
        assertTrue(info.getUseIntro());
        // An empty object gives defaults, but text that is not JSON, or mVaccine_options that is
        // not an object, gives null rather than a default info.
        assertEquals(60, util.parseOptions("{}").getTimeOutMin());
        assertNull(util.parseOptions("not json"));
        assertNull(util.parseOptions("{mVaccine_options:'1'}"));
    }

    @Test
    public void webLink() {
        // The result URL is encoded so its own '?a=1' is not split off into the link's query; it
        // comes back decoded as the platform id, and each flag set to 1 reads as true.
        RunningVaccineInfo info = util.parseOptions(Uri.parse("mvaccine://magic_mvaccinestart?mVaccine_LICENSE=L&mVaccine_SESSION=s"
                + "&mVaccine_RESULT_URL=" + Uri.encode("http://h.example/r?a=1") + "&mVaccine_EXTENSION=e&mVaccine_OPTIONS_USE_INTRO=1"
                + "&mVaccine_OPTION_CHECK_VACCINESTATUS=1&mVaccine_OPTION_AUTOSTOP_TIMEOUT=3"));
        assertEquals(PlatformType.Web, info.getCalledPlatformType());
        assertEquals("http://h.example/r?a=1", info.getCalledPlatformId());
        assertEquals("mVaccine_start", info.getRunningType());
        assertEquals("L", info.getLicense());
        assertEquals("s", info.getSession());
        assertEquals("e", info.getExtension());
        assertEquals(3, info.getTimeOutMin());
        assertTrue(info.getUseIntro() && info.getCheckResult());
        // A bare stop link has no license, which comes back as "" rather than null, and its flags
        // stay false.
        info = util.parseOptions(Uri.parse("mvaccine://magic_mvaccinestop"));
        assertEquals("mVaccine_stop", info.getRunningType());
        assertEquals("", info.getLicense());
        assertEquals(60, info.getTimeOutMin());
        assertFalse(info.getUseIntro() || info.getCheckResult());
        // a timeout that is no number is taken as none
        assertEquals(60, util.parseOptions(Uri.parse("mvaccine://magic_mvaccinestart?mVaccine_OPTION_AUTOSTOP_TIMEOUT=")).getTimeOutMin());
    }
}
