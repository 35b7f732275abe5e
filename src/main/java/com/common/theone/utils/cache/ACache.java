package com.common.theone.utils.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A file cache in the app's cache folder: one file a key, holding a string or a serialised object.
 * A missing or unreadable entry reads as null.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public String getAsString(String key) {
        try {
            return new String(Files.readAllBytes(new File(dir, key).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            return;
        }
        write(key, bytes.toByteArray());
    }

    public Object getAsObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Written beside and moved in place, so a reader sees the old entry or the new one, never a part.
     */
    private void write(String key, byte[] bytes) {
        try {
            File temp = File.createTempFile("tmp-" + key, ".tmp", dir);
            Files.write(temp.toPath(), bytes);
            Files.move(temp.toPath(), new File(dir, key).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception ignored) {
        }
    }
}
