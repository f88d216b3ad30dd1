/*
 * Uploads one text payload, read from the "log_file" parameter, as a multipart form POST to a
 * fixed HTTPS endpoint. The constructor copies the parameter into mContentToUpload. exec() then
 * writes the two-part body by hand, copies the content in chunks of up to 1024 bytes, reads the
 * reply and stores its code, type and body in the inherited fields. The overridden exec() never
 * calls path() or method() and never sends the access token.
 */
package com.evraren.internal.request;

import com.evraren.internal.DeviceUtils;
import com.evraren.internal.util.BridetroLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BytesRequest extends BaseRequest {
    private static final String TAG = "BytesRequest";
    private String mContentToUpload;
    private static int HTTP_CONTENTS_PORT = 443;
    protected static final int DEFAULT_RETRY_COUNT = 0;
    /**
     * The content must not contain this string, because it separates each part and, followed by
     * "--", closes the body.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryNTzJoxU8UA8K6hCL";
    protected static final String ContentType = "multipart/form-data;boundary=" + BOUNDARY;

    public BytesRequest(JSONObject parameters) {
        super(parameters);
        init();
    }

    /**
     * A missing or non-string "log_file" is only logged and leaves mContentToUpload null, so
     * exec() stops before writing a body. A null parameters object makes this call throw
     * NullPointerException out of the constructor.
     */
    protected void init() {
        String param = null;
        try {
            param = mParams.getString("log_file");
        } catch (JSONException je) {
            BridetroLog.e(TAG, "================================");
            BridetroLog.e(TAG, "parameter parsing exception: " + je.getMessage());
            BridetroLog.e(TAG, "================================");
        }

        mContentToUpload = param;

        BridetroLog.i(TAG, "content:" + mContentToUpload);
    }

    @Override
    public String path() {
        // Returns null because exec() is overridden and builds its own URL.
        return null;
    }

    public void exec() {
        Exception error = null;
        HttpsURLConnection conn = null;

        URL url = null;
        try {
            url = new URL("https", "hub.example", HTTP_CONTENTS_PORT, "/activities/upload");
            conn = (HttpsURLConnection) url.openConnection();
            if (conn == null) {
                BridetroLog.e(TAG, "HttpConnection object is null!");
                return;
            }

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", ContentType);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);

            // Checked before getOutputStream(). Returning here still runs the finally block, so
            // the unused connection is dropped first: its status query would send an empty POST.
            if (mContentToUpload == null) {
                BridetroLog.e(TAG, "content to upload is null");
                conn = null;
                return;
            }

            // getBytes() without a charset uses the platform default encoding, unlike the UTF-8
            // used to read the response.
            ByteArrayInputStream bais = new ByteArrayInputStream(mContentToUpload.getBytes());
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            int bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBufferSize = 1024;
            bytesAvailable = bais.available();
            // A 2500-byte payload is written as chunks of 1024, 1024 and 452 bytes; an empty
            // payload gives a zero-length buffer, read returns 0, and the file part stays empty.
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            String deviceId = DeviceUtils.getDeviceId();
            // A device id D at time T gives "D_T.txt"; this name is sent as the value of a first
            // "logs" field and as the filename of the second.
            String fileName = deviceId + "_" + System.currentTimeMillis() + ".txt";
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"logs\"\r\n\r\n"+fileName);
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            // This part has no Content-Type line, and the blank line written next ends its headers
            // before the raw content.
            dos.writeBytes("Content-Disposition: form-data; "
                    + "name=\"logs\";filename=\""
                    + fileName + "\"" + "\r\n");
            dos.writeBytes("\r\n");

            int bytesRead = bais.read(buffer, 0, bufferSize);
            while(bytesRead > 0) {
                // Writing bufferSize instead of bytesRead still matches the data, because a read
                // from a ByteArrayInputStream fills the requested length while bytes remain.
                dos.write(buffer, 0, bufferSize);
                bytesAvailable = bais.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = bais.read(buffer, 0, bufferSize);
            }

            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            bais.close();

            dos.flush();

            StringBuilder _resultTmp = new StringBuilder();
            // Reading the reply completes the POST; an error status makes this call throw, leaving
            // the body and type unset.
            BufferedReader _resultIn = new BufferedReader(new InputStreamReader(conn.getInputStream(), DEFAULT_ENCODING));

            String _sBuffer;
            while((_sBuffer = _resultIn.readLine()) != null) {
                _resultTmp.append(_sBuffer);
            }
            _resultIn.close();
            dos.close();

            this.mResponseCode = conn.getResponseCode();
            this.mResponseType = conn.getContentType();
            this.mResponseBody = _resultTmp.toString();
        } catch (Exception e) {
            error = e;
            error.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    mResponseCode = conn.getResponseCode();
                    // getResponseCode() returns -1 when no valid status line is read, and any
                    // non-positive value is recorded as 601.
                    mResponseCode = mResponseCode > 0 ? mResponseCode : 601;
                } catch (IOException e1) {
                    BridetroLog.e(TAG, e1.getMessage());
                }
                conn.disconnect();
            }
        }

        BridetroLog.i(TAG, "status code : " + this.mResponseCode);
        BridetroLog.i(TAG, mResponseBody != null?mResponseBody:"");
    }
}
