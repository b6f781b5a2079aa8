package com.galvivel.app.mbpro.awt;

/**
 * Codes of {@link MyPathCmd#cmd}: 0 moveTo, 1 lineTo, 2 quadTo.
 */
interface MyPathCmdsConstants {
}
