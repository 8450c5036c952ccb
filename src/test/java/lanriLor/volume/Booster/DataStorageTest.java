/*
 * Tests DataStorage's named presets, which hold up to ten integer values each, by inserting,
 * reading back, updating and deleting them.
 */
package lanriLor.volume.Booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

    /**
     * Reads the name from column 11, then columns 1 to 10 as ints, giving strings such as
     * "Rock,1,…,10"; column 0 is left out.
     */
    private static String row(Cursor c) {
        StringBuilder s = new StringBuilder(c.getString(11));
        for (int i = 1; i <= 10; i++) s.append(',').append(c.getInt(i));
        return s.toString();
    }

    @Test
    public void presetsRoundTrip() {
        DataStorage store = new DataStorage(RuntimeEnvironment.getApplication()).open();
        long ten = store.insertContact("Rock", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals("Rock,1,2,3,4,5,6,7,8,9,10", row(store.getContact(ten)));

        // The five-value overload stores zeros in the remaining five columns.
        long five = store.insertContact("Five", 5, 4, 3, 2, 1);
        assertTrue(five > 0);
        assertEquals("Five,5,4,3,2,1,0,0,0,0,0", row(store.getContact(five)));
        assertEquals(2, store.getAllContacts().getCount());

        assertTrue(store.updateContact(ten, "Pop", 9, 9, 9, 9, 9, 9, 9, 9, 9, 0));
        assertEquals("Pop,9,9,9,9,9,9,9,9,9,0", row(store.getContact(ten)));

        assertTrue(store.deleteContact(ten));
        // Deleting a row that is already gone reports false.
        assertFalse(store.deleteContact(ten));
        assertEquals(0, store.getContact(ten).getCount());
        assertEquals(1, store.getAllContacts().getCount());
        store.close();
    }
}
