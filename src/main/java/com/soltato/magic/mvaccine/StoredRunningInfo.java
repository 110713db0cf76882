package com.soltato.magic.mvaccine;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u000b\n\u0002\u0010\u000b\n\u0002\b\u0012\b\u0016\u0018\u00002\u00020\u0001B3\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u0012\b\b\u0002\u0010\n\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\u000bR\u001a\u0010\u0006\u001a\u00020\u0007X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0004\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0014\u0010\u0002\u001a\u00020\u0003X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\u0015X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001a\u0010\u001a\u001a\u00020\u0005X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0011\"\u0004\b\u001c\u0010\u001dR\u001a\u0010\u001e\u001a\u00020\u0005X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0011\"\u0004\b \u0010\u001dR\u001a\u0010\b\u001a\u00020\tX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\"\"\u0004\b#\u0010$R\u001a\u0010\n\u001a\u00020\u0007X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\r\"\u0004\b&\u0010\u000f\u00a8\u0006'", d2 = {"Lcom/soltato/magic/mvaccine/StoredRunningInfo;", "Ljava/io/Serializable;", "calledPlatformType", "Lcom/soltato/magic/mvaccine/PlatformType;", "calledPlatformId", "", "alarmId", "", "time", "", "timeOutMin", "(Lcom/soltato/magic/mvaccine/PlatformType;Ljava/lang/String;IJI)V", "getAlarmId", "()I", "setAlarmId", "(I)V", "getCalledPlatformId", "()Ljava/lang/String;", "getCalledPlatformType", "()Lcom/soltato/magic/mvaccine/PlatformType;", "checkResult", "", "getCheckResult", "()Z", "setCheckResult", "(Z)V", "extension", "getExtension", "setExtension", "(Ljava/lang/String;)V", "session", "getSession", "setSession", "getTime", "()J", "setTime", "(J)V", "getTimeOutMin", "setTimeOutMin", "app_release"}, k = 1, mv = {1, 1, 15})
public class StoredRunningInfo implements Serializable {
    @NotNull
    private final PlatformType calledPlatformType;
    @NotNull
    private final String calledPlatformId;
    private int alarmId;
    private long time;
    private int timeOutMin;
    private boolean checkResult;
    @NotNull
    private String session;
    @NotNull
    private String extension;

    public int getAlarmId() {
        return this.alarmId;
    }

    @NotNull
    public String getCalledPlatformId() {
        return this.calledPlatformId;
    }

    @NotNull
    public PlatformType getCalledPlatformType() {
        return this.calledPlatformType;
    }

    public boolean getCheckResult() {
        return this.checkResult;
    }

    @NotNull
    public String getExtension() {
        return this.extension;
    }

    @NotNull
    public String getSession() {
        return this.session;
    }

    public long getTime() {
        return this.time;
    }

    public int getTimeOutMin() {
        return this.timeOutMin;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public void setExtension(@NotNull String extension) {
        Intrinsics.checkParameterIsNotNull(extension, "<set-?>");
        this.extension = extension;
    }

    public void setSession(@NotNull String session) {
        Intrinsics.checkParameterIsNotNull(session, "<set-?>");
        this.session = session;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeOutMin(int timeOutMin) {
        this.timeOutMin = timeOutMin;
    }

    public StoredRunningInfo(@NotNull PlatformType calledPlatformType, @NotNull String calledPlatformId, int alarmId, long time, int timeOutMin) {
        Intrinsics.checkParameterIsNotNull(calledPlatformType, "calledPlatformType");
        Intrinsics.checkParameterIsNotNull(calledPlatformId, "calledPlatformId");
        this.calledPlatformType = calledPlatformType;
        this.calledPlatformId = calledPlatformId;
        this.alarmId = alarmId;
        this.time = time;
        this.timeOutMin = timeOutMin;
        this.session = "";
        this.extension = "";
    }

    // Uses the default value for each parameter whose bit is set in mask.
    public StoredRunningInfo(PlatformType calledPlatformType, String calledPlatformId, int alarmId, long time, int timeOutMin, int mask, DefaultConstructorMarker marker) {
        this(calledPlatformType, calledPlatformId,
                (mask & 4) != 0 ? 0 : alarmId,
                (mask & 8) != 0 ? 0L : time,
                (mask & 16) != 0 ? 60 : timeOutMin);
    }
}
