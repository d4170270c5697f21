/*
 * Stand-in for SmartFoxServer's Room, which the game server provides at run time: a room that holds users.
 */
package com.smartfoxserver.v2.entities;

import java.util.ArrayList;
import java.util.List;

public class Room {
    private final List<User> users = new ArrayList<>();

    public void addUser(User user) {
        users.add(user);
    }

    /** A copy of the users in the room, as the server gives it. */
    public List<User> getUserList() {
        return new ArrayList<>(users);
    }
}
