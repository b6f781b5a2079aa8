/*
 * Declares no members; GroupJson implements it as a type marker.
 */
package com.galvivel.app.mbpro.io.data;

public interface IXxxJson {
}
