package org.selvarel.awslambda.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line a record: the Lambda level, the logger's name and the message, then the stack trace of
 * a thrown exception.
 */
public class AWSLogFormatter extends Formatter {

    /**
     * A level with no Lambda name, such as CONFIG, makes the line start with "null".
     */
    @Override
    public String format(LogRecord record) {
        StringWriter out = new StringWriter();
        // For example "ERROR odo.test failed" for a SEVERE record logged by "odo.test".
        out.append(AWSLogHandler.getLambdaLoggingLevel(record.getLevel())).append(' ')
            .append(record.getLoggerName()).append(' ')
            .append(formatMessage(record)).append(System.lineSeparator());
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(new PrintWriter(out));
        }
        return out.toString();
    }
}
