package keys;

import java.security.MessageDigest;

import l1.e_2;

/** An object for a key with no data. */
public final class EmptySignature implements e_2 {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void a(final MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
