/*
 * Startup task that reads /schema.txt from the classpath, splits it at each semicolon and executes
 * every trimmed piece as SQL. setSql must run before run.
 */
package org.selvarel.userservice.util;

import org.selvarel.sql.SQLStatement;
import org.selvarel.sql.SQLTemplate;
import org.selvarel.util.IO;

public class PopulateDatabase implements Runnable {

    private SQLTemplate sql;

    public void setSql(SQLTemplate sql) {
        this.sql = sql;
    }

    @Override
    public void run() {
        String schema = IO.streamToString(getClass().getResourceAsStream(
            "/schema.txt"));
        String[] statements = schema.split(";");
        for (String statement : statements) {
            try {
                sql.execute(SQLStatement.sql(statement.trim()));
            } catch (Exception e) {
                // A failing statement is printed and skipped, so the remaining statements still
                // run.
                e.printStackTrace();
            }
        }
    }
}
