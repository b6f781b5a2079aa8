package com.galvivel.app.mbpro.cmd;

public final class R {
    private R() {}
}
