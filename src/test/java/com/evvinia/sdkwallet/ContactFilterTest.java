/*
 * Builds a ContactPersonActivity without running any lifecycle step, so the test assigns the
 * contact list, spelling helper, comparator, list view and adapter itself. It then calls
 * filterContacts with several queries and checks the filtered list, the filtering flag and what
 * the adapter holds.
 */
package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import app.adapter.ContactAdapter;
import app.helper.ChineseSpelling;
import app.helper.LetterComparator;
import app.model.Payload;

import com.evvinia.sdkwallet.activity.trans.ContactPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact picker filters by name or by the pinyin spelling of the name (GB2312 table). */
@RunWith(RobolectricTestRunner.class)
public class ContactFilterTest {

    /**
     * Sets type, title and remark straight on a new Payload; here each name row's remark repeats
     * the letter of the row added just before it.
     */
    private static Payload row(int type, String title, String remark) {
        Payload payload = new Payload(type);
        payload.title = title;
        payload.remark = remark;
        return payload;
    }

    @Test
    public void pinyinPrefixOrLiteralNameKeepsAContactAndAnEmptyFilterShowsAll() {
        Application app = RuntimeEnvironment.getApplication();
        ContactPersonActivity activity = Robolectric.buildActivity(ContactPersonActivity.class).get();
        activity.contacts.add(row(1, "L", "L"));
        activity.contacts.add(row(2, "李四", "L"));
        activity.contacts.add(row(1, "Z", "Z"));
        activity.contacts.add(row(2, "张三", "Z"));
        activity.chineseSpelling = ChineseSpelling.INSTANCE;
        activity.contactComparator = new LetterComparator();
        activity.contactList = new ListView(app);
        activity.contactAdapter = new ContactAdapter(app, activity.contacts);

        // The lowercase prefix "zhangs" matches only 张三, not the letter rows, and the adapter is
        // handed the filtered list object itself.
        activity.filterContacts("zhangs");
        assertTrue(activity.filtering);
        assertEquals(1, activity.filteredContacts.size());
        assertEquals("张三", activity.filteredContacts.get(0).title);
        assertSame(activity.filteredContacts, activity.contactAdapter.items);

        activity.filterContacts("李");
        assertEquals(1, activity.filteredContacts.size());
        assertEquals("李四", activity.filteredContacts.get(0).title);

        // The capital Z finds nothing, so this query matches neither the spelling nor the name.
        activity.filterContacts("Zhang");
        assertTrue(activity.filteredContacts.isEmpty());

        // An empty query turns filtering off and points filteredContacts back at the full list, so
        // the adapter counts all four rows, letter rows included.
        activity.filterContacts("");
        assertFalse(activity.filtering);
        assertSame(activity.contacts, activity.filteredContacts);
        assertEquals(4, activity.contactAdapter.getCount());
    }
}
