package kr.co.zenvenix.vguard2;

/**
 * Channel settings: whether scan reports and the version check go over HTTPS with the certificate
 * in dexpub.zip. Both are off, so the plain HTTP update server is used.
 */
class SslSettings {
    private static boolean sslEnabled = false;
    private static boolean secureChannel = false;

    public static boolean isSslEnabled() {
        return sslEnabled;
    }

    public static boolean useSecureChannel() {
        return secureChannel;
    }
}
