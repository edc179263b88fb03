// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database):
// the value at one path when a listener was told.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final FirebaseDatabase database;
    private final String key;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase database, String key, JsonElement value) {
        this.database = database;
        this.key = key;
        this.value = value;
    }

    /** The value mapped onto valueType by Gson; null when the path holds nothing. */
    public <T> T getValue(Class<T> valueType) {
        return database.gson.fromJson(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
