package com.galvivel.app.mbpro;

/**
 * The two ways to bring in a cloud file: merge or save as another.
 */
enum ImportFromCloudType {
    /** merge */
    MERGE,

    /** save as another */
    SAVE_AS_ANOTHER;
}
