/*
 * Generic callback contract that receives a changed value of type V.
 */
package com.lansalor.base.observable;

public interface Observer<V>{
    public void onChanged(V value);
}
