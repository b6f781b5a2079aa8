/*
 * Callback handed one MyPathCmd per call, such as a single path step.
 */
package com.galvivel.app.mbpro.awt;

public interface MyPathCmdCallbacker {
    void call(MyPathCmd cmd);
}
