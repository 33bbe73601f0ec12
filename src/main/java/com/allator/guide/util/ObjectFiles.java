/*
 * Reads one Java-serialized object from a file path and casts it to the caller's type, returning
 * null on any Exception.
 */
package com.allator.guide.util;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class ObjectFiles {

    // returns: null if read failed
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T readObject(String path) {
        try {
            FileInputStream fin = new FileInputStream(path);
            T ret;
            try {
                ret = (T) new ObjectInputStream(fin).readObject();
            } catch (Throwable e) {
                try {
                    fin.close();
                } catch (Throwable ignored) {
                }
                // Rethrown after closing; an Error is not caught by the outer Exception handler
                // and leaves the method.
                throw e;
            }
            fin.close();
            return ret;
        } catch (Exception e) {
            return null;
        }
    }
}
