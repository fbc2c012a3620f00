/*
 * Creates loggers by name or by class through a replaceable function, which defaults to
 * Logger.getLogger.
 */
package org.selvarel.util;

import java.util.function.Function;
import java.util.logging.Logger;

public class LoggerFactory {

    private static Function<String, Logger> LOGGER = Logger::getLogger;

    public static synchronized void setLoggerProvider(Function<String, Logger> logger) {
        LOGGER = logger;
    }

    public static Logger getLogger(String name) {
        return LOGGER.apply(name);
    }
    /**
     * Uses the fully qualified class name as the logger name.
     */
    public static Logger getLogger(Class clazz) {
        return LOGGER.apply(clazz.getName());
    }
}
