package com.galvivel.app.mbpro.apputils;

public final class R {
    private R() {
    }
}
