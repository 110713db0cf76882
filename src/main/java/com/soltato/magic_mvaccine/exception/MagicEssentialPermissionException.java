package com.soltato.magic_mvaccine.exception;

/**
 * 필수 권한이 없을 경우 예외가 발생한다.
 *
 */
public class MagicEssentialPermissionException extends Exception {
	/**
	 * Checked exception holding just a message; callers must declare or catch it.
	 */
	public MagicEssentialPermissionException(String s) {
		super(s);
	}
}
