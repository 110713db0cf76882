/*
 * Drives the app on Robolectric's main looper. It seeds permissions, apps and external files,
 * starts the update server and the VaccineService binding through TestHost, and opens a loopback
 * HTTP endpoint that prints what callers are sent. It then opens one entry point chosen by the
 * properties. runSystem pumps the looper and builds each activity and VaccineAppService start the
 * app emits into screens, where front() finds the topmost open one. After an optional button press
 * and a second run, it prints notifications and the front screen's texts, then stops both servers.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltato.magic.mvaccine.NoticeActivity;
import com.soltato.magic.mvaccine.SplashActivity;
import com.soltato.magic.mvaccine.VaccineAppService;
import com.soltato.magic.mvaccine.results.MagicExceptionManager;
import com.soltato.magic.mvaccine.utils.ConstValueUtil;
import com.soltato.magic.mvaccine.utils.VaccineUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import stub.UpdateServer;
import testing.TestHost;

/**
 * The start (not part of the suite: its name matches no surefire pattern). Runs the app under
 * Robolectric as its users start it, with the update server stand-in on loopback, and plays the
 * system's part: it launches the activities and services the app starts and binds VaccineService.
 * Inputs (-D): start.options (an app caller's options JSON), start.link (a mvaccine://magic_mvaccinestart
 * or magic_mvaccinestop link; a missing mVaccine_RESULT_URL points at this start's loopback endpoint),
 * start.mode (VaccineAppService's vaccineStartMode), start.notice (a notification's noticeType),
 * start.error (a Magic*Exception's simple name: the init error screen, as VaccineAppService opens
 * it), start.press (the text of a button to press on the screen in front, after which it runs on),
 * start.apps (packages to install first, comma separated), start.files (files to put on external
 * storage first, comma separated, each name=content), start.permissions=false (leave the
 * permissions ungranted), start.wait (seconds to run, 20 by default).
 * It prints the log, each answer sent to a caller, each notification and the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Every activity built, in start order. Finished ones stay in the list, so front() must walk
     * it backwards and skip them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Routes the app's android.util.Log output to the console, which is how the log gets
        // printed.
        ShadowLog.stream = System.out;
        Application app = TestHost.app();
        // Permissions are granted unless the property is exactly "false"; any other value, or
        // none, grants them.
        if (!"false".equals(System.getProperty("start.permissions"))) {
            TestHost.grantPermissions();
        }
        UpdateServer server = TestHost.startUpdateServer();
        TestHost.bindVaccineService();
        // Port 0 lets the OS pick a free port; the chosen port is read back when a link's result
        // URL is built.
        HttpServer results = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        results.createContext("/result", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("ANSWER (POST " + exchange.getRequestURI() + "): " + body);
            // The declared length 2 must match the two bytes of "OK" written next, or the exchange
            // fails.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        results.start();
        // Splitting "" yields one empty element, hence the isEmpty check. Names are trimmed, so
        // spaces after commas are allowed.
        for (String pkg : prop("start.apps", "").split(",")) {
            if (!pkg.isEmpty()) {
                TestHost.installApp(pkg.trim(), pkg.trim());
            }
        }
        // Entries without '=' are skipped. Each is split at its first '=', so content may hold '='
        // but not commas. Example: "a/b.txt=x=1" writes "x=1" to a/b.txt under external storage.
        for (String file : prop("start.files", "").split(",")) {
            if (file.contains("=")) {
                File f = new File(android.os.Environment.getExternalStorageDirectory(), file.substring(0, file.indexOf('=')));
                // Creates the name's parent folders so nested paths can be written.
                f.getParentFile().mkdirs();
                java.nio.file.Files.write(f.toPath(), file.substring(file.indexOf('=') + 1).getBytes(StandardCharsets.UTF_8));
            }
        }

        String mode = prop("start.mode", "");
        String error = prop("start.error", "");
        // The three entry points exclude each other and are checked in order: start.error beats
        // start.mode, which beats the splash launch.
        if (!error.isEmpty()) {
            // as VaccineAppService opens it when the vaccine can't be created
            Exception e = (Exception) Class.forName("com.soltato.magic_mvaccine.exception." + error)
                    .getConstructor(String.class).newInstance(error);
            // The reflective call above needs a public constructor taking one String, with the
            // error name doubling as the message; any other class name throws and ends the run.
            Intent notice = new Intent(app, NoticeActivity.class)
                    .putExtra(ConstValueUtil.EXTRA_MAGIC_EXCEPTION_MANAGER, new MagicExceptionManager(e));
            if (!prop("start.options", "").isEmpty()) {
                notice.putExtra(ConstValueUtil.EXTRA_CALL_VACCINE, VaccineUtil.INSTANCE.parseOptions(prop("start.options", "")));
            }
            System.out.println("START: " + notice + " " + extras(notice));
            // setup() takes the activity through create, start and resume, so its first screen
            // exists before runSystem starts pumping.
            screens.add(Robolectric.buildActivity(NoticeActivity.class, notice).setup());
        } else if (!mode.isEmpty()) {
            // Only the service is started here; any activity it asks for is built later by
            // runSystem.
            startService(new Intent(app, VaccineAppService.class).putExtra(VaccineAppService.START_MODE, mode));
        } else {
            Intent launch = new Intent(app, SplashActivity.class);
            String options = prop("start.options", "");
            if (!options.isEmpty()) {
                launch.putExtra(ConstValueUtil.CALL_VACCINE_OPTIONS, options);
            }
            String link = prop("start.link", "");
            if (!link.isEmpty()) {
                // The result URL is appended only when the link names none. It joins an existing
                // query with '&', otherwise it starts one with '?'. Uri.encode escapes ':' and
                // '/', so the whole URL travels as one query value.
                if (!link.contains(ConstValueUtil.CALL_VACCINE_RESULT_URL)) {
                    String url = "http://127.0.0.1:" + results.getAddress().getPort() + "/result";
                    link += (link.contains("?") ? "&" : "?") + ConstValueUtil.CALL_VACCINE_RESULT_URL + "=" + Uri.encode(url);
                }
                launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
            }
            String notice = prop("start.notice", "");
            if (!notice.isEmpty()) {
                // The notice must be an integer string; anything else throws NumberFormatException
                // and ends the run.
                launch.putExtra("noticeType", Integer.parseInt(notice));
            }
            System.out.println("START: " + launch + " " + extras(launch));
            screens.add(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        }
        // start.wait is in seconds and caps each run; a run ends sooner after 3 s with no new
        // work.
        runSystem(app, Long.parseLong(prop("start.wait", "20")) * 1000L);
        String press = prop("start.press", "");
        if (!press.isEmpty()) {
            // Only the front activity's view tree is searched, for a TextView whose text equals
            // the property exactly. performClick is false when no click listener ran, which also
            // prints "no such button".
            View button = front() == null ? null : find(front().getWindow().getDecorView(), press);
            System.out.println("PRESS [" + press + "]: " + (button != null && button.performClick() ? "pressed" : "no such button"));
            // A second run of the same length lets the effects of the press play out.
            runSystem(app, Long.parseLong(prop("start.wait", "20")) * 1000L);
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notifications still posted at this point are listed; cancelled ones are not
        // printed.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("NOTIFICATION: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Activity front = front();
        if (front == null) {
            // An empty list means nothing was launched; otherwise every launched activity is
            // finishing or destroyed.
            System.out.println("SCREEN: none (" + (screens.isEmpty() ? "no activity was started)" : "every activity finished)"));
        } else {
            StringBuilder texts = new StringBuilder();
            collectTexts(front.getWindow().getDecorView(), texts);
            System.out.println("SCREEN: " + front.getClass().getName() + texts);
        }
        results.stop(0);
        server.stop();
    }

    /** Plays the system: starts what the app asked for until nothing new happens for 3 s. */
    @SuppressWarnings("unchecked")
    private void runSystem(Application app, long maxMs) throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        long end = System.currentTimeMillis() + maxMs;
        long quietSince = System.currentTimeMillis();
        // getBroadcastIntents keeps every broadcast ever sent, so this index, carried across
        // passes, marks how many are already printed.
        int broadcasts = 0;
        // Each pass idles the main looper, then drains the activity and service start queues and
        // any new broadcasts; any such event resets the quiet timer. The loop stops at maxMs or
        // after 3000 ms without events, whichever comes first. Example: maxMs 20000 with the last
        // activity started at 4 s ends near 7 s.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                busy = true;
                // Only activities of the app's own package are built. An intent to another app,
                // such as an answer to a caller, is printed instead.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("START ACTIVITY: " + next.getComponent().getClassName() + " " + extras(next));
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    screens.add(Robolectric.buildActivity(cls, next).setup());
                } else {
                    System.out.println("ANSWER/INTENT (activity): " + next + " " + extras(next));
                }
            }
            // Service intents for other classes are dequeued and dropped without resetting the
            // quiet timer.
            while ((next = shadowApp.getNextStartedService()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(VaccineAppService.class.getName())) {
                    busy = true;
                    startService(next);
                }
            }
            List<Intent> sent = shadowApp.getBroadcastIntents();
            for (; broadcasts < sent.size(); broadcasts++) {
                busy = true;
                System.out.println("ANSWER/INTENT (broadcast): " + sent.get(broadcasts) + " " + extras(sent.get(broadcasts)));
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            // The 50 ms pause gives the app's background threads time to post work before the next
            // idle.
            Thread.sleep(50);
        }
    }

    /**
     * Each start builds a fresh VaccineAppService, runs onCreate, then onStartCommand with flags 0
     * and startId 1; an earlier instance is not reused.
     */
    private static void startService(Intent intent) {
        System.out.println("START SERVICE: " + intent.getComponent().getClassName() + " " + extras(intent));
        Class<? extends Service> cls = VaccineAppService.class;
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private static String extras(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) {
            return "{}";
        }
        StringBuilder s = new StringBuilder("{");
        for (String k : b.keySet()) {
            // The separator is added only after the first entry, since the builder then holds more
            // than the opening brace.
            s.append(s.length() > 1 ? ", " : "").append(k).append('=').append(b.get(k));
        }
        return s.append('}').toString();
    }

    /** The screen in front: the last activity started that is still open. */
    private Activity front() {
        // Walks back from the newest entry, skipping finishing or destroyed activities, so a
        // closed screen reveals the one beneath it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        // contentEquals compares characters, so a styled or non-String text still matches. The
        // search is depth-first, and the first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty TextView texts are collected, each on its own indented, bracketed line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String prop(String name, String def) {
        // An unset property gives the default. A property set to "" stays empty, which callers
        // treat like unset.
        String v = System.getProperty(name);
        return v == null ? def : v;
    }
}
