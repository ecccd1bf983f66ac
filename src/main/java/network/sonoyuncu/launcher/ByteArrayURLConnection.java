package network.sonoyuncu.launcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ByteArrayURLConnection extends URLConnection {
    private final byte[] data;
    final ResourceStreamHandler owner;

    @Override
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(this.data);
    }

    @Override
    public void connect() throws IOException {
    }

    ByteArrayURLConnection(ResourceStreamHandler owner, URL url, byte[] data) {
        super(url);
        this.owner = owner;
        this.data = data;
    }
}
