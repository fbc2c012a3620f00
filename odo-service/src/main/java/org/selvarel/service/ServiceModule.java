/*
 * Registers default container bindings: Gson-backed Json, a DataSource built from configuration, a
 * monitored SQLTemplate and a simple transaction manager. The SQLTemplate binding requires a
 * DataSource bean, whether it is provided here or bound elsewhere.
 */
package org.selvarel.service;

import java.util.function.Predicate;

import javax.sql.DataSource;

import org.selvarel.container.GsonJson;
import org.selvarel.container.ModuleBuilder;
import org.selvarel.container.injection.Conditions;
import org.selvarel.container.injection.Container;
import org.selvarel.container.metrics.Metrics;
import org.selvarel.container.sql.MonitoredDefaultSQLTemplate;
import org.selvarel.container.sql.TxDataSource;
import org.selvarel.container.tx.SimpleTransactionManager;
import org.selvarel.container.tx.TxManager;
import org.selvarel.container.util.Json;
import org.selvarel.sql.SQLTemplate;

public class ServiceModule extends ModuleBuilder {
    @Override
    public void build() {

        provide(Json.class).with(GsonJson::new);

        // Created only if no DataSource bean exists yet and both odo.sql.driver and odo.sql.url
        // are configured; init then receives the container configuration.
        provide(DataSource.class).with(TxDataSource::new)
            .after((a, b) -> a.init(b.getContainer().getConfiguration()))
            .condition(Predicate.not(Conditions.isBeanAlreadyPresent(DataSource.class))
                .and(Conditions.isConfigPresent("odo.sql.driver").and(Conditions.isConfigPresent("odo.sql.url")))
            );

        // Built from the bound DataSource and Metrics beans.
        provide(SQLTemplate.class).with(it -> new MonitoredDefaultSQLTemplate(
            it.references(DataSource.class),
            it.references(Metrics.class)
        )).condition(Conditions.isBeanPresent(DataSource.class));

        provide(TxManager.class)
            .with(SimpleTransactionManager::new);
    }

    private void postContainerCreated(Container container) {
    }
}
