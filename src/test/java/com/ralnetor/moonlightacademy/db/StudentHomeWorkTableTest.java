/*
 * Robolectric tests for StudentHomeWorkTable, run on an AppDB over the test application. Like the
 * other table tests, they cover saving, updating, listing, reading one entry and deleting. They
 * also check that the file path is stored and updated, and that updateSingleBean changes the read
 * flag of just one entry. Blank or "null" fields must come back as empty strings.
 */
package com.ralnetor.moonlightacademy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnetor.moonlightacademy.model.Homework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeWorkTableTest {

    private Context context;
    private StudentHomeWorkTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new StudentHomeWorkTable(new AppDB(context));
    }

    // a bean from the server may carry no userId; updates match on the userId passed in
    private static Homework.ResultBean homework(String id, String userId, String title) {
        Homework.ResultBean bean = new Homework.ResultBean();
        bean.setId(id);
        bean.setUserId(userId);
        bean.setHomeworktitle(title);
        // Ties the path to the id, so id "3" gives "/files/3.pdf", which is checked after reading
        // one row back.
        bean.setFilepath("/files/" + id + ".pdf");
        return bean;
    }

    // rows come back in no set order
    private static Set<String> titles(List<Homework.ResultBean> rows) {
        Set<String> titles = new HashSet<>();
        for (Homework.ResultBean row : rows) {
            titles.add(row.getHomeworktitle());
        }
        return titles;
    }

    @Test
    public void savesThenRefreshesHomeworkWithItsFilePath() {
        List<Homework.ResultBean> list = Arrays.asList(homework("1", null, "Sums"), homework("2", null, "Spelling"));
        table.insertAndUpdateData(list, context, "7");
        list.get(1).setFilepath("/files/2b.pdf");
        // Only entry 2's path changes, and the second pass must store it over the old one.
        table.insertAndUpdateData(list, context, "7");

        assertTrue(table.isPresent(list.get(1), context, "7"));
        // Entry 2 under user 8 is not present, because matching uses id and user together.
        assertFalse(table.isPresent(list.get(1), context, "8"));
        List<Homework.ResultBean> rows = table.getAllData(context, "7");
        assertEquals(2, rows.size());
        Set<String> paths = new HashSet<>();
        for (Homework.ResultBean row : rows) {
            paths.add(row.getFilepath());
        }
        // Entry 1 keeps its first path and entry 2 shows the new one.
        assertEquals(new HashSet<>(Arrays.asList("/files/1.pdf", "/files/2b.pdf")), paths);
    }

    @Test
    public void readsOneUsersHomework() {
        table.insertAndUpdateData(Arrays.asList(homework("1", "7", "Sums"), homework("2", "7", "Spelling")), context, "7");
        table.insertData(homework("3", "8", "Reading"), context, "8");

        assertEquals(new HashSet<>(Arrays.asList("Sums", "Spelling")), titles(table.getAllData(context, "7")));
        Homework.ResultBean one = table.getOneData(context, "8");
        assertEquals("Reading", one.getHomeworktitle());
        assertEquals("/files/3.pdf", one.getFilepath());
        // A user with no homework yields null.
        assertNull(table.getOneData(context, "9"));
    }

    @Test
    public void marksOneEntryRead() {
        table.insertAndUpdateData(Arrays.asList(homework("1", "7", "Sums"), homework("2", "7", "Spelling")), context, "7");
        // The bean has no userId; updateSingleBean finds entry 2 through the user passed in.
        Homework.ResultBean read = homework("2", null, "Spelling");
        read.setIsread("1");

        // Returns 1, the one row it changed.
        assertEquals(1, table.updateSingleBean(read, context, "7"));
        for (Homework.ResultBean row : table.getAllData(context, "7")) {
            // Entry 2 now reads "1", while entry 1, never marked, reads back empty.
            assertEquals(row.getId().equals("2") ? "1" : "", row.getIsread());
        }
    }

    @Test
    public void removesAnIdForEveryUserThenEverything() {
        table.insertAndUpdateData(Arrays.asList(homework("1", "7", "Sums"), homework("2", "7", "Spelling")), context, "7");
        table.insertData(homework("1", "8", "Sums"), context, "8");

        // Id "1" goes for users 7 and 8, so 2 rows are deleted.
        assertEquals(2, table.deleteData("1", context));
        assertEquals(new HashSet<>(Arrays.asList("Spelling")), titles(table.getAllData(context, "7")));
        assertNull(table.getOneData(context, "8"));
        // Only "Spelling" is left, so deleteAllData counts 1.
        assertEquals(1, table.deleteAllData(context));
        assertNull(table.getOneData(context, "7"));
    }

    @Test
    public void storesEmptyForMissingFieldsAndNothingWithoutAUser() {
        Homework.ResultBean blank = homework("1", "7", " ");
        blank.setFilepath("null");
        // A blank title and the path text "null" still store the row and return "0".
        assertEquals("0", table.insertData(blank, context, "7"));
        // A null user stores nothing and returns an empty string.
        assertEquals("", table.insertData(homework("2", null, "Sums"), context, null));

        Homework.ResultBean stored = table.getOneData(context, "7");
        assertEquals("", stored.getHomeworktitle());
        assertEquals("", stored.getFilepath());
        // The description was never set and also reads back empty.
        assertEquals("", stored.getHomeworkdesc());
        assertEquals(1, table.getAllData(context, "7").size());
        // No row sits under an empty user id, because the null-user insert saved nothing.
        assertNull(table.getOneData(context, ""));
    }
}
