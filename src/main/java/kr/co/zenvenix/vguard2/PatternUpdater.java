package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Fetches the pattern files from the update server, checks and restores them. The server's
 * version.jsp answers "version,file,file,..." with the files it publishes; each is served under
 * /VGuard_Server_New/ and stored in the data directory, engine files only for the current ABI and
 * under the default engine names.
 */
class PatternUpdater {
	public static String dexpubZipName = "dexpub.zip";
	public static String dexverZipName = "dexver.zip";
	private Context context;
	private String dataDir;

	public PatternUpdater() {
	}

	public PatternUpdater(Context context) {
		this.context = context;
		this.dataDir = context.getApplicationInfo().dataDir + "/";
	}

	/**
	 * Returns the file's digest as lowercase hex, or "" when the file can't be read.
	 */
	public static String computeFileHash(String path, String algorithm) {
		InputStream is = null;
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			is = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) > 0) {
				md.update(buffer, 0, read);
			}
			StringBuffer sb = new StringBuffer();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", (0xff & b)));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when dexcfg.zip in dirPath is of the given format: its second header line holds the
	 * format id.
	 */
	public boolean verifyPatternFile(int formatId, String dirPath) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(dirPath + "dexcfg.zip"));
			br.readLine();
			return Integer.toString(formatId).equals(br.readLine());
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the shipped files from the copies LibraryLoader.moveEngineAsset writes to cacheDir;
	 * when the cache holds no pattern files yet (only the engine was installed), the pattern
	 * assets are copied out first. Every cached file is restored (callers pass mode 0). Returns 1
	 * when dstDir then passes checkBasePatterns, 0 otherwise.
	 */
	public int rollbackPatternFiles(String cacheDir, String dstDir, Context context, int mode) {
		if (!new File(cacheDir + "dexcfg.zip").exists() && LibraryLoader.installEngine(context, 1) == 0)
			return 0;
		File[] cached = new File(cacheDir).listFiles();
		if (cached == null)
			return 0;
		for (File file : cached) {
			if (LibraryLoader.copyFileContent(file.getPath(), dstDir + LibraryLoader.mapEngineName(file.getName())) == 0)
				return 0;
		}
		return LibraryLoader.checkBasePatterns(dstDir) > 0 ? 1 : 0;
	}

	/**
	 * Fetches the published files: the number fetched (0 when the server publishes none), -1 on
	 * a failure, -2 when the server refused the key (HTTP 401/403).
	 */
	public int preUpdate(Context context, String authKey) {
		String[] published = new VersionChecker(context).fetchVersion(true).trim().split(",");
		if (published[0].startsWith("*"))
			return -1;
		int fetched = 0;
		for (int i = 1; i < published.length; i++) {
			String name = published[i].trim();
			// engine files built for other ABIs are skipped
			if (LibraryLoader.isEngineFileName(name) && !LibraryLoader.isEngineFile(name))
				continue;
			int code = download(name, dataDir + LibraryLoader.mapEngineName(name), authKey);
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN)
				return -2;
			if (code != HttpURLConnection.HTTP_OK)
				return -1;
			fetched++;
		}
		return fetched;
	}

	/**
	 * The update to the version the server publishes. The fetched files must pass
	 * checkBasePatterns; otherwise, or when a fetch failed part way, the shipped files are rolled
	 * back. The published dexver.zip carries the timestamp VersionChecker.isCacheExpired reads.
	 */
	public VGuard.UpdateResult update(String authKey) {
		int fetched = preUpdate(context, authKey);
		if (fetched == 0)
			return VGuard.UpdateResult.ERROR_UNKNOWN;
		if (fetched > 0 && LibraryLoader.checkBasePatterns(dataDir) > 0)
			return VGuard.UpdateResult.UPDATE_SUCCESS;
		rollbackPatternFiles(dataDir + "cache/", dataDir, context, 0);
		if (fetched == -2)
			return VGuard.UpdateResult.ERROR_LICENSE;
		return fetched < 0 ? VGuard.UpdateResult.ERROR_SOCKET : VGuard.UpdateResult.ERROR_UNKNOWN;
	}

	/**
	 * Stores /VGuard_Server_New/name of the update server in dstPath; returns the HTTP status, -1
	 * on an I/O failure.
	 */
	private int download(String name, String dstPath, String authKey) {
		HttpURLConnection client = null;
		try {
			client = (HttpURLConnection) new URL("http://" + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + "/VGuard_Server_New/" + name).openConnection();
			client.setConnectTimeout(3000);
			client.setReadTimeout(5000);
			client.setUseCaches(false);
			client.setRequestProperty("Connection", "close");
			client.setRequestProperty("KEY", StringCodec.encode(authKey));
			int code = client.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = client.getInputStream();
				OutputStream os = new FileOutputStream(dstPath);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = is.read(buffer)) > 0) {
						os.write(buffer, 0, read);
					}
				} finally {
					os.close();
					is.close();
				}
			}
			return code;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (client != null)
				client.disconnect();
		}
	}
}
