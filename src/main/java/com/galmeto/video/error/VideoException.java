/*
 * Checked exception declared by the video and room interfaces; it adds no members.
 */
package com.galmeto.video.error;

public final class VideoException extends Exception {
}
