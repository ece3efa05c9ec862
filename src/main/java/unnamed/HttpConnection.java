/*
 * Declares the HTTP operations that a StreamConnection adds: setting the request method and
 * headers, connecting, reading the response code, message and header fields, and opening request
 * and response streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

public interface HttpConnection extends StreamConnection {
    void close();

    void connect() throws IOException;

    String getHeaderField(String str);

    int getResponseCode() throws IOException;

    String getResponseMessage() throws IOException;

    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream();

    void setRequestMethod(String str) throws ProtocolException;

    void setRequestProperty(String str, String str2);
}
