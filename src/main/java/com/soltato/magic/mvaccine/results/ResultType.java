package com.soltato.magic.mvaccine.results;

/**
 * The kind of a VaccineResult, sent to callers as its status.
 */
public enum ResultType {
  OnSuccess,
  OnFailure,
  OnDetected,
  OnEnd
}
