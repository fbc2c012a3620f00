/*
 * Bridges java.util.logging to the Lambda logger. Records at or above the handler's level are
 * formatted and sent to the logger LambdaRuntime supplies, and a fixed map translates JUL levels
 * to and from Lambda level names.
 */
package org.selvarel.awslambda.util;

import com.amazonaws.services.lambda.runtime.LambdaLogger;
import com.amazonaws.services.lambda.runtime.LambdaRuntime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class AWSLogHandler extends StreamHandler {

    private static final AWSLogHandler HANDLER = new AWSLogHandler();
    private static final AWSLogFormatter FORMATTER = new AWSLogFormatter();

    /**
     * Insertion order matters here: getJULLevel returns the first key whose name matches, so
     * "TRACE" maps to FINER, not FINEST.
     */
    private static final Map<Level, String> LEVEL_MAP = new LinkedHashMap<>();

    static {
        LEVEL_MAP.put(Level.ALL, "ALL");
        LEVEL_MAP.put(Level.SEVERE, "ERROR");
        LEVEL_MAP.put(Level.WARNING, "WARN");
        LEVEL_MAP.put(Level.INFO, "INFO");
        LEVEL_MAP.put(Level.FINE, "DEBUG");
        LEVEL_MAP.put(Level.FINER, "TRACE");
        LEVEL_MAP.put(Level.FINEST, "TRACE");
    }

    private static final List<Level> PRECEDENCE = new ArrayList<>(LEVEL_MAP.keySet());

    public static String getLambdaLoggingLevel(Level level) { return LEVEL_MAP.get(level); }

    /**
     * Matching is exact and case-sensitive, so "WARN" gives Level.WARNING. Any unlisted name,
     * including null, throws IllegalArgumentException.
     */
    public static Level getJULLevel(String level) {
        return LEVEL_MAP.entrySet().stream()
                        .filter(it -> it.getValue().equals(level))
                        .map(Map.Entry::getKey)
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException(level + " not a supported LambdaLogger Level"));
    }

    public AWSLogHandler() {
        setFormatter(new AWSLogFormatter());
        setLevel(Level.INFO);
    }

    @Override
    public void publish(LogRecord record) {
        // StreamHandler.isLoggable is false with no output stream, so the level is compared here.
        if (record.getLevel().intValue() < getLevel().intValue()) {
            return;
        }
        // Formats the record with the shared static FORMATTER and writes it through the logger the
        // Lambda runtime supplies.
        LambdaLogger log = LambdaRuntime.getLogger();
        log.log(FORMATTER.format(record));
    }

    /**
     * Each time the returned function is applied, it attaches the shared HANDLER to the named
     * logger and returns that logger.
     */
    public static Function<String, Logger> getLogger() {
        return loggerName -> {
            Logger logger = Logger.getLogger(loggerName);
            logger.addHandler(HANDLER);
            return logger;
        };
    }
}
