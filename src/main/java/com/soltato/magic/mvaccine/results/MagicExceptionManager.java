package com.soltato.magic.mvaccine.results;

import android.view.View;

import kotlin.Metadata;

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

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\u0011\u0018\u00002\u00020\u0001B\u0011\u0012\n\u0010\u0002\u001a\u00060\u0003j\u0002`\u0004\u00a2\u0006\u0002\u0010\u0005R\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\f\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\r\u0010\t\"\u0004\b\u000e\u0010\u000bR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0015\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0016\u0010\u0012\"\u0004\b\u0017\u0010\u0014R\u001a\u0010\u0018\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0019\u0010\u0012\"\u0004\b\u001a\u0010\u0014R\u001a\u0010\u001b\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001c\u0010\t\"\u0004\b\u001d\u0010\u000bR\u001a\u0010\u001e\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001f\u0010\t\"\u0004\b \u0010\u000b\u00a8\u0006!"}, d2 = {"Lcom/soltato/magic/mvaccine/results/MagicExceptionManager;", "Ljava/io/Serializable;", "e", "Ljava/lang/Exception;", "Lkotlin/Exception;", "(Ljava/lang/Exception;)V", "bodyMsg", "", "getBodyMsg", "()Ljava/lang/String;", "setBodyMsg", "(Ljava/lang/String;)V", "btnMsg", "getBtnMsg", "setBtnMsg", "btnVisibility", "", "getBtnVisibility", "()I", "setBtnVisibility", "(I)V", "callTvVisibility", "getCallTvVisibility", "setCallTvVisibility", "errorCode", "getErrorCode", "setErrorCode", "errorCodeMsg", "getErrorCodeMsg", "setErrorCodeMsg", "titleMsg", "getTitleMsg", "setTitleMsg", "app_release"}, k = 1, mv = {1, 1, 15})
public final class MagicExceptionManager implements java.io.Serializable {
    @org.jetbrains.annotations.NotNull()
    private java.lang.String titleMsg;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String bodyMsg;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String errorCodeMsg;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String btnMsg;
    private int callTvVisibility;
    private int errorCode;
    private int btnVisibility;
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTitleMsg() {
        return titleMsg;
    }
    
    public final void setTitleMsg(@org.jetbrains.annotations.NotNull()
    java.lang.String titleMsg) {
        this.titleMsg = titleMsg;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getBodyMsg() {
        return bodyMsg;
    }
    
    public final void setBodyMsg(@org.jetbrains.annotations.NotNull()
    java.lang.String bodyMsg) {
        this.bodyMsg = bodyMsg;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getErrorCodeMsg() {
        return errorCodeMsg;
    }
    
    public final void setErrorCodeMsg(@org.jetbrains.annotations.NotNull()
    java.lang.String errorCodeMsg) {
        this.errorCodeMsg = errorCodeMsg;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getBtnMsg() {
        return btnMsg;
    }
    
    public final void setBtnMsg(@org.jetbrains.annotations.NotNull()
    java.lang.String btnMsg) {
        this.btnMsg = btnMsg;
    }
    
    public final int getCallTvVisibility() {
        return callTvVisibility;
    }
    
    public final void setCallTvVisibility(int callTvVisibility) {
        this.callTvVisibility = callTvVisibility;
    }
    
    public final int getErrorCode() {
        return errorCode;
    }
    
    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public final int getBtnVisibility() {
        return btnVisibility;
    }
    
    public final void setBtnVisibility(int btnVisibility) {
        this.btnVisibility = btnVisibility;
    }
    
    public MagicExceptionManager(@org.jetbrains.annotations.NotNull()
    java.lang.Exception e) {
        super();
        titleMsg = "";
        bodyMsg = "";
        errorCodeMsg = "";
        btnMsg = "";
        callTvVisibility = View.GONE;
        if (e instanceof MagicNullPointerException) {
            errorCode = 8701;
            errorCodeMsg = "ErrorCode: " + errorCode;
            btnVisibility = View.GONE;
        } else if (e instanceof MagicEssentialPermissionException) {
            errorCode = 8702;
            errorCodeMsg = "ErrorCode: " + errorCode;
            btnVisibility = View.GONE;
        } else if (e instanceof MagicIOException) {
            errorCode = 8703;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "\uc571 \ub0b4 \ud30c\uc77c\uc774 \uc190\uc0c1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uc544\ub798 \ubc84\ud2bc\uc744 \ub20c\ub7ec \uc2a4\ud1a0\uc5b4\uc5d0 \uc774\ub3d9\ud558\uc5ec\nMagic mVaccine \uc571 \uc81c\uac70 \ud6c4\n\uc7ac\uc124\uce58\ud558\uc2e0 \ub4a4\uc5d0 \uc815\uc0c1 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.";
            btnMsg = "\uc571 \uc7ac\uc124\uce58";
        } else if (e instanceof MagicLicenseInvalidException) {
            errorCode = 8704;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "\uc571 \ub0b4 \ud30c\uc77c\uc774 \uc190\uc0c1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uc544\ub798 \ubc84\ud2bc\uc744 \ub20c\ub7ec \uc2a4\ud1a0\uc5b4\uc5d0 \uc774\ub3d9\ud558\uc5ec\nMagic mVaccine \uc571 \uc81c\uac70 \ud6c4\n\uc7ac\uc124\uce58\ud558\uc2e0 \ub4a4\uc5d0 \uc815\uc0c1 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.";
            btnMsg = "\uc571 \uc7ac\uc124\uce58";
        } else if (e instanceof MagicLicenseKeyNotFoundException) {
            errorCode = 8705;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "\uc571 \ub0b4 \ud30c\uc77c\uc774 \uc190\uc0c1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uc544\ub798 \ubc84\ud2bc\uc744 \ub20c\ub7ec \uc2a4\ud1a0\uc5b4\uc5d0 \uc774\ub3d9\ud558\uc5ec\nMagic mVaccine \uc571 \uc81c\uac70 \ud6c4\n\uc7ac\uc124\uce58\ud558\uc2e0 \ub4a4\uc5d0 \uc815\uc0c1 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.";
            btnMsg = "\uc571 \uc7ac\uc124\uce58";
        } else if (e instanceof MagicConnectivityException) {
            errorCode = 8706;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uc778\ud130\ub137 \uc0c1\ud0dc\ub97c \ud655\uc778\ud55c \ud6c4\n\uc544\ub798 \ubc84\ud2bc\uc744 \ub20c\ub7ec \uc7ac\uc2dc\ub3c4 \ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
            btnMsg = "\uc7ac\uc2dc\ub3c4";
        } else if (e instanceof MagicTimeoutException) {
            errorCode = 8707;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uc778\ud130\ub137 \uc0c1\ud0dc\ub97c \ud655\uc778\ud55c \ud6c4 \n\uc544\ub798 \ubc84\ud2bc\uc744 \ub20c\ub7ec \uc7ac\uc2dc\ub3c4 \ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
            btnMsg = "\uc7ac\uc2dc\ub3c4";
        } else if (e instanceof MagicIntegrityCheckException) {
            errorCode = 8708;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uc778\ud130\ub137 \uc0c1\ud0dc\ub97c \ud655\uc778\ud55c \ud6c4 \n\uc544\ub798 \ubc84\ud2bc\uc744 \ub20c\ub7ec \uc7ac\uc2dc\ub3c4 \ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.\n\uc9c0\uc18d\uc801\uc73c\ub85c \ud574\ub2f9 \uc5d0\ub7ec \ubc1c\uc0dd \uc2dc \n\uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.\n";
            btnMsg = "\uc7ac\uc2dc\ub3c4";
            callTvVisibility = View.VISIBLE;
        } else if (e instanceof MagicLicenseExpireException) {
            errorCode = 8709;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "mVaccine \uc2e4\ud589\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.";
            btnMsg = "\ud655\uc778";
            callTvVisibility = View.VISIBLE;
        } else if (e instanceof MagicLicenseOverException) {
            errorCode = 8710;
            errorCodeMsg = "ErrorCode: " + errorCode;
            titleMsg = "mVaccine \uc2e4\ud589\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
            bodyMsg = "\uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.";
            btnMsg = "\ud655\uc778";
            callTvVisibility = View.VISIBLE;
        }
    }
}
