/*
 * Decides heuristically whether the device is rooted by combining five probes: the output of the
 * whoami and id commands, write access to system directories, su or sudo binaries on PATH or in
 * fixed directories, and installed packages from a known list. isDeviceRooted runs them in that
 * order and stops at the first positive, so the later probes run only when the earlier ones find
 * nothing. Commands go through runCommand, which blocks until the child process ends.
 */
package de.eq3.pscc.android.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class RootDetector {

    private static final String[] SU_NAMES = {"su","sudo"};

    private static final String[] SU_DIRECTORIES = {
            "/system/",
            "/system/xbin/",
            "/system/bin/",
            "/sbin/",
            "/su/bin/",
            "/data/local/",
            "/data/local/bin/",
            "/data/local/xbni/",
            "/system/sd/xbin/"
    };

    private static final String[] WRITABLE_PATHS = {
            "/",
            "/data/",
            "/system/",
            "/etc/"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.zachspong.temprootremovejb",
            "com.ramdroid.appquarantine",
            "com.devadvance.rootcloak",
            "com.devadvance.rootcloakplus",
            "de.robv.android.xposed.installer",
            "com.saurik.substrate",
            "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree",
            "com.formyhm.hiderootPremium",
            "com.formyhm.hideroot"
    };



    /**
     * @param context Context reference to get the PackageManager instance
     *
    */
    private static boolean hasRootPackage(Context context) {
        PackageManager pkgMgr = context.getPackageManager();
        if (pkgMgr == null) {
            return false;
        }
        for (String knownRoot : ROOT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for packages that are not installed,
                // so reaching the return means one of the listed packages is present.
                pkgMgr.getPackageInfo(knownRoot, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        return false;
    }

    private static boolean hasSuBinary() {
        for (String su : SU_NAMES) {
            File suFile = new File(su);
            // PATH is re-read for each name. Its entries are split on ':' and given a trailing
            // slash before the name is appended, e.g. /system/bin becomes /system/bin/su.
            String pathEnv = System.getenv().get("PATH");
            if (pathEnv != null && !pathEnv.isEmpty()) {
                StringTokenizer st = new StringTokenizer(pathEnv, ":");
                while (st.hasMoreTokens()) {
                    String dir = st.nextToken();

                    if (!dir.endsWith("/")) {
                        dir = dir + "/";
                    }
                    File f = new File(dir + su);
                    if (f.exists()) {
                        return true;
                    }
                }
            }
            // The fixed directories are checked even when PATH is unset or empty.
            for (String path : SU_DIRECTORIES) {
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                File fullSuPath = new File(path + su);
                if (fullSuPath.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasRootId() {
        String commandOutput = runCommand("id");

        if (commandOutput == null || commandOutput.isEmpty()) {
            return false;
        }
        // Any occurrence of "root" counts, as does uid or gid 0, e.g. "uid=0(root) gid=0(root)".
        return commandOutput.contains("root") ||
               commandOutput.contains("uid=0(") ||
               commandOutput.contains("gid=0(");
    }

    private static boolean hasWritableSystemPath() {
        for (String path : WRITABLE_PATHS) {
            File f = new File(path);
            // An existing directory that the app process can write to counts as rooted.
            if (f.exists() && f.canWrite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context Only needed for device ROOT package info check
     *
    */
    public static boolean isDeviceRooted(Context context) {
        return isRootUser() ||
               hasRootId() ||
               hasWritableSystemPath() ||
               hasSuBinary() ||
               hasRootPackage(context);
    }

    private static String runCommand(String... command) {
        StringBuilder commandOutput = new StringBuilder();
        Process process = null;
        InputStream is;
        ProcessBuilder pb = new ProcessBuilder(command);
        // stderr is merged into stdout, so a single reader drains all output and the child cannot
        // block on a full error pipe.
        pb.redirectErrorStream(true);
        try {
            process = pb.start();
            is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                commandOutput.append(line).append("\n");
            }
            // Each output line ends with a newline. A failure to start or an interrupt returns
            // null, which callers treat as not rooted, and a started process is destroyed in every
            // case.
            process.waitFor();
            return commandOutput.toString();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static boolean isRootUser() {
        String commandOutput = runCommand("whoami");
        // This is a plain substring test, so any output that mentions "root" counts.
        return commandOutput != null && commandOutput.contains("root");
    }
}
