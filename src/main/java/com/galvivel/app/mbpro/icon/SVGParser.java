/*
 * Scans a path string token by token and turns each recognised command into one segment of a new
 * android Path. The current point and the subpath start are held in local variables, so each parse
 * call starts fresh at (0, 0).
 */
package com.galvivel.app.mbpro.icon;

import android.graphics.Path;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the path data of SVGRes: the commands M, L, H, V, Q and Z, upper case absolute and lower
 * case relative, with numbers separated by spaces or commas.
 */
public class SVGParser {

    /**
     * Commas and spaces match nothing, so find skips them; numbers such as 10, -3 and .5 all
     * match.
     */
    private static final Pattern TOKEN = Pattern.compile("[MLHVQZmlhvqz]|-?[0-9]*\\.?[0-9]+");

    public final Path parse(final String svg) {
        final Path path = new Path();
        final Matcher m = TOKEN.matcher(svg);
        float x = 0, y = 0;
        float startX = 0, startY = 0;
        while (m.find()) {
            final char c = m.group().charAt(0);
            final boolean rel = Character.isLowerCase(c);
            // For relative commands the offset is the point before the command: starting from (10,
            // 10), l5 0 draws to (15, 10).
            final float dx = rel ? x : 0;
            final float dy = rel ? y : 0;
            switch (Character.toUpperCase(c)) {
                case 'M':
                    x = dx + nextFloat(m);
                    y = dy + nextFloat(m);
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = dx + nextFloat(m);
                    y = dy + nextFloat(m);
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = dx + nextFloat(m);
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = dy + nextFloat(m);
                    path.lineTo(x, y);
                    break;
                case 'Q':
                    // The control point and the end point share the same dx and dy, both taken
                    // before x and y move.
                    final float x1 = dx + nextFloat(m);
                    final float y1 = dy + nextFloat(m);
                    x = dx + nextFloat(m);
                    y = dy + nextFloat(m);
                    path.quadTo(x1, y1, x, y);
                    break;
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    break;
                // A number found where a command letter is expected is dropped here.
                default:
                    break;
            }
        }
        return path;
    }

    /**
     * The result of find is ignored. With no token left, group() throws IllegalStateException, and
     * a letter where a number belongs makes parseFloat throw NumberFormatException.
     */
    private static float nextFloat(final Matcher m) {
        m.find();
        return Float.parseFloat(m.group());
    }
}
