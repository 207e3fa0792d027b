package keys;

import java.security.MessageDigest;

import l1.e_2;

import zb.q_2;

public final class ObjectKey implements e_2 {
    public final Object object;

    public ObjectKey(Object object) {
        q_2.m(object);
        this.object = object;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(e_2.a));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
