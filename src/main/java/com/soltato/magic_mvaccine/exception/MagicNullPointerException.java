package com.soltato.magic_mvaccine.exception;

/**
 * 리스너, 컨텍스트 등 필수로 등록되어야 하는 객체가 등록되지 않았을 경우 예외가 발생한다.
 *
 */
public class MagicNullPointerException extends Exception {
	/**
	 * A checked exception, unrelated to java.lang.NullPointerException; message only.
	 */
	public MagicNullPointerException(String s) {
		super(s);
	}
}
