/*
 * Holds the contents of a contact card (name parts, three phone number lists and an avatar) and
 * converts it to and from a JSON object, using the same keys in both directions. parse builds an
 * entry from JSON, toString writes one back, and getVcardNumber picks a single number from the
 * lists. The avatar is neither read by parse nor written by toString.
 */
package com.huawei.rcs.message;

import android.graphics.Bitmap;

import com.huawei.rcs.log.LogApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCardEntry
  implements Serializable
{
  private static final String FAMILY_NAME = "familyName";
  private static final String FIRST_NAME = "firstName";
  private static final String HOME_TEL = "homeTel";
  private static final String MIDDLE_NAME = "middleName";
  private static final String MOBILE_TEL = "mobileTel";
  private static final String TAG = "VCardEntry";
  private static final String VCARD_NAME = "vcardName";
  private static final String WORK_TEL = "workTel";
  private static final long serialVersionUID = -6537468851250513250L;
  public String familyName;
  public String firstName;
  /**
   * Phone lists start empty rather than null, so readers can call size() without a null check.
   */
  public List<String> homeTelList = new ArrayList<String>();
  public String middleName;
  public List<String> mobileTelList = new ArrayList<String>();
  public String vcardName;
  public Bitmap vCardAvatar;
  public List<String> workTelList = new ArrayList<String>();
  
  /**
   * True for characters in the CJK ideograph blocks, and also for general punctuation, CJK symbols
   * and punctuation, and half- or full-width forms.
   */
  private static boolean isChinese(char c)
  {
    Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
    return (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == block) || (Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == block) || (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == block) || (Character.UnicodeBlock.GENERAL_PUNCTUATION == block) || (Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION == block) || (Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS == block);
  }
  
  /**
   * True as soon as any character matches; an empty string gives false and a null string throws.
   */
  private static boolean isChinese(String text)
  {
    boolean result = false;
    char[] chars = text.toCharArray();
    for (char c : chars)
    {
      if (isChinese(c))
      {
        result = true;
        break;
      }
    }
    return result;
  }
  
  /**
   * Returns a new entry, or null when the text is not a JSON object or lacks any of the three
   * phone arrays; e.g. {"familyName":"A"} alone gives null. Missing name fields read as "" through
   * optString.
   */
  public static VCardEntry parse(String json)
  {
    VCardEntry entry;
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      entry = new VCardEntry();
      entry.familyName = jsonObject.optString("familyName");
      entry.firstName = jsonObject.optString("firstName");
      entry.middleName = jsonObject.optString("middleName");
      entry.vcardName = jsonObject.optString("vcardName");
      // getJSONArray throws when the key is missing, which aborts the whole parse.
      JSONArray homeTels = jsonObject.getJSONArray("homeTel");
      for (int i = 0; i < homeTels.length(); i++) {
        entry.homeTelList.add(homeTels.getString(i));
      }
      JSONArray mobileTels = jsonObject.getJSONArray("mobileTel");
      for (int i = 0; i < mobileTels.length(); i++) {
        entry.mobileTelList.add(mobileTels.getString(i));
      }
      JSONArray workTels = jsonObject.getJSONArray("workTel");
      for (int i = 0; i < workTels.length(); i++) {
        entry.workTelList.add(workTels.getString(i));
      }
    }
    catch (JSONException e)
    {
      entry = null;
    }
    return entry;
  }
  
  /**
   * Returns the first mobile number, else the first home number, else the first work number, else
   * null; e.g. no mobile numbers, home [111] and work [222] gives 111.
   */
  public String getVcardNumber()
  {
    String number = null;
    if (this.mobileTelList.size() > 0)
    {
      number = (String)this.mobileTelList.get(0);
      return number;
    }
    if (this.homeTelList.size() > 0)
    {
      number = (String)this.homeTelList.get(0);
      return number;
    }
    if (this.workTelList.size() > 0) {
      number = (String)this.workTelList.get(0);
    }
    return number;
  }
  
  @Override
  public String toString()
  {
    // Each put has its own try, so one failed field does not drop the rest. A null name is left
    // out of the JSON and parse reads it back as "". The phone arrays are always written, even
    // when empty, so parse accepts this output.
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("familyName", this.familyName);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    try
    {
      jsonObject.put("firstName", this.firstName);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    try
    {
      jsonObject.put("middleName", this.middleName);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    try
    {
      jsonObject.put("vcardName", this.vcardName);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    try
    {
      JSONArray mobileTels = new JSONArray();
      for (int i = 0; i < this.mobileTelList.size(); i++) {
        mobileTels.put(this.mobileTelList.get(i));
      }
      jsonObject.put("mobileTel", mobileTels);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    try
    {
      JSONArray homeTels = new JSONArray();
      for (int i = 0; i < this.homeTelList.size(); i++) {
        homeTels.put(this.homeTelList.get(i));
      }
      jsonObject.put("homeTel", homeTels);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    try
    {
      JSONArray workTels = new JSONArray();
      for (int i = 0; i < this.workTelList.size(); i++) {
        workTels.put(this.workTelList.get(i));
      }
      jsonObject.put("workTel", workTels);
    }
    catch (JSONException e)
    {
      LogApi.e("VCardEntry", "JSON exception is" + e.getMessage());
    }
    String result = jsonObject.toString();
    LogApi.d("VCardEntry", "toString() result:" + result);
    return result;
  }
}
