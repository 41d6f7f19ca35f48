/*
 * Orders Payload items by remark. "@" sorts first and "#" sorts last, and all other remarks follow
 * String.compareTo order; for example, "@" compared with "#" gives -1.
 */
package app.helper;

import app.model.Payload;

import java.util.Comparator;

public class LetterComparator implements Comparator<Payload> {

    @Override
    public int compare(final Payload lhs, final Payload rhs) {
        if (lhs.remark != null && lhs.remark.equals(rhs.remark)) {
            return 0;
        } else if ("@".equals(lhs.remark) || "#".equals(rhs.remark)) {
            return -1;
        } else if ("#".equals(lhs.remark) || "@".equals(rhs.remark)) {
            return 1;
        } else {
            // Remarks that reach this point must be non-null, because String.compareTo is called
            // on them.
            return lhs.remark.compareTo(rhs.remark);
        }
    }
}
