package com.soltato.magic_mvaccine;

/**
 * Which listener method a MagicResult goes to.
 */
public enum MagicResultType {
    OnSuccess,
    OnFailure,
    OnDetected
}
