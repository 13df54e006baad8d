/*
 * Sends POST requests through HttpURLConnection and returns the whole response body as text in an
 * ApiResponse. Both request methods open the connection through open, set their own Content-Type,
 * write the body and then call read, which waits for the full reply on the calling thread.
 * Failures propagate to the caller as exceptions, for example a timeout or an HTTP error status
 * met while getInputStream is read.
 */
package com.obvivan.medicine.base;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Raw POSTs to the old "?action=" API: a url-encoded form body, or a multipart body with files.
 * The report code goes in the "code" request header.
 */
public class HttpHelper {

    /**
     * Fixed boundary named in the Content-Type header and written before each part; the closing
     * line adds "--" after it.
     */
    private static final String BOUNDARY = "----ApiFormBoundary7MA4YWxk";

    public static ApiResponse request(String url, String code, String body) throws Exception {
        HttpURLConnection conn = open(url, code);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // The caller must pass a body that is already url-encoded; it is sent as UTF-8 bytes.
        out.write(body.getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    public static ApiResponse request(String url, String code, Map<String, String> params, Map<String, String> files) throws Exception {
        HttpURLConnection conn = open(url, code);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // Text fields are written first, each as its own part, then the files.
        for (Map.Entry<String, String> param : params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, String> file : files.entrySet()) {
            // Each files value is a path on the device. Its file name becomes the filename
            // attribute, and its bytes are copied in 8 KB chunks.
            File f = new File(file.getValue());
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(f);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The terminating boundary line closes the multipart body after the last part.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    private static HttpURLConnection open(String url, String code) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 30 seconds.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // A null or empty code sends no "code" header at all.
        if (code != null && !code.equals("")) {
            conn.setRequestProperty("code", code);
        }
        return conn;
    }

    private static ApiResponse read(HttpURLConnection conn) throws Exception {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        in.close();
        ApiResponse response = new ApiResponse();
        // The whole body is buffered in memory and decoded as UTF-8, whatever charset the server
        // names.
        response.setResult(body.toString("UTF-8"));
        return response;
    }
}
