/*
 * Robolectric tests for MySchoolTable, run against an AppDB built on the test application. They
 * check that a user's record is inserted once and then updated, that it reads back by user id and
 * by record id, and that both delete methods clear every row and return the count. They also check
 * that blank or "NULL" text is stored as empty.
 */
package com.ralnetor.moonlightacademy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnetor.moonlightacademy.model.SchoolDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySchoolTableTest {

    private Context context;
    private MySchoolTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new MySchoolTable(new AppDB(context));
    }

    /**
     * Sets id and userId to the same value so lookups by either key find the record.
     */
    private static SchoolDetails school(String userId, String name) {
        SchoolDetails bean = new SchoolDetails();
        bean.setId(userId);
        bean.setUserId(userId);
        bean.setSchoolname(name);
        return bean;
    }

    @Test
    public void savesDetailsOnceThenTakesTheUpdatePath() {
        SchoolDetails bean = school("3", "Moon Hill");
        // Splits id from userId so the asserts can tell which key each method uses.
        bean.setId("12");
        table.insertAndUpdateData(bean, context);
        assertTrue(table.isPresent("3"));
        assertFalse(table.isPresent("4"));

        // the row is found by the bean's userId, not its id, and the new details are saved
        bean.setSchoolname("Sun Vale");
        table.insertAndUpdateData(bean, context);
        // One row under id "12" shows the second call updated the row instead of adding one.
        assertEquals(1, table.getAllData(context, "12").size());
        assertEquals("Sun Vale", table.getOneData(context, "3").getSchoolname());
        assertEquals(1, table.updateData(school("3", "Sun Vale"), context));
        // A new user gets "0" back from insertData, as in the other table tests.
        assertEquals("0", table.insertData(school("4", "Sun Vale"), context));
    }

    @Test
    public void readsDetailsBackByUserIdAndById() {
        SchoolDetails first = school("3", "Moon Hill");
        first.setPhone("555 0100");
        table.insertData(first, context);
        table.insertData(school("4", "Sun Vale"), context);

        SchoolDetails read = table.getOneData(context, "3");
        assertEquals("Moon Hill", read.getSchoolname());
        assertEquals("555 0100", read.getPhone());
        // An unknown user gives an empty bean rather than null, unlike the tables that hold lists.
        assertNull(table.getOneData(context, "9").getId());

        List<SchoolDetails> rows = table.getAllData(context, "4");
        assertEquals(1, rows.size());
        assertEquals("Sun Vale", rows.get(0).getSchoolname());
    }

    @Test
    public void clearsDetails() {
        table.insertData(school("3", "Moon Hill"), context);
        table.insertData(school("4", "Sun Vale"), context);
        // deleteData takes no key and removes both rows, returning the count 2.
        assertEquals(2, table.deleteData(context));
        assertFalse(table.isPresent("3"));

        table.insertData(school("5", "Star Bay"), context);
        assertEquals(1, table.deleteAllData(context));
        assertTrue(table.getAllData(context, "5").isEmpty());
    }

    @Test
    public void storesNullBlankAndNullTextFieldsAsEmpty() {
        SchoolDetails bean = school("3", "NULL");
        bean.setEmail("   ");
        table.insertData(bean, context);

        SchoolDetails read = table.getOneData(context, "3");
        // The name "NULL", the blank email and the never-set website all read back as empty
        // strings.
        assertEquals("", read.getSchoolname());
        assertEquals("", read.getEmail());
        assertEquals("", read.getWebsite());
    }
}
