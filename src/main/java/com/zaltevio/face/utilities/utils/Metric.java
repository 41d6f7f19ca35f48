package com.zaltevio.face.utilities.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named groups of key/value readings (FPS, RTT…) shown in the debug overlay. */
public class Metric {
  private static final Map<String, Map<String, String>> domains = new LinkedHashMap<>();

  public static synchronized void insert(String domain, String key, String value) {
    Map<String, String> values = domains.get(domain);
    if (values == null) {
      values = new LinkedHashMap<>();
      domains.put(domain, values);
    }
    values.put(key, value);
  }

  /** One "key: value" line per reading of the domain, "" when it has none. */
  public static synchronized String getDomainInfo(String domain) {
    Map<String, String> values = domains.get(domain);
    if (values == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> entry : values.entrySet()) {
      if (sb.length() > 0) sb.append('\n');
      sb.append(entry.getKey()).append(": ").append(entry.getValue());
    }
    return sb.toString();
  }
}
