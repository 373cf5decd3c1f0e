/*
 * Opens the HTTP connection and its output stream in the constructor, so the request is connected
 * from the start. addFormField and addFilePart each write one boundary-delimited part straight to
 * that stream. finish writes the closing boundary, checks the status and returns the body. Text
 * goes through the PrintWriter in the given charset, while file bytes go directly to the raw
 * OutputStream, so the writer is flushed around every file. finish must come last, since it closes
 * the writer.
 */
package com.solrator.mazustock.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data POST: form fields and files are written as they are added, and finish()
 * returns the response lines. Blocks, so it runs on a worker thread.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    /**
     * Built from the current milliseconds and sent in the Content-Type header. Each part opens
     * with "--" plus this value, and the body ends with it followed by "--".
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpConn.getOutputStream();
        // autoFlush only acts on println, printf and format, not on append, hence the explicit
        // flush calls after each part.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        // The blank line separates the part's headers from its value; the trailing CRLF comes
        // before the next boundary.
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        // Guessed from the file name's extension; an unknown extension falls back to
        // application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append(LINE_FEED);
        // Pushes the buffered headers out before raw bytes are written beneath the writer, so they
        // reach the stream in order.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            // Closes the file even when reading or writing fails; the exception still propagates
            // to the caller.
            inputStream.close();
        }

        // CRLF that ends the file part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * @return the response body, one entry per line
     * @throws IOException when the server does not answer 200
     */
    public List<String> finish() throws IOException {
        // The closing boundary carries a trailing "--". Closing the writer also closes the output
        // stream, which ends the request body.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        int status = httpConn.getResponseCode();
        // Any other code, even another 2xx such as 201, disconnects and throws before the body is
        // read.
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned status " + status);
        }
        List<String> response = new ArrayList<>();
        // The response is decoded with the same charset that was used for the request.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
