/*
 * Persists license timestamps, a purchase string and a sign string in one private
 * SharedPreferences file. The file is opened lazily by whichever method runs first and then cached
 * statically for the process. getLicensed treats a license as valid for five days after the first
 * recorded success, and after that only if a second success was recorded. Cached purchase data is
 * returned only within five days of being saved.
 */
package com.taptap.pay.sdk.library;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
  private static SharedPreferences sharedPreferences;

  /**
   * Only the first context passed in is used to open the file; later calls reuse the cached
   * instance.
   */
  private static void initSp(Context context) {
    if (sharedPreferences == null) {
      sharedPreferences = context.getSharedPreferences("tap_license", Context.MODE_PRIVATE);
    }
  }

  public static boolean getLicensed(Context context) {
    initSp(context);
    long lastDate = getLicensedDate(context);//return date of MILLISECONDS
    if (lastDate == 0) {
      return false;
    }
    long duration = System.currentTimeMillis() - lastDate;
    // 5*24*60*60*1000 is 432,000,000 ms, which is five days and fits in an int before being
    // widened to long.
    long hours24millis = 5 * 24 * 60 * 60 * 1000;
    // For example, a first license six days ago returns true only if a second date is stored. A
    // duration exactly equal to the limit matches neither comparison and returns false.
    if (duration < hours24millis) {
      return true;
    } else if (duration > hours24millis) {
      long	lastDate_second = getLicensedDateAfterFiveDays(context);
      if (lastDate_second != 0) {
        return true;
      }
    } else {
      return false;
    }

    return false;
  }

  public static long getLicensedDate(Context context) {
    initSp(context);
    return sharedPreferences.getLong("last_license_date", 0);
  }

  public static void setLicensedDate(Context context) {
    initSp(context);
    sharedPreferences.edit()
        .putLong("last_license_date", System.currentTimeMillis())
        .apply();
  }

  public static long getLicensedDateAfterFiveDays(Context context) {
    initSp(context);
    return sharedPreferences.getLong("last_license_date_second", 0);
  }

  public static void setLicensedDateAfterFiveDays(Context context) {
    initSp(context);
    sharedPreferences.edit()
            .putLong("last_license_date_second", System.currentTimeMillis())
            .apply();
  }

  public static String getPurchaseData(Context context) {
    initSp(context);
    long lastDate = getPurchasedValidDate(context);
    if (lastDate == 0) {
      return null;
    }
    long duration = System.currentTimeMillis() - lastDate;
    long hours24millis = 5 * 24 * 60 * 60 * 1000;
    // Data saved more than five days ago yields null, while the "goods" entry itself stays stored.
    if (duration < hours24millis) {
      return sharedPreferences.getString("goods", null);
    }
    return null;
  }

  public static void savePurchaseData(Context context, String data) {
    initSp(context);
    sharedPreferences.edit()
        .putString("goods", data)
        .apply();
    // The data and its timestamp are written in two separate apply() calls, and the timestamp is
    // taken at save time.
    setPurchasedValidDate(context);
  }

  private static long getPurchasedValidDate(Context context) {
    initSp(context);
    return sharedPreferences.getLong("last_purchased_date", 0);
  }

  private static void setPurchasedValidDate(Context context) {
    initSp(context);
    sharedPreferences.edit()
        .putLong("last_purchased_date", System.currentTimeMillis())
        .apply();
  }

  public static String getSign(Context context) {
    initSp(context);
    return sharedPreferences.getString("sign", null);
  }

  public static void saveSign(Context context, String sign) {
    initSp(context);
    sharedPreferences.edit()
        .putString("sign", sign)
        .apply();
  }
}
