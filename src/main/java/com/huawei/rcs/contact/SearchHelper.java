/*
 * Searches the device's contacts by typed text or by dial-pad digits and reports where each hit
 * matched. Contacts come from ContactsManager's phone list and the system Contacts provider. Each
 * key becomes a regex, and getMatchInfo tries a fixed chain of matchers (name, number, initials,
 * full spelling, company, email) until one hits. searchContact keeps static state across calls: a
 * per-key result cache, the last key, the phones that last matched and a backup list of extra
 * phones. When the new key extends the last one, only the previous hits are re-scanned; any other
 * key resets that state. That state is shared by every instance.
 */
package com.huawei.rcs.contact;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ParserError")
public class SearchHelper {

	private Context mContext;
	private final static int HAS_PHONE_NUMBER = 1;
	private final static String TAG = "Contact_SearchHelper";

	/**
	 * Dial-pad digit classes: each entry holds the digit itself plus its keypad letters, indexed
	 * by digit value.
	 */
	private static String NUM_TO_LETTER_ARR[] = { "[0]", "[1]", "[2ABC]", "[3DEF]", "[4GHI]", "[5JKL]",
		"[6MNO]", "[7PQRS]", "[8TUV]", "[9WXYZ]" };

	/**
	 * Cache from full search key to the contact-summary list produced for it; cleared whenever a
	 * key does not extend the previous one.
	 */
	private static HashMap searchResultHash = new HashMap<String, List<Object>>();
	/**
	 * Phones that matched the previous key; when it is non-empty, searchContactOnCache re-scans
	 * only these instead of loading every phone.
	 */
	private static List lastSearchResult = new ArrayList();
	/**
	 * Extra phones of contacts already matched in a scan, kept so a later, longer key can still
	 * match a contact through another of its numbers.
	 */
	private static List lastSearchBackUpResult = new ArrayList();
	private static String lastSearchKey = null;

	public SearchHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the first non-null result of the chain, so earlier matchers take priority: a name
	 * hit hides a number hit. The initials and full-spelling steps are skipped when sortKey equals
	 * displayName, since the letter forms add nothing then. Company and email only count as prefix
	 * matches.
	 */
	private SearchMatchInfo getMatchInfo(String searchKey, String displayName, String sortKey,
		String number, String company, String email, String shortLetter, String fullLetter, Matcher prefixMatcher,
		Matcher matcher, boolean showMatchInfo) {

		SearchMatchInfo searchMatchInfo = null;
		searchMatchInfo = matchName(searchKey, displayName, showMatchInfo);
		if (searchMatchInfo == null) {
			searchMatchInfo = matchNumber(number, searchKey);
		}

		if (searchMatchInfo == null && !sortKey.equalsIgnoreCase(displayName)) {
			searchMatchInfo = matchShortLetter(matcher, shortLetter, displayName, showMatchInfo);
		}

		if (searchMatchInfo == null && !sortKey.equalsIgnoreCase(displayName)) {
			searchMatchInfo = matchFullLetter(prefixMatcher, fullLetter, displayName, showMatchInfo);
		}

		if (searchMatchInfo == null) {
			searchMatchInfo = matchString(company, searchKey);
		}

		if (searchMatchInfo == null) {
			searchMatchInfo = matchString(email, searchKey);
		}
		return searchMatchInfo;
	}

