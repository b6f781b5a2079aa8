/*
 * Enumerates two call origins, FINDER and EDITOR, for callers to tell apart.
 */
package com.galvivel.app.mbpro

enum class CallFrom{
    FINDER,
    EDITOR,
}
