/*
 * LambdaLogger that writes strings as lines and raw bytes unchanged to standard output. It flushes
 * after bytes and prints the stack trace of any write failure.
 */
package org.selvarel.awslambda.runtime;

import com.amazonaws.services.lambda.runtime.LambdaLogger;

import java.io.IOException;

public class OdoLambdaLogger implements LambdaLogger {
    @Override
    public void log(String s) {
        System.out.println(s);
    }

    @Override
    public void log(byte[] bytes) {
        try {
            System.out.write(bytes);
            System.out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
