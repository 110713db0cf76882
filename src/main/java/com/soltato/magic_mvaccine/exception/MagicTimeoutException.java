package com.soltato.magic_mvaccine.exception;

/**
 * 시간이 초과된 경우 예외가 발생한다.
 *
 */
public class MagicTimeoutException extends Exception {
	/**
	 * Holds just a message; the elapsed time is not recorded.
	 */
	public MagicTimeoutException(String s) {
		super(s);
	}
}
