/*
 * Turns uncaught exceptions into a plain-text crash report saved in the app's private file
 * "stack.trace", then hands the exception on to the handler that was default when the reporter was
 * built. On the next install, any saved report is read back and offered for sending by e-mail,
 * preferring a Gmail activity, and the file is deleted. That way each saved report is offered
 * once. The constructor captures the current default handler before install replaces it, so
 * crashes still reach the earlier handling. The context is shared by every step: file access,
 * package lookup, resources and starting activities.
 */
package rallerex.lockmyphone.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import rallerex.lockmyphone.R;

/**
 * Custom exception handler to handle app crashes.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public static String TAG = "AppExceptionHandler";

    /**
     * Every path through uncaughtException ends by delegating here, so the earlier crash handling
     * still runs after the report is written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public CrashReporter(Context pContext) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        context = pContext;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Matched on message text alone: no report file is written and the crash goes straight to
        // the earlier handler.
        if (e.getMessage() != null && e.getMessage().contains(
                "Context.startForegroundService() did not then call Service.startForeground()")) {
            // A foreground service that did not call startForeground() in time is only logged
            Log.e(TAG, "RemoteServiceException (startForegroundService) caught: " + e.getMessage());
            defaultHandler.uncaughtException(t, e);
            return;
        }

        // Printing into a StringWriter captures the full trace as text; only the one-line
        // e.toString() heads the report.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = e + "\n\n";

        // Get device information
        String deviceInfo = "--------- Device Information ---------\n\n";
        // Any other failure, such as IllegalAccessException, drops the rest of the device lines,
        // but the closing divider below is still added.
        try {
            try {
                // The field is read reflectively; get ignores its object argument for a static
                // field. If the field is absent, only this line is skipped.
                deviceInfo += "Manufacturer : " + Build.class.getField("MANUFACTURER").get(new Object())
                        + "\n";
            } catch (NoSuchFieldException ignored) {
            }
            deviceInfo += "Brand : " + Build.BRAND + "\n";
            deviceInfo += "Model : " + Build.MODEL + "\n";
            deviceInfo += "Device : " + Build.DEVICE + "\n";
            deviceInfo += "Product : " + Build.PRODUCT + "\n";
            deviceInfo += "Version : " + Build.VERSION.RELEASE + "\n";
            try {
                deviceInfo += "Codename : " + Build.VERSION.class.getField("CODENAME").get(new Object())
                        + "\n";
            } catch (NoSuchFieldException ignored) {
            }
        } catch (Exception ignored) {
        }
        deviceInfo += "-------------------------------\n\n";

        String appInfo = "--------- Software Information ---------\n\n";
        try {
            // Flag 0 asks for no extra package details. If the lookup throws, the section holds
            // only its header and divider.
            PackageInfo infos = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfo += "Package name : " + infos.packageName + "\n";
            appInfo += "Version name : " + infos.versionName + "\n";
        } catch (Exception ignored) {
        }
        appInfo += "-------------------------------\n\n";

        // Get context information
        String contextInfo = "--------- Context ---------\n\n";
        try {
            contextInfo += context.toString();
        } catch (Exception ignored) {
        }
        contextInfo += "-------------------------------\n\n";

        // Get the stacktrace
        String trace = "--------- Stack trace ---------\n\n";
        trace += result;
        trace += "-------------------------------\n\n";

        // Get the cause of the Exception if any
        String cause = "--------- Cause ---------\n\n";
        // Only the direct cause is printed here, though its own stack trace text includes any
        // deeper "Caused by" chains.
        Throwable throwable = e.getCause();
        if (throwable != null) {
            cause += throwable.toString() + "\n\n";
            StringWriter causeResult = new StringWriter();
            throwable.printStackTrace(new PrintWriter(causeResult));
            cause += causeResult;
        }
        cause += "-------------------------------\n\n";

        // Sections run in a fixed order: exception line, device, software, context, stack trace,
        // cause.
        String errorReport = stacktrace + deviceInfo + appInfo + contextInfo + trace + cause;

        try {
            // MODE_PRIVATE overwrites any existing file, so only the latest crash report is kept.
            FileOutputStream reportOut = context.openFileOutput("stack.trace", Context.MODE_PRIVATE);
            reportOut.write(errorReport.getBytes());
            reportOut.close();
        } catch (IOException ioe) {
        }

        // Delegation happens only after the report write has been attempted, so the file exists
        // before the earlier handler runs.
        defaultHandler.uncaughtException(t, e);
    }

    /**
     * The return value of delete is ignored, so a missing file is not an error.
     */
    private void clearStackTraceFile() {
        File path = context.getFilesDir();
        new File(path, "stack.trace").delete();
    }

    public static void install(Context context) {
        CrashReporter handler = new CrashReporter(context);
        // This runs before the new handler is set, so a report left by a previous run is sent on
        // the next start.
        handler.sendPendingReport();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Sends the crash report via e-mail.
     */
    private void sendViaChooser(String emailAddress, String subject, String message) {
        Intent chooseSender = new Intent(Intent.ACTION_SEND);
        chooseSender.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        chooseSender.putExtra(Intent.EXTRA_TEXT, message);
        chooseSender.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message/rfc822 type limits the chooser to apps that accept e-mail.
        chooseSender.setType("message/rfc822");
        Intent chooser = Intent.createChooser(chooseSender, "Title:");
        // NEW_TASK is required because the stored context need not be an Activity.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file is deleted before the chooser opens, so the report is not offered again even if
        // the user cancels.
        context.deleteFile("stack.trace");
        context.startActivity(chooser);
    }

    private void sendViaGmail(String emailAddress, String subject, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        ResolveInfo gmailResInfo = null;
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        // The loop does not break, so when several activities match, the last one found wins.
        for (ResolveInfo ri : resInfo) {
            // An activity counts as Gmail if its package ends in ".gm" or its class name contains
            // "gmail".
            if (ri.activityInfo.packageName.endsWith(".gm")
                    || ri.activityInfo.name.contains("gmail")) {
                gmailResInfo = ri;
            }
        }

        if (gmailResInfo != null) {
            // Naming the component sends the intent straight to that activity, with no chooser
            // shown.
            sendIntent.setClassName(gmailResInfo.activityInfo.packageName, gmailResInfo.activityInfo.name);
            context.startActivity(sendIntent);
        } else {
            // If GMail app is missing then send it via another client
            sendViaChooser(emailAddress, subject, message);
        }
        // This runs after either branch. On the chooser path the file is already gone, so this
        // second delete simply finds nothing.
        clearStackTraceFile();
    }

    /**
     * Reads the saved report and hands it to sendViaGmail. If no file exists, opening it throws a
     * FileNotFoundException and the method returns without doing anything.
     */
    public void sendPendingReport() {
        FileInputStream trace;
        String cause;
        try {
            trace = context.openFileInput("stack.trace");
            BufferedReader in = new BufferedReader(new InputStreamReader(trace));
            String line = null;
            cause = "";
            // readLine strips line endings, so "\n" is added back to each line.
            while ((line = in.readLine()) != null) {
                cause += line + "\n";
            }
            in.close();
        } catch (IOException e1) {
            return;
        }

        // If the lookup fails, packageName stays empty and the subject is just the error_report
        // string.
        String packageName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pckInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = pckInfo.packageName;
        } catch (Exception e) {
        }

        String reportMessage = context.getResources().getString(R.string.error_report);
        // The subject is joined with no separator, so the resource text must supply any spacing
        // after the package name.
        String subject = packageName + reportMessage;
        String mailToMessage = context.getResources().getString(R.string.mail_to);

        // The body is the mail_to text, two lines holding a single space, the report, then a
        // newline.
        final String message = mailToMessage + "\n" + " " + "\n" + " " + "\n" + cause + "\n";
        final String emailAddress = context.getResources().getString(R.string.email);

        sendViaGmail(emailAddress, subject, message);
    }
}
