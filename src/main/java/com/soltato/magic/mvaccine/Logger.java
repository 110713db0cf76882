package com.soltato.magic.mvaccine;

import android.util.Log;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/soltato/magic/mvaccine/Logger;", "", "()V", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class Logger {
    private static final boolean DEBUG = false;
    private static String TAG = "mVaccine_App";
    public static final Logger.Companion Companion = new Logger.Companion(null);

    private Logger() {
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006J\u000e\u0010\n\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006J\u000e\u0010\u000b\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006J\u0018\u0010\f\u001a\u00020\b2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\t\u001a\u00020\u0006H\u0002J\u000e\u0010\u000f\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006J\u000e\u0010\u0010\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/soltato/magic/mvaccine/Logger$Companion;", "", "()V", "DEBUG", "", "TAG", "", "d", "", "msg", "e", "i", "logger", "priority", "", "v", "w", "app_release"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        private final void logger(int priority, String msg) {
            if (Logger.DEBUG) {
                Thread thread = Thread.currentThread();
                Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
                StackTraceElement element = thread.getStackTrace()[4];
                Intrinsics.checkExpressionValueIsNotNull(element, "Thread.currentThread().stackTrace[4]");
                String methodName = element.getMethodName();
                thread = Thread.currentThread();
                Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
                element = thread.getStackTrace()[4];
                Intrinsics.checkExpressionValueIsNotNull(element, "Thread.currentThread().stackTrace[4]");
                String fileName = element.getFileName();
                thread = Thread.currentThread();
                Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
                element = thread.getStackTrace()[4];
                Intrinsics.checkExpressionValueIsNotNull(element, "Thread.currentThread().stackTrace[4]");
                String _msg = (("[" + methodName + "()] :: ") + msg) + "(" + fileName + ":" + element.getLineNumber() + ")";
                Log.println(priority, Logger.TAG, _msg);
            }

        }

        public final void d(@NotNull String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.logger(Log.DEBUG, msg);
        }

        public final void e(@NotNull String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.logger(Log.ERROR, msg);
        }

        public final void i(@NotNull String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.logger(Log.INFO, msg);
        }

        public final void v(@NotNull String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.logger(Log.VERBOSE, msg);
        }

        public final void w(@NotNull String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.logger(Log.WARN, msg);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
