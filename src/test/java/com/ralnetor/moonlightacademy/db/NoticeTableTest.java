/*
 * Robolectric tests for NoticeTable, run on an AppDB over the test application. They save notices
 * for a user and save them again to check that updates happen in place. They read notices back by
 * user, delete one id across users and then all rows, and check how null users, blank text and
 * non-numeric user ids are handled.
 */
package com.ralnetor.moonlightacademy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnetor.moonlightacademy.model.Noticeboard;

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
public class NoticeTableTest {

    private Context context;
    private NoticeTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new NoticeTable(new AppDB(context));
    }

    /**
     * Leaves userId unset; the table files each notice under the user id passed with it.
     */
    private static Noticeboard.ResultBean notice(String id, String title) {
        Noticeboard.ResultBean bean = new Noticeboard.ResultBean();
        bean.setId(id);
        bean.setNoticetitle(title);
        return bean;
    }

    // rows come back in no set order
    private static Set<String> titles(List<Noticeboard.ResultBean> rows) {
        Set<String> titles = new HashSet<>();
        for (Noticeboard.ResultBean row : rows) {
            titles.add(row.getNoticetitle());
        }
        return titles;
    }

    @Test
    public void savesThenRefreshesNoticesKeyedOnUserAndId() {
        List<Noticeboard.ResultBean> list = Arrays.asList(notice("1", "Exam dates"), notice("2", "Bus route"));
        table.insertAndUpdateData(list, context, "7");
        list.get(1).setNoticetitle("Bus route changed");
        // Saving the same two ids again updates them, so the count below stays 2 and shows the new
        // title.
        table.insertAndUpdateData(list, context, "7");

        assertTrue(table.isPresent(list.get(1), context, "7"));
        // The same notice is absent under user 8, since the match uses id and user together.
        assertFalse(table.isPresent(list.get(1), context, "8"));
        List<Noticeboard.ResultBean> rows = table.getAllData(context, "7");
        assertEquals(2, rows.size());
        assertEquals(new HashSet<>(Arrays.asList("Exam dates", "Bus route changed")), titles(rows));
    }

    @Test
    public void readsOneUsersNotices() {
        table.insertAndUpdateData(Arrays.asList(notice("1", "Exam dates"), notice("2", "Bus route")), context, "7");
        table.insertData(notice("3", "Holiday"), context, "8");

        assertEquals(new HashSet<>(Arrays.asList("Exam dates", "Bus route")), titles(table.getAllData(context, "7")));
        assertEquals("Holiday", table.getOneData(context, "8").getNoticetitle());
        // A user with no notices yields null.
        assertNull(table.getOneData(context, "9"));
    }

    @Test
    public void removesAnIdForEveryUserThenEverything() {
        table.insertAndUpdateData(Arrays.asList(notice("1", "Exam dates"), notice("2", "Bus route")), context, "7");
        table.insertData(notice("1", "Exam dates"), context, "8");

        // Id "1" is removed for users 7 and 8 alike, giving a count of 2.
        assertEquals(2, table.deleteData("1", context));
        assertEquals(new HashSet<>(Arrays.asList("Bus route")), titles(table.getAllData(context, "7")));
        assertNull(table.getOneData(context, "8"));
        // Only the one notice left under user 7 is counted.
        assertEquals(1, table.deleteAllData(context));
        assertNull(table.getOneData(context, "7"));
    }

    @Test
    public void keepsTheRulesOfStoringAndMatchingUsers() {
        Noticeboard.ResultBean blank = notice("1", "Null");
        blank.setNoticedesc(" ");
        // Unlike the news and assignment tables, a null user still stores the row and returns "0".
        assertEquals("0", table.insertData(blank, context, null));
        // The row saved with a null user is found under an empty user id.
        Noticeboard.ResultBean stored = table.getOneData(context, "");
        assertEquals("", stored.getNoticetitle());
        assertEquals("", stored.getNoticedesc());
        // "Null", a blank description and the unset date all read back empty.
        assertEquals("", stored.getNoticedate());

        // a non-numeric user id gives an empty list even where rows hold it
        table.insertData(notice("2", "Bus route"), context, "abc");
        // getOneData matches the text "abc" directly, while getAllData below finds nothing for it.
        assertEquals("Bus route", table.getOneData(context, "abc").getNoticetitle());
        assertTrue(table.getAllData(context, "abc").isEmpty());
    }
}
