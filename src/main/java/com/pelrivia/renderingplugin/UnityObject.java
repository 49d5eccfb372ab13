/*
 * Collects named fields for a Unity-side object and writes them as a JSON object whose first field
 * is the type.
 */
package com.pelrivia.renderingplugin;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object that the Unity side rebuilds as the C# type it names. Its text form is JSON:
 * {"type":"ClickThroughArgs","Url":"..."}.
 */
public class UnityObject {
    /**
     * Insertion order is kept, so the type stays first; setString with the name type replaces the
     * type.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public static UnityObject create(String typeName) {
        UnityObject obj = new UnityObject();
        obj.fields.put("type", typeName);
        return obj;
    }

    public void setString(String field, String value) {
        fields.put(field, value);
    }

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
