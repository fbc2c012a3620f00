/*
 * Gives User a repository by passing its class, schema and SQL template to DefaultRepository,
 * whose inherited create, save, get and findAll UserService calls.
 */
package org.selvarel.userservice.data;

import org.selvarel.sql.SQLTemplate;
import org.selvarel.sql.util.DefaultRepository;
import org.selvarel.sql.util.schema.Schema;
import org.selvarel.userservice.domain.User;

/**
 * A simple repo that operates on objects of User
 */
public class UserRepo extends DefaultRepository<User> {


    public UserRepo(Class<User> type,
                    Schema schema,
                    SQLTemplate sqlTemplate) {
        super(type, schema, sqlTemplate);
    }
}
