// Stand-in for the outside updater program that the 003 launcher starts: it only reports its start.
package com.install4j.runtime.installer;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Arrays;

public final class Application {
    private Application() {
    }

    public static void main(String[] args) {
        System.out.println("Updater started: args=" + Arrays.toString(args)
                + " launcherId=" + System.getProperty("install4j.launcherId")
                + " id=" + UnixLauncher.getId()
                + " executablePath=" + UnixLauncher.getProperties().getProperty("executablePath"));
    }
}
