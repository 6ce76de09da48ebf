// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router.uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A router address: {@code Scheme://host/method?k1=v1&k2=v2}. Values are taken raw (not URL-decoded,
 * may be JSON): each pair is split on its first '='; a piece belongs to the value before it (a '&'
 * inside a value) while that value is an unclosed JSON object or array, or when its key is no plain name.
 */
public class ACUri {
    private final String uri;
    private final String scheme;
    private final String method;
    private final Map<String, String> query = new LinkedHashMap<>();

    public ACUri(String uri) {
        this.uri = uri;
        int schemeEnd = uri.indexOf("://");
        scheme = schemeEnd < 0 ? "" : uri.substring(0, schemeEnd);
        String rest = schemeEnd < 0 ? uri : uri.substring(schemeEnd + 3);
        int q = rest.indexOf('?');
        String path = q < 0 ? rest : rest.substring(0, q);
        method = path.substring(path.lastIndexOf('/') + 1);
        if (q < 0) {
            return;
        }
        String lastKey = null;
        for (String pair : rest.substring(q + 1).split("&", -1)) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (lastKey != null && (unclosed(query.get(lastKey)) || !key.matches("[A-Za-z_][A-Za-z0-9_]*"))) {
                query.put(lastKey, query.get(lastKey) + "&" + pair);
            } else if (!key.isEmpty()) {
                query.put(key, eq < 0 ? "" : pair.substring(eq + 1));
                lastKey = key;
            }
        }
    }

    private static boolean unclosed(String value) {
        if (!value.startsWith("{") && !value.startsWith("[")) {
            return false;
        }
        int depth = 0;
        boolean inString = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return depth > 0 || inString;
    }

    public String getScheme() {
        return scheme;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return uri;
    }
}
