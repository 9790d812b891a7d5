/*
 * Converts an object to bytes and back with standard Java object serialization, in memory. A
 * failure in either direction is swallowed and shows up only as a null result. This gives callers
 * no way to tell a failure from a serialized null.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class General {
    /**
     * Any IOException, such as NotSerializableException when a field in the object graph is not
     * Serializable, leaves bytes null.
     */
    public static byte[] toByteArray(Object obj) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            // Closing the object stream before reading the buffer makes sure all buffered block
            // data has reached bos.
            oos.close();
            bos.close();
            bytes = bos.toByteArray();
        } catch (IOException ex) {
            // Serialization failure yields null
        }
        return bytes;
    }

    /**
     * The caller must cast the result. A null array throws NullPointerException, which is not
     * caught here.
     */
    public static Object toObject(byte[] bytes) {
        Object obj = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            obj = ois.readObject();
        } catch (IOException ex) {
            // Deserialization failure yields null
        } catch (ClassNotFoundException ex) {
            // Unknown class yields null
        }
        return obj;
    }
}
