/*
 * One callback that carries the picked date as three separate integers rather than as a Date.
 */
package com.sydevio.carmanager.interfaces;

/**
 * Date picked in DateSelectDialog; month counts from 1.
 */
public interface DateSelectListener {
    void DateSelectedResult(int year, int month, int day);
}
