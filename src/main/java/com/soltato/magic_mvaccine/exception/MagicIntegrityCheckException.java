package com.soltato.magic_mvaccine.exception;

/**
 * mVaccine 무결성 검사에서 오류가 발생한 경우 예외가 발생한다.
 *
 */
public class MagicIntegrityCheckException extends Exception {
	/**
	 * Only a message is stored; no cause or extra data here.
	 */
	public MagicIntegrityCheckException(String s) {
		super(s);
	}
}
