/*
 * Sends one synchronous HTTPS request whose URL comes from a subclass's path() and whose verb
 * comes from mMethod, then keeps the outcome in fields that the getters read. GET and DELETE put
 * the arguments in a query string. POST and PUT send mParams as a JSON body with the access token
 * added. Both kinds add an accept-language header, plus an optional custom header and auth header
 * taken from mHeader. Callers set the token, arguments and header before exec(), then read
 * getResponseCode() and getResponseBody().
 */
package com.evraren.internal.request;

import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest{
    private static final String TAG = "BaseRequest";
    /**
     * Reported through numRetries(), which subclasses can override; exec() itself makes one
     * attempt.
     */
    private static int DEFAULT_RETRIES = 1;
    /**
     * Used as the connect and read timeout in milliseconds: 20 seconds each.
     */
    protected static int DEFAULT_TIMEOUT = 20000;
    protected static String DEFAULT_ENCODING = "UTF-8";
    /**
     * Both constructors set this to 600, and it changes only when a status is read from a
     * connection, so 600 after exec() means no status was obtained.
     */
    protected int mResponseCode;
    protected String mResponseBody;
    protected String mResponseType;
    protected String mAccessToken;
    /**
     * When non-null, the string fields "key" and "value" are required and name one request header;
     * the optional "authKey" and "authValue" name a second header.
     */
    protected JSONObject mHeader;
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
    protected JSONObject mParams;
    protected String mMethod;

    /**
     * Leaves mParams and mMethod null; a POST or PUT needs mParams set first, because exec() calls
     * put and toString on it.
     */
    public BaseRequest() {
        super();
        this.mResponseCode = 600;
        this.mResponseBody = null;
        this.mResponseType = null;
        this.mAccessToken = null;
    }

    public BaseRequest(JSONObject params) {
        super();
        this.mResponseCode = 600;
        this.mResponseBody = null;
        this.mResponseType = null;
        this.mAccessToken = null;
        this.setArgs(params);
    }

    public void setAccessToken(String token) {
        this.mAccessToken = token;
    }

    public abstract String path();

    public int numRetries() {
        return DEFAULT_RETRIES;
    }

    public long timeout() {
        return DEFAULT_TIMEOUT;
    }

    public String method() {
        return this.mMethod;
    }

    protected String getResponseType() {
        return this.mResponseType;
    }

    public int getResponseCode() {
        return this.mResponseCode;
    }

    /**
     * The body stays null when getInputStream() threw, for example on an error status, and is
     * returned here as an empty string.
     */
    public String getResponseBody() {
        return this.mResponseBody == null ? "" : this.mResponseBody;
    }

    /**
     * The caller's object is stored as it is, so exec() adding access_token for a POST or PUT also
     * changes the object the caller passed in.
     */
    public final void setArgs(JSONObject params) {
        if (this.mParams == null) {
            this.mParams = new JSONObject();
        }
        this.mParams = params;
    }

    protected String getArgString() {
        return Util.escapeUrlString(this.mAccessToken, this.mParams);
    }

    /**
     * Runs on the calling thread, and prints and swallows any exception raised inside its try
     * block, so callers learn the outcome only from the response fields.
     */
    public void exec() {
        String mth = this.method();
        Exception error = null;
        HttpsURLConnection conn = null;

        URL url = null;
        // This JVM-wide property turns off connection reuse for every HttpURLConnection in the
        // process, not only for this request.
        System.setProperty("http.keepAlive", "false");
        try {
            // A null method makes this equals call throw NullPointerException, which the catch
            // below records like any other failure.
            if(!mth.equals("GET") && !mth.equals("DELETE")) {
                // Other methods leave conn null, so reading the response below fails and is logged
                if (mth.equals("POST") || mth.equals("PUT")) {
                    url = new URL(this.path());

                    if (this.mAccessToken != null) {
                        // For POST and PUT the token travels inside the JSON body, while GET and
                        // DELETE hand it to getArgString() for the query string.
                        this.mParams.put("access_token", this.mAccessToken);
                    }
                    String _bodyString = this.mParams.toString();
                    BridetroLog.d(TAG, "exec post url : " + url);
                    conn = makeHttpsConnection(url);
                    if (conn == null) {
                        throw new Exception();
                    }

                    conn.setRequestMethod(mth.toUpperCase());
                    conn.setRequestProperty("Content-Type", "application/json; charset=" + DEFAULT_ENCODING);
                    conn.setRequestProperty("accept-language", BridetroUserInfoClass.getInstance().getAcceptLanguage());
                    if (this.mHeader != null) {
                        // getString throws JSONException when either field is absent, which skips
                        // the body write and the response read.
                        String headerKey = this.mHeader.getString("key");
                        String headerValue = this.mHeader.getString("value");
                        BridetroLog.d("log", "headerKey: " + headerKey + "  " + "headerValue: " + headerValue);

                        conn.setRequestProperty(headerKey, headerValue);

                        String authKey = this.mHeader.optString("authKey");
                        String authValue = null;
                        // optString gives an empty string for a missing authKey, so this emptiness
                        // test is what makes the auth header optional.
                        if(authKey != null && !"".equals(authKey)){
                            authValue = this.mHeader.optString("authValue");
                            conn.setRequestProperty(authKey, authValue);
                            BridetroLog.d(TAG, "authHeaderKey:" + authKey);
                        }
                    }
                    // Without this, getOutputStream() throws ProtocolException.
                    conn.setDoOutput(true);
                    if (_bodyString != null) {
                        BridetroLog.d(TAG, "exec post body : " + _bodyString);
                        OutputStream opstrm = conn.getOutputStream();
                        opstrm.write(_bodyString.getBytes(DEFAULT_ENCODING));
                        opstrm.flush();
                        opstrm.close();
                    }
                }
            } else {
                // A path P with the argument string a=1 becomes P?a=1; a null argument string
                // leaves the path bare.
                StringBuilder uriBuilder = new StringBuilder(this.path());
                String argString = this.getArgString();
                if(argString != null) {
                    uriBuilder.append("?").append(argString);
                }
                url = new URL(uriBuilder.toString());
                BridetroLog.d(TAG, "exec get url : " + url);
                conn = makeHttpsConnection(url);
                if (conn == null) {
                    throw new Exception();
                }

                conn.setRequestMethod(mth.toUpperCase());
                conn.setRequestProperty("Content-Type", "application/json; charset=" + DEFAULT_ENCODING);
                conn.setRequestProperty("accept-language", BridetroUserInfoClass.getInstance().getAcceptLanguage());
                if (this.mHeader != null) {
                    String headerKey = this.mHeader.getString("key");
                    String headerValue = this.mHeader.getString("value");
                    BridetroLog.d("log", "headerKey:" + headerKey + "  " + "headerValue:" + headerValue);

                    conn.setRequestProperty(headerKey, headerValue);

                    String authKey = this.mHeader.optString("authKey");
                    String authValue = null;
                    if(authKey != null && !"".equals(authKey)){
                        authValue = this.mHeader.optString("authValue");
                        BridetroLog.d("log", "authHeaderKey:" + authKey);
                        conn.setRequestProperty(authKey, authValue);
                    }

                    BridetroLog.d(TAG, "authHeaderKey:" + authKey);
                }
            }

            // readLine drops line terminators, so a multi-line body is stored joined with no
            // separators.
            StringBuilder _resultTmp = new StringBuilder();
            // This call sends the request if it has not yet gone out, and on an error status it
            // throws, leaving mResponseBody and mResponseType null.
            BufferedReader _resultIn = new BufferedReader(new InputStreamReader(conn.getInputStream(), DEFAULT_ENCODING));

            String _sBuffer;
            while((_sBuffer = _resultIn.readLine()) != null) {
               _resultTmp.append(_sBuffer);
            }
            _resultIn.close();

            this.mResponseCode = conn.getResponseCode();
            this.mResponseType = conn.getContentType();
            this.mResponseBody = _resultTmp.toString();
        } catch (Exception e) {
            error = e;
            error.printStackTrace();
        } finally {
            // Re-reads the status so error responses are still recorded after getInputStream()
            // threw. A header without key or value has sent nothing, and its status query would
            // send the request bare.
            if (conn != null && !(error instanceof JSONException)) {
                try {
                    mResponseCode = conn.getResponseCode();
                } catch (IOException e1) {
                    BridetroLog.e(TAG, e1.getMessage());
                }
                conn.disconnect();
            }
        }

        // These logs run after failures too and show the last recorded status; url is null when no
        // URL was built.
        BridetroLog.i(TAG, mth + " " + (url!= null?url.toString():"url is null"));
        BridetroLog.i(TAG, "status code : " + this.mResponseCode);
        BridetroLog.i(TAG, mResponseBody != null?mResponseBody:"response body is null");
        BridetroLog.i(TAG, "exec done");
    }

    /**
     * Returns null only for a null URL; the cast throws ClassCastException for a non-HTTPS URL,
     * and exec() catches it.
     */
    private HttpsURLConnection makeHttpsConnection(URL url) throws IOException {
        HttpsURLConnection conn;
        if(url == null) {
            conn = null;
        } else {
            conn = (HttpsURLConnection)url.openConnection();
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setRequestProperty("Charset", DEFAULT_ENCODING);
            conn.setDoInput(true);
            conn.setUseCaches(false);
        }

        return conn;
    }
}
