/*
 * Builds a multipart/form-data body in memory. Each addStringPart or addFilePart call appends one
 * part to a shared byte buffer, in call order, and each part starts with the boundary line.
 * getContent returns that buffer plus the closing boundary. getContentType names the same
 * boundary, so the header and the body must come from the same instance.
 */
package com.qcloud.phonelive.tianyuan.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A multipart/form-data body, built part by part.
 */
public class MultipartEntity {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The boundary is "----" plus a UUID's 32 hex digits with its four dashes removed, 36
     * characters in all, and it stays fixed for this instance.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /** Set when a file part could not be read; getContent then throws, so Volley fails the request. */
    private RuntimeException unreadable;

    public void addStringPart(String name, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n");
    }

    public void addFilePart(String name, File file, String fileName) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; each chunk of up to 8192 bytes
            // is copied as soon as it is read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Bytes already copied before the failure stay in the buffer.
            unreadable = new RuntimeException("Cannot read file part: " + fileName, e);
        }
        // This CRLF ends the part even after a failed read, so the next part's boundary still
        // starts on its own line.
        write("\r\n");
    }

    private void write(String s) {
        byte[] b = s.getBytes(UTF8);
        out.write(b, 0, b.length);
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public byte[] getContent() {
        if (unreadable != null) {
            throw unreadable;
        }
        // out is left untouched, so a second call returns the same bytes. The terminator goes only
        // into the returned copy, so parts added later still land before it.
        byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF8);
        byte[] body = out.toByteArray();
        byte[] all = new byte[body.length + end.length];
        System.arraycopy(body, 0, all, 0, body.length);
        System.arraycopy(end, 0, all, body.length, end.length);
        return all;
    }
}
