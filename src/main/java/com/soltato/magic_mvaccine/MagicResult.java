/*
 * Each constant pairs a readable message with a MagicResultType, and the type alone decides which
 * listener method receives it. The two success results go to OnSuccess, the four update errors to
 * OnFailure and the three detection results to OnDetected. Both values are fixed at construction
 * and exposed read-only.
 */
package com.soltato.magic_mvaccine;

/**
 * Results handed to MagicmVaccineListener, each with its message and the listener method it goes
 * to.
 */
public enum MagicResult {
    RESULT_OK("No malware found", MagicResultType.OnSuccess),
    MALWARE_DELETE_SUCCESS("All malware deleted", MagicResultType.OnSuccess),
    UPDATE_ERROR_NETWORKT("Update failed: network error", MagicResultType.OnFailure),
    UPDATE_ERROR_NETWORK_TIME_OUT("Update failed: network timeout", MagicResultType.OnFailure),
    UPDATE_ERROR_LICENSE("Update failed: license error", MagicResultType.OnFailure),
    UPDATE_ERROR_UNKNOWN("Update failed: unknown error", MagicResultType.OnFailure),
    DETECTED("Malware detected", MagicResultType.OnDetected),
    /**
     * Typed as a detection rather than a failure, so the listener receives it in the same method
     * as DETECTED.
     */
    USER_CANCEL("Closed with malware left", MagicResultType.OnDetected),
    ROOTING_DEVICE("Rooted device", MagicResultType.OnDetected);

    private final String msg;
    private final MagicResultType resultType;

    MagicResult(String msg, MagicResultType resultType) {
        this.msg = msg;
        this.resultType = resultType;
    }

    public final String getMsg() {
        return msg;
    }

    public final MagicResultType getResultType() {
        return resultType;
    }
}
