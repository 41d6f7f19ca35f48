// Stand-in for Umeng Push (com.umeng.umsdk:push, not served): a push message and its extra fields.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
