package com.galvivel.lib.gp.thumbnail;

public final class R {
    private R(){
        ;
    }
}
