/*
 * Checks the cap on stored chats. After 21 inserts only the newest 20 rows remain, and
 * getAllChatsSinAnalisis returns them newest first.
 */
package com.bravetia.samplemailintent.database;

import static org.junit.Assert.assertEquals;

import com.bravetia.samplemailintent.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDataSourceTest {

    @Test
    public void createChatKeepsTheNewestTwentyRows() throws Exception {
        DatabaseDataSource dataSource = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        // The insert count goes one past the limit, so exactly one row must disappear.
        for (int i = 1; i <= 21; i++) {
            dataSource.createChat("Chat " + i, 2, i, "{}");
            // fecha is in milliseconds: keep each row's time distinct.
            Thread.sleep(2);
        }
        List<Chat> chats = dataSource.getAllChatsSinAnalisis();
        dataSource.close();
        assertEquals(20, chats.size());
        // Chat 21 comes first and Chat 2 last, which shows that the oldest row, Chat 1, was the
        // one removed.
        assertEquals("Chat 21", chats.get(0).getTitulo());
        assertEquals("Chat 2", chats.get(19).getTitulo());
    }
}
