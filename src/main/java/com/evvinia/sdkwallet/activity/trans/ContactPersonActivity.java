/*
 * Lets the user pick one phone contact and returns it to the caller as a Payload result.
 * ContactLoadTask reads the device phone list off the main thread into contacts, adding a letter
 * header row before each run of names with a new initial, then sorts the list and binds it to a
 * ContactAdapter. The filter box listeners are attached only after that. filterContacts rebuilds
 * filteredContacts from contacts, and the filtering flag tells onItemClick which of the two lists
 * the tapped position indexes.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ContactAdapter;
import app.helper.ChineseSpelling;
import app.helper.EmptyUtil;
import app.helper.LetterComparator;
import app.helper.PinyinUtil;
import app.model.Payload;
import app.trans.listener.ContactFocusListener;
import app.trans.listener.ContactSideBarListener;
import app.trans.listener.FilterTextWatcher;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.ClearEditText;
import com.evvinia.sdkwallet.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 联系人选择
 */
public class ContactPersonActivity extends BaseActivity2 implements OnItemClickListener {
    public TextView dialogText;
    public SideBar sideBar;
    public ListView contactList;
    public ClearEditText filterEdit;
    public ContactAdapter contactAdapter;
    /**
     * Filled on the load task's background thread, then read on the main thread; holds header rows
     * (type 1) and contact rows (type 2) in one list.
     */
    public List<Payload> contacts = new ArrayList<>();
    /**
     * Either a new list of matches or, when the filter is empty, the very same list object as
     * contacts.
     */
    public List<Payload> filteredContacts;
    public ChineseSpelling chineseSpelling;
    public LetterComparator contactComparator;
    /**
     * True while a non-empty filter is applied, so list positions refer to filteredContacts
     * instead of contacts.
     */
    public boolean filtering = false;

