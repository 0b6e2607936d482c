/*
 * Maps a JSON array of objects onto instances of a model class by reflection. For each element,
 * parseList creates a fresh instance of the sample object's class. For each key it calls a setter
 * that takes one String, named set plus the key with a lowercase first letter capitalized, looking
 * first in that class and then in its direct superclass. Keys without a matching setter are
 * ignored, and reflection failures are rethrown as SdkException.
 */
package com.calrenor.base.json;

import com.calrenor.base.Exception.SdkException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {
    private static JsonMapper instance;

    private JsonMapper() {
    }

    public static JsonMapper getInstance() {
        if (instance == null) {
            instance = new JsonMapper();
        }
        return instance;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<Object> parseList(String jsonString, Object modelOrigin)
            throws JSONException, SdkException, IllegalAccessException, InstantiationException {
        JSONArray jsonArr = new JSONArray(jsonString);
        List<Object> modelList = new ArrayList<Object>();
        int objNum = jsonArr.length();
        // modelOrigin supplies only its class and is never added to the list; an empty array
        // returns an empty list.
        Object model = modelOrigin;
        for (int i = 0; i < objNum; i++) {
            JSONObject jsonObj = jsonArr.getJSONObject(i);
            // Needs an accessible no-argument constructor, otherwise newInstance throws
            // InstantiationException or IllegalAccessException to the caller.
            model = model.getClass().newInstance();
            Iterator fieldNameIt = jsonObj.keys();
            while (fieldNameIt.hasNext()) {
                String fieldName = (String) fieldNameIt.next();
                Object fieldObj = jsonObj.get(fieldName);
                // Skips a Java null, the string "null" and the empty string.
                if (fieldObj == null || "null".equals(fieldObj) || "".equals(fieldObj)) {
                    continue;
                }
                // Numbers, booleans and nested objects reach setters as text, so 42 arrives as
                // "42".
                String fieldValue = String.valueOf(fieldObj);
                if (fieldValue == null || fieldValue.length() == 0) {
                    continue;
                }
                Class clazz = model.getClass();
                char[] arrFieldName = fieldName.toCharArray();
                // Only an ASCII lowercase first letter is shifted by 32: key name gives setName,
                // key Name also gives setName, and key _id gives set_id.
                if (arrFieldName[0] >= 'a' && arrFieldName[0] <= 'z') {
                    arrFieldName[0] -= 32; // 将每一个成员变量的第一个字母名字转换为大写，适应 model 类的 Setter 方法
                }
                String methodName = "set" + (new String(arrFieldName));
                Method setter;

                try {
                    // getDeclaredMethod finds setters of any visibility declared on this class,
                    // but not inherited ones.
                    setter = clazz.getDeclaredMethod(methodName, new Class[]{String.class});
                    setter.invoke(model, new Object[]{fieldValue});
                } catch (SecurityException e) {
                    throw new SdkException(e.getMessage());
                } catch (IllegalArgumentException e) {
                    throw new SdkException(e.getMessage());
                } catch (IllegalAccessException e) {
                    throw new SdkException(e.getMessage());
                } catch (InvocationTargetException e) {
                    throw new SdkException(e.getMessage());
                } catch (NoSuchMethodException e) {
                    // Only the direct superclass is tried; setters declared further up are not
                    // found, and the key is dropped.
                    Class superClazz = clazz.getSuperclass();
                    try {
                        setter = superClazz.getDeclaredMethod(methodName, new Class[]{String.class});
                        setter.invoke(model, new Object[]{fieldValue});
                    } catch (SecurityException se) {
                        throw new SdkException(se.getMessage());
                    } catch (NoSuchMethodException nse) {
                        // 父类也没有对应的 Setter 方法，忽略该字段
                    } catch (IllegalArgumentException iae) {
                        throw new SdkException(iae.getMessage());
                    } catch (IllegalAccessException iae) {
                        throw new SdkException(iae.getMessage());
                    } catch (InvocationTargetException ite) {
                        throw new SdkException(ite.getMessage());
                    }
                }  // end of try-catch for setter.invoke
            }  // end of while (keys.hasNext())
            // Every array element adds one instance, even when none of its keys matched a setter.
            modelList.add(model);
        }// end of for (int i)
        return modelList;
    }
}
