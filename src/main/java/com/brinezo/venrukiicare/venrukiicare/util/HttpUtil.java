/*
 * Sends one blocking multipart/form-data POST and returns the body of a 200 reply. post writes
 * every text part, then every file part, each opened by the random boundary line. It then writes
 * the closing boundary and reads the reply. The request headers are all set before the output
 * stream is opened.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data方式上传文本参数和文件（阻塞，须在子线程调用）
 */
public class HttpUtil {
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final String CHARSET = "UTF-8";

    /**
     * Each params entry becomes a text part and each files entry a file part named by its key,
     * with the file's own name as filename. Returns the response body, or null when the status is
     * not 200.
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // A random UUID makes it unlikely that the boundary text also appears inside a value or a
        // file.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for waiting on reads.
        conn.setReadTimeout(10 * 1000);
        conn.setConnectTimeout(10 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Charset", CHARSET);
        // This boundary must match the delimiter lines written below, or the server cannot split
        // the parts.
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        // Opening the output stream starts the request, so every request property must be set
        // before this line.
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // 文本参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
            sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
            // The empty line ends the part's headers; the value follows it.
            sb.append(LINE_END);
            // The CRLF after the value belongs to the next delimiter, which starts on a new line.
            sb.append(entry.getValue()).append(LINE_END);
            out.write(sb.toString().getBytes(CHARSET));
        }
        // 文件
        for (Map.Entry<String, File> entry : files.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                    .append("\"; filename=\"").append(entry.getValue().getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            out.write(sb.toString().getBytes(CHARSET));
            // The file is copied in 1 KB chunks, so it is never held in memory as a whole.
            InputStream is = new FileInputStream(entry.getValue());
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // Ends the file bytes before the next delimiter or the closing one.
            out.write(LINE_END.getBytes(CHARSET));
        }
        // The closing delimiter carries a trailing "--", which marks the last part.
        out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
        out.flush();
        out.close();

        String result = null;
        // getResponseCode waits for the server's reply. For any other status, the body is left
        // unread and null is returned.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            result = bos.toString(CHARSET);
        }
        conn.disconnect();
        return result;
    }
}
