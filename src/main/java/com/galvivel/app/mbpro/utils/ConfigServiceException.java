package com.galvivel.app.mbpro.utils;

/**
 * Thrown when the config file cannot be created.
 */
public class ConfigServiceException extends Exception {
}
