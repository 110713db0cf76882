package com.soltato.magic.mvaccine.utils;

import android.content.Context;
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
   public static final VaccineUtil INSTANCE = new VaccineUtil();

   private VaccineUtil() {}

   public final boolean checkPermissionGranted(@NotNull Context context) {
      Logger.Companion.d("called");
      if (Build.VERSION.SDK_INT >= 23) {
         if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0
                 && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            if (Build.VERSION.SDK_INT >= 29) {
               return Settings.canDrawOverlays(context);
            }
            return true;
         }

         Logger.Companion.d("READ_PHONE_STATE || WRITE_EXTERNAL_STORAGE is not GRANTED");
         return false;
      }

      return true;
   }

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
        MagicExceptionManager ret_exception = new MagicExceptionManager(exception);
        return ret_exception;
     }
     return null;
   }

    @Nullable
    public final RunningVaccineInfo parseOptions(@NotNull String optionMsg) {
        Logger.Companion.d("optionMsg: " + optionMsg);

        RunningVaccineInfo launchOptionsInfo;
        try {
            JSONObject optionsJson = new JSONObject(optionMsg);
            String runningType = "";
            if (optionsJson.has("mVaccine_RUNNING_TYPE")) {
                runningType = optionsJson.getString("mVaccine_RUNNING_TYPE");
            }

            String license = "";
            if (optionsJson.has("mVaccine_LICENSE")) {
                license = optionsJson.getString("mVaccine_LICENSE");
            }

            String pkgName = "";
            if (optionsJson.has("mVaccine_CALLED_PKG_NAME")) {
                pkgName = optionsJson.getString("mVaccine_CALLED_PKG_NAME");
            }

            int timeOutMin = 60;
            if (optionsJson.has("mVaccine_OPTION_AUTOSTOP_TIMEOUT")) {
                timeOutMin = optionsJson.getInt("mVaccine_OPTION_AUTOSTOP_TIMEOUT");
            }

            boolean useIntro = false;
            if (optionsJson.has("mVaccine_options")) {
                JSONObject optionJson = optionsJson.getJSONObject("mVaccine_options");
                if (optionJson.has("mVaccine_OPTIONS_USE_INTRO")) {
                    Object introOption = optionJson.get("mVaccine_OPTIONS_USE_INTRO");
                    if ("1".equals(introOption)) {
                        useIntro = true;
                    } else if ("0".equals(introOption)) {
                        useIntro = false;
                    }
                }
            }

            PlatformType platform = PlatformType.App;
            launchOptionsInfo = new RunningVaccineInfo(platform, pkgName);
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

    @Nullable
    public final RunningVaccineInfo parseOptions(@NotNull Uri optionMsg) {
        Logger.Companion.d("optionMsg: " + optionMsg);
        String host = optionMsg.getHost();
        String runningType = "";
        if (host != null) {
            switch (host.hashCode()) {
                case -209385560:
                    if (host.equals("magic_mvaccinestart")) {
                        runningType = "mVaccine_start";
                    }
                    break;
                case 685982716:
                    if (host.equals("magic_mvaccinestop")) {
                        runningType = "mVaccine_stop";
                    }
            }
        }

        String license = optionMsg.getQueryParameter("mVaccine_LICENSE");
        if (license == null) {
            license = "";
        }

        String introOption = optionMsg.getQueryParameter("mVaccine_OPTIONS_USE_INTRO");
        boolean useIntro = false;
        if (introOption != null) {
            switch (introOption.hashCode()) {
                case 48:
                    if (introOption.equals("0")) {
                        useIntro = false;
                    }
                    break;
                case 49:
                    if (introOption.equals("1")) {
                        useIntro = true;
                    }
            }
        }

        String checkStatusOption = optionMsg.getQueryParameter("mVaccine_OPTION_CHECK_VACCINESTATUS");
        boolean checkResult = false;
        if (checkStatusOption != null) {
            switch (checkStatusOption.hashCode()) {
                case 48:
                    if (checkStatusOption.equals("0")) {
                        checkResult = false;
                    }
                    break;
                case 49:
                    if (checkStatusOption.equals("1")) {
                        checkResult = true;
                    }
            }
        }

        String session = optionMsg.getQueryParameter("mVaccine_SESSION");
        if (session == null) {
            session = "";
        }

        String resultUrl = optionMsg.getQueryParameter("mVaccine_RESULT_URL");
        if (resultUrl == null) {
            resultUrl = "";
        }

        String autoStopTimeout = optionMsg.getQueryParameter("mVaccine_OPTION_AUTOSTOP_TIMEOUT");
        Integer timeOutMin = null;
        try {
            timeOutMin = autoStopTimeout != null ? Integer.parseInt(autoStopTimeout) : null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String extension = optionMsg.getQueryParameter("mVaccine_EXTENSION");
        if (extension == null) {
            extension = "";
        }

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

   @NotNull
   public final String getVaccineVersion() {
      return "v.1.0.2";
   }
}
