/*
 * Returns the users of a room as message recipients, optionally taking one user out; the
 * one-argument form passes null, so no user is removed.
 */
package dk.lansatro.fps.utils;

import com.smartfoxserver.v2.entities.Room;
import com.smartfoxserver.v2.entities.User;

import java.util.List;

public class UserHelper {

    public static List<User> getRecipientsList(Room room, User except) {
        List<User> recipients = room.getUserList();
        if (except != null) {
            recipients.remove(except);
        }
        return recipients;
    }

    public static List<User> getRecipientsList(Room room) {
        return getRecipientsList(room, null);
    }
}
