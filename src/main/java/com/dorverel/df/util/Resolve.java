/*
 * Converts server text into plain Java collections through one shared instance. JSON becomes
 * nested HashMap and ArrayList values, with JSON null mapped to Java null. XML is streamed through
 * a pull parser into per-element maps collected by element name. JSON failures give null, while
 * XML errors are thrown to the caller.
 */
package com.dorverel.df.util;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 解析服务器返回的 JSON、XML 数据
 */
public class Resolve {

    private static final Resolve INSTANCE = new Resolve();

    private Resolve() {
    }

    public static Resolve getInstance() {
        return INSTANCE;
    }

    /**
     * JSON 转为 Map / List 结构，解析失败返回 null
     */
    public Object json(String str) {
        try {
            // Any top-level value is accepted, so a bare number or string is returned as is. The
            // literal null gives null, just like a parse error.
            return toJava(new JSONTokener(str).nextValue());
        } catch (JSONException e) {
            LogUtil.e("Resolve", "json " + e.getMessage());
            return null;
        }
    }

    private Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // NULL is a sentinel object, so it is compared by identity.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * XML 转为 Map：每个含子节点的节点名对应其子节点名与文本（或属性）组成的 Map
     */
    public Map<String, Map<String, Object>> resolveXML(InputStream inputStream)
            throws XmlPullParserException, IOException {
        Map<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        // Holds the open elements; the top is the innermost one, which receives each finished
        // child.
        LinkedList<Map<String, Object>> stack = new LinkedList<Map<String, Object>>();
        String text = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    Map<String, Object> node = new HashMap<String, Object>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    stack.push(node);
                    // Text resets at every tag, so only the text right before a closing tag
                    // becomes that element's value.
                    text = null;
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    Map<String, Object> ended = stack.pop();
                    String name = parser.getName();
                    // A leaf with no attributes becomes a trimmed string in its parent, or "" when
                    // it has no text. Any other element is stored as a map in its parent and in
                    // the result under its name, with later duplicates overwriting earlier ones.
                    // For example, <a><b>1</b><c x="2"/></a> gives {c={x=2}, a={b=1, c={x=2}}}. A
                    // root leaf has no parent and is dropped.
                    if (ended.isEmpty()) {
                        if (!stack.isEmpty()) {
                            stack.peek().put(name, text == null ? "" : text.trim());
                        }
                    } else {
                        result.put(name, ended);
                        if (!stack.isEmpty()) {
                            stack.peek().put(name, ended);
                        }
                    }
                    text = null;
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return result;
    }
}
