/*
 * Holds one process-wide instance, which createInstance builds only after the context,
 * permissions, network and engine initialisation all pass; getInstance reads it back. startVaccine
 * binds VaccineService and, once the connection arrives, gives it the options and listener and
 * starts it. The bound service is kept so receivers can reach it through getVaccineService.
 * stopVaccine reverses this and clears the static instance, so createInstance must be called again
 * before the next start.
 */
package com.soltato.magic_mvaccine;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.soltato.magic_mvaccine.exception.MagicConnectivityException;
import com.soltato.magic_mvaccine.exception.MagicEssentialPermissionException;
import com.soltato.magic_mvaccine.exception.MagicIOException;
import com.soltato.magic_mvaccine.exception.MagicIntegrityCheckException;
import com.soltato.magic_mvaccine.exception.MagicLicenseExpireException;
import com.soltato.magic_mvaccine.exception.MagicLicenseInvalidException;
import com.soltato.magic_mvaccine.exception.MagicLicenseKeyNotFoundException;
import com.soltato.magic_mvaccine.exception.MagicLicenseOverException;
import com.soltato.magic_mvaccine.exception.MagicNullInstance;
import com.soltato.magic_mvaccine.exception.MagicNullPointerException;
import com.soltato.magic_mvaccine.exception.MagicTimeoutException;
import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

import kr.co.zenvenix.vguard2.VGuard;

/**
 * Entry point of the SDK: createInstance prepares the engine, startVaccine binds VaccineService
 * and runs the vaccine with the given options, stopVaccine ends it.
 */
public final class MagicmVaccine {

    /**
     * Static and set only by createInstance; stopVaccine resets it to null.
     */
    private static MagicmVaccine instance;

    private Context context;
    private VaccineService vaccineService;
    private ServiceConnection serviceConnection;

    /**
     * Private, so instances come only from createInstance, which passes the application context;
     * the long-lived singleton therefore does not hold an activity.
     */
    private MagicmVaccine(Context context) {
        this.context = context;
    }

    /**
     * Checks context, permissions and network, then installs and loads the engine. The licence
     * exceptions are part of the API; no check here raises them.
     */
    public static MagicmVaccine createInstance(Context context) throws MagicNullPointerException, MagicIOException,
            MagicTimeoutException, MagicEssentialPermissionException, MagicConnectivityException,
            MagicIntegrityCheckException, MagicLicenseExpireException, MagicLicenseOverException,
            MagicLicenseInvalidException, MagicLicenseKeyNotFoundException {
        Logger.d("called");
        if (context == null) {
            throw new MagicNullPointerException("context is null");
        }
        // Both permissions are required, and either one missing fails before any engine work
        // starts.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw new MagicEssentialPermissionException("READ_PHONE_STATE or WRITE_EXTERNAL_STORAGE is not granted");
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected here.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new MagicConnectivityException("network is not connected");
        }

        // The engine's result codes 1 to 5 map to the exceptions below; any other value lets
        // creation continue.
        int code = VGuard.Initialize(context);
        Logger.d("VGuard Initialize : " + code);
        switch (code) {
            case 1:
                throw new MagicTimeoutException("engine initialize timed out");
            case 2:
                throw new MagicIntegrityCheckException("engine integrity check failed");
            case 3:
                throw new MagicIOException("engine files could not be installed or loaded");
            case 4:
                throw new MagicConnectivityException("update server is not reachable");
            case 5:
                throw new MagicNullPointerException("context is null");
        }

        // Each successful call replaces the previous instance.
        instance = new MagicmVaccine(context.getApplicationContext());
        return instance;
    }

    public static MagicmVaccine getInstance() throws MagicNullInstance {
        if (instance == null) {
            throw new MagicNullInstance("MagicmVaccine instance is null, call createInstance first");
        }
        return instance;
    }

    /**
     * Binds VaccineService; once connected it gets the options and the listener and starts. Returns
     * whether the bind request was accepted.
     */
    public boolean startVaccine(final MagicmVaccineOptions options, final MagicmVaccineListener listener) {
        Logger.d("called");
        // The connection is stored so stopVaccine can unbind it; a second startVaccine overwrites
        // the stored one.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Logger.d("called");
                // The cast relies on VaccineService returning its VaccineServiceBinder to this
                // local bind.
                vaccineService = ((VaccineService.VaccineServiceBinder) binder).getService();
                // Options and listener are set before the service's startVaccine, which runs with
                // them.
                vaccineService.setOptions(options);
                vaccineService.setVaccineListener(listener);
                vaccineService.startVaccine();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.d("called");
                // Only clears the service reference; the binding stays registered until
                // stopVaccine unbinds it.
                vaccineService = null;
            }
        };
        // BIND_AUTO_CREATE creates the service for this bind and keeps it alive while the binding
        // lasts; the service can be used only after onServiceConnected.
        return context.bindService(new Intent(context, VaccineService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public VaccineService getVaccineService() {
        // Null before the connection arrives and after a disconnect or stopVaccine.
        return vaccineService;
    }

    /**
     * Stops the service's tasks, unbinds it and drops the instance, so getInstance throws until
     * the next createInstance.
     */
    public void stopVaccine() {
        Logger.d("called");
        if (vaccineService != null) {
            // Tasks are stopped before unbinding, while the service reference is still usable.
            vaccineService.stopAllTasks();
        }
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            // Cleared so a repeated stopVaccine skips unbindService, which throws for a connection
            // that is no longer bound.
            serviceConnection = null;
        }
        vaccineService = null;
        instance = null;
    }
}
