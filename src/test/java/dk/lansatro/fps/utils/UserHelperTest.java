package dk.lansatro.fps.utils;

import static org.junit.Assert.assertEquals;

import com.smartfoxserver.v2.entities.Room;
import com.smartfoxserver.v2.entities.User;

import java.util.Arrays;

import org.junit.Test;

public class UserHelperTest {
    @Test
    public void recipientsAreTheRoomsUsersLessTheExcludedOne() {
        User ann = new User("ann");
        User bob = new User("bob");
        Room room = new Room();
        room.addUser(ann);
        room.addUser(bob);

        assertEquals(Arrays.asList(ann, bob), UserHelper.getRecipientsList(room));
        assertEquals(Arrays.asList(bob), UserHelper.getRecipientsList(room, ann));
        assertEquals(Arrays.asList(ann, bob), room.getUserList());
    }
}
