package com.soltato.magic_mvaccine.exception;

/**
 * 라이선스 키를 찾을 수 없는 경우 예외가 발생한다.
 *
 */
public class MagicLicenseKeyNotFoundException extends Exception {
	/**
	 * Message-only checked exception; any original cause is not kept here.
	 */
	public MagicLicenseKeyNotFoundException(String s) {
		super(s);
	}
}
