/*
 * Static helpers for a scanning engine: they format timestamps, turn the native engine's
 * comma-separated scan output into ScanData entries, fetch the app list through EdexJNI, derive a
 * 16-hex-character device id, compute MD5 hex, report a network type code, delete files through
 * MediaStore, and read text files. The static appContext is the shared state: getScanAppList
 * stores the first non-null context it gets, and parseScanResult then prefers that context over
 * its own argument. getDeviceId calls hasDeviceIdentifier first, which may persist the serial
 * through EngineSettings. On Android O and P, getSerialUuidOreo falls back to that stored serial
 * when the phone-state permission is missing. deleteMediaFile relies on findMediaUri, which finds
 * or inserts the MediaStore row for a path.
 */
package kr.co.zenvenix.vguard2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

class GuardUtils {
    /**
     * Written only by getScanAppList, from the first non-null context it sees, and never cleared
     * afterwards, so later contexts passed there are ignored.
     */
    private static Context appContext = null;

    /**
     * Uses a 24-hour clock and the device's default locale and time zone, so two devices can
     * format the same instant differently.
     */
    public static String getTimestamp()  {
        String ret;
        Date in = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ret = format.format(in);
        return ret;
    }

    /**
     * Each line needs at least three comma fields, and field 1 holds a path or a name. Paths under
     * the three app and asec prefixes are resolved to a package name and flagged "1"; other lines
     * keep field 0 and are flagged "0". An exception stops parsing, but the entries already added
     * are still returned.
     */
    public static ArrayList<ScanData> parseScanResult(final Context context, String scanResult) {
        ArrayList<ScanData> result = new ArrayList<ScanData>();  //No result is empty list
        Context ctx = appContext;
        if (ctx == null) ctx = context;
        if( scanResult != null && !scanResult.equals("") ) {
            try{
                String[] lines = scanResult.split("\\n");  // 줄바꿈(\n)문자를 제거한다.
                for(int i=0; i < lines.length-1; i++){
                    String PackageName = lines[i].split(",")[1];
                    if( PackageName.startsWith("/data/app/") || PackageName.startsWith("/system/app/") || PackageName.startsWith("/mnt/asec/") ){
                        // getPackageArchiveInfo returns null when the path is not a parseable
                        // package, which leaves the name as "FILE".
                        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo( PackageName, PackageManager.GET_ACTIVITIES);
                        PackageName = "FILE";
                        if( info != null ) {
                            PackageName = info.packageName;
                        }

                        //패키지명을 얻지 못하면 FILE 로 표시된다.
                        if( !PackageName.equals(lines[i].split(",")[0]) ) {
                            lines[i].split(",")[0] = PackageName;
                        }

                        // Only the first field is replaced; fields 1 and 2 are copied unchanged
                        // from the original line.
                        result.add(new ScanData(
                                PackageName,
                                lines[i].split(",")[1],
                                lines[i].split(",")[2],
                                "1"
                        ));
                    }
                    else{
                        result.add( new ScanData(
                                lines[i].split(",")[0],
                                lines[i].split(",")[1],
                                lines[i].split(",")[2],
                                "0"
                        ));
                    }
                }
            }
            catch(Exception e){
                System.err.println("Fail to make re-processing scanresult, return empty ArrayList");
            }
        }
        return result;
    }