    /**
     * Appends rows in the provider's sort_key order without clearing contacts first. A name whose
     * PinyinUtil result is blank becomes a row with an empty title and remark "#", and it never
     * gets a header. Otherwise the upper-cased first letter is compared with the previous one:
     * names giving "li…", "liu…", "ma…" produce header L, contact, contact, header M, contact.
     */
    public static void loadContacts(ContactPersonActivity activity) {
        Cursor phones = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, "sort_key");
        if (phones.moveToFirst()) {
            // A one-character substring can never equal this two-character sentinel, so the first
            // named contact always opens a header.
            String lastSign = "-1";
            do {
                String name = phones.getString(phones.getColumnIndex("display_name"));
                String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                String sign = PinyinUtil.toPinyin(name);
                if (EmptyUtil.isBlank(sign)) {
                    Payload contactPersonData = new Payload(2);
                    contactPersonData.title = "";
                    contactPersonData.setContent(phoneNumber);
                    contactPersonData.remark="#";
                    activity.contacts.add(contactPersonData);
                } else {
                    Payload contactPersonData;
                    if (lastSign.equals(sign.substring(0, 1).toUpperCase(Locale.getDefault()))) {
                        contactPersonData = new Payload(2);
                    } else {
                        lastSign = sign.substring(0, 1).toUpperCase(Locale.getDefault());
                        // A new initial: add a type 1 header whose title and remark are the
                        // letter, then replace it with a fresh type 2 row for the contact itself.
                        contactPersonData = new Payload(1);
                        contactPersonData.title = lastSign;
                        contactPersonData.remark = lastSign;
                        activity.contacts.add(contactPersonData);
                        contactPersonData = new Payload(2);
                    }
                    contactPersonData.title = name;
                    contactPersonData.setContent(phoneNumber);
                    // Each contact row carries its initial in remark, the same value as its
                    // header's remark.
                    contactPersonData.remark = sign.substring(0, 1).toUpperCase(Locale.getDefault());
                    activity.contacts.add(contactPersonData);
                }
            } while (phones.moveToNext());
        }
        phones.close();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    public final void filterContacts(String filterStr) {
        // Keeps a row when its title contains filterStr as typed or, failing that, when the
        // spelling built for the title starts with filterStr. Each title character whose
        // default-charset encoding takes two or more bytes is replaced using its GB2312 bytes.
        // Header rows go through the same test using their one-letter title.
        filteredContacts = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter the full list is shown again, and the sort below then sorts
            // contacts itself.
            filteredContacts = contacts;
            filtering = false;
        } else {
            filtering = true;
            filteredContacts.clear();
            for (Payload sortModel : contacts) {
                String name = sortModel.title;
                if (name.indexOf(filterStr.toString()) == -1) {
                    // 名称不含输入内容时，按拼音前缀匹配
                    chineseSpelling.buffer = new StringBuilder();
                    int next;
                    for (int index = 0; index < name.length(); index = next) {
                        next = index + 1;
                        String ch = name.substring(index, next);
                        if (ch.getBytes().length >= 2) {
                            int ascii = 0;
                            try {
                                byte[] bytes = ch.getBytes("gb2312");
                                if (bytes == null || bytes.length > 2 || bytes.length <= 0) {
                                    throw new RuntimeException("illegal resource string");
                                }
                                if (bytes.length == 1) {
                                    ascii = bytes[0];
                                }
                                if (bytes.length == 2) {
                                    // Bytes are signed, so each is lifted by 256 first. For
                                    // example, 0xB0 and 0xA1 are -80 and -95, which gives 176*256
                                    // + 161 - 65536 = -20319; when both high bits are set the
                                    // result is negative.
                                    ascii = (bytes[0] + 256) * 256 + (bytes[1] + 256) - 65536;
                                }
                            } catch (Exception e) {
                                // On an encoding failure ascii stays 0, which sends it to the
                                // table lookup below.
                                System.out.println("ERROR:ChineseSpelling.class-getChsAscii(String chs)" + e);
                            }
                            if (ascii <= 0 || ascii >= 160) {
                                String spell = null;
                                // Scans from the end for the highest index whose value is not
                                // above ascii and takes the spelling at that index; if there is no
                                // such entry, spell stays null.
                                for (int k = ChineseSpelling.spellValues.length - 1; k >= 0; k--) {
                                    if (ChineseSpelling.spellValues[k] <= ascii) {
                                        spell = ChineseSpelling.spells[k];
                                        break;
                                    }
                                }
                                ch = spell;
                            } else {
                                ch = String.valueOf((char) ascii);
                            }
                            if (ch == null) {
                                // A character with no match still adds text, so later characters
                                // keep their place in the spelling.
                                ch = "unknown";
                            }
                        }
                        chineseSpelling.buffer.append(ch);
                    }
                    // Prefix match only: a filter that matches in the middle of the spelling drops
                    // the contact.
                    if (!chineseSpelling.buffer.toString().startsWith(filterStr)) {
                        continue;
                    }
                }
                filteredContacts.add(sortModel);
            }
        }
        // 根据a-z进行排序
        Collections.sort(filteredContacts, contactComparator);
        // The adapter points at the list just built, so its rows match the list onItemClick
        // indexes.
        contactAdapter.items = filteredContacts;
        contactAdapter.notifyDataSetChanged();
        contactList.setOnItemClickListener(this);
    }

    @Override
    public void init() {
        // These views are looked up before the load task starts; the filter box is looked up
        // later, in onPostExecute.
        getTitlebarView().setTitle(R.string.contact_person_title);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        contactList = (ListView) findViewById(R.id.lv_contact_person);
        contactList.setOnItemClickListener(this);

        chineseSpelling = ChineseSpelling.INSTANCE;
        contactComparator = new LetterComparator();
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this));
        // 异步加载联系人信息
        new ContactLoadTask().execute(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击事件
        if ((filtering ? filteredContacts : contacts).get(position).type == 1) {
            // Type 1 rows are letter headers, not contacts, so tapping one does nothing.
            return;
        }
        Intent intent = new Intent();
        // The chosen Payload goes under "contactPersonData", the key that TransAccountActivity
        // reads back in onActivityResult.
        intent.putExtra("contactPersonData", (filtering ? filteredContacts : contacts).get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_contact_person, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * These static accessors are used by the load task below and return the activity's own
     * objects, so getContacts hands out the same list object as contacts.
     */
    public static ContactAdapter getContactAdapter(ContactPersonActivity activity) {
        return activity.contactAdapter;
    }

    public static void applyFilter(ContactPersonActivity activity, String str) {
        activity.filterContacts(str);
    }

    public static ListView getContactList(ContactPersonActivity activity) {
        return activity.contactList;
    }

    public static List getContacts(ContactPersonActivity activity) {
        return activity.contacts;
    }

    /**
     * Shows a loading dialog, loads contacts, then sorts, binds and enables filtering on the main
     * thread.
     */
    public class ContactLoadTask extends AsyncTask<Integer, Integer, Integer> {
        public final ContactPersonActivity activity = ContactPersonActivity.this;

        @Override
        public void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        public Integer doInBackground(Integer... params) {
            loadContacts(ContactPersonActivity.this);
            // Always 1, so the block in onPostExecute runs after every load.
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            dismissLoadingDialog();
            if (result == 1) {
                // Sorted before the adapter is built over the same list, so a later empty filter
                // sees it already in order.
                Collections.sort(getContacts(ContactPersonActivity.this), contactComparator);
                contactAdapter = new ContactAdapter(ContactPersonActivity.this, getContacts(ContactPersonActivity.this));
                getContactList(ContactPersonActivity.this).setAdapter(getContactAdapter(ContactPersonActivity.this));
                // The filter listeners are attached only now because filterContacts writes into
                // contactAdapter, which stays null until the lines above.
                filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
                filterEdit.setOnFocusChangeListener(new ContactFocusListener(this));
                filterEdit.addTextChangedListener(new FilterTextWatcher(this));
            }
        }
    }
}
