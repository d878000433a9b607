/*
 * Checks DatabaseHelper's white list storage and its number matching. listedAlone empties the
 * white list table, stores one number and asks whether a phone matches it, so each pair is judged
 * alone.
 */
package bso.software.call.recorder.WhiteList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Robolectric's fresh application per test gives each test an empty database.
     */
    private final DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private boolean listedAlone(String whiteListed, String phone) {
        databaseHelper.getWritableDatabase().delete(DatabaseHelper.WHITELIST_TABLE, null, null);
        databaseHelper.insertWhiteListNos(new String[]{whiteListed});
        return databaseHelper.checknumber(phone);
    }

    @Test
    public void checknumberMatchesByTrailingDigitsInEachLengthBranch() {
        // More than 9 digits: the last 9 count.
        assertTrue(listedAlone("+911234567890", "01234567890"));
        // The last nine digits of +911234567890 are 234567890, while 01234567891 ends 234567891,
        // so there is no match.
        assertFalse(listedAlone("+911234567890", "01234567891"));
        // 9 digits: the last 7.
        assertTrue(listedAlone("123456789", "993456789"));
        // Last seven: 3456789 against 3456780, which differ in the final digit.
        assertFalse(listedAlone("123456789", "923456780"));
        // 8 digits: the last 6.
        assertTrue(listedAlone("12345678", "99345678"));
        // Last six: 345678 against 345670.
        assertFalse(listedAlone("12345678", "12345670"));
        // 7 digits: the last 5.
        assertTrue(listedAlone("1234567", "9934567"));
        // Last five: 34567 against 34560.
        assertFalse(listedAlone("1234567", "1234560"));
        // Shorter: the whole number.
        assertTrue(listedAlone("12345", "12345"));
        // Five digits compare whole: 12345 against 12346.
        assertFalse(listedAlone("12345", "12346"));
    }

    @Test
    public void whiteListNumbersAreStoredAndJoinedInOrder() {
        assertEquals("", databaseHelper.getCommaSeparatedWhiteList());
        databaseHelper.insertWhiteListNos(new String[]{"111", "222"});
        databaseHelper.insert_to_white_list("333", "");
        // Both insert methods fill the same table, which reads back in insertion order.
        assertEquals("111,222,333", databaseHelper.getCommaSeparatedWhiteList());
        // getWhitelist keeps that order and returns the number through getName.
        assertEquals("333", databaseHelper.getWhitelist().get(2).getName());
        assertTrue(databaseHelper.checknumber("222"));
    }
}
