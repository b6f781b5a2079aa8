/*
 * A Runnable that also reports whether it was cancelled; renderers receive one.
 */
package com.galvivel.lib.gp.thumbnail;

public interface RunnableAndCancelable extends Runnable{
    boolean isCancel();
}
