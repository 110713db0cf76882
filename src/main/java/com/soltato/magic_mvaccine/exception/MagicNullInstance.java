package com.soltato.magic_mvaccine.exception;

/**
 * Magic 서비스 객체가 널인 경우 예외가 발생한다.
 *
 */
public class MagicNullInstance extends Exception {
	/**
	 * Only the message is stored; this exception chains no cause.
	 */
	public MagicNullInstance(String s) {
		super(s);
	}
}
