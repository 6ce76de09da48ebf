// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every component's Initializer. The component registry is an XML resource of
 * {@code <component className="...Initializer" moduleId="ACComponentX"/>} entries:
 * {@link #createAll} reads it, and getId answers the moduleId it gives an Initializer class.
 */
public abstract class ACComponentBase {
    private static final Map<String, String> IDS = new HashMap<>();

    public abstract void onCreate(Application app);

    public String getId(Class<?> initializerClass) {
        synchronized (IDS) {
            return IDS.get(initializerClass.getName());
        }
    }

    /**
     * Reads the registry and creates each Initializer it lists, in order. Entries whose class is not
     * in this build are skipped.
     */
    public static List<ACComponentBase> createAll(Context context, int xmlResId) {
        List<ACComponentBase> components = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"component".equals(parser.getName())) {
                    continue;
                }
                String className = parser.getAttributeValue(null, "className");
                String moduleId = parser.getAttributeValue(null, "moduleId");
                synchronized (IDS) {
                    IDS.put(className, moduleId);
                }
                try {
                    components.add((ACComponentBase) Class.forName(className).newInstance());
                } catch (ReflectiveOperationException | LinkageError e) {
                    Log.d("ACComponentBase", "not in this build: " + className);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("unreadable component registry", e);
        } finally {
            parser.close();
        }
        return components;
    }
}
