/*
 * Thin layer between the controller and UserRepo. create and update forward to the repo's create
 * and save. getUsers gathers findAll's stream into a list. getUser wraps the string id in a Key
 * and stays empty when nothing matches.
 */
package org.selvarel.userservice.service;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.selvarel.sql.util.Key;
import org.selvarel.userservice.data.UserRepo;
import org.selvarel.userservice.domain.User;

/**
 * This provides an interface for managing Users, backed by the {@link UserRepo}.
 */
public class UserService {

    private UserRepo userRepo;

    public UserService(UserRepo userRepo) {
        this.userRepo = userRepo;
    }

    public void create(User user) {
        userRepo.create(user);
    }

    public void update(User user) {
        userRepo.save(user);
    }

    public List<User> getUsers() {
        return userRepo.findAll(2).collect(Collectors.toList());
    }

    public Optional<User> getUser(String userId) {
        // Uses the same second argument as getUsers, so change both together.
        return userRepo.get(Key.of(userId), 2);
    }

}
