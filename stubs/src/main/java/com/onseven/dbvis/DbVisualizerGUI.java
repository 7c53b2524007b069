// Stand-in for the outside main program that the 004 launcher starts: it reports its start, then plays the
// host's part for SQLForm: each SQL file named in the args is formatted through SQLForm and printed, with the
// option string of the file given after -options (applied through FormatterOptionsParser) when there is one.
package com.onseven.dbvis;

import com.drarotor.api.FormatterOptionsParser;
import com.drarotor.api.SQLForm;
import com.install4j.runtime.launcher.UnixLauncher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public final class DbVisualizerGUI {
    private DbVisualizerGUI() {
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Main program started: args=" + Arrays.toString(args)
                + " launcherId=" + System.getProperty("install4j.launcherId")
                + " id=" + UnixLauncher.getId()
                + " executablePath=" + UnixLauncher.getProperties().getProperty("executablePath"));
        String options = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-options") && i + 1 < args.length) {
                options = Files.readString(Path.of(args[++i])).trim();
            } else if (Files.isRegularFile(Path.of(args[i]))) {
                SQLForm form = new SQLForm();
                if (options != null) {
                    new FormatterOptionsParser().restoreOptionsInFormatter(options, form);
                }
                form.formatSQL(Files.readString(Path.of(args[i])));
                System.out.println(form.getFormattedSQLinString());
            }
        }
    }
}
