/*
 * Exposes UserService over four HTTP routes under /users, declared in build. List and single fetch
 * answer ok with users. POST reads a User body, creates it and replies created with its location
 * and marshalled JSON. PUT replaces an existing user. An unknown or absent id answers notFound.
 */
package org.selvarel.userservice.api;

import org.selvarel.container.util.Json;
import org.selvarel.service.web.HttpRouter;
import org.selvarel.userservice.domain.User;
import org.selvarel.userservice.service.UserService;

public class UserController extends HttpRouter {

    private final UserService userService;

    public UserController(UserService userService, Json json) {
        // The Json given here is later reached through getJson() to marshal the POST response
        // body.
        super(json);
        this.userService = userService;
    }

    @Override
    public void build() {
        get("/users",
            (builder, request) -> ok(userService.getUsers()));
        get("/users/{id}",
            (request, invocation) ->
                request.getPathVariable("id")
                       .flatMap(userService::getUser)
                       .map(user -> ok(user))
                       .orElseGet(() -> notFound("User could not be found")));
        post("/users",
            (request, invocation) -> {
                User user = request.getBody(User.class);
                userService.create(user);
                // The location is built after create returns, so a body with id "u1" yields
                // "/users/u1".
                return created("/users/" + user.getId()).body(
                    getJson().marshal(user));
            });
        // The body is read only when the id resolves to a stored user, so an unknown id gives
        // notFound without parsing the request.
        put("/users/{id}",
            (request, invocation) -> request.getPathVariable("id")
                                            .flatMap(userService::getUser)
                                            .map(it -> {
                                                User user = request
                                                    .getBody(User.class);
                                                // The stored id overrides any id in the body, so PUT
                                                // /users/7 always updates user 7.
                                                user.setId(it.getId());
                                                userService.update(user);
                                                return user;
                                            })
                                            .map(user -> ok(user))
                                            .orElseGet(() -> notFound(
                                                "User could not be found")));
    }

}
