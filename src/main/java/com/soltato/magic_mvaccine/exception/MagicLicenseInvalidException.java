package com.soltato.magic_mvaccine.exception;

/**
 * 라이선스가 유효하지 않은 경우 예외가 발생한다.
 *
 */
public class MagicLicenseInvalidException extends Exception {
	/**
	 * Holds only the message passed in; no cause is recorded.
	 */
	public MagicLicenseInvalidException(String s) {
		super(s);
	}
}
