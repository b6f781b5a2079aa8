/*
 * Declares no members, so implementing it adds no methods.
 */
package com.galvivel.app.mbpro.old.io.data;

public interface IXxxJson {
}
