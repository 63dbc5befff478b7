/*
 * Declares an empty public class with no members.
 */
package com.selvizo.ys;

public class DataBindingTriggerClass {}
