/*
 * Stateless singleton helper for the launch flow. It checks the runtime permissions the engine
 * needs, creates the engine instance and wraps known creation failures for reporting. It parses
 * launch options from an app's JSON message or a web caller's Uri into a RunningVaccineInfo. Each
 * parser sets the platform type and id: App with the package name, or Web with the result URL.
 * LicenseUtil.verify later uses these to choose and run its license check.
 */
package com.soltato.magic.mvaccine.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.soltato.magic.mvaccine.Logger;
import com.soltato.magic.mvaccine.PlatformType;
import com.soltato.magic.mvaccine.RunningVaccineInfo;
import com.soltato.magic.mvaccine.results.MagicExceptionManager;
import com.soltato.magic_mvaccine.MagicmVaccine;
import com.soltato.magic_mvaccine.exception.MagicConnectivityException;
import com.soltato.magic_mvaccine.exception.MagicEssentialPermissionException;
import com.soltato.magic_mvaccine.exception.MagicIOException;
import com.soltato.magic_mvaccine.exception.MagicIntegrityCheckException;
import com.soltato.magic_mvaccine.exception.MagicLicenseExpireException;
import com.soltato.magic_mvaccine.exception.MagicLicenseInvalidException;
import com.soltato.magic_mvaccine.exception.MagicLicenseKeyNotFoundException;
import com.soltato.magic_mvaccine.exception.MagicLicenseOverException;
import com.soltato.magic_mvaccine.exception.MagicNullPointerException;
import com.soltato.magic_mvaccine.exception.MagicTimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class VaccineUtil {
   /**
    * Single shared instance. The private constructor forces callers to use INSTANCE, and the class
    * keeps no fields.
    */
   public static final VaccineUtil INSTANCE = new VaccineUtil();

   private VaccineUtil() {}

   public final boolean checkPermissionGranted(@NotNull Context context) {
      Logger.Companion.d("called");
      // Before Android 6.0 (API 23), dangerous permissions are granted at install time, so no
      // runtime check is made and true is returned.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // From Android 10 (API 29) the overlay permission is also required. With both runtime
            // grants present, a missing overlay grant still yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               return Settings.canDrawOverlays(context);
            }
            return true;
         }

         Logger.Companion.d("READ_PHONE_STATE || WRITE_EXTERNAL_STORAGE is not GRANTED");
         return false;
      }

      return true;
   }

   /**
    * Returns null when the instance is created without error, and otherwise wraps the caught
    * exception. Only the ten listed Magic exception types are caught, and any other exception
    * propagates to the caller.
    */
   @Nullable
   public final MagicExceptionManager createVaccineInstance(@NotNull Context context) {
     Exception exception;
         try {
         MagicmVaccine.createInstance(context);
         exception = null;
         } catch (MagicNullPointerException e) {
         e.printStackTrace();
            exception = e;
         } catch (MagicIOException e) {
         e.printStackTrace();
        exception = e;
         } catch (MagicTimeoutException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicEssentialPermissionException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicConnectivityException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicIntegrityCheckException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicLicenseExpireException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicLicenseOverException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicLicenseInvalidException e) {
         e.printStackTrace();
           exception = e;
         } catch (MagicLicenseKeyNotFoundException e) {
         e.printStackTrace();
           exception = e;
      }
     if (exception != null) {
        return new MagicExceptionManager(exception);
     }
     return null;
   }

    /**
     * Parses the JSON launch message from an app caller. Missing keys keep their defaults: empty
     * running type, license and package name, a 60 minute timeout and no intro. Any JSONException
     * makes the whole result null, whether it comes from malformed text, a non-integer timeout or
     * an options entry that is not an object.
     */
    @Nullable
    public final RunningVaccineInfo parseOptions(@NotNull String optionMsg) {
        Logger.Companion.d("optionMsg: " + optionMsg);

        RunningVaccineInfo launchOptionsInfo;
        try {
            JSONObject optionsJson = new JSONObject(optionMsg);
            String runningType = "";
            if (optionsJson.has(ConstValueUtil.CALL_RUNNING_TYPE)) {
                runningType = optionsJson.getString(ConstValueUtil.CALL_RUNNING_TYPE);
            }

            String license = "";
            if (optionsJson.has("mVaccine_LICENSE")) {
                license = optionsJson.getString("mVaccine_LICENSE");
            }

            String pkgName = "";
            if (optionsJson.has(ConstValueUtil.CALL_PKG_NAME)) {
                pkgName = optionsJson.getString(ConstValueUtil.CALL_PKG_NAME);
            }

            int timeOutMin = 60;
            if (optionsJson.has(ConstValueUtil.CALL_VACCINE_TIME_OUT_MIN)) {
                timeOutMin = optionsJson.getInt(ConstValueUtil.CALL_VACCINE_TIME_OUT_MIN);
            }

            boolean useIntro = false;
            if (optionsJson.has(ConstValueUtil.CALL_VACCINE_OPTIONS)) {
                JSONObject optionJson = optionsJson.getJSONObject(ConstValueUtil.CALL_VACCINE_OPTIONS);
                if (optionJson.has(ConstValueUtil.OPTIONS_USE_INTRO)) {
                    Object introOption = optionJson.get(ConstValueUtil.OPTIONS_USE_INTRO);
                    // The intro flag becomes true only when the raw value equals the true
                    // constant. Any other value leaves it false.
                    if (ConstValueUtil.OPTIONS_VALUE_TRUE.equals(introOption)) {
                        useIntro = true;
                    } else if (ConstValueUtil.OPTIONS_VALUE_FALSE.equals(introOption)) {
                        useIntro = false;
                    }
                }
            }

            // The package name becomes the platform id that LicenseUtil.verify matches for the App
            // platform. An empty name can therefore pass only through the match-any license entry.
            launchOptionsInfo = new RunningVaccineInfo(PlatformType.App, pkgName);
            launchOptionsInfo.setRunningType(runningType);
            launchOptionsInfo.setLicense(license);
            launchOptionsInfo.setUseIntro(useIntro);
            launchOptionsInfo.setTimeOutMin(timeOutMin);
        } catch (JSONException e) {
            e.printStackTrace();
            launchOptionsInfo = null;
        }

        return launchOptionsInfo;
    }

    /**
     * Parses a deep-link Uri from a web caller. It never returns null: each missing or
     * unrecognized parameter falls back to a default instead.
     */
    @Nullable
    public final RunningVaccineInfo parseOptions(@NotNull Uri optionMsg) {
        Logger.Companion.d("optionMsg: " + optionMsg);
        String host = optionMsg.getHost();
        String runningType = "";
        if (host != null) {
            // Only the two known hosts set a running type, and any other or absent host leaves it
            // empty.
            switch (host) {
                case ConstValueUtil.HOST_START_VACCINE:
                    runningType = ConstValueUtil.VALUE_CALLED_START;
                    break;
                case ConstValueUtil.HOST_STOP_VACCINE:
                    runningType = ConstValueUtil.VALUE_CALLED_STOP;
            }
        }

        String license = optionMsg.getQueryParameter("mVaccine_LICENSE");
        if (license == null) {
            license = "";
        }

        String introOption = optionMsg.getQueryParameter(ConstValueUtil.OPTIONS_USE_INTRO);
        boolean useIntro = false;
        // Only the exact true constant enables the intro, and any other text leaves it false. The
        // check-result flag below follows the same rule.
        if (introOption != null) {
            switch (introOption) {
                case ConstValueUtil.OPTIONS_VALUE_FALSE:
                    useIntro = false;
                    break;
                case ConstValueUtil.OPTIONS_VALUE_TRUE:
                    useIntro = true;
            }
        }

        String checkStatusOption = optionMsg.getQueryParameter(ConstValueUtil.CALL_VACCINE_CHECK_RESULT);
        boolean checkResult = false;
        if (checkStatusOption != null) {
            switch (checkStatusOption) {
                case ConstValueUtil.OPTIONS_VALUE_FALSE:
                    checkResult = false;
                    break;
                case ConstValueUtil.OPTIONS_VALUE_TRUE:
                    checkResult = true;
            }
        }

        String session = optionMsg.getQueryParameter(ConstValueUtil.CALL_VACCINE_SESSION);
        if (session == null) {
            session = "";
        }

        String resultUrl = optionMsg.getQueryParameter(ConstValueUtil.CALL_VACCINE_RESULT_URL);
        if (resultUrl == null) {
            resultUrl = "";
        }

        // A timeout parameter that is not an integer is logged and ignored. For example, 15 gives
        // 15 minutes, while abc or a missing parameter gives the 60 minute default set below.
        String autoStopTimeout = optionMsg.getQueryParameter(ConstValueUtil.CALL_VACCINE_TIME_OUT_MIN);
        Integer timeOutMin = null;
        try {
            timeOutMin = autoStopTimeout != null ? Integer.parseInt(autoStopTimeout) : null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String extension = optionMsg.getQueryParameter(ConstValueUtil.CALL_VACCINE_EXTENSION);
        if (extension == null) {
            extension = "";
        }

        // The result URL becomes the platform id, and for the Web platform LicenseUtil.verify
        // compares the license against its host. An empty URL, the default when the parameter is
        // absent, makes that check return false.
        RunningVaccineInfo info = new RunningVaccineInfo(PlatformType.Web, resultUrl);
        info.setRunningType(runningType);
        info.setLicense(license);
        info.setUseIntro(useIntro);
        info.setSession(session);
        info.setExtension(extension);
        info.setTimeOutMin(timeOutMin != null ? timeOutMin.intValue() : 60);
        info.setCheckResult(checkResult);
        return info;
    }

   /**
    * Returns a fixed literal rather than reading any build or package metadata.
    */
   @NotNull
   public final String getVaccineVersion() {
      return "v.1.0.2";
   }
}
