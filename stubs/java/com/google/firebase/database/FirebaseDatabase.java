// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database):
// a small database in memory. Values form a tree by path; its first content is the class path file
// firebase-database.json. Listeners hear on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    private JsonElement data;
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();

    private FirebaseDatabase() {
        data = gson.fromJson(new InputStreamReader(
                FirebaseDatabase.class.getClassLoader().getResourceAsStream("firebase-database.json"),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        post(path, listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    synchronized void write(List<String> path, Object value) {
        JsonElement tree = gson.toJsonTree(value);
        if (tree.equals(get(path))) {
            return;
        }
        data = set(data, path, tree);
        for (Map.Entry<List<String>, ValueEventListener> entry : listeners) {
            List<String> other = entry.getKey();
            int n = Math.min(other.size(), path.size());
            // at, under or above the written path
            if (other.subList(0, n).equals(path.subList(0, n))) {
                post(other, entry.getValue());
            }
        }
    }

    private void post(List<String> path, final ValueEventListener listener) {
        JsonElement value = get(path);
        final DataSnapshot snapshot = new DataSnapshot(this,
                path.isEmpty() ? null : path.get(path.size() - 1), value == null ? null : value.deepCopy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private JsonElement get(List<String> path) {
        JsonElement node = data;
        for (String key : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        return node;
    }

    private static JsonElement set(JsonElement node, List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            return value;
        }
        JsonObject object = node != null && node.isJsonObject() ? node.getAsJsonObject() : new JsonObject();
        String key = path.get(0);
        object.add(key, set(object.get(key), path.subList(1, path.size()), value));
        return object;
    }
}
