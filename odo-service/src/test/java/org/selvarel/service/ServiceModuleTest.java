/*
 * Applies ServiceModule to fresh Containers built from different Properties and checks which beans
 * it binds. A TxManager and a Json are bound in every case; a DataSource and a SQLTemplate only
 * when both the driver and the URL are set.
 */
package org.selvarel.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.selvarel.container.injection.Conditions;
import org.selvarel.container.injection.Container;
import org.selvarel.container.tx.TxManager;
import org.selvarel.container.util.Json;
import org.selvarel.sql.SQLTemplate;

class ServiceModuleTest {

    private static Container apply(Properties config) {
        // The same Properties go to both the Container and the module.
        Container container = new Container(config);
        new ServiceModule().apply(container, config);
        return container;
    }

    @Test
    void bindsTheSqlBeansOnlyWhenADatabaseIsConfigured() {
        Container plain = apply(new Properties());
        assertTrue(plain.resolve(TxManager.class).isPresent());
        // The bound Json turns an int array into "[1]".
        assertEquals("[1]", plain.references(Json.class).marshal(new int[]{1}));
        // With no database settings, neither SQL bean is present.
        assertEquals(false, Conditions.isBeanPresent(DataSource.class).test(plain));
        assertEquals(false, Conditions.isBeanPresent(SQLTemplate.class).test(plain));

        Properties config = new Properties();
        config.setProperty("odo.sql.driver", "org.hsqldb.jdbc.JDBCDriver");
        // A driver with no URL still binds no DataSource.
        Container driverOnly = apply(config);
        assertEquals(false, Conditions.isBeanPresent(DataSource.class).test(driverOnly));

        // Adds the URL to the same Properties and builds a fresh container from them, which now
        // has both SQL beans.
        config.setProperty("odo.sql.url", "jdbc:hsqldb:mem:service");
        Container configured = apply(config);
        assertTrue(Conditions.isBeanPresent(DataSource.class).test(configured));
        assertTrue(Conditions.isBeanPresent(SQLTemplate.class).test(configured));
    }
}
