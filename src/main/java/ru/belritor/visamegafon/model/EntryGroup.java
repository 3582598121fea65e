/*
 * Named, serializable group of Operation entries; toString shows the name and the count, as in
 * "cash:3".
 */
package ru.belritor.visamegafon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntryGroup implements Serializable {

	private static final String TAG = EntryGroup.class.getSimpleName();

	private String name = "";
	/**
	 * getEntries returns this list itself, so callers share it and can change it.
	 */
	private List entries; // <Operation>

	public EntryGroup(String name) {
		this.name = name;
		this.entries = new ArrayList();
	}

	@Override
	public String toString() {
		return name + ":" + entries.size();
	}

	public String getName() {
		return name;
	}

	public List getEntries() {
		return entries;
	}

	public void addEntry(Operation entry) {
		entries.add(entry);
	}
}
