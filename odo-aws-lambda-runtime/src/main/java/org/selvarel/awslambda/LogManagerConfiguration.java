/*
 * Routes java.util.logging output through a single AWSLogHandler on the root logger and sets the
 * same level on the handler and the root logger. Loading the class applies INFO once, and each
 * instance applies its own level when run.
 */
package org.selvarel.awslambda;

import jakarta.inject.Singleton;

import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.RequiredArgsConstructor;

import org.selvarel.awslambda.util.AWSLogHandler;
import org.selvarel.util.LoggerFactory;
import org.selvarel.util.Strings;

@Singleton
@RequiredArgsConstructor
public class LogManagerConfiguration implements Runnable {
    public static final String LOGGING_LEVEL = "org.odoframeworkawslambda.logging.level";

    private final String level;

    private static AWSLogHandler handler;
    /**
     * Declared before the static block so that it already exists when the block's run() uses it.
     */
    private static final Logger ROOT_LOGGER = Logger.getLogger("");
    private static final Logger LOG;

    static {
        new LogManagerConfiguration("INFO").run();
        LOG = LoggerFactory.getLogger(LogManagerConfiguration.class);
        LOG.info("**** STARTING ODO");
    }

    @Override
    public synchronized void run() {

        // The handler is static and installed only once, so later runs only change levels.
        if (handler == null) {
            handler = new AWSLogHandler();
            ROOT_LOGGER.addHandler(handler);
        }
        // A blank level falls back to INFO, and "DEBUG" yields Level.FINE. An unsupported name
        // such as "debug" throws IllegalArgumentException.
        Level julLevel = Strings.isNotBlank(level) ? AWSLogHandler.getJULLevel(level) :
                AWSLogHandler.getJULLevel("INFO");
        handler.setLevel(julLevel);
        ROOT_LOGGER.setLevel(julLevel);
    }
}
