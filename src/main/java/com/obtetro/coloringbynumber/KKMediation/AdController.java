/*
 * Empty marker interface; AdManager holds its current ad under this type.
 */
package com.obtetro.coloringbynumber.KKMediation;

public interface AdController {
}
