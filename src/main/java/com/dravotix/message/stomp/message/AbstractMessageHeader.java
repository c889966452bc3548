/*
 * Ordered, multi-valued header store used by every frame: addHeader appends values, getHeaderValue
 * reads the first, and toMessageHeader writes every value with STOMP escaping. Null values are
 * ignored, so a setter given null leaves the header absent.
 */
package com.dravotix.message.stomp.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息头部基类：按加入顺序保存头，同名头可有多个值，取值时以第一个为准（STOMP 1.2）
 */
public class AbstractMessageHeader implements StompMessageHeader {

    private static final long serialVersionUID = 5914402216528271703L;

    /**
     * LinkedHashMap keeps the order in which names first appear; a later value for an existing
     * name joins its list instead of moving to the end.
     */
    private LinkedHashMap<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    /**
     * A null value sets nothing, so the header stays absent.
     */
    public void addHeader(String headerName, String headerValue) {
        List<String> values = headerValues(headerName, headerValue);
        if (values != null) {
            values.add(headerValue);
        }
    }

    /**
     * Inserting at index 0 makes the new value the one getHeaderValue returns; an index past the
     * list size throws IndexOutOfBoundsException.
     */
    public void addHeader(String headerName, String headerValue, int index) {
        List<String> values = headerValues(headerName, headerValue);
        if (values != null) {
            values.add(index, headerValue);
        }
    }

    /**
     * Creates the list on first use so callers only append; a null value returns null, so nothing,
     * not even an empty list, is stored.
     */
    private List<String> headerValues(String headerName, String headerValue) {
        if (headerValue == null) {
            return null;
        }
        List<String> values = headers.get(headerName);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(headerName, values);
        }
        return values;
    }

    public void removeHeader(String headerName) {
        headers.remove(headerName);
    }

    public boolean hasHeader(String headerName) {
        return headers.containsKey(headerName);
    }

    public String getHeaderValue(String headerName) {
        List<String> values = headers.get(headerName);
        return values == null ? null : values.get(0);
    }

    public List<String> getHeaderValues(String headerName) {
        // Returns the live list, or null when the header is absent; changing the list changes the
        // header.
        return headers.get(headerName);
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * 每个值一行 name:value，按STOMP 1.2转义 \ 换行 回车 冒号
     */
    public String toMessageHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (String value : header.getValue()) {
                sb.append(escape(header.getKey())).append(':').append(escape(value)).append('\n');
            }
        }
        return sb.toString();
    }

    private static String escape(String s) {
        // Backslash is replaced first so the backslashes added by the later replacements are not
        // doubled; a value a:b is written as a\cb.
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace(":", "\\c");
    }
}
