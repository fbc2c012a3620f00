package org.selvarel.userservice.application;

import org.selvarel.beans.PropertyBinding;
import org.selvarel.container.ApplicationBuilder;
import org.selvarel.container.util.Json;
import org.selvarel.service.ServiceFunction;
import org.selvarel.sql.SQLTemplate;
import org.selvarel.sql.util.schema.SchemaBuilder;
import org.selvarel.sql.util.schema.TableBuilder;
import org.selvarel.userservice.api.UserController;
import org.selvarel.userservice.data.UserRepo;
import org.selvarel.userservice.domain.Role;
import org.selvarel.userservice.domain.User;
import org.selvarel.userservice.domain.UserType;
import org.selvarel.userservice.service.UserService;
import org.selvarel.userservice.util.PopulateDatabase;
import org.selvarel.util.Pair;

/**
 * The `UserServiceApplication` is an example of a user-service application. 
 * It allows for the creation and retrieval of users using a RESTful 
 * endpoint.
 * The application makes use of the Odo SQL library, whose DSL is used to
 * describe the tables, columns and their relationships in code.
 * 
 * Next we define the User "Repo", which is responsible for "reading" and 
 * "writing" objects to the configured database using the odo library
 * 
 * Finally we define the "UserService" which uses the repo and is exposed 
 * as a RESTful api by the `UserController`, an `HttpRouter`. The controller 
 * is registered as transactional, meaning that the SQL library will 
 * manage the transaction around each request.
 */
public class UserServiceApplication extends ApplicationBuilder {

    /**
     * Providers are wired by name or class: "userServiceSchema" must match the name the repo
     * provider references, and each references call resolves what another provider builds. The
     * type column stores the enum constant name and reads it back with valueOf, so renaming a
     * UserType constant makes existing rows fail to load. In both relationship pairs the first
     * column belongs to the table being described and the second to the other table, so users.id
     * joins roles.user_id. Only the controller is marked transactional, so calls it makes to the
     * service and repo fall within that request's transaction.
     */
    @Override
    public void build() {
        //Runs the statements in /schema.txt against the database on startup
        addStartupBean(provide(PopulateDatabase.class)
            .with(PopulateDatabase::new)
            .set(SQLTemplate.class, PopulateDatabase::setSql));

        //Define the schema 
        provide("userServiceSchema")
            //Schema describes how we are to map entities to database tables
            //and their relationships in code.
            .with(() -> SchemaBuilder.schema()
                .add(TableBuilder.table("users", User.class)
                    .primaryKey("id", User::getId)
                    .constructor(key -> new User(key
                        .getString("id")))
                    .column("password", User::getPassword, User::setPassword)
                    .column("name", User::getName, User::setName)
                    .column("email", User::getEmail, User::setEmail)
                    .column("type", User::getUserType, User::setUserType,
                        UserType::valueOf,
                        Enum::name)
                    .oneToMany(Role.class,
                        PropertyBinding.binding(User::addRole),
                        Pair.cons("id", "user_id"))
                )
                .add(TableBuilder.table("roles", Role.class)
                    .primaryKey("id", Role::getId)
                    .constructor(key -> new Role(key.getString("id")))
                    .column("name", Role::getName, Role::setName)
                    .manyToOne(User.class,
                        PropertyBinding.binding(Role::setUser),
                        Pair.cons("user_id", "id"))
                )
            );
        //User repo which allows for storing and retrieving Users
        provide(UserRepo.class).with(it ->
            new UserRepo(
                User.class,
                it.references("userServiceSchema"),
                it.references(SQLTemplate.class)
            )
        );

        //Our User service which creates, updates and retrieves users
        //through the repo
        provide(UserService.class)
            .with(it -> new UserService(it.references(UserRepo.class)));

        //Exposes the user service behind the API endpoints and decorates controller
        //with transactional demarcation
        provide(ServiceFunction.class)
            .with(it -> new UserController(it.references(UserService.class),
                it.references(Json.class)))
            .transactional();
    }

}
