/*
 * Converts lists of color ints to and from comma-separated decimal text.
 */
package com.galvivel.app.mbpro.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorCsvUtils {

    public static List<Integer> toList(final String csv) {
        if (csv == null) {
            return null;
        }
        // split drops trailing empty parts; an empty string still yields one empty part, which
        // parseInt rejects with NumberFormatException, as it does parts with spaces.
        final String[] array = csv.split(",");
        if (array == null) {
            return null;
        }
        List<Integer> ret = new ArrayList<Integer>();
        for (String s : array) {
            ret.add(Integer.parseInt(s));
        }

        return ret;
    }

    /**
     * [1, 2, 3] becomes "1,2,3"; an empty list becomes an empty string, and a null list throws.
     */
    public static String toString(final List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        final int size = list.size();
        final int lastIndex = size - 1;
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i));
            if (i < lastIndex) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

}
