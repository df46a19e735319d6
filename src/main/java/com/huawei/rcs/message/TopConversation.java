/*
 * Keeps the pinned conversations for single chats and for group chats, each as a map from thread
 * id to weight, plus a counter that gives each new pin a higher weight than earlier ones. Both
 * maps live in static fields; initData loads them from HwRCSPreference on first use and saveData
 * writes them back as JSON arrays after each change. Public methods lock the class, and the check
 * methods hand the pruning of conversations that no longer exist to a background task that takes
 * the same lock.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.utils.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopConversation
{
  /**
   * Highest weight handed out so far; it only grows, since unpinning never lowers it, and it is
   * saved alongside each map.
   */
  private static int CURRENT_WEIGHT = 0;
  static HashMap GROUP_TOP;
  private static final String KEY_ID = "conversationId";
  private static final String KEY_WEIGHT = "weight";
  /**
   * Null until initData runs; initData uses it as the loaded flag and sets both maps together.
   */
  static HashMap SINGLE_TOP = null;
  private static Logger mLogger = Logger.getLogger(TopConversation.class.getSimpleName());
  private static final ExecutorService CLEANUP_EXECUTOR = Executors.newSingleThreadExecutor();
  
  /**
   * Splits the given conversations into single and group thread ids, then drops every pin whose id
   * is not among them. The list must hold every existing conversation of each kind, because an
   * empty list clears all pins of that kind.
   */
  public static void checkDelConversation(List<Conversation> conversations)
  {
    final ArrayList<Long> singleIds = new ArrayList<Long>();
    final ArrayList<Long> groupIds = new ArrayList<Long>();
    for (Conversation conversation : conversations)
    {
      if (conversation.isGroup()) {
        groupIds.add(Long.valueOf(conversation.getThreadId()));
      } else {
        singleIds.add(Long.valueOf(conversation.getThreadId()));
      }
    }
    // The cleanup and save run on a shared single-thread executor, not on the caller's thread.
    CLEANUP_EXECUTOR.submit(new Runnable()
    {
      public void run()
      {
        synchronized (TopConversation.class)
        {
          TopConversation.initData();
          boolean singleChanged = TopConversation.removeDeletedConversation(singleIds, TopConversation.SINGLE_TOP);
          boolean groupChanged = TopConversation.removeDeletedConversation(groupIds, TopConversation.GROUP_TOP);
          // Only a map that lost entries is written back.
          if (singleChanged) {
            TopConversation.saveData(0);
          }
          if (groupChanged) {
            TopConversation.saveData(1);
          }
        }
      }
    });
  }
  
  /**
   * Same pruning as checkDelConversation, for ConversationEntry items split by isGroupChat.
   */
  public static void checkDeleteConversation(List<ConversationEntry> entries)
  {
    final ArrayList<Long> singleIds = new ArrayList<Long>();
    final ArrayList<Long> groupIds = new ArrayList<Long>();
    for (ConversationEntry entry : entries)
    {
      if (entry.isGroupChat()) {
        groupIds.add(Long.valueOf(entry.getThreadId()));
      } else {
        singleIds.add(Long.valueOf(entry.getThreadId()));
      }
    }
    CLEANUP_EXECUTOR.submit(new Runnable()
    {
      public void run()
      {
        synchronized (TopConversation.class)
        {
          TopConversation.initData();
          boolean singleChanged = TopConversation.removeDeletedConversation(singleIds, TopConversation.SINGLE_TOP);
          boolean groupChanged = TopConversation.removeDeletedConversation(groupIds, TopConversation.GROUP_TOP);
          if (singleChanged) {
            TopConversation.saveData(0);
          }
          if (groupChanged) {
            TopConversation.saveData(1);
          }
        }
      }
    });
  }
  
  /**
   * Returns the map's live key set, so later pins and removals show through it.
   */
  public static Set<Long> getConversationIds(int type)
  {
    return getTopHashMap(type).keySet();
  }
  
  // type 0 selects single chats, any other value group chats
  private static synchronized HashMap getTopHashMap(int type)
  {
    initData();
    if (type == 0) {
      return SINGLE_TOP;
    }
    return GROUP_TOP;
  }
  
  /**
   * Returns the stored weight, or -1 when the conversation is not pinned.
   */
  public static synchronized Integer getWeight(int type, long conversationId)
  {
    Integer weight = (Integer)getTopHashMap(type).get(Long.valueOf(conversationId));
    if (weight == null) {
      return Integer.valueOf(-1);
    }
    return weight;
  }
  
  /**
   * Reads both stored arrays and the weight counter once; later calls return at once. An empty
   * stored string leaves its map empty.
   */
  private static void initData()
  {
    if (SINGLE_TOP != null) {
      return;
    }
    String singleTopData = HwRCSPreference.getTopConversation(0);
    String groupTopData = HwRCSPreference.getTopConversation(1);
    CURRENT_WEIGHT = HwRCSPreference.getTopConversationWeight();
    mLogger.debug("initData() CURRENT_WEIGHT:" + CURRENT_WEIGHT + ", singleTopData:" + singleTopData + ",groupTopData:" + groupTopData);
    SINGLE_TOP = new HashMap();
    GROUP_TOP = new HashMap();
    if (!TextUtils.isEmpty(singleTopData)) {
      SINGLE_TOP = parse(singleTopData);
    }
    if (!TextUtils.isEmpty(groupTopData)) {
      GROUP_TOP = parse(groupTopData);
    }
  }
  
  private static HashMap parse(String data)
  {
    HashMap topMap = new HashMap();
    try
    {
      JSONArray jsonArray = new JSONArray(data);
      // Walking from the end and keeping the first id seen lets the last duplicate win: [{id 5,
      // weight 1}, {id 5, weight 3}] gives 5 -> 3. Missing or negative ids are skipped, and a
      // missing weight reads as 0.
      int i = jsonArray.length() - 1;
      while (i >= 0)
      {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        long conversationId = jsonObject.optLong("conversationId", -1L);
        int weight = jsonObject.optInt("weight");
        if ((conversationId >= 0L) && (!topMap.containsKey(Long.valueOf(conversationId)))) {
          topMap.put(Long.valueOf(conversationId), Integer.valueOf(weight));
        }
        i -= 1;
      }
    }
    catch (JSONException e)
    {
      // A malformed array or element stops parsing; entries read before it are kept.
      mLogger.error("parse() error data:" + data, e);
    }
    return topMap;
  }
  
  /**
   * Removes from topMap every id not in existingIds and reports whether any was removed. The ids
   * are gathered first and removed in a second pass, since removing while iterating the key set
   * would throw ConcurrentModificationException.
   */
  static boolean removeDeletedConversation(List<Long> existingIds, HashMap<Long, Integer> topMap)
  {
    Set<Long> keys = topMap.keySet();
    ArrayList<Long> deletedIds = new ArrayList<Long>();
    for (Long id : keys)
    {
      if (!existingIds.contains(id)) {
        deletedIds.add(id);
      }
    }
    boolean removed = false;
    for (Long id : deletedIds)
    {
      topMap.remove(id);
      removed = true;
    }
    return removed;
  }
  
  public static synchronized void removeTopConversation(int type, long conversationId)
  {
    // Saves only when the id was actually pinned.
    if (getTopHashMap(type).remove(Long.valueOf(conversationId)) != null) {
      saveData(type);
    }
  }
  
  /**
   * Writes the chosen map and CURRENT_WEIGHT to preferences; each shown caller holds the class
   * lock. Array order follows HashMap iteration, and an entry that fails to serialize is logged
   * and left out.
   */
  static void saveData(int type)
  {
    HashMap topMap;
    if (type == 0) {
      topMap = SINGLE_TOP;
    } else {
      topMap = GROUP_TOP;
    }
    JSONArray jsonArray = new JSONArray();
    for (Object item : topMap.entrySet())
    {
      Map.Entry entry = (Map.Entry)item;
      JSONObject jsonObject = new JSONObject();
      try
      {
        jsonObject.put("conversationId", entry.getKey());
        jsonObject.put("weight", entry.getValue());
        jsonArray.put(jsonObject);
      }
      catch (JSONException e)
      {
        mLogger.error("saveData() error key:" + entry.getKey() + ", value:" + entry.getValue(), e);
      }
    }
    HwRCSPreference.setTopConversation(type, jsonArray.toString());
    HwRCSPreference.setTopConversationWeight(CURRENT_WEIGHT);
  }
  
  // Toggles the pinned state; newly pinned conversations get the next highest weight.
  public static synchronized void setTopConversation(int type, long conversationId)
  {
    HashMap topMap = getTopHashMap(type);
    boolean notTop;
    // Example: with CURRENT_WEIGHT at 4, pinning an unpinned id stores weight 5 and leaves the
    // counter at 5; unpinning it later does not lower the counter.
    if (getWeight(type, conversationId).intValue() == -1) {
      notTop = true;
    } else {
      notTop = false;
    }
    if (notTop)
    {
      topMap.put(Long.valueOf(conversationId), Integer.valueOf(++CURRENT_WEIGHT));
    }
    else
    {
      topMap.remove(Long.valueOf(conversationId));
    }
    saveData(type);
  }
}
