/*
 * Holds a user's account fields with Lombok accessors. The role list has no accessor here: it
 * starts empty and grows only through addRole, which appends the role without setting that role's
 * user.
 */
package org.selvarel.userservice.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class User {

    @Getter @Setter
    private String id;
    @Getter @Setter
    private String password;
    @Getter @Setter
    private String name;
    @Getter @Setter
    private String email;
    @Getter @Setter
    private UserType userType;
    private List<Role> roles = new ArrayList<>();

    public User(String id) {
        this.id = id;
    }

    public void addRole(Role role) {
        roles.add(role);
    }
}
