/*
 * Declares an empty public class with no fields or methods.
 */
package com.soltato.magic.mvaccine;

public class DataBindingInfo {}
