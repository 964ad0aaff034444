package com.mibevo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies an object by serializing it to bytes and reading it back.
 */
public class ObjectCloner {

    private ObjectCloner() {
    }

    /**
     * The object and everything it refers to must be Serializable.
     */
    public static Object deepCopy(Object obj) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(obj);
        // close flushes the stream's buffered block data; reading bos before this could miss the
        // last bytes.
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
        try {
            // Can throw ClassNotFoundException when a class in the stream cannot be loaded here.
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
