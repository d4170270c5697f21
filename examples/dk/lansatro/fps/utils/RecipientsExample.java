package dk.lansatro.fps.utils;

import com.smartfoxserver.v2.entities.Room;
import com.smartfoxserver.v2.entities.User;

import org.junit.Test;

/** Does the game server's part: a room with three players, then the recipients of a message from one of them. */
public class RecipientsExample {
    @Test
    public void run() {
        Room room = new Room();
        User sender = new User("alice");
        room.addUser(sender);
        room.addUser(new User("bob"));
        room.addUser(new User("carol"));
        System.out.println("everyone: " + UserHelper.getRecipientsList(room));
        System.out.println("all but alice: " + UserHelper.getRecipientsList(room, sender));
    }
}
