/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package com.galvivel.app.mbpro.classic.data;

public interface IXxxJson {
}
