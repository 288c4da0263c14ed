/* Stand-in for Google Mobile Ads (not served here): every load ends in "no fill". */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
