// Stand-in for Cloud Firestore's FirebaseFirestore (com.google.firebase:firebase-firestore), which
// Maven Central does not serve: an in-memory document tree for the process, filled at start with
// the reference data in seed.json. Documents are kept by their full path, so deleting a document
// leaves its subcollections in place, as Firestore does.
// seed.json: {collection: {document id: document}}; in a document, a key whose value is a JSON
// object is a subcollection (document id -> document), every other key is a field.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            JsonObject seed = new Gson().fromJson(new InputStreamReader(
                    FirebaseFirestore.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
            instance.loadCollections("", seed);
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    private void loadCollections(String prefix, JsonObject collections) {
        for (Map.Entry<String, JsonElement> collection : collections.entrySet()) {
            for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().entrySet()) {
                String path = prefix + collection.getKey() + "/" + document.getKey();
                Map<String, Object> data = new HashMap<>();
                JsonObject subcollections = new JsonObject();
                for (Map.Entry<String, JsonElement> field : document.getValue().getAsJsonObject().entrySet()) {
                    if (field.getValue().isJsonObject()) {
                        subcollections.add(field.getKey(), field.getValue());
                    } else {
                        data.put(field.getKey(), jsonValue(field.getValue().getAsJsonPrimitive()));
                    }
                }
                documents.put(path, data);
                loadCollections(path + "/", subcollections);
            }
        }
    }

    private static Object jsonValue(JsonPrimitive value) {
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            double number = value.getAsDouble();
            return number == Math.rint(number) ? (Object) value.getAsLong() : (Object) number;
        }
        return value.getAsString();
    }

    synchronized Map<String, Object> read(String path) {
        return (Map<String, Object>) stored(documents.get(path));
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, (Map<String, Object>) stored(data));
    }

    synchronized boolean merge(String path, Map<String, Object> data) {
        Map<String, Object> document = documents.get(path);
        if (document == null) {
            return false;
        }
        document.putAll((Map<String, Object>) stored(data));
        return true;
    }

    synchronized void remove(String path) {
        documents.remove(path);
    }

    /**
     * The documents directly in the collection at path, in id order.
     */
    synchronized List<QueryDocumentSnapshot> list(String path) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            String id = entry.getKey().substring(prefix.length());
            if (!id.contains("/")) {
                result.add(new QueryDocumentSnapshot(id, (Map<String, Object>) stored(entry.getValue())));
            }
        }
        return result;
    }

    /**
     * A value as Firestore stores it, always a new copy: whole numbers as Long, decimals as Double,
     * lists as ArrayList, maps as HashMap, and any other object as the map of its bean properties
     * (getX / isX -> x, with the leading capitals lower-cased).
     */
    static Object stored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(stored(item));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), stored(entry.getValue()));
            }
            return map;
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : "";
            if (property.isEmpty() || name.equals("getClass") || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getReturnType() == void.class) {
                continue;
            }
            char[] chars = property.toCharArray();
            for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                chars[i] = Character.toLowerCase(chars[i]);
            }
            try {
                map.put(new String(chars), stored(method.invoke(value)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return map;
    }
}
