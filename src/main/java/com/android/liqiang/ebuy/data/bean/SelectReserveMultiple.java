/*
 * Value holder for a single copylink, with equality, hashing and toString all based on that one
 * field.
 */
package com.android.liqiang.ebuy.data.bean;

public class SelectReserveMultiple {

    public String copylink;

    public String getCopylink() {
        return copylink;
    }

    public void setCopylink(String copylink) {
        this.copylink = copylink;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring the exact class means an instance of a subclass never equals one of this
        // class.
        if (null == obj || SelectReserveMultiple.class != obj.getClass()) {
            return false;
        }

        SelectReserveMultiple that = (SelectReserveMultiple) obj;
        boolean b;

        if (null != copylink) {
            b = copylink.equals(that.copylink);
        } else {
            // Two instances whose links are both null count as equal.
            b = null == that.copylink;
        }

        return b;
    }

    @Override
    public int hashCode() {
        int ret = 0;
        // A null link hashes to 0, which keeps equal objects with null links on the same hash.
        if (null != copylink) {
            ret = copylink.hashCode();
        }
        return ret;
    }

    @Override
    public String toString() {
        // A link "abc" prints as SelectReserveMultiple{copylink='abc'}, and a null link prints as
        // copylink='null'.
        return new StringBuilder("SelectReserveMultiple{")
                .append("copylink='").append(copylink).append('\'')
                .append('}')
                .toString();
    }
}
