/*
 * Has no members; implementing it only adds the type.
 */
package com.galvivel.app.mbpro.pdf.data;

public interface IXxxJson {
}
