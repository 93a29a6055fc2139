package com.openbravo.pos.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Appends log records to the file named by the system property fcc.log, by default fcc-service.log
 * in the working folder.
 */
public class LogToFile {

    private static final Logger LOGGER = Logger.getLogger(LogToFile.class.getName());

    static {
        try {
            // The second argument appends to an existing file. If the file cannot be opened, class
            // loading fails and every later use of LogToFile fails too.
            FileHandler handler = new FileHandler(System.getProperty("fcc.log", "fcc-service.log"), true);
            handler.setFormatter(new SimpleFormatter());
            LOGGER.addHandler(handler);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * @param level a java.util.logging level name in any case, e.g. "severe"
     * @param message
     * @param ex
     */
    public static void log(String level, String message, Throwable ex) {
        // Upper-cased with Locale.ROOT so that "info" becomes INFO even under a Turkish default
        // locale. An unknown name throws IllegalArgumentException.
        LOGGER.log(Level.parse(level.toUpperCase(Locale.ROOT)), message, ex);
    }
}
