// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.uri.ACUri;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Carries out a router address: scheme -> registered bridge, last path segment -> bridge method (the
 * host is not looked at), parameters bound by their RouterParam key or by type, then the method of a
 * new RouterImp instance is called, or the RouterImp Activity is started with the values as extras.
 */
public class RouterClient {
    private static final String REQUEST_CODE = "requestCode";

    private final ACRouter router;

    RouterClient(ACRouter router) {
        this.router = router;
    }

    public void subscribe(String module, String topic, RouterCallback cb) {
        SubjectTable.getInstance().getSubject(module, topic).add(cb);
    }

    public void unSubscribe(String module, String topic, RouterCallback cb) {
        SubjectTable.getInstance().getSubject(module, topic).remove(cb);
    }

    @SuppressWarnings("unchecked")
    public void invoke(Context ctx, ACUri uri, RouterCallback cb) {
        Class<?> bridge = router.findBridge(uri.getScheme());
        if (bridge == null) {
            fail(cb, "no module " + uri.getScheme());
            return;
        }
        Map<String, String> query = uri.getQuery();
        Method method = pick(bridge, uri.getMethod(), query);
        RouterImp imp = method == null ? null : method.getAnnotation(RouterImp.class);
        if (imp == null) {
            fail(cb, "no method " + uri.getMethod() + " in " + uri.getScheme());
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        String[] keys = keys(method);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = bind(types[i], keys[i], ctx, cb, query);
        }
        if (Activity.class.isAssignableFrom(imp.impClass())) {
            start(ctx, imp.impClass(), types, keys, args, query);
        } else {
            call(imp.impClass(), method, args, cb);
        }
    }

    private static void fail(RouterCallback cb, String msg) {
        if (cb != null) {
            cb.callback(new RouterCallback.Result<>(-1, msg, null));
        }
    }

    /** The method of that name; among overloads the one whose keys the query holds best. */
    private static Method pick(Class<?> bridge, String name, Map<String, String> query) {
        Method best = null;
        int bestScore = Integer.MIN_VALUE;
        for (Method m : bridge.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            int score = 0;
            for (String key : keys(m)) {
                if (key != null && !key.equals("context") && !key.equals("activity")) {
                    score += query.containsKey(key) ? 2 : -1;
                }
            }
            if (score > bestScore) {
                best = m;
                bestScore = score;
            }
        }
        return best;
    }

    private static String[] keys(Method m) {
        Annotation[][] annotations = m.getParameterAnnotations();
        String[] keys = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof RouterParam) {
                    keys[i] = ((RouterParam) a).value();
                }
            }
        }
        return keys;
    }

    private static Object bind(Class<?> type, String key, Context ctx, RouterCallback cb,
                               Map<String, String> query) {
        if (RouterCallback.class.isAssignableFrom(type)) {
            return cb;
        }
        if (Context.class.isAssignableFrom(type)) {
            return type.isInstance(ctx) ? ctx : null;
        }
        String value = key == null ? null : query.get(key);
        if (type == String.class) {
            return value;
        }
        if (type == String[].class) {
            return value == null ? null : value.split(",");
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        if (type == int.class) {
            return (int) number(value);
        }
        if (type == long.class) {
            return (long) number(value);
        }
        if (type == double.class) {
            return number(value);
        }
        return null;
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void call(Class<?> impClass, Method method, Object[] args, RouterCallback cb) {
        try {
            Method target = impClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
            target.setAccessible(true);
            java.lang.reflect.Constructor<?> constructor = impClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            target.invoke(constructor.newInstance(), args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            fail(cb, "no implementation " + impClass.getName() + "." + method.getName());
        }
    }

    /** Starts the Activity with each value the query gave as a typed extra. */
    private static void start(Context ctx, Class<?> activity, Class<?>[] types, String[] keys, Object[] args,
                              Map<String, String> query) {
        Intent intent = new Intent(ctx, activity);
        Integer requestCode = null;
        for (int i = 0; i < types.length; i++) {
            String key = keys[i];
            if (key == null || Context.class.isAssignableFrom(types[i])) {
                continue;
            }
            if (REQUEST_CODE.equals(key)) {
                requestCode = (Integer) args[i];
            }
            if (!query.containsKey(key)) {
                continue;
            }
            Object v = args[i];
            if (v instanceof Integer) {
                intent.putExtra(key, (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(key, (Boolean) v);
            } else if (v instanceof Double) {
                intent.putExtra(key, (Double) v);
            } else if (v instanceof Long) {
                intent.putExtra(key, (Long) v);
            } else if (v instanceof String[]) {
                intent.putExtra(key, (String[]) v);
            } else {
                intent.putExtra(key, (String) v);
            }
        }
        if (ctx instanceof Activity && requestCode != null) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }
}
