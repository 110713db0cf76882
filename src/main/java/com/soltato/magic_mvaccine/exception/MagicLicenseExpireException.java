package com.soltato.magic_mvaccine.exception;

/**
 * 라이선스가 만료된 경우 예외가 발생한다.
 *
 */
public class MagicLicenseExpireException extends Exception {
	/**
	 * Checked exception; carries a message only, with no chained cause.
	 */
	public MagicLicenseExpireException(String s) {
		super(s);
	}
}
