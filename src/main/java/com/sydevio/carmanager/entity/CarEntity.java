/*
 * Declares an empty entity class with no fields or methods.
 */
package com.sydevio.carmanager.entity;

public class CarEntity {
}
