/*
 * Receives the Wi-Fi credentials NfcTagParser reads from a tag's NDEF record.
 */
package unnamed;

public interface NfcInfo {
    void onCredentialsRead(String ssid, String password);
}