    /**
     * Queries the external Files collection for a row whose _data equals the path. A found row
     * yields its id-based content URI; with no row, a new one is inserted for the path and its URI
     * is returned. Any Throwable gives null.
     */
    @TargetApi(11)
    private static Uri findMediaUri( Context ctx, String path) {
        if (ctx == null) return null;
        if( path == null || path.equals("") ) return null;
        Uri ret = null;
        try {
            ContentResolver res = ctx.getContentResolver();
            if( res == null ) return null;
            Uri baseUri = MediaStore.Files.getContentUri("external");
            Cursor cursor = res.query(
                    baseUri,
                    new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA },
                    "_data = ? ",
                    new String[] {path},
                    MediaStore.MediaColumns._ID
            );
            if( cursor == null ) return ret;
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String path2 = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    // Returns null rather than the URI of a row whose stored path differs from the
                    // requested one.
                    if ( !path2.equals(path) ) return null;
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    return MediaStore.Files.getContentUri("external", id);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, path);
                    // Inserting a row gives deleteMediaFile a URI even for a file MediaStore has
                    // not indexed yet.
                    return res.insert(MediaStore.Files.getContentUri("external"), values);
                }
            } finally {
                // The finally block closes the cursor on every return path, including the insert
                // branch.
                cursor.close();
            }
        } catch(Throwable e) { return ret; }
    }

    /**
     * Lower-cases Build.SERIAL and hashes it into a name-based (MD5, version 3) UUID, then strips
     * the dashes to get 32 hex characters. Returns null if anything throws.
     */
    @SuppressLint("NewApi")
    private static String getSerialUuid( Context ctx) {
        String uuidStr = null;
        try{
            String deviceId = Build.SERIAL.toLowerCase(Locale.getDefault());
            UUID uuid = UUID.nameUUIDFromBytes(deviceId.getBytes());
            uuidStr = uuid.toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuidStr;
    }

    /**
     * With READ_PHONE_STATE granted, it reads the live serial and caches it with
     * EngineSettings.setSerial; otherwise it uses the cached value. If no serial has been stored,
     * the null getBytes call is caught and null is returned.
     */
    @SuppressLint("NewApi")
    private static String getSerialUuidOreo( Context ctx) {
        System.err.println("generated uuid for above And 8.0");

        String uuidStr = null;
        try{
            String deviceId;
            if( ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED ) {
                deviceId = Build.getSerial().toLowerCase(Locale.getDefault());
                EngineSettings.setSerial(deviceId);
            } else {
                deviceId = EngineSettings.getSerial();
            }
            uuidStr = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuidStr;
    }

    /**
     * Returns 2 for mobile, 1 for WiMAX, 3 for Wi-Fi and 0 for none or a null context. Because of
     * the check order, a device connected to both mobile and Wi-Fi reports 2.
     */
    public static int getNetworkType( Context ctx ) {
        if ( ctx == null ) {
            System.err.println("Can't found context, return error");
            return 0;
        }

        boolean isMobileConn=false, isWimaxConn=false, isWifiConn=false;
        try {
            ConnectivityManager connManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo wimaxNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

            if (mobileNetwork != null) {
                isMobileConn = mobileNetwork.isConnected();
            }

            if (wimaxNetwork != null) {
                isWimaxConn = wimaxNetwork.isConnected();
            }

            if (wifiNetwork != null) {
                isWifiConn = wifiNetwork.isConnected();
            }
        }
        catch(NullPointerException e ){
            e.printStackTrace();
        }
        // If the ConnectivityManager lookup threw, all flags are still false here, so the result
        // is 0.
        if( isMobileConn )  return 2;
        if( isWimaxConn )   return 1;
        if( isWifiConn )    return 3;

        return 0;
    }

    /**
     * Returns an empty string when neither appContext nor context is available. A non-empty native
     * result loses its last character, so "abc;" becomes "abc".
     */
    public static String getScanAppList(final Context context, int nFilterType) {
        //appContext - getAppList 로직에서 사용되는 전역변수

        String result = "";
        if( appContext == null ) {
            if( context == null ) {
                return result;
            } else {
                appContext = context;
            }
        }

        try {
            result = new EdexJNI().GetScanAppList(appContext, nFilterType);
            if (result.length() > 0)
                result = result.substring(0, result.length() - 1);
        } catch (NullPointerException e) {
            Log.e("EXCEPTION", "GetAppList NullPointerException");
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            Log.e("EXCEPTION", "GetAppList UnSatisfiedLinkError");
            // Loads the library and retries once. A second failure propagates; the retried
            // result drops its final character too.
            LibraryLoader.loadEngine(appContext);
            result = new EdexJNI().GetScanAppList(appContext, nFilterType);
            if (result.length() > 0)
                result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns null when hasDeviceIdentifier is false. Otherwise it picks a 32-hex-character source
     * by API level and folds it to 16 hex characters.
     */
    public static String getDeviceId(Context context) {
        String uuidStr = null;
        // Besides the check, on O and P with the permission granted this also stores the current
        // serial in EngineSettings.
        if ( !hasDeviceIdentifier(context) ) {
            return uuidStr;
        }

        try {
            String deviceId;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                final TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice, tmSerial, androidId;
                // Concatenating with "" turns a null value into the text "null", so hashCode never
                // sees null.
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
                androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // The Android id hash fills the high 64 bits. The device id hash fills the upper
                // half of the low 64 bits, and the SIM serial hash fills the lower half, masked so
                // its sign does not spread into the upper half.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
                deviceId = deviceUuid.toString().replace("-", "");
            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O ){
                deviceId = getSerialUuid(context);
            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ){
                deviceId = getSerialUuidOreo(context);
            } else {
                //Android 10(Q) 이상은 빌드 정보로 uuid 를 만든다.
                deviceId = getBuildInfoUuid();
            }

            //32 hex chars uuid -> eight 16bit words -> XOR folding -> 16 hex chars
            int[] separated = new int[8];
            // j takes the values 0, 4, …, 28, and j/4 maps each four-hex chunk to word index 0
            // through 7, each a 16-bit value.
            for( int j=0; j<deviceId.length(); j+=4 ) { //uuid's length is 32 chars
                if( j == 0) {
                    separated[j] = Integer.parseInt(deviceId.substring(j,4), 16 ); //0~3
                } else {
                    separated[j/4] = Integer.parseInt(deviceId.substring(j,j+4), 16 );
                }
            }

            //8 words -> 4 words
            int[] reductionSet = new int[4];
            // Each word is XORed with the word four places later; for example, 0x1234 ^ 0x00ff
            // gives 0x12cb, printed as "12cb".
            reductionSet[0] = separated[0] ^ separated[4];
            reductionSet[1] = separated[1] ^ separated[5];
            reductionSet[2] = separated[2] ^ separated[6];
            reductionSet[3] = separated[3] ^ separated[7];

            uuidStr = String.format("%04x%04x%04x%04x", reductionSet[0], reductionSet[1], reductionSet[2], reductionSet[3] );

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Stays null when the selected source returned null, because deviceId.length() then throws
        // and the folding is skipped.
        return uuidStr;
    }

    /**
     * Returns the lowercase 32-character MD5 hex of the string's default-charset bytes. It returns
     * "" for null or empty input and when MD5 is unavailable.
     */
    public static String md5Hex( String src ) {

        if( src != null && !src.equals("")  ) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(src.getBytes());
                byte[] r = md.digest();

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < r.length; i++) {
                    // Masking with 0xff stops sign extension, so the byte -1 prints as "ff" and
                    // not "ffffffff".
                    sb.append(String.format("%02x", (0xff & r[i])));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException ex) {
                System.out.println("make md5");
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Always true below Android O. From O on, either a stored serial or a granted READ_PHONE_STATE
     * is enough. On O and P with the permission granted, it also reads the live serial and
     * persists it with setSerial and then saveSerial.
     */
    @SuppressLint("NewApi")
    public static boolean hasDeviceIdentifier(Context context) {
        boolean b_ok = false;

        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            return true;
        }

        if( EngineSettings.getSerial() != null && !EngineSettings.getSerial().equals("") ) {
            b_ok = true;
        }

        if( context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ) {
            b_ok = true;
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ) { // Android 10(Q) 부터, or more don't need to get Serial.
                String serialNumber = Build.getSerial();
                EngineSettings.setSerial(serialNumber);
                EngineSettings.saveSerial(context);
            }
        }

        return b_ok;
    }

    //Android 10(Q) and above
    private static String getBuildInfoUuid(){
        System.out.println("generated uuid for above And 10.0");

        StringBuffer deviceUniqueIdentifier = new StringBuffer("");
        CharSequence sdk =  Integer.toString(android.os.Build.VERSION.SDK_INT);
        CharSequence id = String.valueOf(Build.BOARD) +
                String.valueOf(Build.DEVICE) +
                String.valueOf(Build.MODEL) +
                String.valueOf(Build.MANUFACTURER);

        // The input depends only on the SDK level and on the board, device, model and manufacturer
        // fields. Devices of the same model on the same OS level therefore get the same UUID.
        deviceUniqueIdentifier.append("android_id").append(sdk).append(id);
        byte[] dataBytes = deviceUniqueIdentifier.toString().getBytes();

        UUID deviceId = UUID.nameUUIDFromBytes(dataBytes);
        return deviceId.toString().replace("-", "");
    }

    /**
     * Resolves or creates the MediaStore row for the path, sets its media type to playlist, and
     * then deletes the row through the content resolver. It returns true once delete returns,
     * whatever the row count, and false for null or empty arguments, an unresolved URI or any
     * Throwable.
     */
    @TargetApi(11)
    public static boolean deleteMediaFile(Context ctx, String path) {
        if (ctx == null) return false;
        if( path == null || path.equals("") ) return false;
        Uri uri = findMediaUri(ctx, path);
        if (uri == null) return false;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_PLAYLIST);
            ctx.getContentResolver().update(uri, values, null, null);

            ctx.getContentResolver().delete(uri, null, null);
            return true;
        } catch(Throwable e) { return false; }
    }

    /**
     * Reads the whole file in the default charset. Every line, including the last, is followed by
     * "\n", so "\r\n" endings become "\n". Returns null for a missing or unreadable file, and the
     * reader is closed in finally.
     */
    public static String readTextFile (String path){
        String csv = null;
        BufferedReader br = null;
        try {
            File file = new File(path);
            br = new BufferedReader(new FileReader(file));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line+"\n");
            }
            csv = sb.toString();
        } catch (Exception e) {
            System.err.println("[VG parseCertificate] Occured Exception. ");
        } finally {
            if( br != null ) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  csv;
    }
}
