/*
 * Told after any option row is clicked and its item action has run.
 */
package com.galmeto.meshow.chat.view;

public interface OptionListener {
    void onOptionSelected();
}
