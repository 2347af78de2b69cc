/*
 * Request bean that stamps itself with the current time and a signature whenever it is serialized.
 * The static createSign takes the bean's JSON, sorts its keys, joins non-empty values as key=value
 * pairs with "&", appends a fixed suffix and hashes the result with MD5 twice. String values with
 * newlines or edge spaces are cleaned before signing and written back into the bean so its final
 * JSON matches what was signed.
 */
package com.pelriren.baselibrary.bean;

import com.pelriren.baselibrary.utils.ExceptionUtil;
import com.pelriren.baselibrary.utils.GsonUtil;
import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.baselibrary.utils.MD5Util;
import com.pelriren.baselibrary.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpBean extends DataBean {
    /**
     * Starts at construction time but is overwritten on every getJsonString call.
     */
    private long timespan = System.currentTimeMillis();
    private String sign;

    public long getTimespan() {
        return timespan;
    }

    public void setTimespan(long timespan) {
        this.timespan = timespan;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * @param aData   bean的Json字符串
     * @param bean    bean实例
     * @return 加密后的sign
     */
    public static String createSign(String aData, Object bean) {
        String toMD5 = "";
        Map<String, String> follow = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(aData);
            Iterator it = jsonObject.keys();
            List<String> keysList = new ArrayList<String>();
            while (it.hasNext()) {
                String key = (String) it.next();
                keysList.add(key);
            }
            // Sorting makes the signature independent of JSON key order; keys
            // {"b":"2","a":"x","timespan":5} give "a=x&b=2&timespan=5" before the suffix.
            Collections.sort(keysList, new SortKeys());
            StringBuffer s = new StringBuffer();

            for (String key : keysList) {
                // The sign field itself is left out so an earlier signature never feeds into the
                // new one.
                if ("sign".equals(key)) {
                    continue;
                }
                Object val = jsonObject.get(key);
                // Keys whose value prints as empty add nothing to the signed text.
                if (val == null || StringUtil.isEmpty(val.toString())) {
                    continue;
                }
                s.append(key).append("=");
                String value = val.toString();
                if (value.contains("\n") || value.startsWith(" ") || value.endsWith(" ")) {
                    value = value.replaceAll("\n", "");
                    value = value.trim();
                    try {
                        // getDeclaredField looks only at the runtime class, so a field declared in
                        // a superclass is not found and the NoSuchFieldException is just logged.
                        Class cls = Class.forName(bean.getClass().getName());
                        Field field = cls.getDeclaredField(key);
                        field.setAccessible(true);
                        field.set(bean, value);
                    } catch (ClassNotFoundException e1) {
                        LogUtil.i(ExceptionUtil.getExceptionTraceString(e1));
                    } catch (NoSuchFieldException e) {
                        LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
                    } catch (IllegalAccessException e) {
                        LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
                    }
                }
                s.append(value).append("&");
            }
            // Drops the final "&" left by the loop.
            s.deleteCharAt(s.length() - 1);
            s.append("SIGN_SECRET_PLACEHOLDER");
            toMD5 = MD5Util.MD5Encode(s.toString());
            // The hex digest of the first MD5 pass is hashed again.
            toMD5 = MD5Util.MD5Encode(toMD5);
        } catch (JSONException e) {
            // A JSON parse failure is printed and the method returns an empty string.
            e.printStackTrace();
        }
        return toMD5;
    }


    private String createSign() {
        return createSign(GsonUtil.toJson(this), this);
    }


    @Override
    public String getJsonString() {
        // The time is refreshed before signing so the signature covers the value that is sent, and
        // sign is computed before the final toJson so the output carries it.
        timespan = System.currentTimeMillis();
        sign = createSign();
        return GsonUtil.toJson(this);
    }

    // 自定义比较器，按字典顺序比较
    private static class SortKeys implements Comparator<String> {
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }

}
