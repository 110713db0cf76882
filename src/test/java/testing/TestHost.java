package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.soltato.magic_mvaccine.VaccineService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import kr.co.zenvenix.vguard2.VGuard;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import stub.UpdateServer;

/**
 * What a device does for the app and the tests have to do themselves under Robolectric: grants the
 * permissions, runs the update server stand-in on loopback, binds VaccineService, and runs the main
 * looper while worker threads finish.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Robolectric's sandbox keeps static state from test to test: drops the engine's instance and
     * the first context GuardUtils keeps, so this test's application is used.
     */
    public static void resetEngine() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(VGuard.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName("kr.co.zenvenix.vguard2.GuardUtils"), "appContext", null);
    }

    /** Starts the update server on a copy of stubs/server/data and points VGuard at it. */
    public static UpdateServer startUpdateServer() throws IOException {
        Path root = Files.createTempDirectory("update-server");
        Path data = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(data)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = root.resolve(data.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        UpdateServer server = UpdateServer.start(root.toFile());
        VGuard.hostIP = "127.0.0.1";
        VGuard.hostPort = server.getPort();
        return server;
    }

    /** Binds VaccineService as the system would: bindService connects to this instance. */
    public static VaccineService bindVaccineService() {
        Application app = app();
        VaccineService service = Robolectric.setupService(VaccineService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VaccineService.class), service.onBind(new Intent()));
        return service;
    }

    /** Installs an app with a launch activity, as the scans, the running list and the answers see it. */
    public static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = app().getCacheDir() + "/" + pkg + ".apk";
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** Runs the main looper until done says so or timeoutMs passes; returns done's last answer. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
