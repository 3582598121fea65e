/*
 * Raw Comparator that casts both arguments to Operation and orders them by date, descending.
 */
package ru.belritor.visamegafon.activity;

import java.util.Comparator;

import ru.belritor.visamegafon.model.Operation;

public class CardDateComparator implements Comparator {
    final CardActivity activity;

    public CardDateComparator(CardActivity activity) {
        this.activity = activity;
    }

    public int compare(Object o1, Object o2) {
        return compareByDate((Operation) o1, (Operation) o2);
    }

    // Newest operations first
    public int compareByDate(Operation o1, Operation o2) {
        // For o1 at 1000 ms and o2 at 2000 ms this computes 2000 compareTo 1000, a positive value,
        // so o1 sorts after the newer o2. A null date throws.
        return Long.valueOf(o2.getDate().getTime()).compareTo(o1.getDate().getTime());
    }
}
