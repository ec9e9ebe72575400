/*
 * Holds the rectangle, mode and rotation passed to SetViewPort.
 */
package com.galmeto.meshow.room.videoplayer;

public class ViewPort {
    public MRECT ClientRect;
    public int Mode;
    public int Rotate;

    public ViewPort(){
        ClientRect = new MRECT();
    }
}
