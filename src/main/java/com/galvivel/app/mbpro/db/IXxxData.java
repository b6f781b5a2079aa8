/*
 * Package-private interface with no members, so implementing it adds no methods.
 */
package com.galvivel.app.mbpro.db;

interface IXxxData {
}
