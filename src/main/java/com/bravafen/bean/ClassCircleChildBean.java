package com.bravafen.bean;

/**
 * One reply under a class-circle post; the reply adapter reads no members.
 */
public class ClassCircleChildBean {
}
