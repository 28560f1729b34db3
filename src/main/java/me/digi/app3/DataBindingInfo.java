/*
 * An empty public class with no fields, constructors or methods of its own.
 */
package me.digi.app3;

public class DataBindingInfo {

}
