/*
 * Computes a message digest of a value from the context data, stores its uppercase hex form as a
 * new InputElement, then continues the chain through context.execute. execute fills in defaults
 * and getHash digests through MessageDigest, reporting an unsupported algorithm as null.
 * toHexString encodes the bytes, and the Algorithm enum maps its constants to standard Java digest
 * names.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class Hash implements ActionElement
{
    public static final long serialVersionUID = 0L;

    private String srcKey;
    private String targetKey;
    /**
     * Becomes MD5 once execute runs without one set.
     */
    private Algorithm method;

    public Hash()
    {
    }

    public Hash(String srcKey, String targetKey, Algorithm method)
    {
        this.srcKey = srcKey;
        this.targetKey = targetKey;
        this.method = method;
    }

    public String getSrcKey()
    {
        return srcKey;
    }

    public void setSrcKey(String srcKey)
    {
        this.srcKey = srcKey;
    }

    public String getTargetKey()
    {
        return targetKey;
    }

    public void setTargetKey(String targetKey)
    {
        this.targetKey = targetKey;
    }

    public Algorithm getMethod()
    {
        return method;
    }

    public void setMethod(Algorithm method)
    {
        this.method = method;
    }

    public void execute(ActionContext context) throws ExecuteException
    {
        if (srcKey == null)
            throw new ExecuteException("Attribute 'srcKey' not set");
        // The defaults are written into the fields themselves, so after the first run the instance
        // keeps MD5 and srcKey as its settings. With no targetKey, the hash replaces the source
        // entry.
        if (method == null)
            method = Algorithm.MD5;
        if (targetKey == null)
            targetKey = srcKey;
        Object object = context.getData().get(srcKey);
        String hashedString;
        // When srcKey names no InputElement, the key text itself is hashed, so a missing entry
        // still yields a hash, of the literal key.
        if (object instanceof InputElement)
            hashedString = ((InputElement) object).getValue();
        else
            hashedString = srcKey;
        if (hashedString == null)
            throw new ExecuteException("Value under 'srcKey' is null");
        byte[] result = getHash(method.getName(), hashedString);
        if (result == null)
            throw new ExecuteException("Method not supported.");
        // Key and key title are both targetKey; the element value is the hex digest.
        context.put(targetKey, new InputElement(targetKey, targetKey, toHexString(result)));
        context.execute();
    }

    public byte[] getHash(String algorithm, String string)
    {
        byte[] res = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset, so non-ASCII input may hash differently
            // on different platforms.
            res = md.digest(string.getBytes());
        }
        catch (NoSuchAlgorithmException e)
        {
            // unsupported algorithm is reported by a null result
        }
        return res;
    }

    public static String toHexString(byte[] data)
    {
        StringBuilder result = new StringBuilder();
        // Each byte becomes two uppercase hex digits; for example, byte -1 gives "FF". A 16-byte
        // MD5 digest therefore gives 32 characters and SHA-256 gives 64.
        for (byte b : data)
            result.append(String.format("%02X", b));
        return result.toString();
    }

    public enum Algorithm
    {
        MD5("MD5"),
        SHA256("SHA-256"),
        SHA1("SHA-1");

        private final String name;

        private Algorithm(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        /**
         * Accepts either the digest name such as "SHA-256" or the constant name "SHA256", ignoring
         * case; a null or unmatched name returns null.
         */
        public static Algorithm getByNameIgnoreCase(final String name)
        {
            for (Algorithm algorithm : Algorithm.values())
                if (algorithm.name.equalsIgnoreCase(name) || algorithm.toString().equalsIgnoreCase(name))
                    return algorithm;
            return null;
        }
    }
}
