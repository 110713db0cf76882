/*
 * Runs, on its own thread, a check that posts two hash strings to a fixed server address and
 * stores the server's verdict as an integer. run picks one of two HTTP paths by the device's SDK
 * level. Both paths send the same two form fields and read the whole body of a 200 response. Each
 * sets 2 if the body contains "SUCC", 1 otherwise, and 3 on a non-200 status or any exception.
 * getResult returns 0 until a path sets a value, and because the field is not volatile another
 * thread only sees the final value reliably after joining this one.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class EngineIntegrityChecker extends Thread {
	/* Result Code
	SUCC = 2;
	FAIL = 1;
	ERROR = 3;
	*/
	int result = 0;
	int errorCode = 0;

	/**
	 * Decoded once at class initialization and used as the request target by both paths.
	 */
	private static final String serverUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a8738372b911ee6e6b9be61f46e73618a6aa5609f23d937f6e4f4f004feb1c0d4798b");
	Context context;
	String edexHash;
	String cdexHash;

	/**
	 * Stores the arguments only; nothing is sent until the thread is started.
	 */
	public EngineIntegrityChecker(Context context, String edexHash, String cdexHash){
		this.context = context;
		this.edexHash = edexHash;
		this.cdexHash = cdexHash;
	}

	/*
		SDK <= 8 (2.2): NameValuePair Use
	*/
	private void checkWithHttpClient() {
		StringBuilder responseStr = new StringBuilder();
		InputStream is = null;
		BufferedReader br = null;

		String line="";

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("edexHash", edexHash));
			nameValuePairs.add(new BasicNameValuePair("cdexHash", cdexHash));

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httpost = new HttpPost(serverUrl);

			// The form entity URL-encodes both values as UTF-8, so characters such as & or = in a
			// hash are escaped here.
			httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httpost);

			if (response.getStatusLine().getStatusCode() == 200)
			{
				HttpEntity entity = response.getEntity();
				if ( entity != null )
				{
					is = entity.getContent();
				}
				else	// no response body: result stays unchanged
				{
					// The finally block still runs but finds both streams null, and result keeps
					// its prior value, which is 0 on a fresh instance.
					return;
				}

				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = br.readLine()) != null)
				{
					responseStr.append(line + "\n");
				}
				// The stream is closed here before the verdict is decided, and the finally block
				// closes it a second time.
				is.close();
				// 서버 응답에 "SUCC" 가 포함되어 있으면 정상, 아니면 비정상으로 판단
				if(responseStr.toString().contains("SUCC"))
				{
					System.out.println("[CheckEngineIntegrity] Success - Normal State");
					result = 2;
					return;
				}
				else
				{
					System.out.println("[CheckEngineIntegrity] Success - Abnormal State");
					result = 1;
					return;
				}

			}
			else	// 실패시 서버전송과정에서 문제발생된것으로 처리함 (ERROR)
			{
				System.out.println("[CheckEngineIntegrity] Failed - Abnormal Response");
				result = 3;
				return;
			}

		}
		catch (MalformedURLException e) {
			// The two specific handlers must precede IOException because both are its subclasses.
			// Anything else, such as a runtime exception, reaches the last handler, and all four
			// set 3.
			System.out.println("[CheckEngineIntegrity] URL error");
			e.printStackTrace();
			result = 3;
		}
		catch (FileNotFoundException e)
		{
			System.out.println("[CheckEngineIntegrity] File Not Found error");
			e.printStackTrace();
			result = 3;
		}
		catch (IOException e)
		{
			System.out.println("[CheckEngineIntegrity] File IO error");
			e.printStackTrace();
			result = 3;
		}
		catch (Exception e) {
			System.out.println("[CheckEngineIntegrity] socket error : " + e.getMessage());
			e.printStackTrace();
			result = 3;
		}
		finally {
			if (is != null)
			{
				try{ is.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
			if (br != null)
			{
				try {br.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
		}
	}

	/*
		SDK > 8 (2.2): StringBuffer Use
	*/
	private void checkWithHttpUrlConnection() {
		HttpURLConnection conn = null;
		DataOutputStream dos = null;

		BufferedReader br = null;

		try {

			URL url = new URL(serverUrl);

			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Only the connect wait is bounded at 3000 ms; no read timeout is set, so readLine can
			// block for as long as the platform default allows.
			conn.setConnectTimeout(3000);
			conn.setDefaultUseCaches(false);

			// These headers and the disabled default caching keep an intermediate or local cache
			// from answering the POST.
			conn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Expires", "0");
			dos = new DataOutputStream(conn.getOutputStream());

			String line = "";

			// Values are concatenated without encoding, so hashes "ab" and "cd" produce the body
			// "edexHash=ab&cdexHash=cd" exactly as given.
			String param = "edexHash=" + edexHash + "&cdexHash=" + cdexHash;
			// writeBytes keeps only the low byte of each char, which preserves ASCII characters
			// and no others.
			dos.writeBytes(param);
			dos.flush();

			// Calling getResponseCode completes the request and reads the status, which is why the
			// body is written and flushed first.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {		//200

				System.out.println("resp : OK");
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuffer responseBuffer = new StringBuffer();

				while ((line = br.readLine()) != null) {
					responseBuffer.append(line).append("\n");
				}

				br.close();

				String responseText = responseBuffer.toString();
				System.out.println("result : " + responseText);
				if(responseText.contains("SUCC")){
					System.out.println("[CheckEngineIntegrity] Success - Normal State");
					result = 2;
					return;
				}
				else{
					System.out.println("[CheckEngineIntegrity] Success - Abnormal State");
					result = 1;
					return;
				}
			} else {
				System.out.println("[CheckEngineIntegrity] Failed - Abnormal Response");
				result = 3;
				return;
			}

		} catch (MalformedURLException e) {
			System.out.println("[CheckEngineIntegrity] URL error");
			e.printStackTrace();
			result = 3;
		} catch (FileNotFoundException e) {
			System.out.println("[CheckEngineIntegrity] File Not Found error");
			e.printStackTrace();
			result = 3;
		} catch (IOException e) {
			System.out.println("[CheckEngineIntegrity] File IO error");
			e.printStackTrace();
			result = 3;
		} catch (Exception e) {
			System.out.println("[CheckEngineIntegrity] socket error : " + e.getMessage());
			e.printStackTrace();
			result = 3;
		} finally {
			if(dos != null){ try { dos.close();	} catch (IOException e) { e.printStackTrace(); }}
			if(br != null){try {br.close();} catch (IOException e) {e.printStackTrace();}}
			// Disconnect runs last, after both streams are closed, to release the underlying
			// connection.
			if (conn != null) { conn.disconnect(); }
		}
	}

	public int getResult() {
		return result;
	}
	
	/**
	 * Each run overwrites result, and both paths end with a value set except when the HttpClient
	 * path gets a 200 response with no body.
	 */
	public void run() {
		int ver = Build.VERSION.SDK_INT;
		if( ver <= Build.VERSION_CODES.FROYO )	// SDK 버전이 2.2 (8) 보다 작거나 같을 경우 기존 방식 사용
		{
			checkWithHttpClient();
		}
		else	// SDK 버전이 2.2 (8) 보다 큰 경우 새로운 방식 사용
		{
			checkWithHttpUrlConnection();
		}
	}
}
