/*
 * Hands out JDBC connections configured by init(), which must run before the first connection is
 * requested. Outside a transaction scope each request opens a new auto-commit connection. Inside a
 * scope, the first request opens a non-auto-commit connection and adds it to the scope as a
 * TxConnection resource. Later requests in the same scope find that resource and return the same
 * connection, wrapped so that callers cannot close it. The transaction later commits or rolls back
 * the connection through the resource and then closes it.
 */
package org.selvarel.container.sql;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.selvarel.container.tx.Transaction;
import org.selvarel.container.tx.TxResource;
import org.selvarel.container.tx.TxScope;

/**
 * Connections from odo.sql.driver and odo.sql.url. Inside a transaction of the thread every
 * connection is that transaction's one connection; outside one, a plain auto-commit connection.
 */
public class TxDataSource implements DataSource {

    private String url;
    private final Properties info = new Properties();

    public void init(Properties config) {
        try {
            // Loading the driver class lets DriverManager find it for the URL.
            Class.forName(config.getProperty("odo.sql.driver"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        url = config.getProperty("odo.sql.url");
        // The user and the password are passed only when they are configured.
        if (config.getProperty("odo.sql.user") != null) {
            info.setProperty("user", config.getProperty("odo.sql.user"));
        }
        if (config.getProperty("odo.sql.password") != null) {
            info.setProperty("password", config.getProperty("odo.sql.password"));
        }
    }

    @Override
    public Connection getConnection() throws SQLException {
        var scope = TxScope.getCurrentScope();
        if (scope.isEmpty()) {
            return DriverManager.getConnection(url, info);
        }
        // Matching on this data source lets two TxDataSource instances in one transaction each
        // keep their own connection.
        var enlisted = scope.get().getRight().getResources().stream()
            .filter(it -> it instanceof TxConnection && ((TxConnection) it).dataSource == this)
            .findFirst();
        TxConnection resource;
        if (enlisted.isPresent()) {
            resource = (TxConnection) enlisted.get();
        } else {
            resource = new TxConnection(this, DriverManager.getConnection(url, info));
            // Auto-commit is switched off so that the statements stay uncommitted until the
            // transaction ends.
            resource.connection.setAutoCommit(false);
            TxScope.addResource(resource);
        }
        // The transaction closes the connection, so its users may not.
        Connection connection = resource.connection;
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Connection.class},
            (proxy, method, args) -> {
                if (method.getName().equals("close")) {
                    return null;
                }
                try {
                    // Every call except close goes to the shared connection.
                    return method.invoke(connection, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the method's own exception, so callers see the SQLException itself
                    // rather than a reflection wrapper.
                    throw e.getCause();
                }
            });
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // Takes the credentials from the caller and never joins a transaction.
        return DriverManager.getConnection(url, username, password);
    }

    @Override
    public PrintWriter getLogWriter() {
        return DriverManager.getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) {
        DriverManager.setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) {
        DriverManager.setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() {
        return DriverManager.getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("not a wrapper of " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }

    /**
     * A transaction's connection: committed or rolled back, then closed.
     */
    private static class TxConnection implements TxResource {

        private final TxDataSource dataSource;
        private final Connection connection;

        TxConnection(TxDataSource dataSource, Connection connection) {
            this.dataSource = dataSource;
            this.connection = connection;
        }

        @Override
        public String getName() {
            // The name carries the URL, so rollback failures can say which database they came
            // from.
            return "connection " + dataSource.url;
        }

        @Override
        public void begin(Transaction tx) {
        }

        @Override
        public void commit(Transaction tx) {
            end(true);
        }

        @Override
        public void rollback(Transaction tx) {
            end(false);
        }

        private void end(boolean commit) {
            // The try-with-resources closes the connection after the commit or rollback, whether
            // that step succeeds or fails.
            try (connection) {
                if (commit) {
                    connection.commit();
                } else {
                    connection.rollback();
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
