package com.soltato.magic.mvaccine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltato.magic.mvaccine.status.*;
import com.soltato.magic.mvaccine.utils.*;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import testing.TestHost;

/** The app's callers in the tests: an installed app (APP) and a web page's result endpoint on loopback. */
final class Callers implements AutoCloseable {
    static final String APP = "com.example.caller";

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    Callers() throws IOException {
        VaccineCurrentStatusManager.INSTANCE.clearStatus();
        TestHost.installApp(APP, "Caller App");
        server.createContext("/result", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/result";
    }

    /** The next answer the app caller got, "status/result"; null when none. */
    static String appAnswer() {
        Intent intent;
        while ((intent = shadowOf(TestHost.app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && APP.equals(intent.getComponent().getPackageName())) {
                return intent.getStringExtra(ConstValueUtil.RESULT_KEY_STATUS) + "/" + intent.getStringExtra(ConstValueUtil.RESULT_KEY_RESULT);
            }
        }
        return null;
    }

    /** The next body POSTed to the web caller's result URL; null after 10 s. */
    String webAnswer() throws InterruptedException {
        return posts.poll(10, TimeUnit.SECONDS);
    }

    /** Opens the launcher activity with the intent and runs the VaccineAppService it starts. */
    static void launch(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent.setClass(TestHost.app(), SplashActivity.class)).setup();
        Intent service = shadowOf(TestHost.app()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(VaccineAppService.class, service).create().startCommand(0, 1);
        }
    }

    static RunningVaccineInfo app() {
        return new RunningVaccineInfo(PlatformType.App, APP);
    }

    RunningVaccineInfo web(String session) {
        RunningVaccineInfo info = new RunningVaccineInfo(PlatformType.Web, url());
        info.setSession(session);
        return info;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