	/**
	 * Builds a map from contact id (as a string) to a stub BO_Phone holding name, sort key, photo
	 * and the has-number flag, with no number, email or company. On a query error the map holds
	 * whatever was read before it, possibly nothing, and the cursor is still closed.
	 */
	private HashMap getPhonesInPhoneBook() {
		HashMap map = new HashMap<String, BO_Phone>();
		Cursor cursor = null;
		try {
			Uri uri = ContactsContract.Contacts.CONTENT_URI;
			String[] projectionPhone = new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.PHOTO_ID,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.SORT_KEY_PRIMARY };
			ContentResolver resolver = mContext.getContentResolver();
			cursor = resolver.query(uri, projectionPhone, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				int sortKeyColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
				int photoColumn = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
				int HAS_PHONE_NUMBERColumn = cursor
					.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

				do {
					long id = cursor.getLong(idColumn);
					String displayName = cursor.getString(displayNameColumn);
					String sortKey = cursor.getString(sortKeyColumn);
					long photo = cursor.getLong(photoColumn);
					int hasPhoneNumber = cursor.getInt(HAS_PHONE_NUMBERColumn);
					String contactId = String.valueOf(id);
					boolean hasNumber = false;
					if (hasPhoneNumber != 0) {
						hasNumber = true;
					}
					BO_Phone phone = new BO_Phone(0, id, (long) 0, "", displayName, 0, sortKey, photo);
					phone.setHasPhoneNum(hasNumber);
					phone.setEmail(null);
					phone.setCompany(null);
					map.put(contactId, phone);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			LogApi.e(TAG, "getPhonesInPhoneBook Exception " + e);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * Quotes each key character and lets an optional backtick follow it. The backtick separates
	 * syllables in the letter forms, so "zs" becomes \Qz\E[`]?\Qs\E[`]? and matches across a
	 * separator.
	 */
	private String getRegularExpression(String key) {
		StringBuffer sb_key = new StringBuffer();
		int i = 0;
		for (i = 0; i < key.length(); i++) {
			sb_key.append(Pattern.quote(key.charAt(i) + "")).append("[`]?");
		}
		return sb_key.toString();
	}

	/**
	 * Same as getRegularExpression, but each digit becomes its keypad class: "23" yields
	 * [2ABC][`]?[3DEF][`]?. Other characters are quoted.
	 */
	private String getRegularExpressionInDialPlate(String key) {
		StringBuffer sb_key = new StringBuffer();
		int i = 0;
		for (i = 0; i < key.length(); i++) {
			char ch = key.charAt(i);
			if ((ch <= '9') && (ch >= '0')) {
				sb_key.append(NUM_TO_LETTER_ARR[key.charAt(i) - '0']);
			}
			else {
				sb_key.append(Pattern.quote(ch + ""));
			}
			sb_key.append("[`]?");
		}
		return sb_key.toString();
	}

	private SearchMatchInfo matchFullLetter(Matcher matcher, String fullLetter, final String displayName,
		boolean showMatchInfo) {
		// reset rebinds the shared matcher to this text, so one compiled pattern serves every
		// contact in a scan.
		matcher.reset(fullLetter);
		if (!matcher.find()) {
			return null;
		}
		SearchMatchInfo searchMatchInfo = null;
		String matchStr = matcher.group();
		// Only a match at the start of the full spelling gets a range. The end is the number of
		// backtick-separated pieces in the match: "zhang`s" splits into 2 pieces, so the first 2
		// characters of the name are highlighted. Otherwise the range is 0..0.
		if (showMatchInfo && (matcher.start() == 0)) {
			searchMatchInfo = new SearchMatchInfo(displayName, 0, matchStr.split("`").length);
			LogApi.d(TAG, "matchFullLetter start= " + matcher.start() + "; end=" + matchStr.split("`").length);
		}
		else {
			searchMatchInfo = new SearchMatchInfo(displayName, 0, 0);
		}
		return searchMatchInfo;
	}

	/**
	 * Case-insensitive substring test on the display name. With showMatchInfo, key "bob" in "Jim
	 * Bobby" is found at 4 and gives range 4..7; without it, range 0..0. Blank names never match.
	 */
	private SearchMatchInfo matchName(String searchKey, final String displayName, boolean showMatchInfo) {
		if (displayName == null || displayName.trim().equals("")) {
			return null;
		}
		int index = displayName.toUpperCase(Locale.getDefault()).indexOf(searchKey.toUpperCase(Locale.getDefault()));
		SearchMatchInfo searchMatchInfo = null;
		if (index > -1) {
			if (showMatchInfo) {
				searchMatchInfo = new SearchMatchInfo(displayName, index, (searchKey.length() + index));
			}
			else {
				searchMatchInfo = new SearchMatchInfo(displayName, 0, 0);
			}
		}
		return searchMatchInfo;
	}

	/**
	 * Regex form used by the dial pad; the range is the regex match span in the display name.
	 */
	private SearchMatchInfo matchName(Matcher matcher, final String displayName) {
		if (displayName == null || displayName.trim().equals("")) {
			return null;
		}
		matcher.reset(displayName);
		SearchMatchInfo searchMatchInfo = null;
		if (matcher.find()) {
			searchMatchInfo = new SearchMatchInfo(displayName, matcher.start(), matcher.end());
		}
		return searchMatchInfo;
	}

	/**
	 * Unlike the name matchers, the result is built on the number itself, so its range indexes
	 * into the number.
	 */
	private SearchMatchInfo matchNumber(final String number, String searchKey) {
		if (number == null || number.trim().equals("")) {
			return null;
		}
		int index = number.toUpperCase(Locale.getDefault()).indexOf(searchKey.toUpperCase(Locale.getDefault()));
		SearchMatchInfo searchMatchInfo = null;
		if (index > -1) {
			searchMatchInfo = new SearchMatchInfo(number, index, (searchKey.length() + index));
		}
		return searchMatchInfo;
	}

	private SearchMatchInfo matchShortLetter(Matcher matcher, String shortLetter, final String displayName,
		boolean showMatchInfo) {
		matcher.reset(shortLetter);
		if (!matcher.find()) {
			return null;
		}
		SearchMatchInfo searchMatchInfo = null;
		if (!showMatchInfo) {
			searchMatchInfo = new SearchMatchInfo(displayName, 0, 0);
		}
		else if (matcher.end() > displayName.length()) {
			LogApi.d(TAG, "matchShortLetter error, shortLetter=" + shortLetter + " displayName=" + displayName);
			searchMatchInfo = new SearchMatchInfo(displayName, displayName.length() - matcher.group().length(),
				displayName.length());
		}
		else {
			searchMatchInfo = new SearchMatchInfo(displayName, matcher.start(), matcher.end());
		}
		return searchMatchInfo;
	}

	private SearchMatchInfo matchString(String matchStr, String seachStr) {
		if (matchStr == null || matchStr.trim().equals("")) {
			return null;
		}
		LogApi.d(TAG, "testsearch: email and company :" + matchStr);
		int index = matchStr.toUpperCase(Locale.getDefault()).indexOf(seachStr.toUpperCase(Locale.getDefault()));
		SearchMatchInfo searchMatchInfo = null;
		// Company and email count only when the key is a prefix (index 0); a match further in is
		// ignored.
		if (index == 0) {
			LogApi.d(TAG, "testsearch: email and company");
			searchMatchInfo = new SearchMatchInfo(matchStr, index, (seachStr.length() + index));
		}
		return searchMatchInfo;
	}

	/**
	 * With a non-blank key, every non-null phone is tested with company and email disabled, and
	 * the hits come back carrying their match info. A null or blank key instead clears each
	 * phone's match info and returns a copy of all phones.
	 */
	private List search(String regularExpression, String searchkey) {
		List _phones = ContactsManager.getInstance().getAllPhones();
		List phones = null;
		if (searchkey != null && !"".equals(searchkey.trim())) {
			phones = new ArrayList<BO_Phone>();
			Matcher matcher = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
			Matcher prefixMatcher = Pattern.compile("^" + regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
			SearchMatchInfo searchMatchInfo;
			for (BO_Phone phone : (List<BO_Phone>) _phones) {
				if(phone == null){
					LogApi.e(TAG,"phone is null tag two");
					continue;
				}

				searchMatchInfo = getMatchInfo(searchkey, phone.getDisplayname(), phone.getSortkey(),
					phone.getNumber(), null, null, phone.getShortLetter(), phone.getFullLetter(),
					prefixMatcher, matcher, true);
				if (searchMatchInfo != null) {
					phone.setSearchMatchInfo(searchMatchInfo);
					phones.add(phone);
				}
			}
			// The list from getAllPhones is emptied once the matching phones have been collected.
			_phones.clear();
		}
		else {
			for (BO_Phone phone : (List<BO_Phone>) _phones) {
				if(phone == null){
					LogApi.e(TAG,"phone is null tag one");
					continue;
				}
					phone.clearSearchMatchInfo();
			}
			phones = new ArrayList<BO_Phone>(_phones);
		}
		return phones;
	}

	/**
	 * Adds contacts from the phone-book map that have no phone number. Their stubs carry no
	 * number, email or company, so only the name and the letters derived from the sort key can
	 * match. Hits are appended to both output lists.
	 */
	private void searchNoPhoneContact(final List contacts, String searchKey, final HashMap phonesInPhoneBook,
		List phones) {
		String regularExpression = getRegularExpression(searchKey);
		Matcher m = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
		Matcher m_start = Pattern.compile("^" + regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
		Iterator iterator = phonesInPhoneBook.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			BO_Phone phone = (BO_Phone) entry.getValue();
			if (phone.getHasPhoneNum()) {
				continue;
			}

			long id = phone.getContact_id();
			String name = phone.getDisplayname();
			long photoId = phone.getPhotoId();
			String sortKey = phone.getSortkey();

			String email = phone.getEmail();
			String company = phone.getCompany();

			SearchMatchInfo searchMatchInfo = getMatchInfo(searchKey, name, sortKey, "", company, email,
					SortkeyUtils.parseShortLetter(sortKey, name), SortkeyUtils.parseFullLetter(sortKey, name), m_start, m, true);

			if (searchMatchInfo != null) {
				_ContactSummary contactSummary = new _ContactSummary(id, name, photoId, sortKey);
				contactSummary.setSearchMatchInfo(searchMatchInfo);
				contacts.add(contactSummary);
				phones.add(phone);
			}
		}
	}

	/**
	 * Synchronized because it reads and rewrites the static cache fields. The cached list object
	 * itself is stored and returned, so a caller that changes it changes the cache entry.
	 */
	public synchronized List searchContact(String searchKey) {
		List contactSummary = new ArrayList<_ContactSummary>();
		if (searchResultHash == null) {
			searchResultHash = new HashMap<String, List<Object>>();
		}
		// 缓存部分已经无效，可以直接进行搜索
		if ((lastSearchKey == null) && !searchResultHash.isEmpty()) {
			searchResultHash.clear();
			lastSearchResult.clear();
		}
		if (searchResultHash.containsKey(searchKey)) {
			// 缓存获取
			contactSummary = (List<ContactSummary>) searchResultHash.get(searchKey);
		}
		else {
			List tempSearchResult = null;
			// The key starts with the last key, e.g. "zha" after "zh". Anything matching it must
			// have matched "zh", so only the earlier hits are searched. If there were none, the
			// earlier cached result is returned at once.
			if (lastSearchKey != null && (searchKey.indexOf(lastSearchKey) == 0)) {
				// do partial search
				if (!lastSearchResult.isEmpty()) {
					tempSearchResult = lastSearchResult;
				}
				else {
					return (List<ContactSummary>) searchResultHash.get(lastSearchKey);
				}
			}
			else {
				// cancel partial search
				searchResultHash.clear();
				lastSearchResult.clear();
				lastSearchBackUpResult.clear();
			}
			// Only the last space-separated word is matched. An all-space key splits into an empty
			// array and is replaced by "". Several words turn off highlight ranges.
			String[] keys = searchKey.split(" ");
			if (keys.length == 0) {
				keys = new String[] { "" };
			}
			boolean showMatchInfo = true;
			if (keys.length > 1) {
				showMatchInfo = false;
			}
			contactSummary = (List) searchContactOnCache(keys[keys.length - 1], tempSearchResult, showMatchInfo);
			searchResultHash.put(searchKey, contactSummary);
			lastSearchKey = searchKey;

		}
		return contactSummary;
	}

	/**
	 * Works on partialSearchResult only while lastSearchResult is non-empty. Otherwise it loads
	 * every phone plus the phone-book map, and then skips phones whose contact is not in the
	 * provider. It yields one summary per contact, fills in RCS buddy state, and replaces
	 * lastSearchResult with the matching phones.
	 */
	public List searchContactOnCache(String searchKey, List<BO_Phone> partialSearchResult, boolean showMatchInfo) {

		List phones = new ArrayList<BO_Phone>();
		List contactSummary = new ArrayList<_ContactSummary>();
		HashMap<Long, _ContactSummary> visitedContactSet = new HashMap<Long, _ContactSummary>();

		String regularExpression = getRegularExpression(searchKey);
		Matcher m = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
		// The \b anchor lets the full-spelling pattern start at any word boundary, though
		// matchFullLetter reports a range only for a match at position 0.
		Matcher m_start = Pattern.compile("\\b" + regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
		List<BO_Phone> _phones = partialSearchResult;
		HashMap<String, BO_Phone> phonesInPhoneBook = null;
		if (lastSearchResult.isEmpty()) {
			_phones = ContactsManager.getInstance().getAllPhones();
			phonesInPhoneBook = getPhonesInPhoneBook();
		}
		for (BO_Phone phone : _phones) {
			long contact_id = phone.getContact_id();
			if ((phonesInPhoneBook != null) && !phonesInPhoneBook.containsKey(String.valueOf(contact_id))) {
				continue;
			}
			if (!visitedContactSet.containsKey(contact_id)) {
				SearchMatchInfo searchMatchInfo = getMatchInfo(searchKey, phone.getDisplayname(), phone
					.getSortkey(), phone.getNumber(), phone.getCompany(), phone.getEmail(), phone
					.getShortLetter(), phone.getFullLetter(), m_start, m, showMatchInfo);
				// A phone that fails is retried through the backup phones of the same contact.
				// Each matching backup overwrites the previous one, so the last one wins and the
				// summary uses its data.
				if (searchMatchInfo == null && !lastSearchBackUpResult.isEmpty()) {
					// the last matching backup entry of the same contact wins
					for (BO_Phone _phone : (List<BO_Phone>) lastSearchBackUpResult) {
						if (contact_id == _phone.getContact_id()) {
							SearchMatchInfo backUpMatchInfo = getMatchInfo(searchKey, _phone.getDisplayname(), _phone
								.getSortkey(), _phone.getNumber(), _phone.getCompany(), _phone
								.getEmail(), _phone.getShortLetter(), _phone.getFullLetter(), m_start, m,
								showMatchInfo);
							if (backUpMatchInfo != null) {
								searchMatchInfo = backUpMatchInfo;
								phone = _phone;
							}
						}
					}
				}
				if (searchMatchInfo != null) {
					_ContactSummary thisOne = new _ContactSummary(contact_id, phone.getDisplayname(), phone
						.getPhotoId(), phone.getSortkey());
					thisOne.setSearchMatchInfo(searchMatchInfo);
					CapqUtil capqUtil = CapqUtil.getInstance();
					CapqUtil.BuddyInfo buddy;
					// A phone with no number gets the invalid buddy record instead of a lookup by
					// contact id.
					if (phone.getNumber() == null || phone.getNumber().equals("")) {
						buddy = capqUtil.getInvalidBuddyInfo();
					}
					else {
						buddy = capqUtil.getBuddyInfo(contact_id);
					}

					thisOne.setRcsUser(buddy.isRcsUser());
					thisOne.setStatus(buddy.getStatus());
					thisOne.setNote(buddy.getNote());
					thisOne.setDomains(buddy.getDomains());
					visitedContactSet.put(contact_id, thisOne);
					contactSummary.add(thisOne);
					phones.add(phone);
				}
			}
			else {
				// A later phone of an already matched contact is kept as backup rather than
				// summarized again.
				lastSearchBackUpResult.add(phone);
			}
		}
		// Must run before lastSearchResult is replaced below, because the empty check is what
		// marks this as a full scan with a phone-book map.
		if (lastSearchResult.isEmpty()) {
			searchNoPhoneContact(contactSummary, searchKey, phonesInPhoneBook, phones);
		}

		visitedContactSet.clear();
		// In a partial search this empties the previous result list, which was the input.
		_phones.clear();
		lastSearchResult = phones;
		return contactSummary;
	}

	/**
	 * The first pass collects phones whose initials match the keypad pattern, so those rank first,
	 * and records their ids. The second pass tries the remaining phones by name regex, number
	 * substring and full-spelling prefix. A blank key returns all phones with their match info
	 * cleared.
	 */
	public List searchInDialPlate(String searchKey) {
		List _phones = ContactsManager.getInstance().getAllPhones();
		List phones = null;
		if (searchKey != null && !"".equals(searchKey.trim())) {
			String regularExpression = getRegularExpressionInDialPlate(searchKey);
			phones = new ArrayList<BO_Phone>();
			HashMap<Long, Object> matchNames = new HashMap<Long, Object>();
			Matcher m = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
			Matcher m_start = Pattern.compile("^" + regularExpression, Pattern.CASE_INSENSITIVE).matcher("");
			SearchMatchInfo searchMatchInfo;
			for (BO_Phone phone : (List<BO_Phone>)_phones) {
				if (!phone.getSortkey().equalsIgnoreCase(phone.getDisplayname())) {
					searchMatchInfo = matchShortLetter(m, phone.getShortLetter(), phone.getDisplayname(),
							true);
				}
				else {
					searchMatchInfo = null;
				}

				if (searchMatchInfo != null) {
					phone.setSearchMatchInfo(searchMatchInfo);
					phones.add(phone);
					matchNames.put(phone.getId(), null);
				}
			}
			for (BO_Phone phone : (List<BO_Phone>) _phones) {
				if (matchNames.containsKey(phone.getId())) {
					continue;
				}
				searchMatchInfo = matchName(m, phone.getDisplayname());
				if (searchMatchInfo == null) {
					searchMatchInfo = matchNumber(phone.getNumber(), searchKey);
				}

				// The full-spelling check is skipped when the sort key already equals the full
				// spelling.
				if (searchMatchInfo == null && !phone.getSortkey().equalsIgnoreCase(phone.getFullLetter())) {
					searchMatchInfo = matchFullLetter(m_start, phone.getFullLetter(), phone.getDisplayname(),
							true);
				}

				if (searchMatchInfo != null) {
					phone.setSearchMatchInfo(searchMatchInfo);
					phones.add(phone);
				}
			}
			matchNames.clear();
		}
		else {
			for (BO_Phone phone : (List<BO_Phone>)_phones) {
				phone.clearSearchMatchInfo();
			}
			phones = new ArrayList<BO_Phone>(_phones);
		}
		return phones;
	}

	/**
	 * Passes an empty pattern for a blank key; search then does no regex work and returns every
	 * phone.
	 */
	public List searchPhone(String searchKey) {
		String regularExpression = "";
		if (searchKey != null && !searchKey.trim().equals("")) {
			regularExpression = getRegularExpression(searchKey);
		}
		return search(regularExpression, searchKey);
	}
}
