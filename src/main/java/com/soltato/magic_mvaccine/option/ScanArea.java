/*
 * Defines the two scan areas, each holding a fixed integer code that getScanArea returns.
 */
package com.soltato.magic_mvaccine.option;

/**
 * Scan area constants
 *
 */
public enum ScanArea {
	APPLICATION(25),
	FULL_SCAN(29);
	
	private int areaCode;
	
	ScanArea(int area) {
		areaCode = area;
	}
	
	public final int getScanArea() {
		return areaCode;
	}
}
