/*
 * Fills a new-group form's first box with a group name, adds a member from the second box with
 * "+", then checks that the name box still holds its value and that the member is drawn in the
 * list with a leading "- ".
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.NewGroupScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class NewGroupTest {
    @BeforeAll
    static void load() { Host.load(); }

    /**
     * Clearing the screen after each test keeps the next test from starting on this one.
     */
    @AfterEach
    void close() { Host.client().setScreen(null); }

    @Test
    void addingAMemberKeepsTheTypedGroupName() {
        Host.client().setScreen(new NewGroupScreen(null));
        Phone.type(0, "Builders");
        Phone.type(1, "Alex");
        Phone.press("+");
        assertEquals("Builders", Phone.box(0).getValue());
        assertTrue(Phone.drawn().contains("- Alex"));
    }
}
