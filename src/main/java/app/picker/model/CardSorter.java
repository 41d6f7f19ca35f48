package app.picker.model;

import app.model.BankLimit;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts supported banks by the first letter of their name ("#" and unknown letters last), then by
 * name, so the letter index and the section headers line up.
 */
public class CardSorter {

    public void sort(List<BankLimit> cards) {
        Collections.sort(cards, new Comparator<BankLimit>() {
            @Override
            public int compare(BankLimit a, BankLimit b) {
                String la = letter(a);
                String lb = letter(b);
                if (!la.equals(lb)) {
                    if ("#".equals(la)) {
                        return 1;
                    }
                    if ("#".equals(lb)) {
                        return -1;
                    }
                    return la.compareTo(lb);
                }
                String na = a.bankName == null ? "" : a.bankName;
                String nb = b.bankName == null ? "" : b.bankName;
                return na.compareTo(nb);
            }
        });
    }

    public static String letter(BankLimit card) {
        String first = card.firstLetter == null ? "" : card.firstLetter.trim().toUpperCase();
        return first.length() > 0 && first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first.substring(0, 1) : "#";
    }
}
