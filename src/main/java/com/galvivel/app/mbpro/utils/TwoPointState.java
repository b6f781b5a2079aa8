package com.galvivel.app.mbpro.utils;

/**
 * How far apart two stroke points are at the current scale, as judged by StrokePathGenUtils.valid.
 */
public enum TwoPointState {
    SAME, NEAR, NORMAL
}
