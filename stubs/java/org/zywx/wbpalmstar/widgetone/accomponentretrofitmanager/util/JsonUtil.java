// Stand-in for the AppCan retrofit manager component.
package org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {
    /** The map as a JSON object (its toString is the JSON text). */
    public static JSONObject mapToJSON(Map<String, ?> map) {
        return new JSONObject(map);
    }
}
