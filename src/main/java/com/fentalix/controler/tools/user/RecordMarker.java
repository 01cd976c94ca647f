/*
 * Empty interface with no methods; it adds no behaviour to implementers.
 */
package com.fentalix.controler.tools.user;

public interface RecordMarker {
}
