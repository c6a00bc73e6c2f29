/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.bravafen.bean;

public class Entity {

}
