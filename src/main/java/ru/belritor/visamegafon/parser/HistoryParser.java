/*
 * Turns a history response into a list of EntryGroup objects, one per run of months. Each p
 * element becomes an Operation built from its attributes. The list is sorted by date through
 * TransactionDateComparator, and consecutive operations with the same getMonthYear value are
 * collected into one group. Elements whose message type, status or type is not an integer are
 * dropped, while a bad date or amount is logged and stored as null. An unsuccessful response gives
 * an empty list.
 */
package ru.belritor.visamegafon.parser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.xml.reader.XmlResponse;

import ru.belritor.visamegafon.model.EntryGroup;
import ru.belritor.visamegafon.model.Operation;
import ru.belritor.visamegafon.exception.ApiException;
import ru.belritor.visamegafon.exception.TimeApiException;
import ru.belritor.visamegafon.util.Logger;

public class HistoryParser extends BaseResponseParser
{
  private static final String TAG = HistoryParser.class.getSimpleName();

  @Override
  public Serializable parse(String response)
    throws TimeApiException, ApiException
  {

      return parseHistory(response);

  }

  public ArrayList parseHistory(String response)
    throws TimeApiException, ApiException
  {
    Logger.info(TAG, "parse: ");
    ArrayList months = new ArrayList();


      // A false verdict skips all parsing and returns the empty list.
      boolean succeeded = (Boolean)super.parse(response);

      if (succeeded)
      {
          try {
              ArrayList paymentsList = new ArrayList();
              Logger.debug(TAG, "responseString: " + response);
              XmlResponse xmlResponse = new XmlResponse(response);

              String posidString = "";

              List<XmlResponse> xmlResponses = xmlResponse.getElements("p");
              for (XmlResponse paymentElement : xmlResponses) {
                  posidString = paymentElement.getAttribute("posid").toString();
                  Logger.debug(TAG, "posid = " + posidString);
                  // Elements with this one posid value are skipped before any other attribute is
                  // read.
                  if (posidString.equals("megafon 4554")) {
                      continue;
                  }



                  String dateString = paymentElement.getAttribute("date").toString();
                  Logger.debug(TAG, dateString);

                  String timeString = paymentElement.getAttribute("time").toString();
                  Logger.debug(TAG, timeString);

                  Date date = null;
                  DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                  try {

                      date = df.parse(dateString + " " + timeString);
                      // The text is parsed in the default zone and then moved forward by that
                      // zone's raw offset, ignoring daylight saving. In a +3 h zone, "10:00:00"
                      // ends up as 13:00:00 local time.
                      date.setTime(date.getTime() + TimeZone.getDefault().getRawOffset());
                  } catch (ParseException ex) {
                      Logger.error(TAG, "Date parse error: " + ex);
                  }

                  String amountString = paymentElement.getAttribute("amount").toString();
                  Logger.debug(TAG, "amountString = " + amountString);

                  BigDecimal amount = null;
                  try {
                      // FLOOR rounds toward negative infinity: "1.005" becomes 1.00 but "-1.005"
                      // becomes -1.01.
                      amount = new BigDecimal(amountString).setScale(2, RoundingMode.FLOOR);
                  } catch (NumberFormatException ex) {
                      Logger.error(TAG, "Amount parse error: " + ex);
                  }

                  String currency = paymentElement.getAttribute("currency").toString();
                  Logger.debug(TAG, "currency = " + currency);

                  String authcode = paymentElement.getAttribute("authcode").toString();
                  Logger.debug(TAG, "authcode = " + authcode);

                  String messagetypeString = paymentElement.getAttribute("messagetype").toString();
                  Logger.debug(TAG, "messagetypeString = " + messagetypeString);

                  // Unlike the date and amount, the three integer fields are required: a
                  // non-numeric value skips the whole element.
                  Integer messagetype = null;
                  try {
                      messagetype = new Integer(messagetypeString);
                  } catch (NumberFormatException ex) {
                      Logger.error(TAG, "Messagetype parse error: " + ex);
                      continue;
                  }

                  String statusString = paymentElement.getAttribute("status").toString();
                  Logger.debug(TAG, "statusString = " + statusString);

                  Integer status = null;
                  try {
                      status = new Integer(statusString);
                  } catch (NumberFormatException ex) {
                      Logger.error(TAG, "Status parse error: " + ex);
                      continue;
                  }

                  String typeString = paymentElement.getAttribute("type").toString();

                  Integer type = null;
                  try {
                      type = new Integer(typeString);
                  } catch (NumberFormatException ex) {
                      Logger.error(TAG, "Type parse error: " + ex);
                      continue;
                  }

                  // Date and amount may still be null here if their parsing failed above.
                  paymentsList.add(new Operation(date, posidString, amount, currency, authcode, messagetype.intValue(), status.intValue(), type.intValue()));
              }
              Logger.debug(TAG, "transactionsList before sort:");

              for (Operation dto : (ArrayList<Operation>) paymentsList) {
                  Logger.debug(TAG, dto.toString());
              }

              // Sorting must come first, because the grouping loop below starts a group only when
              // the month key changes from the previous operation.
              Collections.sort(paymentsList, new TransactionDateComparator(this));

              Logger.debug(TAG, "transactionsList after sort:");

              for (Operation dto : (ArrayList<Operation>) paymentsList) {
                  Logger.debug(TAG, dto.toString());
              }

              // previousMonthYear starts empty, so the first operation opens a group unless its
              // own key is also empty.
              EntryGroup monthDto = null;
              String previousMonthYear = "";

              for (Operation transactionDto : (ArrayList<Operation>) paymentsList) {
                  Logger.debug(TAG, "transactionDto: " + transactionDto.toString());

                  String monthYear = transactionDto.getMonthYear();

                  // For example, after sorting, keys A, A, B give two groups: A with two
                  // operations and B with one.
                  if (!previousMonthYear.equals(monthYear)) {
                      monthDto = new EntryGroup(monthYear);
                      Logger.debug(TAG, "new MonthDto:" + monthDto.toString());
                      months.add(monthDto);
                      previousMonthYear = monthYear;
                  }

                  monthDto.addEntry(transactionDto);
              }
          }catch (Exception ex){
              Logger.warning(TAG,"HistoryParser exception");
              throw new ApiException("HistoryParser exception", ex);
          }
      }

    return months;
  }
}
