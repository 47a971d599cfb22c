/*
 * One-method callback; the cycle arrives already joined into a single string.
 */
package com.sydevio.carmanager.interfaces;

/**
 * Cycle picked in RepaymentCycleSelectDialog, as "start-end".
 */
public interface RepaymentCycleSelectListener {
    void selectRepaymentCycle(String cycle);
}
