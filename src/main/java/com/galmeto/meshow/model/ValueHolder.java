/*
 * Base class holding one untyped value that subclasses replace through setValue.
 */
package com.galmeto.meshow.model;

public class ValueHolder {
	
	public final void setValue(Object value){
		this.value = value;
	}
	
	private Object value;
}
