/*
 * Runnable that opens a stored address in the desktop's default browser, and does nothing while
 * NavigationBar.getState() returns a non-null value. The address is parsed into a URI on the first
 * run and kept for later runs.
 */
package network.sonoyuncu.launcher;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

class BrowserOpener
implements Runnable {
    private final String address;
    private URI uri;

    BrowserOpener(String address) {
        this.address = address;
    }

    @Override
    public void run() {
        if (NavigationBar.getState() != null) {
            return;
        }
        // Parsing happens only while uri is still null, so a parse failure is printed and retried
        // on the next run.
        if (this.uri == null) {
            try {
                this.uri = new URL(this.address).toURI();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            Desktop.getDesktop().browse(this.uri);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
