/*
 * Orders Operation objects by date, earliest first, for the sort in HistoryParser. Both arguments
 * must be Operations with non-null dates, or the cast or compareTo throws.
 */
package ru.belritor.visamegafon.parser;

import java.util.Comparator;

import ru.belritor.visamegafon.model.Operation;

class TransactionDateComparator
  implements Comparator
{
  final HistoryParser parser;

	@Override
  public int compare(Object object1, Object object2)
  {
    return compareDates((Operation)object1, (Operation)object2);
  }

  TransactionDateComparator(HistoryParser historyParser) {
    parser = historyParser;
  }

  public int compareDates(Operation object1, Operation object2) {
    return object1.getDate().compareTo(object2.getDate());
  }
}
