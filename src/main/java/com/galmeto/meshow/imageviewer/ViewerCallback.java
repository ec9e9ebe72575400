/*
 * Declares no methods; implementing it adds no behavior to a type.
 */
package com.galmeto.meshow.imageviewer;

public interface ViewerCallback
{
}
