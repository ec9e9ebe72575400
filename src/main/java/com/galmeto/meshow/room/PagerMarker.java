/*
 * Empty package-private interface with no methods; implementing it adds no behaviour.
 */
package com.galmeto.meshow.room;

interface PagerMarker {
}
