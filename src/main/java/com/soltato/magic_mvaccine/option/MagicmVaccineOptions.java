package com.soltato.magic_mvaccine.option;

/**
 * mVaccine Android SDK 세부 옵션 설정
 *
 */
public final class MagicmVaccineOptions {
	public static final int ROOTING_CHECK = 102; // 루팅체크
	public static final int MALWARE_SCAN = 104; // 악성코드 검사
	private boolean app2App;
	private int scanLevel;
	private ScanArea scanArea;
	private boolean useRealTimeScan;
	private boolean useIntro;
	private boolean useResultUI;
	private boolean useNotification;
	private boolean useProgressBar;
	private boolean passUpdateResult;
	
	private MagicmVaccineOptions(Builder builder) {
		scanLevel = builder.scanLevel;
		scanArea = builder.scanArea;
		useRealTimeScan = builder.useRealTimeScan;
		useIntro = builder.useIntro;
		useResultUI = builder.useResultUI;
		useNotification = builder.useNotification;
		useProgressBar = builder.useProgressBar;
		passUpdateResult = builder.passUpdateResult;
	}
	
	public final ScanArea getScanArea() {
		return scanArea;
	}
	
	public final int getScanLevel() {
		return scanLevel;
	}
	
	public final boolean isPassUpdateResult() {
		return passUpdateResult;
	}
	
	public final boolean isUseIntro() {
		return useIntro;
	}
	
	public final boolean isUseNotification() {
		return useNotification;
	}
	
	public final boolean isUseProgressBar() {
		return useProgressBar;
	}
	
	public final boolean isUseRealTimeScan() {
		return useRealTimeScan;
	}
	
	public final boolean isUseResultUI() {
		return useResultUI;
	}

	public final boolean isApp2App() {
		return false;
	}
	
	public static class Builder {
		private int scanLevel;
		private ScanArea scanArea;
		private boolean useRealTimeScan;
		/**
		 * Defaults when setters are not called: result UI, notification and passUpdateResult on;
		 * intro and progress bar off.
		 */
		private boolean useIntro = false;
		private boolean useResultUI = true;
		private boolean useNotification = true;
		private boolean useProgressBar = false;
		private boolean passUpdateResult = true;
		private boolean app2App = false;
		
		/**
		 * MagicmVaccineOptions 의 Builder 객체를 생성
		 *
		 * @param scanLevel scan level
		 * @param scanArea scan area
		 * @param useRealTimeScan use real time
		 */
		public Builder(int scanLevel, ScanArea scanArea, boolean useRealTimeScan) {
			// scanLevel and scanArea are required and taken as given. Nothing checks the level's
			// range or a null area.
			this.scanLevel = scanLevel;
			this.scanArea = scanArea;
			this.useRealTimeScan = useRealTimeScan;
		}
		
		/**
		 * Builder 설정을 기반으로 하여 MagicmVaccineOptions 인스턴스를 생성
		 *
		 * @return MagicmVaccineOptions 의 인스턴스
		 */
		public MagicmVaccineOptions build() {
			// Each call copies the current Builder values into a new instance. Later setter calls
			// do not change an instance already built.
			return new MagicmVaccineOptions(this);
		}

		public Builder setApp2App(boolean flag) {
			this.app2App = flag;
			return this;
		}

		/**
		 * Setters return this, so calls can be chained before build.
		 */
		public Builder setUseNotification(boolean flag) {
			useNotification = flag;
			return this;
		}

		public Builder setPassUpdateResult(boolean flag) {
			passUpdateResult = flag;
			return this;
		}
		
		public Builder setUseIntro(boolean flag) {
			useIntro = flag;
			return this;
		}
		
		/**
		 * use vaccine progress bar
		 *
		 * @param flag true or false
		 * @return Builder
		 */
		public Builder setUseProgressBar(boolean flag) {
			useProgressBar = flag;
			return this;
		}
		
		/**
		 * use vaccine result UI
		 * if false, not show result UI When the scan is finished
		 * instead, status of the scan result will be sent to the caller.
		 *
		 * @param flag true or false
		 * @return Builder
		 */
		public Builder setUseResultUI(boolean flag) {
			// When false, VaccineUtils sends detections to the listener's OnDetected with the
			// malware list instead of opening ScanResultActivity.
			useResultUI = flag;
			return this;
		}
	}
}
