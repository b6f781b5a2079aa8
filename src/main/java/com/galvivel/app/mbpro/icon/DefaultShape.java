/*
 * Concrete icon shape that uses the inherited SVG drawing unchanged.
 */
package com.galvivel.app.mbpro.icon;

public final class DefaultShape extends AbstractIconShape {

    public DefaultShape(String svg) {
        super(svg);
    }
}
