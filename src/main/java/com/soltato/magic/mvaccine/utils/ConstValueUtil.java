package com.soltato.magic.mvaccine.utils;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0013\n\u0002\u0010\b\n\u0002\b\u000e\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0018X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010#\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010$\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006&"},
        d2 = {"Lcom/soltato/magic/mvaccine/utils/ConstValueUtil;", "", "()V", "CALL_PKG_NAME", "", "CALL_RUNNING_TYPE", "CALL_VACCINE_CHECK_RESULT", "CALL_VACCINE_EXTENSION", "CALL_VACCINE_OPTIONS", "CALL_VACCINE_RESULT_URL", "CALL_VACCINE_SESSION", "CALL_VACCINE_TIME_OUT_MIN", "EXTRA_CALL_VACCINE", "EXTRA_MAGIC_EXCEPTION_MANAGER", "EXTRA_RESULT_DATA", "EXTRA_RUNNING_PLATFORM_ID", "HOST_START_VACCINE", "HOST_STOP_VACCINE", "OPTIONS_USE_INTRO", "OPTIONS_VALUE_FALSE", "OPTIONS_VALUE_TRUE", "PREF_KEY_VACCINE_RL_LIST", "PREF_NAME_VACCINE_RL", "REQUEST_PERMISSION", "", "RESULT_KEY_RESULT", "RESULT_KEY_STATUS", "RL_JSON_KEY_ALARM_ID", "RL_JSON_KEY_CALLED_PLATFORM_ID", "RL_JSON_KEY_CALLED_PLATFORM_TYPE", "RL_JSON_KEY_CHECK_RESULT", "RL_JSON_KEY_EXTENSION", "RL_JSON_KEY_SESSION", "RL_JSON_KEY_TIME", "RL_JSON_KEY_TIME_OUT_MIN", "VACCINE_LICENSE", "VALUE_CALLED_START", "VALUE_CALLED_STOP", "app_release"}
)
public final class ConstValueUtil {
  @NotNull
  public static final String CALL_VACCINE_OPTIONS = "mVaccine_options";
  @NotNull
  public static final String OPTIONS_USE_INTRO = "mVaccine_OPTIONS_USE_INTRO";
  @NotNull
  public static final String OPTIONS_VALUE_FALSE = "0";
  @NotNull
  public static final String OPTIONS_VALUE_TRUE = "1";
  @NotNull
  public static final String RESULT_KEY_STATUS = "mVaccine_STATUS";
  @NotNull
  public static final String RESULT_KEY_RESULT = "mVaccine_RESULT";
  @NotNull
  public static final String EXTRA_RUNNING_PLATFORM_ID = "mVaccine_running_platform_id";
  @NotNull
  public static final String CALL_VACCINE_EXTENSION = "mVaccine_EXTENSION";
  @NotNull
  public static final String CALL_VACCINE_CHECK_RESULT = "mVaccine_OPTION_CHECK_VACCINESTATUS";
  @NotNull
  public static final String CALL_VACCINE_SESSION = "mVaccine_SESSION";
  @NotNull
  public static final String CALL_VACCINE_RESULT_URL = "mVaccine_RESULT_URL";
  @NotNull
  public static final String CALL_VACCINE_TIME_OUT_MIN = "mVaccine_OPTION_AUTOSTOP_TIMEOUT";
  @NotNull
  public static final String CALL_RUNNING_TYPE = "mVaccine_RUNNING_TYPE";
  @NotNull
  public static final String CALL_PKG_NAME = "mVaccine_CALLED_PKG_NAME";
  @NotNull
  public static final String EXTRA_CALL_VACCINE = "call_mVaccine";
  @NotNull
  public static final String EXTRA_RESULT_DATA = "mVaccineResultData";
  @NotNull
  public static final String EXTRA_MAGIC_EXCEPTION_MANAGER = "EXTRA_MAGIC_EXCEPTION_MANAGER";
  @NotNull
  public static final String HOST_START_VACCINE = "magic_mvaccinestart";
  @NotNull
  public static final String HOST_STOP_VACCINE = "magic_mvaccinestop";
  public static final int REQUEST_PERMISSION = 7439;
  @NotNull
  public static final String VALUE_CALLED_START = "mVaccine_start";
  @NotNull
  public static final String VALUE_CALLED_STOP = "mVaccine_stop";
  @NotNull
  public static final String VACCINE_LICENSE = "mVaccine_LICENSE";
  @NotNull
  public static final String PREF_NAME_VACCINE_RL = "mVaccine_rl";
  @NotNull
  public static final String PREF_KEY_VACCINE_RL_LIST = "mVaccine_rl_data";
  @NotNull
  public static final String RL_JSON_KEY_SESSION = "rl_session";
  @NotNull
  public static final String RL_JSON_KEY_ALARM_ID = "rl_alarm_id";
  @NotNull
  public static final String RL_JSON_KEY_CHECK_RESULT = "rl_check_result";
  @NotNull
  public static final String RL_JSON_KEY_TIME = "rl_time";
  @NotNull
  public static final String RL_JSON_KEY_CALLED_PLATFORM_ID = "rl_platform_id";
  @NotNull
  public static final String RL_JSON_KEY_CALLED_PLATFORM_TYPE = "rl_platform_type";
  @NotNull
  public static final String RL_JSON_KEY_EXTENSION = "rl_extension";
  @NotNull
  public static final String RL_JSON_KEY_TIME_OUT_MIN = "rl_time_out_min";
  public static final ConstValueUtil INSTANCE = new ConstValueUtil();

  private ConstValueUtil() {}
}
