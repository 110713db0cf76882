package com.soltato.magic_mvaccine.exception;

/**
 * 인터넷이 연결되지 않았을 경우 예외가 발생한다.
 *
 */
public class MagicConnectivityException extends Exception {
	/**
	 * Only a message is kept; no cause is chained to this exception.
	 */
	public MagicConnectivityException(String s) {
		super(s);
	}
}
