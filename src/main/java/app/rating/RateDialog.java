package app.rating;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * State of the rate-this-app dialog: the install date, the launch count, the opt-out and the
 * ask-later date, kept in SharedPreferences and loaded by onStart.
 */
public final class RateDialog {
    static final String PREFS = "rate_dialog";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_OPT_OUT = "opt_out";
    static final String KEY_ASK_LATER_DATE = "ask_later_date";

    public static Callback callback;
    public static Config config = new Config();
    public static WeakReference<AlertDialog> dialogRef;

    public static Date installDate = new Date();
    public static int launchTimes;
    public static boolean optOut;
    public static Date askLaterDate = new Date(0);

    private RateDialog() {
    }

    /** Called on each start: stores the install date on the first one and counts the launch. */
    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
        installDate = new Date(prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()));
        launchTimes = prefs.getInt(KEY_LAUNCH_TIMES, 0);
        optOut = prefs.getBoolean(KEY_OPT_OUT, false);
        askLaterDate = new Date(prefs.getLong(KEY_ASK_LATER_DATE, 0));
    }

    /** Forgets the install date and the launch count, so both start again from the next start. */
    public static void clearPreferences(Context context) {
        prefs(context).edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply();
    }

    public static void rememberAskLater(Context context) {
        prefs(context).edit().putLong(KEY_ASK_LATER_DATE, System.currentTimeMillis()).apply();
    }

    public static void setOptOut(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, value).apply();
        optOut = value;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface Callback {
        void onRateClicked();

        void onLaterClicked();

        void onNeverClicked();
    }

    /** Criteria and texts of the dialog; a string id of 0 means the built-in text. */
    public static final class Config {
        public String url;
        public int criteriaInstallDays = 7;
        public int criteriaLaunchTimes = 10;
        public int titleId;
        public int messageId;
        public int okId;
        public int noId;
        public int cancelId;
        public boolean cancelable = true;
    }
}
