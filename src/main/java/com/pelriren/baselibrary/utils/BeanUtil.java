/*
 * Copies values between two objects of any classes by reflection. Fields declared with the same
 * name on both are paired. Each value is read through the source's public getX or isX getter and
 * written through the target's public setX setter. Pairs without matching accessors are skipped
 * silently, as are null values.
 */
package com.pelriren.baselibrary.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * a Util for Bean
 *
 */
public class BeanUtil {

    /**
     * 将src中与target相同的属性，复制到target中
     *
     * @param target
     * @param src
     */
    public static void copyProperties(Object target, Object src) {

        if (src == null || target == null) {
            return;
        }
        // 匹配到相同属性的个数,本方法用字段数组来存储，别的字段后续可依此去对应数据
        List<Field> ff = new ArrayList<Field>();

        Class<? extends Object> targetClass = target.getClass();
        Class<? extends Object> srcClass = src.getClass();
        // getDeclaredFields omits inherited fields, so properties declared in superclasses are not
        // copied.
        Field[] fields_target = targetClass.getDeclaredFields();
        Field[] fields_src = srcClass.getDeclaredFields();
        if (fields_target == null || fields_target.length == 0
                || fields_src == null || fields_src.length == 0) {
            return;
        }

        for (int i = 0; i < fields_src.length; i++) {
            for (int j = 0; j < fields_target.length; j++) {
                if (fields_target[j].getName().equals(fields_src[i].getName())) {
                    ff.add(fields_target[j]);
                    break;
                }
            }
        }
        if (ff.size() <= 0) {
            return;
        }
        // 反射赋值
        for (int i = 0; i < ff.size(); i++) {
            Field field = ff.get(i);
            String filedName = field.getName();// 属性名
            // 方法后缀名称
            String methodFiledNmae = filedName.substring(0, 1).toUpperCase();
            String getStr = "get" + methodFiledNmae + filedName.substring(1);
            String setStr = "set" + methodFiledNmae + filedName.substring(1);
            try {
                Method getMethod;
                try {
                    getMethod = srcClass.getMethod(getStr);

                } catch (NoSuchMethodException e) {
                    // 尝试是否isXxx式，如果都找不到，就进入下一次循环
                    getMethod = srcClass.getMethod("is" + methodFiledNmae
                            + filedName.substring(1));
                }

                // The setter must take exactly the target field's type: an int age field with only
                // setAge(Integer) throws NoSuchMethodException, which is caught below, so that
                // field is skipped.
                Method setMethod = targetClass.getMethod(setStr, field.getType());

                // 取值 赋值
                Object obj = getMethod.invoke(src);
                // Null source values are skipped, so the target keeps its current value.
                if (null != obj) {
                    setMethod.invoke(target, obj);
                }

            } catch (InvocationTargetException | IllegalAccessException |
                    NoSuchMethodException exception) {

            }
        }

    }
}
