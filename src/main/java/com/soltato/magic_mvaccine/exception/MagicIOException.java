package com.soltato.magic_mvaccine.exception;

/**
 * 네트워크 통신 및 파일을 읽고 쓰는 과정에서 입출력 오류가 발생할 경우 예외가 발생한다.
 *
 */
public class MagicIOException extends Exception {
	/**
	 * Wraps no underlying exception; only the message text is carried along.
	 */
	public MagicIOException(String s) {
		super(s);
	}
}
