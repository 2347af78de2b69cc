/*
 * Stores values in two private preference files reached through BaseApplication. put and get
 * handle simple values chosen by runtime type, while saveObject and readObject keep
 * Java-serialized objects as Base64 text in the other file. After a successful save, or a null
 * save, the application's update hook gets the key and object so in-memory copies can follow.
 * Reads return the given default, or null, when the key is missing or the stored data does not
 * fit.
 */
package com.pelriren.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pelriren.baselibrary.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具。普通值和对象分开保存（不同的文件），同一个 key 可以同时保存一个值和一个对象
 */
public class SharePreferenceUtil {

    /** 普通值 */
    private static final String FILE_NAME = "share_data";
    /** 序列化的对象 */
    private static final String OBJECT_FILE_NAME = "share_object";

    /**
     * Looked up on every call; the framework caches the instance per file name.
     */
    private static SharedPreferences getSp() {
        return BaseApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getObjectSp() {
        return BaseApplication.application.getSharedPreferences(OBJECT_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 object 的类型保存
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        // The stored type follows the value's runtime class; any other object, such as a Double,
        // is stored as its toString text.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // Putting null removes the key instead of storing anything.
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // apply writes to disk asynchronously, while the in-memory preferences see the change at
        // once.
        editor.apply();
    }

    /**
     * 读取数据，按 defaultObject 的类型读取
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        try {
            // The default's type chooses the getter; if the key holds a different type, the getter
            // throws ClassCastException and the default is returned.
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return defaultObject;
        }
        // Other default types, including null, read the key as a string and return the default's
        // toString text when the key is missing; this read sits outside the ClassCastException
        // catch.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 保存对象（必须实现 Serializable）
     *
     * @return 是否保存成功
     */
    public static boolean saveObject(Object object, String key) {
        if (object == null) {
            // Saving null deletes the stored object, still notifies update with null, and counts
            // as success.
            removeObject(key);
            BaseApplication.application.update(key, null);
            return true;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // writeObject throws NotSerializableException when the object or a field it reaches is
            // not Serializable, and the catch turns that into false.
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the Base64 text on one line; readObject decodes it with the same flag.
            String value = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            // commit writes synchronously and reports success, unlike the apply used elsewhere, so
            // its result can be returned.
            boolean ok = getObjectSp().edit().putString(key, value).commit();
            if (ok) {
                // update runs only after the write succeeded.
                BaseApplication.application.update(key, object);
            }
            return ok;
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return false;
        }
    }

    /**
     * 读取对象，没有时返回 null
     */
    public static Object readObject(String key) {
        String value = getObjectSp().getString(key, null);
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        try {
            // Data that fails to decode or deserialize, such as an object whose class no longer
            // matches the stored form, is logged and read as null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return null;
        }
    }

    /**
     * 删除对象
     */
    public static void removeObject(String key) {
        // Removes the object without calling update; only saveObject with a null object notifies
        // the application.
        getObjectSp().edit().remove(key).apply();
    }
}
