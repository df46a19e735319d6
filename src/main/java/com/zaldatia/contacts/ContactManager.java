package com.zaldatia.contacts;

import com.zaldatia.beans.MyContactSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide copy of the contacts tab's list, with the loader's maps of contact id to row
 * position and row position to contact id.
 */
public class ContactManager {

	private static ContactManager instance;

	private List contacts = new ArrayList();

	/** Long contact id to Integer position in contacts. */
	private ConcurrentHashMap idMap;

	/** Integer position to Long contact id. */
	private ConcurrentHashMap positionMap;

	private boolean loaded;

	private boolean reloadRequired;

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	/**
	 * Returns a copy, so callers may change it without touching this one.
	 */
	public synchronized List getContacts() {
		return new ArrayList(contacts);
	}

	public synchronized void setContacts(List contacts) {
		this.contacts = contacts != null ? new ArrayList(contacts) : new ArrayList();
		loaded = true;
		reloadRequired = false;
	}

	public synchronized int getCount() {
		return contacts.size();
	}

	public synchronized boolean isLoaded() {
		return loaded && !reloadRequired;
	}

	public synchronized MyContactSummary getSummary(Long contactId) {
		if (idMap != null) {
			Integer position = (Integer) idMap.get(contactId);
			if (position != null && position < contacts.size()
					&& ((MyContactSummary) contacts.get(position)).getContactId() == contactId) {
				return (MyContactSummary) contacts.get(position);
			}
		}
		for (Object o : contacts) {
			if (((MyContactSummary) o).getContactId() == contactId) {
				return (MyContactSummary) o;
			}
		}
		return null;
	}

	public MyContactSummary findContact(Long contactId) {
		return getSummary(contactId);
	}

	public synchronized int indexOf(MyContactSummary summary) {
		return contacts.indexOf(summary);
	}

	public synchronized void setIdMap(ConcurrentHashMap idMap) {
		this.idMap = idMap;
	}

	public synchronized void setPositionMap(ConcurrentHashMap positionMap) {
		this.positionMap = positionMap;
	}

	public synchronized void clear() {
		contacts = new ArrayList();
		idMap = null;
		positionMap = null;
		loaded = false;
	}

	public synchronized void setReloadRequired(boolean reloadRequired) {
		this.reloadRequired = reloadRequired;
	}

	/**
	 * Leaving the contacts tab keeps the list unless clearContacts is set.
	 */
	public void close(boolean clearContacts) {
		if (clearContacts) {
			clear();
		}
	}
}
