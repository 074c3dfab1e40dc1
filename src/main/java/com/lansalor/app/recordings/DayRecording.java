/*
 * Holds the recordings of one day in a single shared list, `listRecordings`. That list is filled
 * either by parsing a JSON array into `DayRecordingItem` objects or by taking a copy of a given
 * list. Getters hand out sorted copies, optionally filtered to one concrete item class. Registered
 * listeners are told of changes only when the list is cleared or an item is removed, not when it
 * is parsed or replaced.
 */
package com.lansalor.app.recordings;

import com.annimon.stream.Stream;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayRecording {

  private static String TAG_LOG = DayRecording.class.getName();
  private String dateFrom = null;
  private String dateTo = null;
  private ArrayList<BaseDayRecordingItem> listRecordings = new ArrayList<>();
  /**
   * A copy-on-write list lets a listener add or remove listeners while a notification is
   * iterating, without a ConcurrentModificationException.
   */
  private List<OnRecordSetChangeListener> listeners = new CopyOnWriteArrayList<>();
  private Date currentDate;

  public DayRecording(Date currentDate) {
    this.currentDate = currentDate;
    // `dateFrom` is derived from `currentDate` here, while `dateTo` stays null until `setDateTo`
    // is called.
    dateFrom = DateTimeUtils.getFormattedDate(currentDate.getTime());
  }

  public String getDateFrom() {
    return dateFrom;
  }

  public void setDateFrom(String dateFrom) {
    this.dateFrom = dateFrom;
  }

  public String getDateTo() {
    return dateTo;
  }

  public void setDateTo(String dateTo) {
    this.dateTo = dateTo;
  }

  public Date getCurrentDate() {
    return currentDate;
  }

  /**
   * Returns a sorted copy, so sorting or editing the result never reorders or changes the stored
   * list; the order comes from the items' `compareTo`.
   */
  public ArrayList<BaseDayRecordingItem> getRecordingsList() {
    ArrayList<BaseDayRecordingItem> list = new ArrayList<>();
    if (!listRecordings.isEmpty()) {
      list.addAll(listRecordings);
    }
    Collections.sort(list);
    return list;
  }

  public ArrayList<DayRecordingItem> getNonLocalRecordingsList() {
    ArrayList<DayRecordingItem> list = new ArrayList<>();
    if (!listRecordings.isEmpty()) {
      // `select` keeps only instances of `DayRecordingItem`, so items of any other class, such as
      // `RatlsDayRecordingItem`, are left out.
      list.addAll(Stream.of(listRecordings)
          .select(DayRecordingItem.class)
          .toList());
    }
    Collections.sort(list);
    return list;
  }

  public ArrayList<RatlsDayRecordingItem> getLocalRecordingsList() {
    ArrayList<RatlsDayRecordingItem> list = new ArrayList<>();
    if (!listRecordings.isEmpty()) {
      list.addAll(Stream.of(listRecordings)
          .select(RatlsDayRecordingItem.class)
          .toList());
    }
    Collections.sort(list);
    return list;
  }

  public void clearLibrary() {
    listRecordings.clear();
    notifyRecordingSetChanged();
  }

  /**
   * A null array gives an empty list. An entry that cannot be read as an object is skipped, so
   * three entries with one bad one yield two items.
   */
  private ArrayList<BaseDayRecordingItem> parseRecordingsJsonArray(final JSONArray arrayByDate) {
    if (arrayByDate == null) {
      return new ArrayList<BaseDayRecordingItem>();
    }
    int length = arrayByDate.length();
    ArloLog.d(TAG_LOG, "Number of " + "recordings:" + length);
    JSONObject recordJson = null;
    ArrayList<BaseDayRecordingItem> list = new ArrayList<BaseDayRecordingItem>();
    for (int i = 0; i < length; i++) {
      try {
        recordJson = arrayByDate.getJSONObject(i);
      } catch (Throwable e) {
        e.printStackTrace();
        recordJson = null;
      }

      if (recordJson != null) {
        final DayRecordingItem item = new DayRecordingItem();
        item.parseJsonResponseObject(recordJson);
        list.add(item);
      }
    }
    Collections.sort(list);
    return list;
  }

  /**
   * Parsing of the remote recordings. The result of parsing is stored in an intermediate list listRecordings
   */
  public void parseRecordings(final JSONArray arrayByDate) {
    // Replaces rather than appends, and does not notify listeners.
    listRecordings = parseRecordingsJsonArray(arrayByDate);
  }

  /**
   * Replaces the recordings with a sorted copy of the given list of generic BaseDayRecordingItem
   */
  public void addRatlsRecordings(List<BaseDayRecordingItem> rl) {
    // Copies `rl`, so later changes to the caller's list do not affect this one; listeners are not
    // notified.
    listRecordings = new ArrayList<>(rl);
    Collections.sort(listRecordings);
  }

  public void removeRecording(BaseDayRecordingItem recording) {
    listRecordings.remove(recording);
    notifyRecordingSetChanged();
  }

  private void notifyRecordingSetChanged() {
    // Listeners receive the live list itself, not a copy.
    Stream.of(listeners)
        .forEach(listener -> listener.onRecordSetChanged(listRecordings));
  }

  public void addRecordSetChangeListener(OnRecordSetChangeListener listener) {
    // A listener already registered is not added again, so it gets one call per change.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeRecordSetChangeListener(OnRecordSetChangeListener listener) {
    listeners.remove(listener);
  }
}
