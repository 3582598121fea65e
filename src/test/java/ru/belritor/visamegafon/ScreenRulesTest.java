/*
 * Checks two rules with no screen driven. HistoryParser turns a history XML response into one
 * group per month, and each group is then sorted newest first with the same comparator.
 * Transliterator and PrefsStorage.setName turn a Cyrillic holder name into Latin capitals.
 * Host.start runs before each test, and the name check stores through the Robolectric
 * application's preferences.
 */
package ru.belritor.visamegafon;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.belritor.visamegafon.activity.TransactionDateComparator;
import ru.belritor.visamegafon.model.EntryGroup;
import ru.belritor.visamegafon.model.Operation;
import ru.belritor.visamegafon.parser.HistoryParser;
import ru.belritor.visamegafon.util.PrefsStorage;
import ru.belritor.visamegafon.util.Transliterator;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    @Before
    public void setUp() {
        Host.start();
    }

    /**
     * Builds one history entry element in which only the terminal id, date and type vary, so every
     * entry carries amount 10.5 in currency 643 and is printed as "10.50р.".
     */
    static String p(String posid, String date, String type) {
        return "<p posid=\"" + posid + "\" date=\"" + date + "\" time=\"12:00:00\" amount=\"10.5\" currency=\"643\""
                + " authcode=\"000001\" messagetype=\"0\" status=\"0\" type=\"" + type + "\"/>";
    }

    /** History: one group a month, oldest month first; HistoryActivity then lists each month newest first. */
    @Test
    public void historyGroupsByMonthOldestMonthFirstAndListsNewestFirst() throws Exception {
        // The five entries come in mixed date order; the parser must still give December 2023
        // before January 2024.
        List<EntryGroup> months = new HistoryParser().parseHistory("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<Response><code>0</code><message>OK</message>"
                + p("Январь поздний", "2024-01-25", "1") + p("Декабрь", "2023-12-15", "0")
                + p("megafon 4554", "2024-01-20", "0")                    // the operator's own entries are left out
                + p("Январь ранний", "2024-01-05", "1") + p("Без типа", "2024-01-06", "x")
                + "</Response>");
        List<String> shown = new ArrayList<String>();
        for (EntryGroup month : months) {
            // Sorting each month's list in place puts 2024-01-25 ahead of 2024-01-05; the
            // 2024-01-06 entry never appears in the output because its type "x" keeps it out of
            // the parsed groups.
            Collections.sort(month.getEntries(), new TransactionDateComparator(null));
            shown.add(month.getName());
            for (Object op : month.getEntries()) {
                shown.add(((Operation) op).getTerminalId() + " " + ((Operation) op).getAmountText()
                        + ((Operation) op).getCurrencySymbol());
            }
        }
        assertEquals("[ДЕКАБРЬ 2023, Декабрь 10.50р., ЯНВАРЬ 2024, Январь поздний 10.50р., Январь ранний 10.50р.]",
                shown.toString());
    }

    /** The holder's name: Cyrillic to Latin letter by letter, then capitals (PrefsStorage.setName). */
    @Test
    public void holderNameTransliteration() {
        assertEquals("Iuliia", Transliterator.transliterate("Юлия"));
        // Щ becomes four Latin letters, while the hyphen, the digit and the Latin word pass
        // through unchanged.
        assertEquals("Shchuka-2 Anna", Transliterator.transliterate("Щука-2 Anna"));
        // The hard and soft signs are dropped, Ё becomes plain E and Х becomes Kh.
        assertEquals("Podezd Elkin Khot", Transliterator.transliterate("Подъезд Ёлкин Хоть"));
        Context app = RuntimeEnvironment.getApplication();
        // Read back after setName, the name is in capitals: Ж gives ZH, Ц gives TC and й gives I.
        PrefsStorage.setName(app, "Жанна Цой");
        assertEquals("ZHANNA TCOI", PrefsStorage.getName(app));
    }
}
