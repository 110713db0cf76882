package com.soltato.magic_mvaccine.exception;

/**
 * 라이선스 허용 인증 횟수를 초과한 경우 예외가 발생한다.
 *
 */
public class MagicLicenseOverException extends Exception {
	/**
	 * Carries a message string only; callers must catch or declare it.
	 */
	public MagicLicenseOverException(String s) {
		super(s);
	}
}
