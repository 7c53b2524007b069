// Stand-in for the outside main program that the 004 launcher starts: it only reports its start.
package com.onseven.dbvis;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Arrays;

public final class DbVisualizerGUI {
    private DbVisualizerGUI() {
    }

    public static void main(String[] args) {
        System.out.println("Main program started: args=" + Arrays.toString(args)
                + " launcherId=" + System.getProperty("install4j.launcherId")
                + " id=" + UnixLauncher.getId()
                + " executablePath=" + UnixLauncher.getProperties().getProperty("executablePath"));
    }
}
