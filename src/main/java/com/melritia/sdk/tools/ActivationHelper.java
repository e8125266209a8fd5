package com.melritia.sdk.tools;

/**
 * Holds the licence key and the working directory given to this process.
 */
public class ActivationHelper {

    private static String temporaryLicenseKey;
    private static String workingDirectory;

    public static String getTemporaryLicenseKey() {
        return temporaryLicenseKey;
    }

    public static void setTemporaryLicenseKey(String licenseKey) {
        temporaryLicenseKey = licenseKey;
    }

    public static void setWorkingDirectory(String path) {
        workingDirectory = path;
    }
}
