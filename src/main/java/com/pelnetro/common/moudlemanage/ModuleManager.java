/*
 * Holds module setup for the whole process in two static maps: configuration text per instance id,
 * and one Fragment per instance id and page class. getModule creates a page on its first request,
 * gives a BaseFragment its configuration parsed into the type that page declares, and returns the
 * same object on later requests. Configuration is applied only when a page is created, so
 * setConfig has to run before the page is first requested.
 */
package com.pelnetro.common.moudlemanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.utils.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块实例: 按 instanceId 保存配置 (JSON), 并缓存每个实例的页面 (Fragment), 新建时交给它配置
 */
public class ModuleManager {

    private static final Map<String, String> configs = new HashMap<>();
    /**
     * Keyed by instanceId + "/" + class name, so one instance id can own one page of each class.
     */
    private static final Map<String, Fragment> modules = new HashMap<>();

    /** 应用启动时清空: 新的应用没有模块配置和页面 */
    public static void clear() {
        configs.clear();
        modules.clear();
    }

    /** 保存实例配置: JSON 字符串原样保存, 其他对象转成 JSON */
    public static void setConfig(String instanceId, Object config) {
        // Changes only pages created later; a page already in modules keeps the DTO it was given.
        configs.put(instanceId, config instanceof String ? (String) config : GsonUtil.getJsonStr(config));
    }

    public static String getConfigStr(String instanceId) {
        return configs.get(instanceId);
    }

    /** 该实例的页面: 已建过则返回同一个, 否则用无参构造新建 (BaseFragment 会收到按其类型解析的配置) */
    public static <T extends Fragment> T getModule(String instanceId, Class<T> cls) {
        String key = instanceId + "/" + cls.getName();
        Fragment fragment = modules.get(key);
        if (fragment == null) {
            try {
                // Needs an accessible no-argument constructor; a reflective failure is rethrown
                // unchecked and nothing is cached.
                fragment = cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
            // Pages read their flags from the arguments; a module page has none set (defaults).
            fragment.setArguments(new Bundle());
            String config = configs.get(instanceId);
            // Without stored configuration a BaseFragment gets no DTO, and any other Fragment
            // class never gets one.
            if (fragment instanceof BaseFragment && config != null) {
                setConfigDto((BaseFragment<?>) fragment, config);
            }
            modules.put(key, fragment);
        }
        return cls.cast(fragment);
    }

    @SuppressWarnings("unchecked")
    private static <C> void setConfigDto(BaseFragment<C> fragment, String config) {
        fragment.setConfigDto((C) GsonUtil.jsonToBean(config, configType(fragment.getClass())));
    }

    /** BaseFragment 的类型参数; 未声明时按 CommonModuleDTO 解析 */
    private static Type configType(Class<?> cls) {
        // Walks up from the page class until a superclass is written as BaseFragment<X>; for
        // SubPage extends MyPage extends BaseFragment<MyDto> this yields MyDto. A type-variable
        // argument or a raw BaseFragment falls through to CommonModuleDTO.
        for (Class<?> c = cls; c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseFragment.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return CommonModuleDTO.class;
    }
}
