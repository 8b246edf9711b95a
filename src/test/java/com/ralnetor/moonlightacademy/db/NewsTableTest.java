/*
 * Robolectric tests for NewsTable, run on an AppDB over the test application. Each test fills the
 * table through insertAndUpdateData or insertData under a user id. It then checks getAllData,
 * getOneData and isPresent for that user, and the two delete methods. The last test checks how
 * null, blank and "null" fields and unusual user ids are stored.
 */
package com.ralnetor.moonlightacademy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnetor.moonlightacademy.model.News;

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
public class NewsTableTest {

    private Context context;
    private NewsTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new NewsTable(new AppDB(context));
    }

    /**
     * Leaves userId unset so the tests show the table taking the user from the argument instead.
     */
    private static News.ResultBean news(String id, String title) {
        News.ResultBean bean = new News.ResultBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }

    // rows come back in no set order
    private static Set<String> titles(List<News.ResultBean> rows) {
        Set<String> titles = new HashSet<>();
        for (News.ResultBean row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void savesThenRefreshesNewsKeyedOnUserAndId() {
        List<News.ResultBean> list = Arrays.asList(news("1", "Sports day"), news("2", "Science fair"));
        table.insertAndUpdateData(list, context, "7");
        list.get(1).setTitle("Science fair moved");
        // The second pass over the same ids updates rows in place: the size check below stays at 2
        // and the changed title wins.
        table.insertAndUpdateData(list, context, "7");

        assertTrue(table.isPresent(list.get(0), context, "7"));
        // The same id under another user is not present, so presence is keyed on id and user
        // together.
        assertFalse(table.isPresent(list.get(0), context, "8"));
        List<News.ResultBean> rows = table.getAllData(context, "7");
        assertEquals(2, rows.size());
        assertEquals(new HashSet<>(Arrays.asList("Sports day", "Science fair moved")), titles(rows));
    }

    @Test
    public void readsOneUsersNews() {
        table.insertAndUpdateData(Arrays.asList(news("1", "Sports day"), news("2", "Science fair")), context, "7");
        table.insertData(news("3", "Book week"), context, "8");

        assertEquals(new HashSet<>(Arrays.asList("Sports day", "Science fair")), titles(table.getAllData(context, "7")));
        News.ResultBean one = table.getOneData(context, "8");
        assertEquals("Book week", one.getTitle());
        // The stored row carries the user id given to insertData, even though the bean had none.
        assertEquals("8", one.getUserId());
        // A user with no rows yields null, not an empty bean.
        assertNull(table.getOneData(context, "9"));
    }

    @Test
    public void removesAnIdForEveryUserThenEverything() {
        table.insertAndUpdateData(Arrays.asList(news("1", "Sports day"), news("2", "Science fair")), context, "7");
        table.insertData(news("1", "Sports day"), context, "8");

        // Deleting id "1" removes it under both user 7 and user 8, so the count is 2.
        assertEquals(2, table.deleteData("1", context));
        assertEquals(new HashSet<>(Arrays.asList("Science fair")), titles(table.getAllData(context, "7")));
        assertTrue(table.getAllData(context, "8").isEmpty());
        // Only "Science fair" under user 7 remains, so deleteAllData reports 1.
        assertEquals(1, table.deleteAllData(context));
        assertTrue(table.getAllData(context, "7").isEmpty());
    }

    @Test
    public void keepsTheRulesOfStoringAndMatchingUsers() {
        // a row stored with a blank user id comes first and must not end the scan
        assertEquals("0", table.insertData(news("3", "No user"), context, " "));
        News.ResultBean blank = news("1", "null");
        blank.setDesc("  ");
        // The text "null" and a blank description are still stored, and the call returns "0".
        assertEquals("0", table.insertData(blank, context, "007"));
        // A null user id stores nothing and returns an empty string instead of "0".
        assertEquals("", table.insertData(news("2", "Lost"), context, null));

        // user ids compare as numbers, so "007" is user 7, and a non-numeric one matches nothing
        List<News.ResultBean> rows = table.getAllData(context, "7");
        assertEquals(1, rows.size());
        assertEquals("", rows.get(0).getTitle());
        assertEquals("", rows.get(0).getDesc());
        // The date was never set, so it also reads back empty.
        assertEquals("", rows.get(0).getDate());
        assertTrue(table.getAllData(context, "seven").isEmpty());
    }
}
