/*
 * Decides whether a newer version is available by comparing a version string from a remote server
 * with the one stored in a local version file in the app's data directory. checkVersion first asks
 * isCacheExpired whether the stored file is old enough to recheck; if it is, checkVersion fetches
 * the server value and compares it with readCachedVersion. fetchVersion chooses plain HTTP or,
 * when SslSettings says so, fetchVersionSecure. Both fetch paths report failure as "*" or
 * "*TimeoutException" instead of throwing, and checkVersion maps these to its result codes.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class VersionChecker {
	private String serverUrl;
	private final String updateUrl;
	private String secureUrl;
	private String dataDir;
	private Context context;
	private String packageName;
	public VersionChecker(Context context)
	{
		updateUrl = "http://update.server.example:8080/VGuard_Server_New/version.jsp";
		// A host equal to the fallback update host gets the fixed update URL further down,
		// replacing the URL built here.
		serverUrl = "http://" + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + "/VGuard_Server_New/version.jsp";
		dataDir = null;
		this.context = null;
		packageName = "";

		// The HTTPS endpoint uses the SSL port and decoded text around the host.
		secureUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beadcd1d7391c777bc91fe066232aea529be3c13af0650cb34755288960379eaee0");
		dataDir = context.getApplicationInfo().dataDir + "/";
		packageName = context.getApplicationContext().getPackageName();
		if(VGuard.hostIP.equals("update.server.example"))
		    serverUrl = "http://update.server.example:8080/VGuard_Server_New/version.jsp";
	}


    /**
     * return code
     * -2 : timeout exception
     *  0 : server response error
     *  1 : new version exists
     *  2 : latest version
     * @param secure load the stored certificate before an HTTPS request
     * @return one of the codes above
     */
    public int checkVersion(boolean secure)
    {
    	// If the cache is still fresh, the method returns 2 with no network call.
    	if(!isCacheExpired(context))
    		return 2;
    	String versionData = fetchVersion(secure);
    	versionData = versionData.trim();
    	// Only the first comma field is compared. For example, a response "3.2,abc" becomes "3.2";
    	// a cached "3.1" then gives 1.
    	String[] verSplit = versionData.split(",");
    	versionData = verSplit[0];
    	String cachedData = readCachedVersion();
    	// Either side failing gives 0, and this check runs before the timeout check. A timeout
    	// with an unreadable local file therefore yields 0, not -2.
    	if(versionData.equals("*") || cachedData.equals("*"))
    		return 0;
    	if(versionData.endsWith("*TimeoutException"))
    		return -2;
    	if(!versionData.equals(cachedData))
			return 1;
		else if(versionData.equals(cachedData))
		{
			return 2;
		}
    	return 0;
    }

    public String fetchVersion(boolean secure) {
		// Both branches return the same string conventions, so checkVersion does not care which
		// transport was used.
		if(SslSettings.useSecureChannel())
			return fetchVersionSecure(secure);
		else {
	        InputStream is = null;
	        HttpURLConnection client = null;
	        byte[] bytes = new byte[1024];
	        String response = "";
			// With no VGuard instance, an empty device id is still sent, after encoding.
			String did = "";
			VGuard guard = VGuard.getInstance();
			if(guard != null)
	        	did = VGuard.getInstance().DeviceId();
	        try
	        {
				client = (HttpURLConnection) new URL(serverUrl).openConnection();
				client.setConnectTimeout(3000);
				client.setReadTimeout(5000);
				client.setDoInput(true);
				client.setDoOutput(true);
				client.setRequestMethod("POST");
				client.setDefaultUseCaches(false);
				client.setRequestProperty( "Cache-Control", "no-cache, no-store, must-revalidate");
				client.setRequestProperty( "Pragma", "no-cache");
				client.setRequestProperty( "Expires", "0");
				client.setRequestProperty( "Connection", "close");
				client.setRequestProperty( "KEY", StringCodec.encode(VGuard.AuthKey));
				client.setRequestProperty( "MID", StringCodec.encode(did));
				client.setRequestProperty( "PKG", StringCodec.encode(packageName));

				OutputStream os = client.getOutputStream();
				os.write(StringCodec.encode(did).getBytes());
				os.flush();
				os.close();
				is = client.getInputStream();
				int rdd = 0;
				// Only the first chunk of up to 1024 bytes that is non-empty after removing a
				// leading "\r\n\r\n" is kept. Any bytes after that chunk are ignored.
				while ((rdd = is.read(bytes)) != -1)
				{
					response = new String(bytes, 0, rdd, "euc-kr");
					response.trim();
					if(response.startsWith("\r\n\r\n"))
						response = response.substring(4, response.length());
					if(response.length() > 0)
						break;
				}
	        }
			catch (SocketTimeoutException se)
			{
				se.printStackTrace();
				response = "*TimeoutException";
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				response = "*";
			}
			finally
			{
				if(client != null)
					client.disconnect();
				try
				{
					if(is != null)
						is.close();
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
	        return response;
		}
    }

    public String fetchVersionSecure(boolean secure) {
        InputStream is = null;
        HttpsURLConnection client = null;
        byte[] bytes = new byte[1024];
        String response = "";
        String did = "";
		VGuard guard = VGuard.getInstance();
		if(guard != null)
	        did = VGuard.getInstance().DeviceId();
		SSLSocketFactory defaultFactory = null;
		// In secure mode the stored certificate text must exist. Otherwise "*,*" is returned,
		// whose first field "*" makes checkVersion return 0.
		if(secure) {
			String dexpub =  GuardUtils.readTextFile(dataDir + PatternUpdater.dexpubZipName);
			if (dexpub == null)
				return "*,*";
			try {
				// The process-wide default factory is saved before installing the certificate. It
				// is put back on install failure here and again in the finally block after the
				// request.
				defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
				CertUtil.installCertificate(dexpub);
			} catch (KeyManagementException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
				HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
				return "*,*";
			} // catch
		} // if
        try
        {
			client = (HttpsURLConnection)new URL(secureUrl).openConnection();
			client.setConnectTimeout(3000);
			client.setReadTimeout(5000);
			client.setDoInput(true);
			client.setDoOutput(true);
			client.setRequestMethod("POST");
			client.setDefaultUseCaches(false);
			client.setRequestProperty( "Cache-Control", "no-cache, no-store, must-revalidate");
			client.setRequestProperty( "Pragma", "no-cache");
			client.setRequestProperty( "Expires", "0");
			client.setRequestProperty( "Connection", "close");
			client.setRequestProperty( "KEY", StringCodec.encode(VGuard.AuthKey));
			client.setRequestProperty( "MID", StringCodec.encode(did));
			client.setRequestProperty( "PKG", StringCodec.encode(packageName));

			OutputStream os = client.getOutputStream();
			os.write(StringCodec.encode(did).getBytes());
			os.flush();
			os.close();
			is = client.getInputStream();
			int rdd = 0;
			while ((rdd = is.read(bytes)) != -1)
			{
				response = new String(bytes, 0, rdd, "euc-kr");
				response.trim();
				if(response.startsWith("\r\n\r\n"))
					response = response.substring(4, response.length());
				if(response.length() > 0)
					break;
			}
        }
		catch (SocketTimeoutException se)
		{
			se.printStackTrace();
			response = "*TimeoutException";
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			response = "*";
		}
		finally
		{
			if(client != null)
				client.disconnect();
			try
			{
				if(is != null)
					is.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
			// defaultFactory is non-null only when secure was true, so non-secure calls leave the
			// default untouched.
			if(defaultFactory != null)
				HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
		}
        return response;
    }

	/**
	 * The file counts as expired when there is no refresh interval, the timestamp is unreadable,
	 * or too much time has passed. Example: stored 1000, now 5000, interval 3000 gives a gap of
	 * 4000, which is greater than 3000, so it is expired.
	 */
	private boolean isCacheExpired(Context context)
	{
		EdexJNI je = null;
		int refreshInterval = 0;

		try
		{
			je = new EdexJNI();
			refreshInterval = je.GetBreakTime();
		}catch(UnsatisfiedLinkError ule)
		{
			// The native library is loaded only after the first attempt fails. If the retry also
			// fails, the error propagates to the caller.
			System.loadLibrary("edex");
			je = new EdexJNI();
			refreshInterval = je.GetBreakTime();
		}
		// An interval of 0 disables caching, so every call rechecks.
		if(refreshInterval == 0)
			return true;
		long zipTimestamp = 0;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(dataDir + PatternUpdater.dexverZipName));
			String temp = "";
			// the timestamp is stored on the third line
			for(int i = 0; i < 3; ++i)
			{
				temp = br.readLine();
			}
			// A file with fewer than three lines leaves temp null and is treated as expired.
			if(temp == null || temp.length() == 0)
				return true;
			zipTimestamp = Long.parseLong(temp);
		} catch (Exception e){
			e.printStackTrace();
			return true;
		}
		finally
		{
			try
			{
				if(br != null)
					br.close();
			}
			catch (IOException e){
				e.printStackTrace();
			}
		}
		long currentTimestamp = Calendar.getInstance().getTimeInMillis();
		long timeGap = currentTimestamp - zipTimestamp;
		// A timestamp in the future, such as after a clock change, forces a recheck instead of
		// waiting.
		if(timeGap < 0) return true;
		return timeGap > refreshInterval;
	}
	
	public String readCachedVersion()
	{
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(dataDir + PatternUpdater.dexverZipName));
			String line;
			// Leading empty lines are skipped, and the first non-empty line holds the version.
			do
			{
				line = br.readLine();
			} while(line != null && line.length() <= 0);
			br.close();
			if(line == null)
				return "*";
			String[] verSplit = line.split(",");
			return verSplit[0];
		} catch (FileNotFoundException e) {
			// A missing file or read error returns "*", which checkVersion treats as a server
			// response error (0).
			return "*";
		} catch (IOException e) {
			System.err.println(e);
			return "*";
		}
		finally
		{
			try
			{
				if(br != null)
					br.close();
			}
			catch (IOException e){
				e.printStackTrace();
			}
		}
	}
}
