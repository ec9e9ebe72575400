/*
 * Declares no methods; SegmentedRadioGroup holds one as its change listener.
 */
package com.galmeto.meshow.widget;

public interface SegmentChangeListener {
}
