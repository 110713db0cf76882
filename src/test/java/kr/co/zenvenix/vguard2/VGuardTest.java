/*
 * Robolectric tests drive the VGuard engine through its public calls and check return codes, files
 * under the app's data folder, and scan results. Before each test, setUp clears the engine's
 * static state through TestHost, records the sandbox data folder, and starts a loopback update
 * server on a fresh temporary copy of the server data; tearDown stops it. Tests publish newer
 * patterns by rewriting files under the server root, and they simulate an unreachable server by
 * stopping it partway through.
 */
package kr.co.zenvenix.vguard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;
import stub.UpdateServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class VGuardTest {
    private Application app;
    private String dataDir;
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields from one test to the next, so without this Initialize
        // would reuse the previous test's instance and context.
        TestHost.resetEngine();
        app = RuntimeEnvironment.getApplication();
        // Ends with a slash because every path below is built by plain string concatenation.
        dataDir = app.getApplicationInfo().dataDir + "/";
        // Also points VGuard.hostIP and hostPort at this server, so every Initialize and Update in
        // the test reaches it.
        server = TestHost.startUpdateServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initializeInstallsLoadsAndPreUpdates() {
        assertEquals(0, VGuard.Initialize(app));
        assertNotNull(VGuard.getInstance());
        assertTrue(new File(dataDir + "libedex.so").exists());
        // the patterns are the pre-updated ones: no rollback copied the shipped set out
        assertEquals(1, LibraryLoader.checkBasePatterns(dataDir));
        assertFalse(new File(dataDir + "cache/dexcfg.zip").exists());
        // a later start pre-updates again
        assertEquals(0, VGuard.Initialize(app));
        // a new process with the engine files in place copies a missing certificate out again
        ReflectionHelpers.setStaticField(LibraryLoader.class, "assetManager", null);
        assertTrue(new File(dataDir + "dexpub.zip").delete());
        assertEquals(0, VGuard.Initialize(app));
        assertTrue(new File(dataDir + "dexpub.zip").exists());
    }

    @Test
    public void updateFetchesNewerVersionThenKeepsItForTheRefreshInterval() throws IOException {
        assertEquals(0, VGuard.Initialize(app));
        File published = new File(server.getRoot(), "VGuard_Server_New");
        // The published dexver.zip holds version 2, a refresh interval of 86400000 ms (24 × 60 ×
        // 60 × 1000, one day) and a publish time of now.
        write(new File(published, "dexver.zip"), "2\n86400000\n" + System.currentTimeMillis() + "\n");
        String hash = PatternUpdater.computeFileHash(published + "/dexver.zip", "SHA-256");
        // The config records a SHA-256 hash for dexver.zip, so its entry must carry the new file's
        // hash for the update to be accepted.
        String cfg = read(new File(published, "dexcfg.zip")).replaceAll("dexver.zip,version,1,\\w+", "dexver.zip,version,1," + hash);
        write(new File(published, "dexcfg.zip"), cfg);
        // replaceFirst changes the first "1" in the file, which this test relies on being the
        // leading version field.
        write(new File(published, "version.jsp"), read(new File(published, "version.jsp")).replaceFirst("1", "2"));

        assertEquals(VGuard.UpdateResult.UPDATE_SUCCESS, VGuard.getInstance().Update(app));
        assertEquals("2", new VersionChecker(app).readCachedVersion());
        assertEquals(1, LibraryLoader.checkBasePatterns(dataDir));
        // published just now: current for its refresh interval, the server is not asked
        server.stop();
        assertEquals(VGuard.UpdateResult.LATEST_VERSION, VGuard.getInstance().Update(app));
    }

    @Test
    public void checkVersionCodesAndUnreachableServer() throws IOException {
        assertEquals(0, VGuard.Initialize(app));
        // Return codes as asserted: 2 while the server's version equals the installed one, 1 once
        // the server reports a higher version, 0 when the server can't be reached.
        assertEquals(2, new VersionChecker(app).checkVersion(true));
        write(new File(server.getRoot(), "VGuard_Server_New/version.jsp"), "3,dexver.zip");
        assertEquals(1, new VersionChecker(app).checkVersion(true));
        server.stop();
        assertEquals(0, new VersionChecker(app).checkVersion(true));
        assertEquals(VGuard.UpdateResult.ERROR_SOCKET, VGuard.getInstance().Update(app));
        // Initialize reports 4 when its pre-update can't reach the server.
        assertEquals(4, VGuard.Initialize(app));
    }

    @Test
    public void scanReportsMatchingAppsAndFilesOnly() throws IOException {
        assertEquals(0, VGuard.Initialize(app));
        VGuard guard = VGuard.getInstance();
        assertEquals("", guard.Checkup(25));

        for (String name : new String[] {"com.example.fakebank", "com.example.notes"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        File storage = Environment.getExternalStorageDirectory();
        write(new File(storage, "Download/bad.bin"), "xx EICAR-STANDARD-ANTIVIRUS-TEST-FILE xx");
        write(new File(storage, "Download/good.txt"), "hello");

        // Level 25 reports only the package match; the file on external storage isn't included.
        ArrayList<ScanData> apps = guard.Checkup_ResultToList(guard.Checkup(25));
        assertEquals(1, apps.size());
        assertEquals("com.example.fakebank", apps.get(0).getName());
        assertEquals("Android-Trojan/FakeBank", apps.get(0).getVirusName());

        // Level 29 also scans external storage; the file result follows the app result, at index
        // 1.
        ArrayList<ScanData> all = guard.Checkup_ResultToList(guard.Checkup(29));
        assertEquals(2, all.size());
        assertEquals(new File(storage, "Download/bad.bin").getPath(), all.get(1).getPath());
        assertEquals("EICAR-Test-File", all.get(1).getVirusName());

        assertEquals("", guard.CheckupApp("com.example.notes"));
        assertEquals(1, guard.Checkup_ResultToList(guard.CheckupApp("com.example.fakebank")).size());
    }

    @Test
    public void rootedCheckAndDeviceIdFolding() {
        assertEquals(0, VGuard.Initialize(app));
        VGuard guard = VGuard.getInstance();
        assertFalse(guard.RootedCheck(0));
        // A tag list that contains test-keys is enough to make RootedCheck report true.
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(guard.RootedCheck(0));

        // Without READ_PHONE_STATE, DeviceId returns null.
        assertNull(guard.DeviceId());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the build-info UUID (32 hex) folded: first half XOR second half
        String uuid = UUID.nameUUIDFromBytes(("android_id" + Build.VERSION.SDK_INT + Build.BOARD + Build.DEVICE
                + Build.MODEL + Build.MANUFACTURER).getBytes()).toString().replace("-", "");
        // parseUnsignedLong is needed because 16 hex digits can exceed Long.MAX_VALUE, which
        // parseLong would reject.
        long folded = Long.parseUnsignedLong(uuid.substring(0, 16), 16) ^ Long.parseUnsignedLong(uuid.substring(16), 16);
        // %016x keeps leading zeros, so the id is always 16 lowercase hex digits.
        assertEquals(String.format("%016x", folded), guard.DeviceId());
    }

    @Test
    public void basePatternCheckAndRollback() throws IOException {
        assertTrue(LibraryLoader.isMagicName("PK\u00110"));
        assertFalse(LibraryLoader.isMagicName("PK0"));
        assertFalse(LibraryLoader.isMagicName(null));

        assertEquals(0, VGuard.Initialize(app));
        File cfg = new File(dataDir + "dexcfg.zip");
        String shipped = read(cfg);
        // Each tampering gets its own code: an edited dexsym.zip or a changed name entry gives 0,
        // and a changed numeric entry in the config gives -1.
        write(new File(dataDir + "dexsym.zip"), "com.example.other,Tampered\n");
        assertEquals(0, LibraryLoader.checkBasePatterns(dataDir));
        write(cfg, shipped.replace("PK\u00110", "PK\u00111"));
        assertEquals(0, LibraryLoader.checkBasePatterns(dataDir));
        write(cfg, shipped.replace("88455", "88456"));
        assertEquals(-1, LibraryLoader.checkBasePatterns(dataDir));

        String cache = dataDir + "cache/";
        // Rolling back copies the cached pattern set into the data folder, after which the base
        // check passes again with 1.
        assertEquals(1, new PatternUpdater().rollbackPatternFiles(cache, dataDir, app, 0));
        assertEquals(1, LibraryLoader.checkBasePatterns(dataDir));
        // a broken cache copy can't be rolled back to
        write(new File(cache + "dexsig.zip"), "");
        write(new File(dataDir + "dexsym.zip"), "");
        assertEquals(0, new PatternUpdater().rollbackPatternFiles(cache, dataDir, app, 0));
    }

    @Test
    public void parseScanResultSkipsTrailerAndResolvesArchives() {
        // The final TOTAL line is a trailer and produces no entry.
        ArrayList<ScanData> list = GuardUtils.parseScanResult(app,
                "com.a,/tmp/a.apk,V1\ncom.b,/data/app/com.b/base.apk,V2\nTOTAL,9,2");
        assertEquals(2, list.size());
        assertEquals("com.a", list.get(0).getName());
        // An archive path outside /data/app keeps its package name and gets type "0"; the entry
        // under /data/app gets type "1".
        assertEquals("0", list.get(0).getType());
        // an archive under /data/app that can't be read is named FILE
        assertEquals("FILE", list.get(1).getName());
        assertEquals("1", list.get(1).getType());
        assertEquals("V2", list.get(1).getVirusName());
        // a line short of fields ends the list
        assertEquals(1, GuardUtils.parseScanResult(app, "com.a,/a,V1\nbroken\ncom.c,/c,V3\nTOTAL,3,2").size());
        // Empty input gives an empty list, not null.
        assertTrue(GuardUtils.parseScanResult(app, "").isEmpty());
    }

    private static String read(File file) throws IOException {
        // Decodes the whole file as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static void write(File file, String text) throws IOException {
        // Creates missing parent folders, such as Download on external storage, and then
        // overwrites any existing file.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
