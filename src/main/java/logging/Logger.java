package logging;

import android.util.Log;

/** Debug log with a fixed tag; the message is a format string for the arguments. */
public final class Logger {
    public static final Logger DEFAULT = new Logger("MultiCollage");

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message, Object... args) {
        // Formats only when there are arguments, so a message with a literal % and no arguments is
        // logged as written.
        Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
    }
}
