package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import SuperPackage.Storage;

/**
 * Settings of the in-app payment library, kept in RMS, and the price table of /res/prices.txt:
 * one line for each country code, "code currency price1 price2 ...".
 */
final class PaymentSettings {
  private static String cachedCountryCode;

  /**
   * The prices of the stored country code, "PriceList" -> String[] of pricepoints 1, 2, ... and
   * "Currency" -> String, or null when the code is unknown or not in the table.
   */
  static Hashtable loadPriceInfo() {
    String code = loadCountryCode();
    try {
      String[] lines = split(read(PaymentSettings.class.getResourceAsStream("/res/prices.txt")), "\n");
      for (int n = 0; n < lines.length; n++) {
        String[] fields = split(lines[n].trim(), " ");
        if (fields.length > 2 && fields[0].equals(code)) {
          String[] prices = new String[fields.length - 2];
          System.arraycopy(fields, 2, prices, 0, prices.length);
          Hashtable info = new Hashtable();
          info.put("PriceList", prices);
          info.put("Currency", fields[1]);
          return info;
        }
      }
    } catch (IOException e) {
      System.out.println("Exception in load prices" + e);
    }
    return null;
  }

  static boolean isSetupInProgress() {
    return "1".equals(Storage.load("IapSetup"));
  }

  static void setSetupInProgress(boolean inProgress) {
    Storage.save("IapSetup", inProgress ? "1" : "0");
  }

  static void saveResponseKey(String key) {
    Storage.save("IapKey", key);
  }

  static void saveCountryCode(String code) {
    Storage.save("IapCountry", cachedCountryCode = code);
  }

  static String loadCountryCode() {
    return Storage.load("IapCountry");
  }

  static String loadCachedCountryCode() {
    if (cachedCountryCode == null) {
      cachedCountryCode = loadCountryCode();
    }
    return cachedCountryCode;
  }

  /**
   * Every separator splits, so "a:" gives "a" and "".
   */
  static String[] split(String text, String separator) {
    Vector parts = new Vector();
    int start = 0;
    int end;
    while ((end = text.indexOf(separator, start)) != -1) {
      parts.addElement(text.substring(start, end));
      start = end + separator.length();
    }
    parts.addElement(text.substring(start));
    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) != -1) {
      out.write(b);
    }
    in.close();
    return new String(out.toByteArray());
  }
}
