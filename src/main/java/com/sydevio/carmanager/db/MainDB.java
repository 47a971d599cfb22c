/*
 * Declares an empty class with no fields or methods.
 */
package com.sydevio.carmanager.db;

public class MainDB {
}
