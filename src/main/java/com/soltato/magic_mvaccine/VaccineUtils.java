package com.soltato.magic_mvaccine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuard;

final class VaccineUtils {
	/**
	 * Shared by sendNotification and cancelNotification. Posting again with this id replaces the
	 * earlier notification instead of adding a second one.
	 */
	private static final int NOTIFICATION_ID = 92910;

	// Notification channel id and name, set in mkNotificationChannel
	private static String channelId = null;

	private VaccineUtils() {

	}

	@RequiresApi(api = Build.VERSION_CODES.Q)
	private static boolean canDrawOverlays(Context context) {
		return Settings.canDrawOverlays(context.getApplicationContext());
	}

	/**
	 * Cancel notification
	 *
	 * @param context Context
	 */
	protected static void cancelNotification(Context context) {
		Logger.d("called");
		NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
		} else {
			Logger.d("NotificationManager is null");
		}
	}

	/**
	 * Delete and repair detected malware file
	 *
	 * @param context
	 * @param deleteData
	 * @param delListener
	 */
	protected static void deleteScanData(Context context, ArrayList<ScanData> deleteData,
										 VaccineDelListener delListener) {
		Logger.d("called, Delete data size : " + deleteData.size());
		// Vaccine result delete activity
		Intent deleteIntent = new Intent(context, DeleteMalwareActivity.class);
		// No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity. Starting from a
		// service or application context may throw.
		context.startActivity(deleteIntent);
		// The list and listener are handed over through static setters after the launch request,
		// not through the intent. deleteData must be non-null, since its size is logged first.
		DeleteMalwareActivity.setScanData(deleteData);
		DeleteMalwareActivity.setDelListener(delListener);
	}

	/**
	 * Convert the scan result into a scan data list
	 *
	 * @param context  Context
	 * @param scanResult Scan result
	 * @return scan result
	 */
	protected static ArrayList<ScanData> getMagicScanResult(Context context, String scanResult) {
		// Returns null, not an empty list, when VGuard has no instance or scanResult is null or
		// empty. Callers must check for null.
		if (VGuard.getInstance() != null && !TextUtils.isEmpty(scanResult)) {
			ArrayList<ScanData> magicScanDataList = new ArrayList<>();
			ArrayList<kr.co.zenvenix.vguard2.ScanData> scanDataList = VGuard.getInstance().Checkup_ResultToList(scanResult);
			PackageManager packageManager = context.getPackageManager();
			for (int i = 0; i < scanDataList.size(); i++) {
				ScanData magicScanData = new ScanData(scanDataList.get(i), packageManager);
				magicScanDataList.add(magicScanData);
				Logger.d("Result ScanData : " + magicScanData.getMalwareName()
						+ "(" + magicScanData.getPath() + ")");
			}
			return magicScanDataList;
		}
		return null;
	}

	/**
	 * handle mVaccine scan result
	 *
	 * @param context    context
	 * @param handler    handler
	 * @param service    vaccine service
	 * @param scanResult Scan result
	 * @param isScan     from scan or update
	 */
	protected static void handleScanResult(final Context context, Handler handler,
										   final VaccineService service, String scanResult, boolean isScan) {
		Logger.d("ScanResult : " + scanResult);

		// The in-process flag is cleared before any early return, so the service is free for the
		// next run even when nothing is reported. A null service ends handling with no callback.
		if (service != null) {
			service.setDoInProcess(false);
		} else {
			return;
		}

		// The literal "NULL" ends handling with no callback. scanResult itself must not be null
		// here.
		if (scanResult.equals("NULL")) {
			return;
		}

		final MagicmVaccineOptions options = service.getOptions();

		// Detected
		if (!TextUtils.isEmpty(scanResult) && scanResult.length() > 10 && !scanResult.startsWith("*")) {
			ArrayList<ScanData> malwareList = getMagicScanResult(context, scanResult);
			if (malwareList != null) {
				// Stored before any UI or callback, so the result screen and getMalwareList
				// already include this result.
				MalwareDataManager.getInstance().addMalware(malwareList);
			}

			if (isScan) {
				// check overlay permission
				boolean showResult = true;

				// From Android 10, without overlay permission the result activity is not launched.
				// The listener gets the malware list instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (!Settings.canDrawOverlays(context.getApplicationContext())) {
						showResult = false;
					}
				}

				if (options.isUseResultUI() && showResult) {
					Logger.d("useResultUI");
					if (options.isApp2App()) {
						sendResult(service, handler, MagicResult.DETECTED);
					}
					// Result use UI
					Intent resultIntent = new Intent(context, ScanResultActivity.class);
					// Needed because context may be the service rather than an Activity.
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(resultIntent);
				} else {
					Logger.d("notUseResultUI");
					// The callback gets the manager's whole list, not only the list built from
					// this result.
					sendResult(service, handler, MagicResult.DETECTED, MalwareDataManager.getInstance().getMalwareList());
				}
			} else {// Update
				// Updates skip the overlay permission check that scans apply.
				if (options.isUseResultUI()) {
					Logger.d("useResultUI");
					if (options.isApp2App()) {
						sendResult(service, handler, MagicResult.DETECTED);
					}
					// Result use UI
					Intent resultIntent = new Intent(context, ScanResultActivity.class);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(resultIntent);
				} else {
					Logger.d("notUseResultUI");
					sendResult(service, handler, MagicResult.DETECTED, MalwareDataManager.getInstance().getMalwareList());
				}
			}
		} else {
			// No detected
			if (!isScan) {
				// update service result
				sendResult(service, handler, MagicResult.RESULT_OK);
			}
		}
	}

	/**
	 * Make notification channel for Android 'notification channel'
	 *
	 * @param context Context
	 */
	protected static void mkNotificationChannel(Context context) {
		Logger.d("called");
		// Channels exist only from Android O. Below it nothing is created and channelId stays
		// null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			DSSearchResourceID resourceHelper = new DSSearchResourceID(context);
			channelId = context.getResources().getString(resourceHelper.getStringID("Magic_mVaccine_module_name"));
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);
			// The module name string is both channel id and visible name. Creating an existing id
			// again changes only its name and description, so an importance change needs a new id.
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId,
					NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setDescription(channelId + " Channel");
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.GRAY);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			} else {
				Logger.d("NotificationManager is null");
			}
		}
	}

	/**
	 * Send notification to status bar
	 *
	 * @param context Context
	 */
	protected static void sendNotification(Context context) {
		Logger.d("called");
		DSSearchResourceID resourceHelper = new DSSearchResourceID(context);
		Intent intent = new Intent();
		// Wraps an empty Intent. FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0
		// and refreshes its extras; FLAG_IMMUTABLE keeps others from filling the Intent in.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PackageManager packageManager = context.getPackageManager();
		String appName = context.getApplicationInfo().loadLabel(packageManager).toString();
		String contentTitle = context.getResources().getString(resourceHelper.getStringID("Magic_mVaccine_module_name"));
		String contentMessage = appName + " 안전하게 보호 중";

		// A NotFoundException thrown inside this block is logged and no notification is posted.
		// The title lookup above is outside it.
		try {
			NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
			bigText.bigText(contentMessage);
			// channelId stays null until mkNotificationChannel has run, so
			// on Android O and later call that first.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
					.setSmallIcon(resourceHelper.getDrawableResourceID("noti_icon"))
					.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
					.setContentTitle(contentTitle)
					.setContentText(contentMessage)
					.setStyle(bigText)
					.setAutoCancel(false)
					.setOngoing(true)
					.setPriority(NotificationCompat.PRIORITY_LOW)
					.setContentIntent(pendingIntent);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.notify(NOTIFICATION_ID, builder.build());
			} else {
				Logger.d("NotificationManager is null");
			}
		} catch (Resources.NotFoundException nfe) {
			Logger.e(nfe.getMessage());
		}
	}

	/**
	 * send result not contain malware data
	 *
	 * @param result MagicResult
	 */
	protected static void sendResult(final VaccineService service, Handler handler, final MagicResult result) {
		Logger.d("MagicResult : " + result.getMsg());
		// Listener callbacks run later on the handler's thread, not before this method returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (service != null) {
					MagicmVaccineListener vaccineListener = service.getVaccineListener();
					if (vaccineListener != null) {
						// The in-process flag is cleared here only when a listener is registered.
						service.setDoInProcess(false);
						if (result.getResultType().equals(MagicResultType.OnSuccess)) {
							vaccineListener.OnSuccess(result);
						} else if (result.getResultType().equals(MagicResultType.OnFailure)) {
							// A failure also removes the status-bar notification before the
							// listener is told.
							cancelNotification(service);
							vaccineListener.OnFailure(result);
						} else if (result.getResultType().equals(MagicResultType.OnDetected)) {
							// This variant carries no malware data, so OnDetected receives null.
							vaccineListener.OnDetected(result, null);
						}
					} else {
						Logger.d("MagicmVaccineListener is null");
					}
				} else {
					Logger.d("VaccineService is null");
				}
			}
		});
	}

	/**
	 * send result
	 *
	 * @param result MagicResult
	 * @param data   scan data list
	 */
	protected static void sendResult(final VaccineService service, Handler handler, final MagicResult result,
									 final ArrayList<ScanData> data) {
		Logger.d("MagicResult : " + result.getMsg());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (service != null) {
					MagicmVaccineListener vaccineListener = service.getVaccineListener();
					if (vaccineListener != null) {
						service.setDoInProcess(false);
						// Only OnDetected results are delivered. Any other result type is dropped
						// without a log.
						if (result.getResultType().equals(MagicResultType.OnDetected)) {
							vaccineListener.OnDetected(result, data);
						}
					} else {
						Logger.d("MagicmVaccineListener is null");
					}
				} else {
					Logger.d("VaccineService is null");
				}
			}
		});
	}
}
