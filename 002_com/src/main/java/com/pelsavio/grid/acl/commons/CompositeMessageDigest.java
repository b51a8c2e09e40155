/*
 * Each update is passed on to every child digest, and their algorithm names are joined with
 * underscores to form this digest's name (SHA-256 and MD5 give "SHA-256_MD5"). The reported length
 * and the returned digest both come from the first child only. Reset and digest act on all
 * children, so they stay in step for the next message.
 */
package com.pelsavio.grid.acl.commons;

import java.security.MessageDigest;

public class CompositeMessageDigest extends MessageDigest {

    private MessageDigest[] children;

    private static String toName(MessageDigest... children) {
        StringBuilder b = new StringBuilder();
        for (MessageDigest child : children) {
            if (b.length() > 0)
                b.append('_');
            b.append(child.getAlgorithm());
        }
        return b.toString();
    }

    public CompositeMessageDigest(MessageDigest... children) {
        super(toName(children));
        this.children = children;
    }

    public MessageDigest[] getChildren() {
        return children;
    }

    @Override
    protected int engineGetDigestLength() {
        // reports the length of the first underlying message digest
        return children[0].getDigestLength();
    }

    @Override
    protected void engineUpdate(byte input) {
        for (MessageDigest child : children) {
            child.update(input);
        }
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        for (MessageDigest child : children) {
            child.update(input, offset, len);
        }
    }

    @Override
    protected byte[] engineDigest() {
        byte[] result = null;
        for (MessageDigest child : children) {
            // Every child's digest() is called, which also resets it, but only the first child's
            // bytes are kept.
            byte[] d = child.digest();
            if (result == null)
                result = d;
        }
        return result;
    }

    @Override
    protected void engineReset() {
        for (MessageDigest child : children) {
            child.reset();
        }
    }
}
