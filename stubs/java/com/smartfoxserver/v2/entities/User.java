/*
 * Stand-in for SmartFoxServer's User, which the game server provides at run time.
 */
package com.smartfoxserver.v2.entities;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
