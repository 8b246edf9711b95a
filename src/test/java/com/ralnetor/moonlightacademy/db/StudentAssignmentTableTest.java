/*
 * Robolectric tests for StudentAssignmentTable, run on an AppDB over the test application. Beans
 * without a userId are saved and updated under a user passed in, listed per user, deleted by id
 * across users and then deleted entirely. Blank, "null" or missing fields are read back empty, and
 * a null user stores nothing.
 */
package com.ralnetor.moonlightacademy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnetor.moonlightacademy.model.StudentAssignmentResponse.ResultBean;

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
public class StudentAssignmentTableTest {

    private Context context;
    private StudentAssignmentTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new StudentAssignmentTable(new AppDB(context));
    }

    // a bean from the server may carry no userId; updates match on the userId passed in
    private static ResultBean assignment(String id, String userId, String title) {
        ResultBean bean = new ResultBean();
        bean.setId(id);
        bean.setUserId(userId);
        bean.setTitle(title);
        return bean;
    }

    // rows come back in no set order
    private static Set<String> titles(List<ResultBean> rows) {
        Set<String> titles = new HashSet<>();
        for (ResultBean row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void savesThenRefreshesAssignments() {
        List<ResultBean> list = Arrays.asList(assignment("1", null, "Essay"), assignment("2", null, "Map"));
        table.insertAndUpdateData(list, context, "7");
        list.get(0).setTitle("Essay, two pages");
        // The second pass matches both ids under user 7 and updates them, keeping two rows.
        table.insertAndUpdateData(list, context, "7");

        assertTrue(table.isPresent(list.get(0), context, "7"));
        // Under user 8 the same id is not present.
        assertFalse(table.isPresent(list.get(0), context, "8"));
        List<ResultBean> rows = table.getAllData(context, "7");
        assertEquals(2, rows.size());
        assertEquals(new HashSet<>(Arrays.asList("Essay, two pages", "Map")), titles(rows));
    }

    @Test
    public void listsOneUsersAssignments() {
        table.insertAndUpdateData(Arrays.asList(assignment("1", "7", "Essay"), assignment("2", "7", "Map")), context, "7");
        table.insertData(assignment("3", "8", "Poem"), context, "8");

        List<ResultBean> rows = table.getAllData(context, "7");
        assertEquals(new HashSet<>(Arrays.asList("Essay", "Map")), titles(rows));
        // Rows read back carry the user they were saved under.
        assertEquals("7", rows.get(0).getUserId());
        // A user with no rows gets an empty list, not null.
        assertTrue(table.getAllData(context, "9").isEmpty());
    }

    @Test
    public void removesAnIdForEveryUserThenEverything() {
        table.insertAndUpdateData(Arrays.asList(assignment("1", "7", "Essay"), assignment("2", "7", "Map")), context, "7");
        table.insertData(assignment("1", "8", "Essay"), context, "8");

        // Id "1" is deleted under users 7 and 8, so 2 rows go.
        assertEquals(2, table.deleteData("1", context));
        assertEquals(new HashSet<>(Arrays.asList("Map")), titles(table.getAllData(context, "7")));
        assertTrue(table.getAllData(context, "8").isEmpty());
        // Only "Map" remains, so deleteAllData counts 1.
        assertEquals(1, table.deleteAllData(context));
        assertTrue(table.getAllData(context, "7").isEmpty());
    }

    @Test
    public void storesEmptyForMissingFieldsAndNothingWithoutAUser() {
        ResultBean blank = assignment("1", "7", "null");
        blank.setDesc("   ");
        // A "null" title and a blank description still store the row and return "0".
        assertEquals("0", table.insertData(blank, context, "7"));
        // With a null user nothing is stored and the result is empty, so user 7 lists only one row
        // below.
        assertEquals("", table.insertData(assignment("2", null, "Map"), context, null));

        List<ResultBean> rows = table.getAllData(context, "7");
        assertEquals(1, rows.size());
        assertEquals("", rows.get(0).getTitle());
        assertEquals("", rows.get(0).getDesc());
        // The date was never set and also reads back empty.
        assertEquals("", rows.get(0).getDate());
        // An empty user id lists nothing, because the null-user row was never saved.
        assertTrue(table.getAllData(context, "").isEmpty());
    }
}
