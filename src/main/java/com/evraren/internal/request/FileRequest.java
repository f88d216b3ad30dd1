/*
 * Sends one local file to an HTTPS URL as a multipart form POST, with the stored access token as
 * the first part and the file's bytes as the second. The reply's status, content type and body go
 * into the inherited response fields. exec does all of this synchronously on the calling thread.
 */
package com.evraren.internal.request;

import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.util.BridetroLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Uploads a file together with the access token as a multipart form POST.
 */
public class FileRequest extends BaseRequest {
	/**
	 * Separates the parts of the body: each part opens with "--" plus this value, and the body
	 * ends with "--" plus this value plus "--".
	 */
	private static final String BOUNDARY = "----WebKitFormBoundaryZ8t9fGQYvBh8qFYB";
	private static final String TAG = "ByteRequest";
	protected static final String ContentType = "multipart/form-data;boundary=" + BOUNDARY;


	private String mPath;
	@Override
	public String path() {
		return this.mPath;
	}

	private String mFilePath;

	public FileRequest(String path, String method, JSONObject args, String fpath)
	{
		setArgs(args);
		this.mMethod = method.toUpperCase();
		this.mPath = path;
		this.mFilePath = fpath;
        // 600 stays the result when exec returns before any connection is opened, whether because
        // the method is one it does not send or because something fails before openConnection.
        mResponseCode = 600;
	}

	@Override
	public void exec()
	{
		BridetroLog.i(TAG, "exec");

		HttpsURLConnection conn = null;
		FileInputStream fileInputStream = null;

		try {
			String mtd = method();
			URL url = null;

			if (mtd.equals("GET"))
			{
			}
			else if (mtd.equals("POST") || mtd.equals("POST_UX"))
			{
				url = new URL(path());

				BridetroAppInfoClass.getInstance();
				conn = (HttpsURLConnection) url.openConnection();

				if(conn == null)
				{
					BridetroLog.e(TAG, "HttpConnection object is null!");
					return;
				}

				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("x-profile", "v1n");
				conn.setRequestProperty("Content-Type", FileRequest.ContentType);

				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(DEFAULT_TIMEOUT);
				conn.setReadTimeout(DEFAULT_TIMEOUT);

				fileInputStream = new FileInputStream(mFilePath);
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				int bytesAvailable = fileInputStream.available();
				int maxBufferSize = 1024;
				// Chunk size is the number of bytes still available, capped at 1024. For a
				// 2500-byte file the loop reads 1024, 1024 and 452 bytes, then a zero-length read
				// returns 0 and ends it. An empty file gives a zero-length buffer and writes no
				// content.
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];

				dos.writeBytes("--" + BOUNDARY + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"access_token\"\r\n\r\n"
						+ BridetroUserInfoClass.getInstance().getAccessToken());
				dos.writeBytes("\r\n");

				dos.writeBytes("--" + BOUNDARY + "\r\n");
				BridetroLog.e(TAG, "path:" + mFilePath);
				// The filename sent is the full local path as given, not just its last segment.
				dos.writeBytes("Content-Disposition: form-data; name=\"fileData\";filename=\"" + mFilePath + "\"\r\n");
				dos.writeBytes("\r\n");

				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0)
				{
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}

				dos.writeBytes("\r\n");
				dos.writeBytes("--" + BOUNDARY + "--\r\n");

				fileInputStream.close();
				dos.flush();
				StringBuilder resultTmp = new StringBuilder();

				// An HTTP error status makes getInputStream throw, so the body is never read and
				// only the finally block records the status.
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), DEFAULT_ENCODING));

				String line;

				// readLine drops line breaks, so a multi-line body is stored joined into one line.
				while((line = in.readLine()) != null)
				{
					resultTmp.append(line);
				}

				in.close();

				dos.close();

				// 결과를 처리합니다.
				mResponseCode = conn.getResponseCode();
				mResponseType = conn.getContentType();
				mResponseBody = resultTmp.toString();

			}
			else
			{
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					BridetroLog.e(TAG, e.getMessage());
				}
			}
			if (conn != null) {
				try {
					// Re-read here so the status is recorded even when reading the body failed.
					// HttpURLConnection reports -1 when the reply is not valid HTTP, and the check
					// below stores that as 601.
					mResponseCode = conn.getResponseCode();
					if (mResponseCode <= 0){
						mResponseCode = 601;
					}
				} catch (IOException e) {
					BridetroLog.e(TAG, e.getMessage());
				}
				conn.disconnect();
			}
		}
	}

}
