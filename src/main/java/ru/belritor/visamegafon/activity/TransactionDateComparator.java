/*
 * Orders Operation objects newest first by comparing the second date with the first. For o1 at
 * 1000 ms and o2 at 2000 ms, comparing 2000 to 1000 gives a positive result, so o1 sorts after o2.
 */
package ru.belritor.visamegafon.activity;

import java.util.Comparator;

import ru.belritor.visamegafon.model.Operation;

public class TransactionDateComparator implements Comparator {
	final HistoryActivity historyActivity;

	public TransactionDateComparator(HistoryActivity historyActivity) {
		this.historyActivity = historyActivity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be Operation instances with non-null dates, or the cast or getTime
		// call throws.
		return compareDates((Operation) o1, (Operation) o2);
	}

	public int compareDates(Operation o1, Operation o2) {
		Long d2 = o2.getDate().getTime();
		Long d1 = o1.getDate().getTime();
		return d2.compareTo(d1);
	}

}
