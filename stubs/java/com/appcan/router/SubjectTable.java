// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Publish/subscribe by (module, topic): notify calls every subscribed callback at once, in order. */
public class SubjectTable {
    private static final SubjectTable INSTANCE = new SubjectTable();

    private final Map<String, Subject> subjects = new ConcurrentHashMap<>();

    public static SubjectTable getInstance() {
        return INSTANCE;
    }

    public synchronized Subject getSubject(String module, String topic) {
        String key = module + "/" + topic;
        Subject subject = subjects.get(key);
        if (subject == null) {
            subjects.put(key, subject = new Subject());
        }
        return subject;
    }

    public static class Subject {
        private final List<RouterCallback> callbacks = new CopyOnWriteArrayList<>();

        void add(RouterCallback cb) {
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
        }

        void remove(RouterCallback cb) {
            callbacks.remove(cb);
        }

        @SuppressWarnings("unchecked")
        public void notify(RouterCallback.Result result) {
            for (RouterCallback cb : callbacks) {
                cb.callback(result);
            }
        }
    }
}
