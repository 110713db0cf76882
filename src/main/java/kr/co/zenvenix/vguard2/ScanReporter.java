/*
 * Sends scan outcomes and lists of detected files from the device to a server built from VGuard's
 * host and port settings. It uses plain HTTP or HTTPS depending on SslSettings.isSslEnabled().
 * reportResult and uploadScanData hand off to their secure counterparts when SSL is on, so callers
 * can use those two entry points and let the setting choose the transport. The HTTP endpoint
 * strings are static and the constructor may replace them, while the HTTPS strings belong to each
 * instance. No method returns a status: responses are fetched only to finish the exchange, and
 * errors are caught rather than thrown.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class ScanReporter {
    /**
     * Built once when the class loads, from VGuard.hostIP and hostPort as they stand at that
     * moment. Later host changes reach this string only through the constructor's replacement
     * branch.
     */
    private static String reportUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea0f0bab958e3962529589c79c6af8c8196e4d3105d513fd4e0b4cbf483e229028");
    private static String postUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea9a388a6f494c4684c4fc0990b53acb86");
    private static String altPostUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea58f62a308d6f4910fe07bf64c8fe7231");
    /**
     * Unlike the static HTTP strings, this is rebuilt for every new instance from the current host
     * and hostSSLPort. The constructor's replacement branch never touches it.
     */
    private String secureReportUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beaad622ca2879f0f060ea3ce662533c4d7474f31a25f04657cbb576b005b646cc4");
    private String securePostUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea08370ac6f932a0679897ca4f0889c839");
    private String secureStatusUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea9c2d45693b476e394b17a63b75b676e3");
    /**
     * Static and shared by all instances. It stays empty until the first construction, and each
     * new instance overwrites it with its own context's directory.
     */
    private static String dataDir = "";
    private static final String defaultReportUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4bffdc57022239a2aab1b7e13082c84f614e33f4b52d4b1596db917d1b2859b7f8");
    private static final String defaultPostUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b58da499dd4e19515a9fa38dd46e61521");
    private static final String defaultSecurePostUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b01b90c4b41809c460b077818af6359ae");

    /**
     * The context is used only to locate the application's data directory. It must not be null,
     * because getApplicationInfo is called on it unconditionally.
     */
    public ScanReporter(Context context) {
        // A special host value switches the plain HTTP endpoints to fixed URLs
        if (VGuard.hostIP.equals(StringCodec.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))) {
            // Because these fields are static, the replacement applies to every instance from now
            // on, including ones built earlier.
            reportUrl = defaultReportUrl;
            postUrl = defaultPostUrl;
            altPostUrl = defaultSecurePostUrl;
        }
        // The trailing separator lets file names be appended directly, as uploadScanDataSecure
        // does with the certificate file name.
        dataDir = context.getApplicationInfo().dataDir + File.separator;
    }

    /**
     * Reports one outcome as a GET query string; result 1 means success, and any other value is a
     * failure.
     */
    public void reportResult(int result, String licenseKey, String mid, String pkg, String errorMessage) {
        if (SslSettings.isSslEnabled()) {
            reportResultSecure(result, licenseKey, mid, pkg, errorMessage);
            return;
        }
        // Every report carries a prefixed identifier: "abc" is sent as "new_abc", and null is sent
        // as the literal "new_null" rather than being left out.
        if (mid != null) {
            mid = "new_" + mid;
        } else {
            mid = "new_null";
        }
        HttpURLConnection urlConn = null;
        try {
            // For example, result 0 with errorMessage "timeout" gives "FAIL:timeout", while result
            // 1 gives "SUCC" and ignores errorMessage.
            String strResult = result == 1 ? "SUCC" : "FAIL:" + errorMessage;
            String queryString = "?KEY=" + StringCodec.encode(licenseKey) + "&RES=" + StringCodec.encode(strResult) + "&MID=" + StringCodec.encode(mid) + "&PKG=" + StringCodec.encode(pkg);
            urlConn = (HttpURLConnection) new URL(reportUrl + queryString).openConnection();
            // Connect and read each get up to 2048 ms, which bounds how long the calling thread
            // can block.
            urlConn.setConnectTimeout(2048);
            urlConn.setReadTimeout(2048);
            urlConn.setRequestProperty("Connection", "close");
            // Asking for the response code is what actually sends the request; the code and the
            // body are discarded.
            urlConn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // urlConn stays null if building the URL or opening the connection threw, hence the
            // check before disconnecting.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * Same query and handling as reportResult, but sent over HTTPS to the per-instance secure
     * endpoint. reportResult calls this directly when SSL is enabled.
     */
    public void reportResultSecure(int result, String licenseKey, String mid, String pkg, String errorMessage) {
        if (mid != null) {
            mid = "new_" + mid;
        } else {
            mid = "new_null";
        }
        HttpsURLConnection urlConn = null;
        try {
            String strResult = result == 1 ? "SUCC" : "FAIL:" + errorMessage;
            String queryString = "?KEY=" + StringCodec.encode(licenseKey) + "&RES=" + StringCodec.encode(strResult) + "&MID=" + StringCodec.encode(mid) + "&PKG=" + StringCodec.encode(pkg);
            urlConn = (HttpsURLConnection) new URL(this.secureReportUrl + queryString).openConnection();
            urlConn.setConnectTimeout(2048);
            urlConn.setReadTimeout(2048);
            urlConn.setRequestProperty("Connection", "close");
            urlConn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * Posts the detected files over HTTPS. When isFirst is true, it first loads a certificate from
     * the data directory before connecting.
     */
    public void uploadScanDataSecure(String licenseKey, String mid, ArrayList<ScanData> scanDataList, String packageName, boolean isFirst) {
        if (mid != null) {
            mid = "new_" + mid;
        } else {
            mid = "new_null";
        }
        SSLSocketFactory oldFactory = null;
        // Only the first upload of a batch reads and installs the certificate. Later calls rely on
        // whatever SSL state is already in place.
        if (isFirst) {
            String strCert = GuardUtils.readTextFile(dataDir + PatternUpdater.dexpubZipName);
            // If the certificate file cannot be read, nothing is uploaded and the default socket
            // factory is left as it was.
            if (strCert != null) {
                try {
                    // Keep the current factory so it can be restored after the upload
                    oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                    CertUtil.installCertificate(strCert);
                } catch (KeyManagementException e) {
                    // Each installation failure puts the saved factory back and abandons the
                    // upload without sending anything.
                    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
                    return;
                } catch (UnrecoverableKeyException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
                    return;
                } catch (NoSuchAlgorithmException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
                    return;
                } catch (KeyStoreException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
                    return;
                } catch (CertificateException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
                    return;
                } catch (IOException e) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
                    return;
                }
            } else {
                return;
            }
        }
        // From here on the method is the same as uploadScanData apart from the HTTPS connection
        // and the factory restore in finally.
        HttpsURLConnection httpURLConnection = null;
        DataOutputStream dataOutputStream = null;
        try {
            httpURLConnection = (HttpsURLConnection) new URL(this.securePostUrl).openConnection();
            httpURLConnection.setConnectTimeout(2048);
            httpURLConnection.setReadTimeout(2048);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setDefaultUseCaches(false);
            httpURLConnection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            httpURLConnection.setRequestProperty("Pragma", "no-cache");
            httpURLConnection.setRequestProperty("Expires", "0");
            // The body starts with KEY, MID and PKG, then adds one numbered field per scan entry.
            // For two entries, P1 and P2 each carry "path,virusName". An empty list sends only the
            // first three fields.
            String queryString = "KEY=" + StringCodec.encode(licenseKey) + "&MID=" + StringCodec.encode(mid) + "&PKG=" + StringCodec.encode(packageName);
            for (int i = 0; i < scanDataList.size(); i++) {
                queryString += "&P" + (i + 1) + "=" + StringCodec.encode(scanDataList.get(i).getPath() + "," + scanDataList.get(i).getVirusName());
            }
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes sends only the low byte of each char in the string.
            dataOutputStream.writeBytes(queryString);
            dataOutputStream.flush();
            // Reading the response code completes the POST; the response itself is not used.
            httpURLConnection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // oldFactory is non-null only when a certificate was installed on this call, so
            // non-first uploads never touch the default factory here.
            if (oldFactory != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
            }
        }
    }

    /**
     * Posts the detected files over plain HTTP, or delegates the whole call to
     * uploadScanDataSecure when SSL is enabled, so isFirst matters only on that path.
     */
    public void uploadScanData(String licenseKey, String mid, ArrayList<ScanData> scanDataList, String packageName, boolean isFirst) {
        if (SslSettings.isSslEnabled()) {
            uploadScanDataSecure(licenseKey, mid, scanDataList, packageName, isFirst);
            return;
        }
        if (mid != null) {
            mid = "new_" + mid;
        } else {
            mid = "new_null";
        }
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dataOutputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(postUrl).openConnection();
            httpURLConnection.setConnectTimeout(2048);
            httpURLConnection.setReadTimeout(2048);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setDefaultUseCaches(false);
            httpURLConnection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            httpURLConnection.setRequestProperty("Pragma", "no-cache");
            httpURLConnection.setRequestProperty("Expires", "0");
            // Form body as in the secure upload: KEY, MID, PKG, then P1 to Pn. For example, three
            // entries give fields P1, P2 and P3.
            String queryString = "KEY=" + StringCodec.encode(licenseKey) + "&MID=" + StringCodec.encode(mid) + "&PKG=" + StringCodec.encode(packageName);
            for (int i = 0; i < scanDataList.size(); i++) {
                queryString += "&P" + (i + 1) + "=" + StringCodec.encode(scanDataList.get(i).getPath() + "," + scanDataList.get(i).getVirusName());
            }
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes(queryString);
            dataOutputStream.flush();
            httpURLConnection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
